/*
 * Reads the paperList of a centre's list answer into ExamPaper objects, each read by
 * ExamResultParser together with its position in the list.
 */
package com.obdera.accmobile.exam.task;

import android.content.Context;

import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.request.parser.ExamResultParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The papers of a centre's list answer (code "1"); null when the answer cannot be read. */
public class PaperListParser {

    public static ArrayList<ExamPaper> parse(String response, Context context, String centerId) {
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
            JSONArray list = json.optJSONArray("paperList");
            // A code other than "1" or a missing list gives an empty list, not null; null comes
            // only from unreadable JSON or a non-object element.
            if ("1".equals(json.optString("code")) && list != null) {
                for (int i = 0; i < list.length(); i++) {
                    papers.add(ExamResultParser.readPaper(list.getJSONObject(i), i));
                }
            }
            return papers;
        } catch (JSONException e) {
            return null;
        }
    }
}
