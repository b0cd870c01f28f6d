/*
 * Pages a member's wrong-answer or favourite questions from the exam API into the local database,
 * for a whole subject or for one exam point, and reports the outcome to a Handler. load picks the
 * endpoint, page size and JSON keys from the mode. sendRequest issues a Volley GET with start and
 * end as query values. parseResponse stores each question with its options and its member link in
 * one transaction. Unless loadRange was used, a full page makes parseResponse call load again with
 * the next window, so paging goes on until a short or empty page arrives. Results reach the
 * Handler as messages with what 13, arg1 100 for success and 101 for error.
 */
package com.obdera.accmobile.exam.newexam.data.question.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.db.PaperStore;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表、错题列表 考点 | 全部
 */
public class QuestionListLoader {

    /**
     * Static, so one value is shared by every instance, and each constructor resets it to 0. While
     * it is 0, initPageSize may still choose the size for the mode.
     */
    public static int pageSize = 0;
    private int start = 0;
    /**
     * Reads pageSize when the object is built, but the constructor then sets end to 0 anyway.
     */
    private int end = pageSize;
    /**
     * parseResponse reuses mode, pointId and subjectId when it calls load for the next page and
     * when it links questions to the member.
     */
    private int mode;
    private String pointId;
    /**
     * Set only by loadRange and never cleared, so once set, a full page on this instance no longer
     * triggers a follow-up request.
     */
    private boolean ranged = false;
    private Context context;
    private Handler handler;
    private String subjectId = null;

    private ExamApi params;

    public QuestionListLoader(Context context, Handler handler) {
        this.context = context;
        params = new ExamApi(context);
        this.handler = handler;
        // Resetting the shared static means a new loader starts with no page size, so its first
        // load takes the size for its mode.
        pageSize = 0;
        start = 0;
        end = 0;
    }

    /**
     * 加载指定起始终止位置的数据
     */
    public void loadRange(String pointId, int mode, int start, int end, String subjectId) {
        ranged = true;
        this.start = start;
        this.end = end;
        // A nonzero difference keeps initPageSize from overwriting this window; for example, start
        // 10 and end 30 give pageSize 20. If start equals end, pageSize is 0 and the mode's
        // default window replaces the range.
        pageSize = end - start;
        this.subjectId = subjectId;
        load(pointId, mode, subjectId);
    }

    /**
     * 加载数据
     */
    public void load(String pointId, int mode, String subjectId) {

        this.mode = mode;
        this.subjectId = subjectId;
        this.pointId = pointId;
        // Modes 5 and 7 cover the whole subject in pages of 200, and modes 6 and 8 cover one exam
        // point in pages of 50. Any other mode issues no request and sends no message.
        switch (mode) {
            // 练习错题 全部
            case 5:
                initPageSize(200);
                requestErrorQuestions();
                break;
            // 练习错题 考点
            case 6:
                initPageSize(50);
                requestPointErrorQuestions(pointId);
                break;
            // 练习收藏 全部
            case 7:
                initPageSize(200);
                requestFavoriteQuestions();
                break;
            // 练习收藏 考点
            case 8:
                initPageSize(50);
                requestPointFavoriteQuestions(pointId);
                break;
        }
    }

    /**
     * Only fills the window while pageSize is 0, so a range from loadRange, or a window already
     * advanced by paging, survives later load calls.
     */
    private void initPageSize(int size) {
        if (pageSize == 0) {
            pageSize = size;
            start = 0;
            end = pageSize;
        }
    }

    /**
     * 从网络获取全部错题
     */
    private void requestErrorQuestions() {

        String url = ExamUrlUtil.getUrl("examapi", "EXAM_GET_ERROR_QUESTION_BY_EDUSUBJECTID");
        // start and end go out as decimal strings, for example 0 and 200 for the first page of all
        // wrong questions.
        Map<String, String> pms = params.buildSubjectParams(subjectId, start + "", end + "");

        // The reply is read from errorQuesList, and each answer comes from the answer field.
        sendRequest(url, pms, true, false);

        Logger.log("getAllErrorQues", "url = " + StringUtil.buildUrl(url, pms));
    }

