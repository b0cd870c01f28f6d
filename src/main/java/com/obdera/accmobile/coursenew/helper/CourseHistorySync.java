/*
 * Keeps video playback positions in step between local tables and the server. saveHistory turns a
 * PlayRecord plus its courseware and video into a HistoryEntry and stores it locally. syncHistory
 * reads unsynced records from LastPositionDao, serialises them with toJson and sends them through
 * HistorySyncRequest, which marks them synced when the server accepts them. fetchNextBeginTime
 * chains the network steps: it uploads first and only after a successful upload requests
 * next-begin times.
 */
package com.obdera.accmobile.coursenew.helper;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.api.CourseUrlBuilder;
import com.obdera.accmobile.coursenew.request.CourseRequest;
import com.obdera.accmobile.coursenew.request2.HistorySyncRequest;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.player.bean.PlayRecord;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHistorySync {

    /**
     * Produces {"history":[{uid, cwareid, videoid, nextBegineTime, updateTime, cwareUrl}, ...]}
     * with one object per entry in list order; a null list gives an empty string and an empty list
     * gives {"history":[]}.
     */
    private static String toJson(List<HistoryEntry> params) {
        if (params == null) return "";
        JSONObject json = new JSONObject();
        JSONArray historyArray = new JSONArray();
        try {
            for (int i = 0, len = params.size(); i < len; i++) {
                JSONObject item = new JSONObject();
                item.put("uid", params.get(i).getUid());
                item.put("cwareid", params.get(i).getCwareId());
                item.put("videoid", params.get(i).getVideoId());
                item.put("nextBegineTime", params.get(i).getNextBeginTime());
                item.put("updateTime", params.get(i).getUpdateTime());
                item.put("cwareUrl", params.get(i).getCwareUrl());
                historyArray.put(i, item);
            }
            json.put("history", historyArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void syncHistory(final HistorySyncRequest.HistorySyncCallback listener) {
        // No signed-in user counts as failure. No unsynced records counts as success
        // without sending a request.
        if (!AppPreferences.isLogin()) {
            if (listener != null) listener.onFailure();
            return;
        }
        // Only LastPositionDao is read here; entries saved to LastPositionFreeDao are not uploaded
        // by this method.
        List<HistoryEntry> histories = LastPositionDao.getUnsyncedRecords();
        if (histories == null || histories.size() <= 0) {
            if (listener != null) listener.onSuccess();
            return;
        }
        RequestParams params = CourseApi.SAVE_NEXT_BEGIN_TIME;
        params.addParam("history", toJson(histories));
        Log.e("trhs", toJson(histories));
        // The save URL and the parameter map are both derived from the same params object, which
        // now carries the history JSON.
        String url = new CourseUrlBuilder().buildSaveUrl(params);
        Map<String, String> parames = new CourseUrlBuilder().buildParams(params);
        // The caller's listener goes to the request, which reports the server's answer and, on
        // acceptance, marks the local records synced.
        new HistorySyncRequest(url, parames, listener).execute();
    }

    /**
     * Offline or a failed upload reports onFailure and no fetch is made. The fetch callback calls
     * onSuccess whatever the DataResult holds, so the listener gets no data and no fetch error.
     * listener must not be null, since it is called without a check.
     */
    public static void fetchNextBeginTime(final String eduSubjectId, final NextBeginTimeCallback listener) {
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
            syncHistory(new HistorySyncRequest.HistorySyncCallback() {
                @Override
                public void onSuccess() {
                    // A null subject id is sent as an empty string.
                    String mEduSubjectId = eduSubjectId;
                    if (mEduSubjectId == null) mEduSubjectId = "";
                    RequestParams params = CourseApi.GET_NEXT_BEGIN_TIME;
                    params.addParam("eduSubjectID", mEduSubjectId);
                    new CourseRequest(params, new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            listener.onSuccess();
                        }
                    }).execute();

                }

                @Override
                public void onFailure() {
                    listener.onFailure();
                }
            });
        } else {
            listener.onFailure();
        }
    }

    /**
     * Stores one playback position locally and sends nothing. It returns early without a video, a
     * courseware or a non-empty subject id, and stores nothing unless the record's position is
     * above 0: a record at position 0 is dropped, one at 1 is saved.
     */
    public static void saveHistory(PlayRecord record, CourseWare courseWare, CourseVideo courseVideo, String eduSubjectID) {
        if (courseVideo == null) {
            Logger.log("history", "暂无当前播放视频");
            return;
        }
        if (courseWare == null || TextUtils.isEmpty(eduSubjectID)) {
            Logger.log("history", "subject为空");
            return;
        }
        HistoryEntry entry = new HistoryEntry();
        entry.setCwareId(courseWare.getCwareId());
        entry.setPosition(record.getPosition());
        entry.setCwId(courseWare.getCwId());
        entry.setCwareLink(courseWare.getCwareLink());
        entry.setTime(record.getTime());
        entry.setVideoId(courseVideo.getVideoID());
        entry.setEduSubjectId(eduSubjectID);
        String mCwareName = courseWare.getCwareName();
        // Example: name "" and mobile title "Unit 1" stores "Unit 1"; if both are empty the empty
        // name is kept.
        if (TextUtils.isEmpty(mCwareName) && !TextUtils.isEmpty(courseWare.getMobileTitle())) {
            mCwareName = courseWare.getMobileTitle();
        }
        entry.setCwareName(mCwareName);
        entry.setVideoName(courseVideo.getVideoName());
        entry.setCwareImg(courseWare.getCwareImg());
        Log.e("trhs", entry.getCwareId() + ">>>>>" + entry.getCwareUrl() + entry.getCwareUrl() + ">>>>>" + entry.getCwareUrl() + ">>>>>" + entry.getVideoName() + ">>>>>" + entry.getNextBeginTime() + ">>>>>" + entry.getVideoId() + ">>>>>" + entry.getEduSubjectId() + ">>>>>");
        if (record.getPosition() > 0) {
            // Bought and free courses are stored in separate last-position tables
            if (AppPreferences.isDebugMode()) {
                entry.setBuy(true);
                LastPositionDao.saveRecord(entry);
            } else {
                entry.setBuy(false);
                LastPositionFreeDao.saveRecord(entry);
            }
        }
    }

    /**
     * Result of fetchNextBeginTime; neither method carries data.
     */
    public interface NextBeginTimeCallback {
        void onSuccess();

        void onFailure();
    }
}
