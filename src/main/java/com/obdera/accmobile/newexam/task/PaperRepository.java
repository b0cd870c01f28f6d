/*
 * Wraps the requests behind a paper refresh: fetching a center's paper list, fetching and caching
 * one paper's content, and storing a paper's chapter count. fetchPaper first copies its arguments
 * into instance fields, and buildParams then reads them to build the signed form sent to the
 * courseapi and CREATE endpoint. A parsed paper has its favorites saved, its raw JSON cached per
 * user and subject, and a paper record written keyed by its bizID. These fields are shared state,
 * so each fetchPaper overwrites whatever the previous call left behind.
 */
package com.obdera.accmobile.newexam.task;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.newexam.data.store.ChapterCountStore;
import com.obdera.accmobile.newexam.db.dao.NewExamPaperApi;
import com.obdera.accmobile.newexam.db.dao.PaperCacheUtil;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionRequest;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.jsonparse.FavoriteSaver;
import com.obdera.accmobile.newexam.jsonparse.QuestionJsonParser;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaperRepository<S> {

    /**
     * Receives the list only after a successful request; the list itself may still be null or
     * empty.
     */
    public interface PapersCallback {
        void onPapersLoaded(List<PeperCenterBean.ViewPapersNameBean> papers);
    }

    private QuestionJsonParser questionParser = new QuestionJsonParser<NewExamQuestionBean>();

    /**
     * Set by fetchPaper and read by buildParams; calling buildParams first would post nulls for
     * these keys.
     */
    private String courseId;
    private String bizCode;
    private String chapterId;
    private String paperViewId;
    private String quesCode;
    private String questionType;
    private PeperCenterBean.ViewPapersNameBean currentPaper;

    /**
     * Only the first entry is stored, keyed by uid and paperViewId. A null or empty result
     * stores nothing.
     */
    public void loadChapterCount(final String eduSubjectId, final String centerId, final String paperViewId) {
        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder<>(ExamRequestType.GET_CENTERPAPER_QUES_COUNT, new DataCallback<PeperCenterChapterCountBean>() {
            @Override
            public void buildDataCallBack(DataResult<PeperCenterChapterCountBean> dataResult) {
                List<PeperCenterChapterCountBean> list = dataResult.getData();
                if (list != null && list.size() > 0) {
                    ChapterCountStore.save(AppPreferences.getUid(), paperViewId, list.get(0));
                }

            }
        });
        // Drops whatever the builder put into the map beforehand, so only these three keys are
        // sent.
        apiRequestBuilder.getParams().getMap().clear();
        apiRequestBuilder.getParams().put("centerID", centerId);
        apiRequestBuilder.getParams().put("eduSubjectID", eduSubjectId);
        apiRequestBuilder.getParams().put("paperViewID", paperViewId);
        apiRequestBuilder.execute();
    }

    public void fetchPaper(PeperCenterBean.ViewPapersNameBean tempName, String centerId, String courseId, String bizCode, String chapterId, final String paperViewId, String quesCode, String questionType, final String eduSubjectId) {
        this.courseId = courseId;
        this.bizCode = bizCode;
        this.chapterId = chapterId;
        this.paperViewId = paperViewId;
        this.quesCode = quesCode;
        this.currentPaper = tempName;
        this.questionType = questionType;
        final PeperCenterBean.ViewPapersNameBean paper = tempName;
        // The URL joins the "courseapi" and "CREATE" properties, and buildParams runs right here,
        // after the fields above have been set.
        QuestionRequest.sendStringRequest(1, ConfigManager.getInstance().getProperties().getProperty("courseapi") + ConfigManager.getInstance().getProperties().getProperty("CREATE"), buildParams(), new QuestionRequest.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Parsing is filtered by paperViewId, so a response without that view yields an
                // empty list and nothing is saved.
                List<NewExamQuestionBean> datalist = questionParser.parsePaperShowWithViewId(response, paperViewId);
                if (datalist != null && datalist.size() > 0) {
                    FavoriteSaver.saveFavorites(datalist.get(0));
                    String tag;
                    if (datalist.get(0) != null && datalist.get(0).getPaperShow() != null) {
                        // The bizID becomes the paper id for both caches; a missing first item or
                        // PaperShow gives "".
                        tag = datalist.get(0).getPaperShow().getBizID(); // 从PaperShow内获取bizID
                    } else {
                        tag = "";
                    }
                    // savePaper skips storing when eduSubjectId is null or empty, but the paper
                    // record on the next line is written regardless.
                    savePaper(eduSubjectId, tag, paperViewId, response);
                    NewExamPaperApi.savePaper(paper, tag, 1);
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged; the service's loop is not told and still counts this
                // paper.
                Logger.info("NewExamUpdateAllPaperService", "=onErrorResponse==>" + error);
            }
        });
    }

    public HashMap<String, String> buildParams() {
        HashMap<String, String> postParams = new HashMap<String, String>();
        // The same time string goes both into the digest and into the "time" field, so the server
        // sees the exact value that was hashed.
        String time = DateUtil.format(new Date());
        String versionName = "";
        versionName = AppInfoUtil.getVersionName(BaseApplication.context);
        String userId = AppPreferences.getAccountName();
        // The posted userID is the uid.
        userId = AppPreferences.getUid();
        String ltime = AppPreferences2.getInstance().getLtime();
        String salt = AppPreferences2.getInstance().getPersonalKey();
        String personalKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // The digest joins uid, bizCode, courseId, version, "1" (the platformSource
        // value), time, salt and PERSONAL_KEY3 in that order. Changing any of these posted values
        // changes pkey.
        String pkey = HashUtil.hash(userId + bizCode + courseId + versionName + "1" + time + salt + personalKey);
        // A fixed title is posted; the questionType field set by fetchPaper is not included.
        String title = "标题";
        postParams.put("bizCode", bizCode);
        postParams.put("chapterID", chapterId);
        postParams.put("paperViewID", paperViewId);
        postParams.put("quesCode", quesCode);
        postParams.put("courseID", courseId);
        postParams.put("ltime", ltime);
        postParams.put("pkey", pkey);
        // Must stay equal to the "1" hashed into pkey.
        postParams.put("platformSource", "1");
        postParams.put("time", time);
        postParams.put("title", title);
        postParams.put("userID", userId);
        postParams.put("version", versionName);
        return postParams;
    }

    private void savePaper(String eduSubjectId, String paperId, String paperViewId, String jsonString) {
        try {
            // Empty JSON or a missing subject id stores nothing; any exception from the cache is
            // printed and swallowed.
            if (!TextUtils.isEmpty(jsonString) && eduSubjectId != null && eduSubjectId.length() != 0) {
                Logger.info("NewExamUpdateAllPaperService", "==BB=存储试卷成功=== " + paperId);
                PaperCacheUtil.save(AppPreferences.getUid(), eduSubjectId, paperId, paperViewId, "" + jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPapers(String centerId, String eduSubjectId, final PapersCallback callback) {
        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder<>(ExamRequestType.GET_PAPERS, new DataCallback<PeperCenterBean.ViewPapersNameBean>() {
            @Override
            public void buildDataCallBack(DataResult<PeperCenterBean.ViewPapersNameBean> dataResult) {
                if (dataResult.isSuccess()) {
                    List<PeperCenterBean.ViewPapersNameBean> list = dataResult.getData();
                    callback.onPapersLoaded(list);
                }
            }
        });
        apiRequestBuilder.getParams().put("centerID", centerId);
        apiRequestBuilder.getParams().put("eduSubjectID", eduSubjectId);
        // isTry=1 is added only when isKeepScreenOn() returns false.
        if(!AppPreferences.isKeepScreenOn())
            apiRequestBuilder.getParams().put("isTry", "1");
        // typeID is always "2" for this list request.
        apiRequestBuilder.getParams().put("typeID", "2");
        apiRequestBuilder.execute();
    }


}
