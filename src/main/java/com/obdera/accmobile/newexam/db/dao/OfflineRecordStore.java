package com.obdera.accmobile.newexam.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of papers submitted without network, kept per user until they are uploaded
 * (OffLineSubmitter), with the day each was done; the body sent is made again from the result.
 */
public class OfflineRecordStore {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_offline_results", Context.MODE_PRIVATE);
    }

    private static List<NewExamResultBean> read(String userId) {
        String json = prefs().getString(userId, null);
        List<NewExamResultBean> list = json == null ? null
                : GSON.<List<NewExamResultBean>>fromJson(json, new TypeToken<List<NewExamResultBean>>() { }.getType());
        return list == null ? new ArrayList<NewExamResultBean>() : list;
    }

    private static void write(String userId, List<NewExamResultBean> list) {
        prefs().edit().putString(userId, GSON.toJson(list)).apply();
    }

    /** Keeps a result submitted offline; the JSON is the body the server is to receive. */
    public static void save(String userId, NewExamResultBean result, String json, String paperTime) {
        List<NewExamResultBean> list = read(userId);
        result.setPaperTime(paperTime);
        list.add(result);
        write(userId, list);
    }

    /** The results of a subject waiting to be uploaded, oldest first. */
    public static List<NewExamResultBean> queryRecords(String userId, String eduSubjectId) {
        List<NewExamResultBean> out = new ArrayList<>();
        for (NewExamResultBean r : read(userId)) {
            if (eduSubjectId == null || eduSubjectId.equals(r.getEduSubjectID())) {
                out.add(r);
            }
        }
        return out;
    }

    /** Drops the results of a subject (after they are uploaded). */
    public static void removeRecords(String userId, String eduSubjectId) {
        List<NewExamResultBean> keep = new ArrayList<>();
        for (NewExamResultBean r : read(userId)) {
            if (eduSubjectId != null && !eduSubjectId.equals(r.getEduSubjectID())) {
                keep.add(r);
            }
        }
        write(userId, keep);
    }
}