    /**
     * 根据考点从网络获取错题
     */
    private void requestPointErrorQuestions(String pointId) {
        String url = ExamUrlUtil.getUrl("examapi", "EXAM_QZ_GET_MYERRORQUES_BY_POINT");
        Map<String, String> pms = params.buildPointErrorParams(subjectId, pointId, start + "", end + "");

        // Wrong questions by point are read from errorQuesList, but their answer comes from
        // rightAnswer.
        sendRequest(url, pms, false, true);

        Logger.log("getPointErrorQues", "url = " + StringUtil.buildUrl(url, pms));
    }

    /**
     * 获取收藏夹里的所有题目的信息
     */
    private void requestFavoriteQuestions() {

        String url = ExamUrlUtil.getUrl("examapi", "EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID");

        Map<String, String> param = params.buildSubjectParams(subjectId, start + "", end + "");
        // The reply is read from questionsList, and each answer comes from the answer field.
        sendRequest(url, param, true, false);

        Logger.log("getAllStoreQues", "url = " + StringUtil.buildUrl(url, param));
    }

    /**
     * 根据考点从网络获取收藏题目
     */
    private void requestPointFavoriteQuestions(String pointId) {
        String url = ExamUrlUtil.getUrl("examapi", "EXAM_QZ_GET_QUESTION_BY_POINTID");
        Map<String, String> pms = params.buildPointFavoriteParams(subjectId, pointId, start + "", end + "");

        // The reply is read from questionsList, and each answer comes from rightAnswer.
        sendRequest(url, pms, true, true);

        Logger.log("getPointStoreQues", "url = " + StringUtil.buildUrl(url, pms));
    }

