/*
 * Sends locally stored study records to the server. uploadRecords saves a PlayHistory through
 * StudyRecordStore and starts a RecordUploadTask, whose background thread calls uploadPlayRecord.
 * uploadPlayRecord reads the unsynced courses, turns them into one JSON document with
 * buildRecordJson and sends it in a PlayerRequest built with PlayerUrlFactory. Both public methods
 * do nothing unless AppPreferences reports a login, and the upload also needs an available
 * network.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.data.database.StudyRecordStore;
import com.obdera.accmobile.hlsplayer.entity.PlaySegment;
import com.obdera.accmobile.hlsplayer.entity.StudyCourse;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.data.net.PlayerRequest;
import com.obdera.accmobile.report.sdk.log.ReportLog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.player.bean.PlayHistory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayRecordUploader {

    /**
     * Nothing is stored or sent until a user signs in. This path always uploads with
     * fullUpload true ("online"=1), off the main thread.
     */
    public static void uploadRecords(String courseId, String cwareId, PlayHistory history) {
        if (AppPreferences.isLogin()) {
            StudyRecordStore.saveStudyRecord(courseId, cwareId, history);
            // The save runs on the caller's thread before the task starts. RecordUploadTask
            // unpacks the one-element Boolean array into the fullUpload flag.
            new RecordUploadTask().execute(new Boolean[]{Boolean.valueOf(true)});
        }
    }

    /**
     * Builds {"videoStr":[...]} with one object per course, holding its ids, device id and range.
     * When the course has a timebase list, a "timebase" array of segments is added. A course that
     * raises JSONException is logged and left out, while the other courses are still added. An
     * empty list gives {"videoStr":[]}, and if the outer put fails the empty string is returned.
     */
    private static String buildRecordJson(List<StudyCourse> courseList) {
        JSONObject mainObj = new JSONObject();
        JSONArray coursesArray = new JSONArray();
        for (StudyCourse course : courseList) {
            JSONObject courseObj = new JSONObject();
            try {
                courseObj.put("videoID", course.getVideoId());
                courseObj.put("cwareID", course.getCwareId());
                courseObj.put("deviceID", course.getDeviceId());
                courseObj.put("rangeStart", course.getRangeStart());
                courseObj.put("rangeEnd", course.getRangeEnd());
                if (course.getTimebase() != null) {
                    JSONArray timebaseArray = new JSONArray();
                    for (int i = 0; i < course.getTimebase().size(); i++) {
                        PlaySegment segment = (PlaySegment) course.getTimebase().get(i);
                        JSONObject segmentObj = new JSONObject();
                        segmentObj.put("p1", segment.getP1());
                        segmentObj.put("p2", segment.getP2());
                        segmentObj.put("sp", segment.getSp());
                        // 10-digit timestamps are in seconds; pad them to milliseconds
                        if (!TextUtils.isEmpty(segment.getTimeEnd())) {
                            if (segment.getTimeEnd().length() == 10) {
                                // For example, "1234567890" (10 characters) is sent as
                                // "1234567890000", while a value of any other length is sent
                                // unchanged.
                                segmentObj.put("timeEnd", segment.getTimeEnd() + "000");
                            } else {
                                segmentObj.put("timeEnd", segment.getTimeEnd());
                            }
                        }
                        // A null or empty start or end time leaves that key out of the segment
                        // object.
                        if (!TextUtils.isEmpty(segment.getTimeStart())) {
                            if (segment.getTimeStart().length() == 10) {
                                segmentObj.put("timeStart", segment.getTimeStart() + "000");
                            } else {
                                segmentObj.put("timeStart", segment.getTimeStart());
                            }
                        }
                        timebaseArray.put(segmentObj);
                    }
                    courseObj.put("timebase", timebaseArray);
                }
                coursesArray.put(courseObj);
            } catch (JSONException e) {
                Logger.info("PlayerRecordUtil", e.toString());
                e.printStackTrace();
            }
        }

        String json = "";
        try {
            mainObj.put("videoStr", coursesArray);
            json = mainObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("PlayerRecordUtil", e.toString());
        }
        return json;
    }

    public static void uploadPlayRecord(boolean fullUpload) {
        if (AppPreferences.isLogin()) {
            if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
                List<StudyCourse> courseList = StudyRecordStore.getUnsyncedCourses();
                // A null list writes only a log line. An empty but non-null list still goes
                // through and sends an empty videoStr array.
                if (courseList == null) {
                    Logger.info("PlayerRecordUtil", "没有历史记录");
                } else {
                    // The parameters are added to the object held in the static field
                    // PlayerApiType.UPLOAD_RECORD rather than to a new instance, so every call
                    // works on that same object.
                    RequestParams requestParams = PlayerApiType.UPLOAD_RECORD;
                    requestParams.addParam("type", "cwareNew");
                    // fullUpload true is sent as "online" "1", and false as "0".
                    requestParams.addParam("online", fullUpload ? "1" : "0");
                    String recordJson = buildRecordJson(courseList);
                    // The full JSON is also handed to ReportLog before it is sent.
                    ReportLog.log("PlayerRecordUtil", recordJson);
                    requestParams.addParam("studyVideoJson", recordJson);
                    // The URL and the map passed to PlayerRequest come from two separate
                    // PlayerUrlFactory instances given the same params.
                    String url = new PlayerUrlFactory().getUrl(requestParams);
                    Map<String, String> headers = new PlayerUrlFactory().getParams(requestParams);
                    new PlayerRequest(url, headers).send();
                }
            }
        }
    }
}
