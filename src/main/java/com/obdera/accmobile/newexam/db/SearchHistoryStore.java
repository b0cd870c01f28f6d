/*
 * Each user's search words are kept as one JSON list in shared preferences, stored under the user
 * id. The save and delete methods each read the list through getHistory, change it and write the
 * whole list back; clearHistory removes the user's key.
 */
package com.obdera.accmobile.newexam.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The point searches of a user (mastery search), newest first, each once, at most ten.
 */
public class SearchHistoryStore {

    private static final int MAX = 10;
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_search_history", Context.MODE_PRIVATE);
    }

    public static List<String> getHistory(String userId) {
        String json = prefs().getString(userId, null);
        List<String> list = json == null ? null
                : GSON.<List<String>>fromJson(json, new TypeToken<List<String>>() { }.getType());
        // Gives a new, editable empty list when nothing is stored, so callers can add to it at
        // once.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void saveHistory(String word, String userId) {
        List<String> list = getHistory(userId);
        // Removing the word before adding it moves a repeated search to the front without a
        // duplicate, e.g. saving b over [a, b] gives [b, a].
        list.remove(word);
        list.add(0, word);
        // An eleventh word pushes the oldest one off the end.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(userId, GSON.toJson(list)).apply();
    }

    public static void deleteHistory(String word, String userId) {
        List<String> list = getHistory(userId);
        list.remove(word);
        prefs().edit().putString(userId, GSON.toJson(list)).apply();
    }

    public static void clearHistory(String userId) {
        prefs().edit().remove(userId).apply();
    }
}
