package com.obdera.accmobile.newexam.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The practices a user left unfinished (new engine), per user, newest first: one record a subject,
 * paper view and practice code. They are listed in the question records, offered to continue on
 * the course page and dropped when the paper is submitted.
 */
public class UnDoneRecordStore {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_undone", Context.MODE_PRIVATE);
    }

    private static List<RecordUnDoneBean> read(String userId) {
        String json = prefs().getString(userId, null);
        List<RecordUnDoneBean> list = json == null ? null
                : GSON.<List<RecordUnDoneBean>>fromJson(json, new TypeToken<List<RecordUnDoneBean>>() { }.getType());
        return list == null ? new ArrayList<RecordUnDoneBean>() : list;
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    /** Keeps the record of a practice left unfinished, replacing the one of the same practice. */
    public static void saveUndone(RecordUnDoneBean record, int cmd) {
        record.setCmd(String.valueOf(cmd));
        List<RecordUnDoneBean> list = read(record.getUserID());
        for (int i = list.size() - 1; i >= 0; i--) {
            RecordUnDoneBean r = list.get(i);
            if (same(r.getEduSubjectID(), record.getEduSubjectID()) && same(r.getPaperViewID(), record.getPaperViewID())
                    && same(r.getBizCode(), record.getBizCode())) {
                list.remove(i);
            }
        }
        list.add(0, record);
        prefs().edit().putString(record.getUserID(), GSON.toJson(list)).apply();
    }

    /** Drops the records of a paper (it was submitted). */
    public static void clearUndone(String userId, String eduSubjectId, String paperViewId) {
        List<RecordUnDoneBean> list = read(userId);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (same(list.get(i).getEduSubjectID(), eduSubjectId) && same(list.get(i).getPaperViewID(), paperViewId)) {
                list.remove(i);
            }
        }
        prefs().edit().putString(userId, GSON.toJson(list)).apply();
    }

    /** The records of a paper of a subject. */
    public static List<RecordUnDoneBean> getRecords(String userId, String eduSubjectId, String paperViewId) {
        List<RecordUnDoneBean> out = new ArrayList<>();
        for (RecordUnDoneBean r : read(userId)) {
            if (same(r.getEduSubjectID(), eduSubjectId) && same(r.getPaperViewID(), paperViewId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The records of a subject (all of the user's when the subject is empty). */
    public static List<RecordUnDoneBean> getUnDoneRecords(String userId, String eduSubjectId) {
        List<RecordUnDoneBean> out = new ArrayList<>();
        for (RecordUnDoneBean r : read(userId)) {
            if (eduSubjectId == null || eduSubjectId.length() == 0 || same(r.getEduSubjectID(), eduSubjectId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The newest unfinished practice of a subject, to continue (a list of at most one). */
    public static List<RecordUnDoneBean> queryContinue(String userId, String eduSubjectId) {
        List<RecordUnDoneBean> all = getUnDoneRecords(userId, eduSubjectId);
        return all.isEmpty() ? all : new ArrayList<>(all.subList(0, 1));
    }
}
