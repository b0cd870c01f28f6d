package com.obdera.accmobile.newexam.db.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * High-frequency point practice on the device: the points of each chapter as last read and the
 * practice a user last did in a subject ("keep doing").
 */
public class HighFrequencyPointRecorder {

    private static final Gson GSON = new Gson();

    public static void record(HighFrequencyPointItemBean point, String userId, String courseId, String chapterId) {
        String key = "high|" + userId + "|" + chapterId;
        String json = ChapterPointRecorder.prefs().getString(key, null);
        List<HighFrequencyPointItemBean> list = json == null ? null
                : GSON.<List<HighFrequencyPointItemBean>>fromJson(json,
                new TypeToken<List<HighFrequencyPointItemBean>>() { }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getPointID()).equals(String.valueOf(point.getPointID()))) {
                list.remove(i);
            }
        }
        list.add(point);
        ChapterPointRecorder.prefs().edit().putString(key, GSON.toJson(list)).apply();
    }

    public static void save(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String userId,
                            String eduSubjectId, String title, String bizCode, String bizId) {
        ChapterPointRecorder.saveKeepDo("highkeep|" + userId + "|" + eduSubjectId, title, bizCode, bizId);
    }

    /** The subject's "keep doing" high-frequency practice (a list of at most one). */
    public static List<PointkeepDoBean> load(String userId, String eduSubjectId) {
        return ChapterPointRecorder.readKeepDo("highkeep|" + userId + "|" + eduSubjectId);
    }
}
