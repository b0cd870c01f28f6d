/*
 * Fetches an exam center's paper list and one paper's question data from the exam API and stores
 * them locally, and reads the local database instead while a cached request timestamp is still
 * fresh. getPaperList signs its request with a digest and replaces the center's stored papers in
 * one transaction. It then goes through requestPaperParts into savePaperParts before renewing its
 * timestamp. syncQuestions follows the same sign, post, store and renew pattern for one paper's
 * questions. Both use the fields set once in the constructor and the shared ExamDatabaseManager
 * transaction.
 */
package com.obdera.accmobile.exam.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.db.PaperStore;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.net.HttpRequester;
import com.obdera.accmobile.exam.net.ResponseParser;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 试卷列表的任务类
 */
@SuppressLint("SimpleDateFormat")
public class ExamPaperTask {

    private Context context;

    private String version;

    private String platformSource;

    /**
     * Captured once at construction and sent as userID by syncQuestions, whose digest reads
     * AppPreferences.getUid afresh instead.
     */
    private String userId;

    /**
     * Reads the uid and the installed package's versionName once; platformSource and version then
     * feed both digests and both requests, so hashed and sent values match.
     */
    public ExamPaperTask(Context context) {
        this.context = context;
        userId = AppPreferences.getUid();
        platformSource = "1";
        version = PackageUtil.getPackageInfo(context).versionName;
    }

