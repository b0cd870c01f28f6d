/*
 * Stores per-video playback positions and play logs through CourseDao's static methods, keyed by
 * video id together with the pKey and userId given to the constructor. saveRecord upserts a
 * position by checking hasRecord first, saveRecordOnce writes only a video's first position, and
 * queryRecordStatus reads it back with 0 as the fallback. Exceptions from these writes and the
 * query are caught and printed, so callers never see them; hasRecord has no such guard.
 */
package com.obdera.accmobile.jijiao.player.playlist;

import android.content.Context;

import com.obdera.accmobile.jijiao.service.CourseDao;

/**
 * 类说明: 记录播放进度存进本地数据库表 .
 */
public class PlayRecordReporter {
    private String userId;
    private String pKey;
    private String extra;
    /**
     * The context is not kept; only the three key strings are stored.
     */
    public PlayRecordReporter(Context context,String userId,String pKey,String extra) {
        this.userId=userId;
        this.pKey=pKey;
        this.extra=extra;
    }


    /**
     * 保存视频播放记录，没有记录时插入，否则更新
     *
     * @param videoId
     *            视频id
     * @param position
     *            播放位置
     */
    public void saveRecord(String videoId,int position) {
        // Check then write: a video with no record is inserted, any other is updated.
        if (!hasRecord(videoId)) {
            // 保存到上报表中
            try {
                CourseDao.insertVideoPosition(videoId, pKey,position, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 更新
            try {
                CourseDao.updateVideoPosition(videoId, pKey,position, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只保存第一次播放记录
     *
     * @param videoId
     *            视频id
     * @param position
     *            播放位置
     */
    public void saveRecordOnce(String videoId,int position) {
        // 已有记录就不更新
        if (!hasRecord(videoId)) {
            try {
                CourseDao.insertVideoPosition(videoId, pKey,position, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询视频播放到的位置
     *
     * @param videoId
     *            视频ID
     * @return 播放到的位置，出错时为0
     */
    public int queryRecordStatus(String videoId) {
        // Stays 0 when the lookup throws, so a failed read reports position 0.
        int logPosition = 0;// 默认播放到的位置
        try {
            logPosition = CourseDao.getVideoPosition(videoId, pKey,userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logPosition;
    }

    /**
     * 查看是否有记录
     *
     * @param videoId
     *            视频ID
     */
    public boolean hasRecord(String videoId) {
        return CourseDao.hasVideoPosition(videoId, pKey,userId);
    }

    /**
     * 保存播放日志到数据库
     *
     * @param videoId
     *            视频ID
     */
    public void uploadRecord(String videoId, String pKey, int position,
                             String playTime, String studyTime) {
        // Both log writes use the constructor's pKey and userId; if the first throws, the second
        // is skipped.
        try {
            CourseDao.insertResultNew(videoId, this.pKey, position, userId,
                    extra, studyTime);
            CourseDao.insertResultAll(videoId, this.pKey, position, userId,
                    extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
