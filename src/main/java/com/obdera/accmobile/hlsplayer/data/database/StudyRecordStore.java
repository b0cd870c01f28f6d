/*
 * Records playback segments per user, course and video in the study_action table of
 * CourseHistoryDatabase, and hands them out for syncing through the synstatus column.
 * saveStudyRecord adds rows with status 2. getUnsyncedCourses collects videos whose rows are in
 * status 2 or 1, and through getRecordsForVideo turns each row into a PlaySegment and sets that
 * row to status 1. Afterwards deleteSyncedRecords removes the rows in status 1, or
 * resetSyncedRecords returns them to 2 so the next read collects them again.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.entity.PlaySegment;
import com.obdera.accmobile.hlsplayer.entity.StudyCourse;
import com.obdera.datamanager.util.RandomIdGenerator;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.player.bean.PlayHistory;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学习记录的存取
 */
public class StudyRecordStore {

    /**
     * 保存视频的播放记录到本地数据库
     *
     * @param cwareId   课程id
     * @param videoId   视频id
     * @param record 播放记录
     */
    public static void saveStudyRecord(String cwareId, String videoId, PlayHistory record) {
        // The JSON dump and the two differences are only logged; the empty catch keeps a logging
        // failure from stopping the save.
        try {
            // 记录播放记录（JSON格式）
            Log.e("PlayerRecordUtil", new GsonBuilder().serializeNulls().create()
                    .toJson(record, PlayHistory.class));
            // 记录时间
            Log.e("PlayerRecordUtil", "播放时间" + (record.duration - record.position));
            Log.e("PlayerRecordUtil", "系统时间差" + (record.endTime - record.startTime));
        } catch (Exception e) {
        }

        // The signed-in uid is what every query in this class filters on. Rows written under
        // one uid are not returned to reads under another.
        String uid = AppPreferences.getUid();
        String localtime = DateUtil.format(new Date());// 操作该条记录的本地时间
        // Each call produces a new id, which is also stored in recordRandom so markRecordSynced
        // can find this exact row later.
        String uuid = new RandomIdGenerator().generate(); // 该条记录的唯一标识（类似于uuid）
        String[] whereArgs = new String[]{uid, cwareId, videoId, uuid};
        ContentValues values = new ContentValues();
        // 存uid
        values.put("uid", uid);
        // 存cwareid
        values.put("cwareID", cwareId);
        // 存videoID
        values.put("videoID", videoId);
        // 存系统时间
        long systimeStart = record.startTime;
        long sysTimeEnd = record.endTime;
        values.put("systimeStart", systimeStart);
        values.put("sysTimeEnd", sysTimeEnd);
        // 存播放时间
        int currentPos = record.position;// 现在播放的位置
        int overPos = record.duration;// 哪里应该算作播放结束
        // videoTimeEnd is derived from record.duration and capped by record.seekPosition, which is
        // also saved as the video length.
        int tempTimeTotal = record.seekPosition;// 总时间

        // 结束时间向后延长5，超过总时间时使用总时间
        overPos = overPos + 5;
        // Example: position 100, duration 200, seekPosition 250 give start 97 and end 205. With
        // duration 248 the end 253 is capped to 250. Position 2 gives start 0.
        if (overPos > tempTimeTotal) {
            overPos = tempTimeTotal;
        }
        // 开始时间向前提前3，小于0时使用0
        currentPos = currentPos - 3 >= 0 ? currentPos - 3 : 0;

        values.put("videoTimeStart", currentPos);
        values.put("videoTimeEnd", overPos);
        // 存倍速
        values.put("speed", record.playSpeed);
        // 存操作该记录的本地时间
        values.put("updateTime", localtime);
        // 存视频总时长
        values.put("videolenth", tempTimeTotal);
        // 存同步状态
        values.put("synstatus", "2");// 同步状态为未同步
        // 存储标志符，便于和服务器返回的结果匹配
        values.put("recordRandom", uuid);
        // The where clause includes the id just generated, so it matches only a row that already
        // carries it. Normally none does, and each call inserts a new row.
        int result = CourseHistoryDatabase.getInstance().update("study_action",
                values, "uid = ? and cwareID = ? and videoID = ? and recordRandom = ?",
                whereArgs);
        if (result <= 0) {
            CourseHistoryDatabase.getInstance()
                    .insert("study_action", null, values);
        }
    }

    /**
     * 将记录的同步状态标记为1
     *
     * @param cwareID  课程id
     * @param videoID  视频id
     * @param uid   用户id
     * @param random 随机生成的uuid
     */
    public static void markRecordSynced(String cwareID, String videoID, String uid,
                                 String random) {
        // Matches one row by uid, course, video and the recordRandom id written by
        // saveStudyRecord.
        String sql = "update study_action set synstatus = 1 where uid = ? and cwareID = ? and videoID = ? and recordRandom = ?";
        String[] sqlArg = new String[]{uid, cwareID, videoID, random};
        CourseHistoryDatabase.getInstance().execSQL(sql, (Object[]) sqlArg);
    }

