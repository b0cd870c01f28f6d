package com.obdera.accmobile.newexam.data.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * The pushed-question records of a user on the device: whether a push was shown and started
 * (savePushRecord / saveRecord), and the user's rating of each pushed question ("1" liked, "0"
 * disliked).
 */
public class PjRecordUtil {

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_push_records", Context.MODE_PRIVATE);
    }

    /** Keeps that the push was shown ("1") and whether it was started ("1") or dismissed ("0"). */
    public static void savePushRecord(String userId, String pushId, String shown, String started) {
        prefs().edit().putString("push|" + userId + "|" + pushId, shown + "|" + started).apply();
    }

    /** Whether the user has met the push already (then it is not offered again). */
    public static boolean hasRecord(String userId, String pushId) {
        return prefs().contains("push|" + userId + "|" + pushId);
    }

    public static void saveEvaluateRecord(String userId, String pushId, String questionId, String liked) {
        prefs().edit().putString("pj|" + userId + "|" + pushId + "|" + questionId, liked).apply();
    }

    /** Whether the user has rated the pushed question. */
    public static boolean hasPjRecord(String userId, String pushId, String questionId) {
        return prefs().contains("pj|" + userId + "|" + pushId + "|" + questionId);
    }

    /** Whether the user's rating of the pushed question is "liked". */
    public static boolean isPjDone(String userId, String pushId, String questionId) {
        return "1".equals(prefs().getString("pj|" + userId + "|" + pushId + "|" + questionId, ""));
    }
}