    /**
     * 发出网络请求
     */
    private void sendRequest(String url, Map<String, String> param, final boolean questionsList, final boolean isRightAnswer) {

        // The parameters are folded into the URL, so this is a plain GET with no body. The two
        // flags are captured for the callback.
        StringRequest request = new StringRequest(StringUtil.buildUrl(url, param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 请求数据成功 处理
                parseResponse(response, questionsList, isRightAnswer);
            }
        }, new Response.ErrorListener() {
            // Any transport or HTTP failure reports an error with a null obj, so the receiver gets
            // no message text.
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求数据失败
                sendError(null);
            }
        });

        // The request runs asynchronously; this method returns before any parsing, storing or
        // Handler message happens.
        BaseVolleyApplication.requestQueue(context).add(request);
    }

    private void parseResponse(String response, final boolean questionsList, final boolean isRightAnswer) {

        try {
            JSONObject root = new JSONObject(response);
            // optString yields an empty string for a missing key, so a reply without code falls
            // into the non-success branch instead of throwing.
            String code = root.optString("code");
            String msg = root.optString("msg");
            if ("1".equals(code)) {

                JSONArray array;

                if (questionsList) {
                    array = root.optJSONArray("questionsList");
                } else {
                    array = root.optJSONArray("errorQuesList");
                }

                if (array != null && array.length() > 0) {
                    JSONObject questionJson;
                    // All questions, options and member links of one page are written inside a
                    // single transaction, which is committed after the loop.
                    ExamDatabaseManager.getInstance().beginTransaction();
                    for (int i = 0; i < array.length(); i++) {
                        questionJson = array.optJSONObject(i);
                        // 题
                        ExamQuestion question = new ExamQuestion();
                        question.setParentContent(questionJson.optString("parentContent"));
                        question.setContent(questionJson.optString("content"));

                        try {
                            if (questionJson.has("quesType")) {
                                // quesType is preferred over quesTypeID. An empty or non-numeric
                                // value throws NumberFormatException, which is caught, and the
                                // type is then simply not set.
                                question.setQuesType(Integer.valueOf(questionJson.optString("quesType")));
                            } else if (questionJson.has("quesTypeID")) {
                                question.setQuesType(Integer.valueOf(questionJson.optString("quesTypeID")));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }


                        if (isRightAnswer) {
                            question.setAnswer(questionJson.optString("rightAnswer"));
                        } else {
                            question.setAnswer(questionJson.optString("answer"));
                        }

                        question.setQuesViewType(questionJson.optString("quesViewType"));
                        question.setQuestionId(questionJson.optString("questionID"));
                        question.setAnalysis(questionJson.optString("analysis"));
                        question.setParentId(questionJson.optString("parentID"));
                        try {
                            // Float.valueOf rejects the empty string that optString returns for a
                            // missing score, so the catch lets the question be saved without a
                            // score.
                            question.setScore(Float.valueOf(questionJson.optString("score")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            question.setSplitScore(Float.valueOf(questionJson.optString("splitScore")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        question.setSiteCourseId(questionJson.optString("siteCourseID"));

                        // optInt gives 0 when runNum is missing or not numeric.
                        question.setRunNum(questionJson.optInt("runNum"));
                        question.setLastTime(questionJson.optString("lastTime"));

                        JSONArray op_array = questionJson.optJSONArray("optionList");
                        if (op_array != null && op_array.length() > 0) {
                            QuestionOption option;
                            JSONObject op;
                            for (int j = 0; j < op_array.length(); j++) {
                                option = new QuestionOption();
                                op = op_array.optJSONObject(j);
                                option.setSequence(op.optInt("sequence"));
                                option.setQuestionId(op.optInt("questionID"));
                                option.setQuesValue(op.optString("quesValue"));
                                option.setQuesOption(op.optString("quesOption"));
                                // Each option is saved with the questionID taken from the option's
                                // own JSON, before the question itself is saved.
                                PaperStore.saveQuestionOption(option);
                            }
                        }
                        PaperStore.saveQuestion(question);

                        // Links the question to the current user, together with the pointId, mode
                        // and subjectId from the last load call.
                        MemberQuestionDao.insertQuestion(AppPreferences.getUid(), question, pointId, mode, subjectId);
                    }

                    ExamDatabaseManager.getInstance().setTransactionSuccessful();
                    ExamDatabaseManager.getInstance().endTransaction();

                    if (!ranged) {
                        // A full page means more may follow. With pageSize 200, the window 0–200
                        // becomes 201–400, then 401–600, and load runs again; initPageSize leaves
                        // the window alone because pageSize is nonzero.
                        if (array.length() == pageSize) {
                            start = end + 1;
                            end = end + pageSize;
                            load(pointId, mode, subjectId);
                        } else {
                            sendSuccess(null);
                        }
                    } else {
                        sendSuccess(null);
                    }
                } else {
                    // On an unranged load, end equals pageSize only for the first window, since
                    // paging raises end past it. A range starting at 0 behaves the same way. A
                    // range starting later, such as 10–30 with pageSize 20, has end above
                    // pageSize, so an empty page counts as success.
                    if (end == pageSize) {//第一次 没有题目 提示 后续加载中 跳过(end > pageSize)
                        sendError("没有相关题目");
                    } else if (end > pageSize) {
                        sendSuccess(null);
                    }
                }
            } else {
                // A non-success code follows the same first-page rule, except that a later page
                // passes the server's msg as the success payload.
                if (end == pageSize) {
                    sendError("没有相关题目");
                } else if (end > pageSize) {
                    sendSuccess(msg);
                }
            }
        } catch (JSONException e) {
            // A JSONException here comes from the JSONObject constructor; the opt accessors used
            // above return defaults instead of throwing.
            e.printStackTrace();
            sendError("网络异常，数据请求失败，请稍后重试.");
        }
    }

    /**
     * 发送成功消息
     */
    private void sendSuccess(Object obj) {
        sendMessage(obj, 13, 100);
    }

    /**
     * 发送错误消息
     */
    private void sendError(Object obj) {
        sendMessage(obj, 13, 101);
    }

    private void sendMessage(Object obj, int what, int arg1) {
        // Message.obtain reuses a pooled message. The Handler receives what 13, arg1 100 or 101,
        // and the optional text in obj.
        Message message = Message.obtain();
        message.obj = obj;
        message.what = what;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }
}