    /**
     * 删除同步状态为1的记录
     */
    public static void deleteSyncedRecords() {
        // 获取操作数据库
        CourseHistoryDatabase.getInstance()
                .execSQL("DELETE from study_action WHERE synstatus = 1");
    }

    /**
     * 把同步状态为1的记录的标志重置为2
     */
    public static void resetSyncedRecords() {
        // There is no uid filter, so rows of every user in status 1 go back to 2.
        CourseHistoryDatabase
                .getInstance()
                .execSQL(
                        "UPDATE study_action SET synstatus = 2 WHERE synstatus = 1",
                        (Object[]) null);
    }

    /**
     * 获取未同步的课程
     *
     * @return 视频列表
     */
    public static List<StudyCourse> getUnsyncedCourses() {
        String uid = AppPreferences.getUid();
        String stateTwo = "2";
        // Grouping by videoID gives one entry per video id, at most 100 entries; each entry's
        // cwareID comes from one of that video's rows.
        String stateOne = "1";
        // 根据同步状态（2或1）获取学习记录
        String sql = "select cwareID,videoID,videolenth,recordRandom from study_action where uid = ? and "
                + "(synstatus = ? or synstatus = ?) group by videoID limit 0,100";
        // 最多取出100条记录
        // 执行sql
        Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(
                sql, new String[]{uid, stateTwo, stateOne});
        // Stays null when the user has no rows in status 1 or 2.
        List<StudyCourse> studyCourses = null;
        // The version name is read once and put on every entry.
        String versionName = AppInfoUtil.getVersionName(BaseVolleyApplication.context);
        if (cursor.getCount() > 0) {
            studyCourses = new ArrayList<>();
            while (cursor.moveToNext()) {
                StudyCourse studyCourse = new StudyCourse();
                // 获取cwareid
                studyCourse.setCwareId(cursor.getString(cursor
                        .getColumnIndex("cwareID")));
                // 版本号
                studyCourse.setVersionName(versionName);
                // 视频长度
                studyCourse.setVideoLength(cursor.getString(cursor.
                        getColumnIndex("videolenth")));
                // 同步状态
                studyCourse.setSyncStatus("0");
                // 取出该视频
                studyCourse.setVideoId(cursor.getString(cursor
                        .getColumnIndex("videoID")));
                // 获取该视频的播放记录
                studyCourse.setPlaySegments(getRecordsForVideo(
                        studyCourse.getCwareId(), studyCourse.getVideoId()));
                // The entry already carries its segments, and the rows behind them are now in
                // status 1.
                studyCourses.add(studyCourse);
            }
        }
        cursor.close();
        return studyCourses;
    }


    /**
     * 根据课程id和视频id获取播放记录
     *
     * @param cwareId 课程id
     * @param videoId 视频id
     * @return 播放记录列表
     */
    private static List<PlaySegment> getRecordsForVideo(String cwareId, String videoId) {
        // 对于已经获取的视频，要取出本地中未同步的学习记录
        String sql = "SELECT systimeStart,sysTimeEnd,speed,videoTimeStart,videoTimeEnd,recordRandom FROM study_action"
                + " WHERE cwareID = ? AND videoID = ? and uid = ? and (synstatus = 2 OR synstatus = 1 )";
        // Rows in status 1 are taken as well as those in 2, so rows marked by an earlier read and
        // not yet deleted or reset are sent again.
        String uid = AppPreferences.getUid();
        Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, new String[]{cwareId, videoId, uid});
        // Stays null when the video has no such rows.
        List<PlaySegment> playSegments = null;
        if (cursor.getCount() > 0) {
            playSegments = new ArrayList<>();// 一个视频播放的记录
            // 存在某个课程的某个视频的学习记录
            while (cursor.moveToNext()) {
                PlaySegment playSegment = new PlaySegment();
                // 视频开始时间
                playSegment.setVideoTimeStart(cursor.getString(cursor
                        .getColumnIndex("videoTimeStart")));
                // 视频结束时间
                playSegment.setVideoTimeEnd(cursor.getString(cursor
                        .getColumnIndex("videoTimeEnd")));
                // 播放倍速
                playSegment.setSpeed(cursor.getString(cursor
                        .getColumnIndex("speed")));
                // 系统时间（结束）
                playSegment.setSysTimeEnd(cursor.getString(cursor
                        .getColumnIndex("sysTimeEnd")));
                // 系统时间（开始）
                playSegment.setSysTimeStart(cursor.getString(cursor
                        .getColumnIndex("systimeStart")));

                String random = cursor.getString(cursor
                        .getColumnIndex("recordRandom"));
                // Each row is set to status 1 as soon as it is read, while the cursor is still
                // open. It stays in the table until deleteSyncedRecords or resetSyncedRecords acts
                // on it.
                markRecordSynced(cwareId, videoId, AppPreferences.getUid(), random);// 该记录把同步状态设置为1
                playSegments.add(playSegment);// 将一段播放记录加到列表中
            }
        }
        cursor.close();
        return playSegments;
    }
}
