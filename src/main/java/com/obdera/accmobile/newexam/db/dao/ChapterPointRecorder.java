package com.obdera.accmobile.newexam.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter practice on the device: the points of each chapter as last read (for offline use) and the
 * point practice a user last did in a subject ("keep doing").
 */
public class ChapterPointRecorder {

    private static final Gson GSON = new Gson();

    static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_points", Context.MODE_PRIVATE);
    }

    /** Keeps a point of a chapter as the server listed it (replacing the one with its id). */
    public static void record(ChapterPointItemBean point, String userId, String courseId, String chapterId) {
        List<ChapterPointItemBean> list = getChapterPoints(userId, chapterId);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getPointID()).equals(String.valueOf(point.getPointID()))) {
                list.remove(i);
            }
        }
        list.add(point);
        prefs().edit().putString("chapter|" + userId + "|" + chapterId, GSON.toJson(list)).apply();
    }

    /** The points kept for a chapter, in the order they came. */
    public static List<ChapterPointItemBean> getChapterPoints(String userId, String chapterId) {
        String json = prefs().getString("chapter|" + userId + "|" + chapterId, null);
        List<ChapterPointItemBean> list = json == null ? null
                : GSON.<List<ChapterPointItemBean>>fromJson(json, new TypeToken<List<ChapterPointItemBean>>() { }.getType());
        return list == null ? new ArrayList<ChapterPointItemBean>() : list;
    }

    /** Keeps the point practice just done as the subject's "keep doing" one. */
    public static void save(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String userId,
                            String eduSubjectId, String title, String bizCode, String bizId) {
        saveKeepDo("keep|" + userId + "|" + eduSubjectId, title, bizCode, bizId);
    }

    static void saveKeepDo(String key, String title, String bizCode, String bizId) {
        PointkeepDoBean bean = new PointkeepDoBean();
        bean.setName(title);
        bean.setBizCode(bizCode);
        bean.setBizID(bizId);
        List<PointkeepDoBean> list = new ArrayList<>();
        list.add(bean);
        prefs().edit().putString(key, GSON.toJson(list)).apply();
    }

    static List<PointkeepDoBean> readKeepDo(String key) {
        String json = prefs().getString(key, null);
        List<PointkeepDoBean> list = json == null ? null
                : GSON.<List<PointkeepDoBean>>fromJson(json, new TypeToken<List<PointkeepDoBean>>() { }.getType());
        return list == null ? new ArrayList<PointkeepDoBean>() : list;
    }

    /** The subject's "keep doing" point practice (a list of at most one). */
    public static List<PointkeepDoBean> getKeepDoPoints(String userId, String eduSubjectId) {
        return readKeepDo("keep|" + userId + "|" + eduSubjectId);
    }
}
