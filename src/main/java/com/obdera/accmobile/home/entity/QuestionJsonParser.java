package com.obdera.accmobile.home.entity;

import com.obdera.accmobile.daytest.parser.QuestionParser;
import com.obdera.accmobile.exam.entity.ExamQuestion;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Reads the answers of the shake requests. */
public class QuestionJsonParser {

    /** The first question of a random-question answer (the day-test question format), or null. */
    public static ExamQuestion parseQuestion(String json) {
        List<ExamQuestion> questions = new QuestionParser().parseQuestion(json);
        return questions == null || questions.isEmpty() ? null : questions.get(0);
    }

    /** The shake result, or null when the answer is not JSON. */
    public static ShakeResult parseShakeResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ShakeResult result = new ShakeResult();
            result.type = object.optInt("type");
            result.title = object.optString("title");
            result.descFlag = "1".equals(object.optString("descFlag"));
            result.date = object.optString("date");
            result.code = object.optString("code");
            result.url = object.optString("url");
            return result;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The saved answer's result, or null when the answer is not JSON. */
    public static AnswerResult parseAnswerResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AnswerResult result = new AnswerResult();
            result.code = object.optInt("code");
            result.state = object.optInt("state");
            result.coins = object.optInt("coins");
            return result;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
