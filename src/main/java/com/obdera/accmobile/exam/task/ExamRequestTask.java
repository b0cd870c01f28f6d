/*
 * Turns the exam API's question JSON into ExamQuestion objects with their options and delivers
 * them to a Handler. The constructor sets up a Volley string request whose listener parses the
 * body as it arrives. Each successful HTTP answer posts one message. Transport failures go to the
 * given error listener and post nothing. parseQuestions is static, so other callers can read a
 * questionList the same way.
 */
package com.obdera.accmobile.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.QuestionOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches questions drawn for a practice (a GET of the given URL) and hands them to the question
 * screen's handler as message 15: a map whose "questions" entry is the list read (an empty map
 * when the server refuses or answers what cannot be read).
 */
public class ExamRequestTask extends StringRequest {

    public static final int MSG_QUESTIONS = 15;

    public ExamRequestTask(final Handler handler, Context context, String url, Response.ErrorListener errorListener) {
        super(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code "1" adds the "questions" entry. A code "1" answer without
                    // questionList still adds the entry, holding an empty list.
                    if ("1".equals(json.optString("code"))) {
                        data.put("questions", parseQuestions(json.optJSONArray("questionList")));
                    }
                } catch (JSONException e) {
                    data.clear();
                }
                // Sent whether or not parsing succeeded, so the screen hears back once for each
                // answer that arrives; it must check for the "questions" key.
                Message.obtain(handler, MSG_QUESTIONS, data).sendToTarget();
            }
        }, errorListener);
    }

    /** The questions of a list of the exam API, with their options. */
    public static ArrayList<ExamQuestion> parseQuestions(JSONArray array) throws JSONException {
        ArrayList<ExamQuestion> questions = new ArrayList<ExamQuestion>();
        if (array == null) {
            return questions;
        }
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, which abandons the whole list
            // rather than skipping that one question.
            JSONObject q = array.getJSONObject(i);
            ExamQuestion question = new ExamQuestion();
            question.setQuestionId(q.optString("questionID"));
            // Missing fields fall back: parentID to "0", score to 0 and sequence to the position
            // as text, so a third question without one gets row "2".
            question.setParentId(q.optString("parentID", "0"));
            question.setQuesTypeId(q.optInt("quesTypeID"));
            question.setQuesType(q.optInt("quesTypeID"));
            question.setQuesViewType(q.optString("quesViewType"));
            question.setContent(q.optString("content"));
            question.setAnswer(q.optString("answer"));
            question.setRightAnswer(q.optString("answer"));
            question.setAnalysis(q.optString("analysis"));
            question.setScore((float) q.optDouble("score", 0));
            question.setRowNum(q.optString("sequence", "" + i));
            List<QuestionOption> options = new ArrayList<QuestionOption>();
            JSONArray optionArray = q.optJSONArray("optionList");
            for (int j = 0; optionArray != null && j < optionArray.length(); j++) {
                JSONObject o = optionArray.getJSONObject(j);
                QuestionOption option = new QuestionOption();
                // Each option takes its question's id as a number; optInt gives 0 when questionID
                // is not numeric, while the question itself keeps the text.
                option.setQuestionId(q.optInt("questionID"));
                option.setQuesValue(o.optString("quesValue"));
                option.setQuesOption(o.optString("quesOption"));
                option.setSequence(o.optInt("sequence", j));
                options.add(option);
            }
            question.setOptions(options);
            questions.add(question);
        }
        return questions;
    }
}
