package com.obdera.accmobile.exam.api;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.util.ExamJsonUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of the exam API's question lists (wrong and favourite questions, of a subject or
 * of one of its points), of the paper records and of the uploads of what was answered offline,
 * signed as ExamRequestFactory signs each request type.
 */
public class ExamApi {

    private final Context context;

    public ExamApi(Context context) {
        this.context = context;
    }

    /** A subject's wrong or favourite questions, rows fromRow to toRow. */
    public Map<String, String> buildSubjectParams(String subjectId, String fromRow, String toRow) {
        ExamRequestType type = ExamRequestType.EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID;
        type.addParam("eduSubjectID", subjectId);
        return rows(type, fromRow, toRow);
    }

    /** The wrong questions of a point. */
    public Map<String, String> buildPointErrorParams(String subjectId, String pointId, String fromRow, String toRow) {
        ExamRequestType type = ExamRequestType.GET_MYERRORQUES_BY_POINT;
        type.addParam("eduSubjectID", subjectId);
        type.addParam("pointID", pointId);
        return rows(type, fromRow, toRow);
    }

    /** The favourite questions of a point. */
    public Map<String, String> buildPointFavoriteParams(String subjectId, String pointId, String fromRow, String toRow) {
        ExamRequestType type = ExamRequestType.GET_QUESTION_BY_POINTID;
        type.addParam("eduSubjectID", subjectId);
        type.addParam("pointID", pointId);
        return rows(type, fromRow, toRow);
    }

    private Map<String, String> rows(ExamRequestType type, String fromRow, String toRow) {
        type.addParam("fromRow", fromRow);
        type.addParam("toRow", toRow);
        return copy(type);
    }
    /** Wrong answers given offline (a JSON text {errors:[...]}), of the given error type. */
    public Map<String, String> buildErrorUploadParams(String errorQuestions, String type) {
        ExamRequestType request = ExamRequestType.SAVE_ERROR_QUESTIONS;
        request.addParam("errorQuestions", errorQuestions);
        request.addParam("type", type);
        return copy(request);
    }

    /** The favourite questions kept offline, sent in one batch. */
    public Map<String, String> buildFavoriteUploadParams(List<FavoriteQuestion> questions) {
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        if (questions != null) {
            for (FavoriteQuestion q : questions) {
                Map<String, String> record = new HashMap<String, String>();
                record.put("questionID", q.getQuestionId());
                record.put("siteCourseID", q.getSiteCourseId());
                record.put("chapterID", q.getChapterId());
                records.add(record);
            }
        }
        ExamRequestType request = ExamRequestType.SAVE_BATCH_FAVQUESTIONS;
        request.addParam("favQuestions", ExamJsonUtil.toJson(records));
        return copy(request);
    }

    /** The parts (question types) of the papers of an exam centre. */
    public Map<String, String> getPaperPartParams(String centerId) {
        ExamRequestType request = ExamRequestType.PAPERPART;
        request.addParam("centerID", centerId);
        request.addParam("updateTime", "");
        return copy(request);
    }

    /** The URL of the summary of one paper record (answered, right, score, time). */
    public String getRecordUrl(String paperScoreId) {
        ExamRequestType request = ExamRequestType.GET_USER_PAPER_QUESTION_INFO;
        request.addParam("paperScoreID", paperScoreId);
        return ExamRequestFactory.getInstance().getUrl(request);
    }

    /** A paper the user opened, kept in the log of this run. */
    public void recordPaper(String paperId) {
        Logger.info("ExamApi", "paper opened: " + paperId + " by " + AppPreferences.getUid());
    }

    /** A practice of questions drawn from a chapter of a course, questionCount of them. */
    public Map<String, String> getSelfQuestionParams(String courseId, String chapterId, String questionCount) {
        String userId = AppPreferences.getUid();
        String platformSource = "1";
        String version = PackageUtil.getPackageInfo(context).versionName;
        String time = DateUtil.format(new Date());
        String key = ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
        String appKey = AppInfoUtil.getAppKey(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", userId);
        params.put("courseID", courseId);
        params.put("chapterID", chapterId);
        params.put("questionCount", questionCount);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", time);
        params.put("appkey", appKey);
        params.put("pkey", DigestUtil.digest(userId + courseId + chapterId + platformSource + version + time + key + appKey));
        return params;
    }

    private Map<String, String> copy(ExamRequestType type) {
        return new HashMap<String, String>(ExamRequestFactory.getInstance().buildParams(type));
    }
}
