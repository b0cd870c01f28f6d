package com.obdera.accmobile.exam.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Writes the upload bodies of the exam requests: a list of records as a JSON array of objects.
 */
public class ExamJsonUtil {

    public static String toJson(List<? extends Map<String, ?>> records) {
        JSONArray array = new JSONArray();
        if (records != null) {
            for (Map<String, ?> record : records) {
                array.put(new JSONObject(record));
            }
        }
        return array.toString();
    }
}
