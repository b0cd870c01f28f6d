/*
 * Turns a JSON response into a list of models by switching on the request type held in
 * requestParams. Each case hands the work to one of two parsers. Some branches also store data
 * locally as a side effect. Paper-loading types save each question's favorite flag through
 * FavoriteSaver and cache the raw JSON through PaperCacheUtil. GET_QBANK_CLASSIFY caches the raw
 * JSON under typeFlag through ExamCacheUtil. Types with empty cases, and types not listed, return
 * null.
 */
package com.obdera.accmobile.newexam.jsonparse;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.cache.ExamCacheUtil;
import com.obdera.accmobile.newexam.db.dao.PaperCacheUtil;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.core.request.BaseTask;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

public class NewExamTask<S> extends BaseTask<S> {

    /**
     * A field, so it keeps its value between calls. If a later request has no params, the itemID
     * from the previous call on this instance, or "" at first, is passed to the parser.
     */
    private String itemId = "";

    /**
     * examQuery handles report, review, bank and comment lists. chapterQuery handles chapter,
     * paper, favorite and push types.
     */
    private final ExamQueryParser examQuery = new ExamQueryParser<>();
    private final QuestionJsonParser chapterQuery = new QuestionJsonParser<>();


    @Override
    public List<S> fetchData(DataResult<S> result, String jsonStr) {
        List<S> listModel = null;
        // requestParams must be an ExamRequestType constant here, or the cast throws
        // ClassCastException.
        switch ((ExamRequestType) requestParams) {
            case GET_MASTER_REPORT:
                listModel = examQuery.parseMasterReport(jsonStr);
                break;

            // These three cases, GET_USER_BUY_INFO and the default all leave listModel null, so
            // the caller gets null.
            case GET_COMMENT_CURTNESS_LIST:
                break;
            case PUBLISH_REPLY:
                break;
            case PUBLISH_COMMENT:
                break;

            //每日复习
            case GET_EACH_FUNCTION:
                listModel = examQuery.parseEachFunction(jsonStr);
                break;

            case GET_GRASP_ADVANCE:
                listModel = examQuery.parseGraspAdvance(jsonStr);
                break;
            case GET_MENTORING_PLATE:
                listModel = examQuery.parseMentoring(jsonStr);
                break;
            // Plate and essence share parseMentoring. Below, the error and favorite point lists
            // share parsePointList, and GET_COLLECT_TOPIC reuses the daily-review parser.
            case GET_MENTORING_ESSENCE:
                listModel = examQuery.parseMentoring(jsonStr);
                break;
            case GET_COLLECT_TOPIC:
                listModel = examQuery.parseEachFunction(jsonStr);
                break;
            case GET_ERROES_OF_POINT:
                listModel = examQuery.parsePointList(jsonStr);
                break;
            case GET_COLLECT_OF_POINT:
                listModel = examQuery.parsePointList(jsonStr);
                break;
            case GET_QUESTION_BANK:
                listModel = examQuery.parseQuestionBank(jsonStr);
                break;
            case GET_EXAM_CENTER:
                listModel = examQuery.parseExamCenter(jsonStr);
                break;
            case GET_FUNCTION_LIST:
                // Each level is checked for null before "itemID" is read. A missing key sets
                // itemId to null.
                if (result.getRequestParams() != null) {
                    if (result.getRequestParams().getParams() != null) {
                        itemId = result.getRequestParams().getParams().get("itemID");
                    }
                }
                listModel = examQuery.parseFunctionList(jsonStr, itemId);
                break;
            case GET_CAPATER_DO_EXAM:
                if (result.getRequestParams() != null) {
                    if (result.getRequestParams().getParams() != null) {
                        itemId = result.getRequestParams().getParams().get("itemID");
                    }
                }
                listModel = examQuery.parseFunctionList(jsonStr, itemId);
                break;
            case GET_QBANK_CLASSIFY:
                // The cache is written before parsing, so the raw JSON is stored even if parsing
                // yields nothing. saveQbankType catches its own exceptions, so parsing still runs.
                saveQbankType(result, jsonStr);
                listModel = examQuery.parseQbankClassify(jsonStr);
                break;
            case GET_ERRORS_FAV_DETAIL:
                listModel = examQuery.parseErrorsFavDetail(jsonStr);
                break;
            case GET_FALLIBILITY:
                listModel = examQuery.parseFallibility(jsonStr);
                break;
            case GET_USER_BUY_INFO:
                break;
            case GET_EDUSUBJECT_INFO:
                listModel = examQuery.parseQuestionBank(jsonStr);
                break;
            case GET_POINT_DATA:
                listModel = examQuery.parsePointData(jsonStr);
                break;
            case GET_DO_TOPIC_RECORD:
                listModel = examQuery.parseDoTopicRecord(jsonStr);
                break;
            case GET_USER_JURISDICTION:
                listModel = examQuery.parseUserJurisdiction(jsonStr);
                break;
            case COURSE_MYSUBJECT_INTERFACE:
                listModel = examQuery.parseMySubject(jsonStr);
                break;
            case GET_EDUSUBJECT_TOP_INFO:
                listModel = examQuery.parseEduSubjectTopInfo(jsonStr);
                break;
            case GET_MORE_COMMENT_LIST:
                listModel = examQuery.parseMoreCommentList(jsonStr);
                break;
            case GET_COMMENT_THEMD:
                listModel = examQuery.parseCommentTheme(jsonStr);
                break;
            case QBANK_COMMENT_DETAILS:
                listModel = examQuery.parseCommentDetails(jsonStr);
                break;
            case NEW_EXAM_CENTER_INTERFACE:
                listModel = examQuery.parseExamCenter(jsonStr);
                break;
            case GET_CHAPTER_LIST:
                //获取章节列表
                listModel = chapterQuery.parseChapterList(jsonStr);
                break;
            case GET_CHAPTER_POINTS:
                //获取知识点列表
                listModel = chapterQuery.parseChapterPoints(jsonStr);
                break;
            case GET_HIGHFREQUENCY_CHAPTER:
                // 高频章节列表
                listModel = chapterQuery.parseHighFrequencyList(jsonStr);
                break;
            case GET_HIGHCHAPTERPOINTS:
                // 高频考点列表
                listModel = chapterQuery.parseHighFrequencyPoints(jsonStr);
                break;
            case GET_WEAK_POINTS:
                // 薄弱章节或薄弱知识点列表
                listModel = chapterQuery.parseWeakNess(jsonStr);
                break;
            case GET_PAPERS:// 获取试卷列表
                String eduSubjectId = result.getRequestParams().getParams().get("eduSubjectID");
                listModel = chapterQuery.parseViewPapersNames(jsonStr, eduSubjectId);
                break;
            case GET_CENTERPAPER_QUES_COUNT:// 各章节试卷下题目数量
                listModel = chapterQuery.parseChapterCount(jsonStr);
                break;
            case GET_EACH_FUNCTION_CREATE:
            case GET_COLLECT_TOPIC_CREATE: // 每日复习/收藏(出题)
                listModel = chapterQuery.parseNewExamQuestion(jsonStr);
                break;
            case GET_BIG_DATA: // 大数据平台出题
            case GET_CAPATER_EXAM: // 章节练习
            case ONE_TO_ONE_TOPIC: // 一对一
            case CMD_MASTER_DEGREE:
            case KNOWLEDGER_POINTS:// 知识点掌握度(知识点)
            case SELF_PRACTICE:// 自主练习
            case GET_EACH_FUNCTION_CREATE_POINT: //每日复习出题(知识点)
            case GET_COLLECT_TOPIC_CREATE_POINT: // 收藏按知识点出题
            case GET_FALLIBILITY_DETAILS: // 错题本
                // Every type listed above shares this path. paperViewID is passed to the parser
                // and also used as a key when the paper is cached.
                String paperViewId = result.getRequestParams().getParams().get("paperViewID");
                listModel = chapterQuery.parsePaperShowWithViewId(jsonStr, paperViewId);
                // Only the first element is used, and it is cast to NewExamQuestionBean.
                // saveFavorites itself accepts null, so it is called before the null check.
                // Favorites are saved on a background thread, while the paper record is saved on
                // the calling thread.
                if (listModel != null && listModel.size() > 0) {
                    NewExamQuestionBean newExamQuestionBean = (NewExamQuestionBean) listModel.get(0);
                    FavoriteSaver.saveFavorites(newExamQuestionBean);
                    if (newExamQuestionBean != null) {
                        if (newExamQuestionBean.getPaperShow() != null) {
                            // The paper is cached only when paperShow exists, because its bizID is
                            // part of the storage key.
                            savePaperRecord(result, jsonStr, newExamQuestionBean.getPaperShow().getBizID(), paperViewId);
                        }
                    }
                }
                break;
            case GET_RECORDSPAPERQUES:
                // 获取试卷做题记录以及题目
                String paperViewId2 = result.getRequestParams().getParams().get("paperViewID");
                // Same steps as the branch above, but parsed without a view ID. The paperViewID
                // from the request is still used as the cache key.
                listModel = chapterQuery.parsePaperShow(jsonStr);
                if (listModel != null && listModel.size() > 0) {
                    NewExamQuestionBean newExamQuestionBean = (NewExamQuestionBean) listModel.get(0);
                    FavoriteSaver.saveFavorites(newExamQuestionBean);
                    if (newExamQuestionBean != null) {
                        if (newExamQuestionBean.getPaperShow() != null) {
                            savePaperRecord(result, jsonStr, newExamQuestionBean.getPaperShow().getBizID(), paperViewId2);
                        }
                    }
                }
                break;
            case CANCEL_COLLECT_QUESTION:
            case COLLECT_QUESTION: // 收藏题目
            case DEL_WRONG_QUESTION:// 删除错题本
                // 解析结果 是否成功
                listModel = chapterQuery.parseCommonBean(jsonStr);
                break;
            case PAPER_LESS:
            case PRACTICAL:
                listModel = chapterQuery.parseCommonWebBean(jsonStr);
                break;
            case GET_INVOLVEDTESTSITES:
                // 解析所有考点信息
                listModel = chapterQuery.parseInvolvedTest(jsonStr);
                break;
            case GET_BOARDID:// 获取板块ID
                listModel = chapterQuery.parseBoardIds(jsonStr);
                break;
            // 点评
            case GET_COMMENT2QUESTION:
                listModel = chapterQuery.parseCommentList(jsonStr);
                break;
            case GET_REPORTADDITIONAL_INFO:// 纠错类型/原因
                listModel = chapterQuery.parseQuestionReport(jsonStr);
                break;
            case POSITIVESYNC:// 获取收藏试题列表
                listModel = chapterQuery.parseGetFav(jsonStr);
                break;
            case GET_INTELLIGENT_PUSH:// 智能推题
                listModel = chapterQuery.parsePushQuesList(jsonStr);
                break;
            case GET_INTELLIGENT_PUSH_FEEDBACK:// 智能推题反馈
                listModel = chapterQuery.parseResultCode(jsonStr);
                break;
            case OVER_YEAR_LIST:
                //过去年份列表
                listModel = chapterQuery.parseOverYearList(jsonStr);
                break;
            case ADD_BLACK_LIST:// 增加黑名单
            case CANCEL_BLACK_LIST:
                listModel = chapterQuery.parseCommonBean(jsonStr);
                break;
            case OBTAIN_STATE:
                listModel = chapterQuery.parseQuesRecommend(jsonStr);
                break;

            default:
                break;
        }
        // Null for every type that has no parser branch.
        return listModel;

    }

    /**
     * 保存试卷到本地
     */
    private void savePaperRecord(DataResult result, String jsonStr, String bizId, String paperViewId) {
        // Nothing is stored when the JSON is empty or eduSubjectID is missing or empty. Any
        // exception, such as missing request params, is caught and printed, so fetchData still
        // returns the parsed list.
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            String eduSubjectId = result.getRequestParams().getParams().get("eduSubjectID");
            if (eduSubjectId != null && eduSubjectId.length() != 0) {
                Logger.log("NewExamParser", "==AA==存储试卷成功=== " + jsonStr);
                // The paper is stored under uid, subject, bizID and paperViewID.
                PaperCacheUtil.savePaper(AppPreferences.getUid(), eduSubjectId, bizId, paperViewId, "" + jsonStr);
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the raw JSON keyed by the request's typeFlag. An empty JSON string or a missing or
     * empty flag stores nothing, and exceptions are printed rather than thrown.
     */
    private void saveQbankType(DataResult result, String jsonStr) {

        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            String flag = result.getRequestParams().getParams().get("typeFlag");
            if (flag != null && flag.length() != 0) {
                ExamCacheUtil.saveCache(flag, "" + jsonStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
