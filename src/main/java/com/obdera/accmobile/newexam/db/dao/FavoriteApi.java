package com.obdera.accmobile.newexam.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * The favourite marks of the new engine's questions on the device, by question and user: the mark
 * ("1" favourite) and whether the server has it ("1") or it waits to be sent ("0"). The first
 * argument (parent id or question code) only tells where the question was met.
 */
public class FavoriteApi {

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_favorites", Context.MODE_PRIVATE);
    }

    private static String key(String questionId, String userId) {
        return questionId + "|" + userId;
    }

    /** The marks the server sends with a paper. */
    public static void saveFavorite(String parentId, String questionId, String userId, String synced, String isFav) {
        prefs().edit().putString(key(questionId, userId), ("1".equals(isFav) ? "1" : "0") + "|" + synced).apply();
    }


    public static void cancelFavorite(String questionCode, String questionId, String userId) {
        prefs().edit().remove(key(questionId, userId)).apply();
    }

    public static boolean isFavorite(String parentId, String questionId, String userId) {
        return prefs().getString(key(questionId, userId), "").startsWith("1|");
    }
}
