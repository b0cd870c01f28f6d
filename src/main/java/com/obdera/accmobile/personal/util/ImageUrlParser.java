package com.obdera.accmobile.personal.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the addresses of uploaded images from the upload server's answer: a JSON object whose
 * "paths" array (or "path" string) holds them, or a JSON array of addresses. Gives an empty list
 * for any other answer.
 */
public class ImageUrlParser {

    public static List<String> parse(String response) {
        List<String> urls = new ArrayList<>();
        if (response == null) {
            return urls;
        }
        String text = response.trim();
        try {
            JSONArray paths;
            if (text.startsWith("[")) {
                paths = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                paths = object.optJSONArray("paths");
                if (paths == null && object.has("path")) {
                    urls.add(object.optString("path"));
                }
            }
            for (int i = 0; paths != null && i < paths.length(); i++) {
                urls.add(paths.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }
}
