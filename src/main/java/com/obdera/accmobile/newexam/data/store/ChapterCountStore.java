package com.obdera.accmobile.newexam.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The question counts of a paper (all, wrong, favourite, not done) as last read, per user, for
 * offline use.
 */
public class ChapterCountStore {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_chapter_counts", Context.MODE_PRIVATE);
    }

    public static void save(String userId, String paperViewId, PeperCenterChapterCountBean counts) {
        prefs().edit().putString(userId + "|" + paperViewId, GSON.toJson(counts)).apply();
    }

    /** The counts kept for a paper (a list of at most one). */
    public static List<PeperCenterChapterCountBean> getChapterCounts(String userId, String paperViewId) {
        List<PeperCenterChapterCountBean> list = new ArrayList<>();
        String json = prefs().getString(userId + "|" + paperViewId, null);
        if (json != null) {
            list.add(GSON.fromJson(json, PeperCenterChapterCountBean.class));
        }
        return list;
    }
}
