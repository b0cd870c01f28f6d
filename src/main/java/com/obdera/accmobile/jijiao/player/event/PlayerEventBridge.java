/*
 * Builds or reuses one ExamView2 for an Activity and forwards that view's start and back-play
 * events to a single PlayerActionListener. openPlayer reloads the stored view when one exists and
 * attaches both forwarding listeners again on every call. startDownload only constructs a
 * QuestionDownloader for the given course and point.
 */
package com.obdera.accmobile.jijiao.player.event;

import android.app.Activity;

import com.obdera.accmobile.jijiao.download.QuestionDownloader;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.player.ExamView2;

/**
 * 类说明: 播放器的事件发送器和回调接口  .
 */
public class PlayerEventBridge {

    private Activity activity;
    /**
     * Created on the first openPlayer call and reused by every later call.
     */
    private ExamView2 player;
    /**
     * May be null; both forwarding listeners check it before calling.
     */
    private PlayerActionListener callback;// 回调接口

    public interface PlayerActionListener {
        void onStartPlay();

        void onStartBackPlay();
    }

    public PlayerEventBridge(Activity activity) {
        this.activity = activity;

    }

    public void setCallback(PlayerActionListener callback) {
        this.callback = callback;
    }

    public  void startDownload(String courseId,String pointId){
        new QuestionDownloader(activity, courseId, pointId);
    }


    public ExamView2 openPlayer(String currentPlayPointId, String courseId,
                                Video video, String isPayStr) {


        // Reuse path: the existing view is reloaded with the new point and video instead of
        // building a second one.
        if (player != null)
            player.reload(activity, currentPlayPointId,
                    courseId, video.getVideoID(), video.getVideoName(),
                    isPayStr);
        else {
            player = new ExamView2(activity, currentPlayPointId,
                    courseId, video.getVideoID(), video.getVideoName(),
                    isPayStr);
        }

        // The listener reads callback when the event fires, so a setCallback made after openPlayer
        // still takes effect.
        player.setOnStartPlayerListener(new ExamView2.StartPlayerListener() {

            @Override
            public void onStart() {
                if (callback != null)
                    callback.onStartPlay();
            }
        });

        player.setOnStartBackPlayerListener(new ExamView2.BackPlayerListener() {
            @Override
            public void onBack() {
                if (callback != null)
                    callback.onStartBackPlay();
            }
        });

        return player;
    }
}
