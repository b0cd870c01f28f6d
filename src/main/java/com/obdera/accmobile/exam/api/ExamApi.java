package com.obdera.accmobile.exam.api;

import android.content.Context;

import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.request.ExamRequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the exam API's question lists (wrong and favourite questions, of a subject or
 * of one of its points), signed as ExamRequestFactory signs each request type.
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
        return new HashMap<String, String>(ExamRequestFactory.getInstance().buildParams(type));
    }
}
