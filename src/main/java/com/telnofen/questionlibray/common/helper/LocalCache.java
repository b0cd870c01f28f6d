package com.telnofen.questionlibray.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last answers of the Q&A home kept for offline use: the topic list and the home's head.
 */
public class LocalCache {

    private static final String FILE = "question_cache";
    private static final String TOPIC_KEY = "topic_list";
    private static final String HEADER_KEY = "home_header";

    /** Keeps the JSON of the topic list. */
    public static void save(String json, Context context) {
        prefs(context).edit().putString(TOPIC_KEY, json).apply();
    }

    public static String getTopicCache(Context context) {
        return prefs(context).getString(TOPIC_KEY, "");
    }

    /** Keeps the JSON of the home's head (hot questions and experts). */
    public static void saveHeaderJson(String json, Context context) {
        prefs(context).edit().putString(HEADER_KEY, json).apply();
    }

    public static String getHeaderJson(Context context) {
        return prefs(context).getString(HEADER_KEY, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
