package com.obdera.accmobile.exam.net;

import com.obdera.accmobile.exam.request.parser.ExamResultParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the answers of the paper-part and paper-question calls in the exam database. */
public class ResponseParser {

    /** The parts of a centre's papers; an answer that cannot be read keeps nothing. */
    public static void parsePaperParts(String response) {
        try {
            JSONArray parts = new JSONObject(response).optJSONArray("partList");
            if (parts != null) {
                ExamResultParser.saveParts(parts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The questions of a paper (code "1"); true when they were kept. */
    public static boolean parseQuestionInfos(String response, String eduSubjectId) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (!"1".equals(json.optString("code"))) {
            return false;
        }
        ExamResultParser.saveQuestions(json, json.optString("centerID"));
        return true;
    }
}
