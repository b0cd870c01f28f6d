package com.obdera.accmobile.newexam.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The papers of the exam centres on the device (new engine) and the user's state of each: the flag
 * ("0" not started, "1" started, "2" submitted), how many times it was submitted, and whether it
 * is downloaded.
 */
public class NewExamPaperApi {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_centre_papers", Context.MODE_PRIVATE);
    }

    private static List<PeperCenterBean.ViewPapersNameBean> read(String centerId) {
        String json = prefs().getString("papers|" + centerId, null);
        List<PeperCenterBean.ViewPapersNameBean> list = json == null ? null
                : GSON.<List<PeperCenterBean.ViewPapersNameBean>>fromJson(json,
                new TypeToken<List<PeperCenterBean.ViewPapersNameBean>>() { }.getType());
        return list == null ? new ArrayList<PeperCenterBean.ViewPapersNameBean>() : list;
    }

    private static void write(String centerId, List<PeperCenterBean.ViewPapersNameBean> list) {
        prefs().edit().putString("papers|" + centerId, GSON.toJson(list)).apply();
    }

    /** Keeps a paper of a centre (replacing the one with its paper view), with its business id if given. */
    public static void savePaper(PeperCenterBean.ViewPapersNameBean paper, String bizId, int downloaded) {
        if (bizId != null && bizId.length() > 0) {
            paper.setBizID(bizId);
        }
        if (downloaded == 1) {
            paper.setIsDownload("1");
        }
        List<PeperCenterBean.ViewPapersNameBean> list = read(paper.getCenterID());
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.get(i).getPaperViewID()).equals(paper.getPaperViewID())) {
                if (downloaded != 1 && "1".equals(list.get(i).getIsDownload())) {
                    paper.setIsDownload("1");
                }
                list.set(i, paper);
                write(paper.getCenterID(), list);
                return;
            }
        }
        list.add(paper);
        write(paper.getCenterID(), list);
    }

    /** The papers kept for a centre, in the order they came. */
    public static ArrayList<PeperCenterBean.ViewPapersNameBean> getPapers(String centerId, String userId) {
        return new ArrayList<>(read(centerId));
    }

    public static void deleteCenterPapers(String centerId) {
        prefs().edit().remove("papers|" + centerId).apply();
    }

    public static void markCenterDownloaded(String courseId, String centerId) {
        List<PeperCenterBean.ViewPapersNameBean> list = read(centerId);
        for (PeperCenterBean.ViewPapersNameBean p : list) {
            p.setIsDownload("1");
        }
        write(centerId, list);
    }

    public static void markPaperDownloaded(String courseId, String centerId, String paperViewId) {
        List<PeperCenterBean.ViewPapersNameBean> list = read(centerId);
        for (PeperCenterBean.ViewPapersNameBean p : list) {
            if (String.valueOf(p.getPaperViewID()).equals(paperViewId)) {
                p.setIsDownload("1");
            }
        }
        write(centerId, list);
    }

    /** The user's flag of a paper, "0" before any. */
    public static String getCacheFlag(String userId, String paperViewId) {
        return prefs().getString("flag|" + userId + "|" + paperViewId, "0");
    }

    public static void saveCacheFlag(String userId, String paperViewId, String flag) {
        prefs().edit().putString("flag|" + userId + "|" + paperViewId, flag).apply();
    }

    /** Whether the user has submitted any of the papers. */
    public static boolean hasDoneRecord(String userId, List<PeperCenterBean.ViewPapersNameBean> papers) {
        if (papers == null) {
            return false;
        }
        for (PeperCenterBean.ViewPapersNameBean p : papers) {
            if ("2".equals(getCacheFlag(userId, String.valueOf(p.getPaperViewID())))) {
                return true;
            }
        }
        return false;
    }

    /** How many times the paper was submitted. */
    public static int getPaperCount(String paperViewId) {
        return prefs().getInt("count|" + paperViewId, 0);
    }

    public static void setPaperCount(String paperViewId, int count) {
        prefs().edit().putInt("count|" + paperViewId, count).apply();
    }

    /** Whether the paper has been opened on the device. */
    public static boolean hasPaperRecord(String paperViewId) {
        return prefs().getBoolean("opened|" + paperViewId, false);
    }

    public static void markPaperRecord(String paperViewId) {
        prefs().edit().putBoolean("opened|" + paperViewId, true).apply();
    }
}