    /**
     * Goes to the network only when the timestamp keyed by the EXAM_QZ_PAPER_INTERFACE property
     * plus centerId has expired, or when no paper parts are stored for this center and uid;
     * otherwise it returns the stored papers. It returns null after a null response, and null or
     * an empty list when parsing finds nothing.
     */
    public ArrayList<ExamPaper> getPaperList(String centerId) {
        ArrayList<ExamPaper> paperList = null;
        if (AppExitUtil.isExpired(1,
                ConfigManager.getInstance().getProperties()
                        .getProperty("EXAM_QZ_PAPER_INTERFACE")
                        + centerId)
                || !ExamDao.hasParts(centerId, AppPreferences.getUid())) {
            // 获取试卷列表
            Map<String, String> map = new HashMap<String, String>();

            // Day precision here, unlike the seconds format in syncQuestions; the same string is
            // hashed and sent as time.
            SimpleDateFormat across = new SimpleDateFormat("yyyy-MM-dd");
            String time = across.format(new Date());
            String ltime = AppPreferences2.getInstance().getLtime();
            String tk = AppPreferences2.getInstance().getLtime();
            // tk comes from the same getLtime as ltime, so the digest ends with the value that is
            // also sent as ltime.
            String uidmd5 = DigestUtil.digest(centerId + platformSource
                    + version + time
                    + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3") + tk);

            map.put("pkey", uidmd5);
            map.put("time", time);
            map.put("ltime", ltime);
            map.put("version", version);
            map.put("centerID", centerId);
            map.put("platformSource", platformSource);
            map.put("appkey", AppInfoUtil.getAppKey(ModelApplication.appContext));

            HttpRequester request = new HttpRequester();
            String url = ExamUrlUtil.getUrl("examapi", "EXAM_QZ_PAPER_INTERFACE");
            String result = request.post(url, map);

            // A null response skips storing, the parts request and the timestamp renewal, so the
            // next call tries the network again.
            if (result != null) {
                paperList = PaperListParser.parse(result, context, centerId);

                // A null or empty parse result leaves the stored papers untouched, yet the parts
                // request and timestamp renewal below still run.
                if (paperList != null && !paperList.isEmpty()) {
                    // Deleting and re-saving inside one transaction replaces the center's papers
                    // as a unit; setTransactionSuccessful before endTransaction makes the
                    // transaction commit.
                    ExamDatabaseManager.getInstance().beginTransaction();
                    PaperStore store = new PaperStore();
                    store.deletePapers(centerId);
                    for (ExamPaper paper : paperList) {
                        store.savePaper(paper, centerId);
                    }
                    ExamDatabaseManager.getInstance().setTransactionSuccessful();
                    ExamDatabaseManager.getInstance().endTransaction();


                }

                // 请求试卷部分
                requestPaperParts(centerId);

                // Starts a new expiry window, so later calls read ExamDao until it lapses,
                // provided parts are stored.
                AppExitUtil.updateTime(ConfigManager.getInstance()
                        .getProperties()
                        .getProperty("EXAM_QZ_PAPER_INTERFACE") + centerId);
            }
        } else {
            paperList = ExamDao.getPapers(
                    centerId, AppPreferences.getUid());
        }
        return paperList;
    }

    private void requestPaperParts(String centerId) {
        // 请求试卷部分
        Map<String, String> map = new HashMap<String, String>();
        map.put("centerID", centerId);
        map.put("updateTime", "");
        map.put("platformSource", "1");
        map.put("appkey", AppInfoUtil.getAppKey(ModelApplication.appContext));
        // The center id is read back from the map and passed on with an empty update time;
        // savePaperParts builds and posts the actual request.
        String url = map.get("centerID");
        savePaperParts(url, "");
    }

    /**
     * Posts the parameters from ExamApi.getPaperPartParams to the paper-part interface and hands a
     * non-null response to ResponseParser.parsePaperParts; a null response is dropped silently.
     */
    public void savePaperParts(String centerId, String updateTime) {
        // 请求试卷部分
        ExamApi reqParam = new ExamApi(context);
        Map<String, String> map = reqParam.getPaperPartParams(centerId);
        HttpRequester request = new HttpRequester();
        String url = ExamUrlUtil.getUrl("examapi", "EXAM_QZ_PAPERPART_INTERFACE");
        String parts = request.post(url, map);
        if (parts != null) {
            ResponseParser
                    .parsePaperParts(parts);

        }
    }

    /**
     * Downloads again only when the network is up and either the timestamp keyed by the question
     * interface URL plus paperViewId and eduSubjectId has expired, or ExamFavoriteManager holds no
     * questions for this source type and subject.
     */
    public void syncQuestions(String paperViewId, int sourceType, String eduSubjectId) {
        ArrayList questions = ExamFavoriteManager.getQuestionList(Integer.valueOf(sourceType), eduSubjectId);
        if (NetworkUtil.isNetworkAvailable(context)
                && (AppExitUtil.isExpired(1, ExamUrlUtil.getUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paperViewId
                + eduSubjectId) || questions.isEmpty())) {

            Map<String, String> map = new HashMap<String, String>();

            // Seconds precision; the same string is hashed and sent as time.
            SimpleDateFormat across = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = across.format(new Date());
            String ltime = AppPreferences2.getInstance().getLtime();
            String tk = AppPreferences2.getInstance().getLtime();
            // Digest order: uid, paperViewId, platformSource, version, time,
            // PERSONAL_KEY3, time key.
            String uidmd5 = DigestUtil.digest(AppPreferences.getUid() + paperViewId + platformSource + version + time
                    + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3") + tk);

            map.put("pkey", uidmd5);
            map.put("userID", userId);
            map.put("time", time);
            map.put("ltime", ltime);
            map.put("paperViewID", paperViewId);
            map.put("version", version);
            map.put("platformSource", platformSource);
            // A fresh random long per request, sent but not part of the digest.
            map.put("random", String.valueOf(new Random().nextLong()));
            map.put("appkey", AppInfoUtil.getAppKey(ModelApplication.appContext));

            HttpRequester request = new HttpRequester();
            String url = ExamUrlUtil.getUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");

            String result = request.post(url, map);
            // Null or empty responses skip the transaction and leave the timestamp expired.
            if (!TextUtils.isEmpty(result)) {
                ExamDatabaseManager.getInstance().beginTransaction();
                try {
                    // Only a true result renews the timestamp; false or an exception leaves it
                    // expired, so the next call fetches again.
                    boolean success = ResponseParser.parseQuestionInfos(result, eduSubjectId);
                    if (success) {
                        AppExitUtil.updateTime(ExamUrlUtil.getUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paperViewId
                                + eduSubjectId);
                    }
                } catch (Exception e) {
                    // The exception is printed and swallowed, so the transaction below is still
                    // closed.
                    e.printStackTrace();
                }


                // Marked successful whether parsing returned true, false or threw, so whatever was
                // written inside the transaction is committed.
                ExamDatabaseManager.getInstance().setTransactionSuccessful();
                ExamDatabaseManager.getInstance().endTransaction();


            }
        }
    }

}
