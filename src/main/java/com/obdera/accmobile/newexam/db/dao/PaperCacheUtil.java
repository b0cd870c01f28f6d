package com.obdera.accmobile.newexam.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdera.accmobile.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Papers and unfinished answers of the new engine on the device. A paper's JSON is kept as the
 * server sent it: a downloaded (offline) paper by its paper view, a paper read for practice by its
 * business id, and a paper's content by its paper view. The answers of a practice left unfinished
 * are kept under its tag (ExamSignHelper.buildQuestionTag); the last one read is also held in
 * memory until removeRecordCache.
 */
public class PaperCacheUtil {

    private static final Gson GSON = new Gson();
    private static final Map<String, RecordHistoryBean> RECORD_CACHE = new HashMap<>();

    private static SharedPreferences papers() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_papers", Context.MODE_PRIVATE);
    }

    private static SharedPreferences records() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_records", Context.MODE_PRIVATE);
    }

    private static String key(String kind, String userId, String subject, String id) {
        return kind + "|" + userId + "|" + subject + "|" + id;
    }

    /** A paper downloaded for offline practice. */
    public static void save(String userId, String eduSubjectId, String paperId, String paperViewId, String json) {
        papers().edit().putString(key("offline", userId, eduSubjectId, paperViewId), json).apply();
    }

    public static String getOfflinePaper(String userId, String eduSubjectId, String paperViewId) {
        return papers().getString(key("offline", userId, eduSubjectId, paperViewId), "");
    }

    /** A paper read for practice, kept by its business id; nothing is kept without a subject. */
    public static void savePaper(String userId, String eduSubjectId, String bizId, String paperViewId, String json) {
        if (eduSubjectId == null || eduSubjectId.length() == 0) {
            return;
        }
        papers().edit().putString(key("biz", userId, eduSubjectId, bizId), json).apply();
    }

    public static String getPaperByBizID(String userId, String eduSubjectId, String bizId) {
        return papers().getString(key("biz", userId, eduSubjectId, bizId), "");
    }

    /** The content of a paper of an exam centre, by its paper view. */
    public static void savePaperContent(String userId, String paperId, String bizId, String paperViewId, String json) {
        papers().edit().putString(key("content", userId, "", paperViewId), json).apply();
    }

    public static String getPaperContent(String userId, String eduSubjectId, String paperViewId) {
        return papers().getString(key("content", userId, "", paperViewId), "");
    }

    /** Keeps the answers of an unfinished practice under its tag (one record a tag). */
    public static void saveRecord(String tag, RecordHistoryBean record) {
        records().edit().putString(tag, GSON.toJson(record)).apply();
        RECORD_CACHE.put(tag, record);
    }

    /** The record kept under the tag, as a list of at most one. */
    public static List<RecordHistoryBean> getRecordHistory(String tag) {
        List<RecordHistoryBean> list = new ArrayList<>();
        RecordHistoryBean record = RECORD_CACHE.get(tag);
        if (record == null) {
            String json = records().getString(tag, null);
            if (json != null) {
                record = GSON.fromJson(json, RecordHistoryBean.class);
                RECORD_CACHE.put(tag, record);
            }
        }
        if (record != null) {
            list.add(record);
        }
        return list;
    }

    public static void removeRecord(String tag) {
        records().edit().remove(tag).apply();
    }

    public static void removeRecordCache(String tag) {
        RECORD_CACHE.remove(tag);
    }
}
