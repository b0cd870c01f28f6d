/*
 * Holds the broadcast action strings shared by the playback service and its listeners, with
 * helpers that build filters and send commands. The service sends the status actions (error,
 * ACTION_PAPER, play/pause state, progress, loading, new position) and receives the command
 * actions (play, seek, next, previous, ACTION_REALISE, notify open, the two 4G choices), so a
 * component registers for one group and broadcasts the other.
 */
package com.obdera.musicplayer.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MediaBroadcasts {
    // 播放出错
    public final static String ACTION_ERROR = "dlmusic.action_media_error";
    //准备播放
    public final static String ACTION_PAPER = "dlmusic.action_media_paper";
    // 播放
    public final static String ACTION_ISPLAY = "dlmusic.action_media_isplay";
    // 暂停
    public final static String ACTION_ISPAUSE = "dlmusic.action_media_ispause";
    //播放进度
    public final static String ACTION_UPDATA = "dlmusic.action_media_updata";
    //正在加载
    public final static String ACTION_LOADING = "dlmusic.action_media_loading";
    //播放结束
    public final static String ACTION_COMPLETE = "dlmusic.action_media_complete";
    //刷新界面
    public final static String ACTION_REFSH_WINDOW = "dlmusic.action_media_refsh_window";
    //更新播放进度信息
    public final static String  ACTION_NEW_POSITION = "dlmusic.action_new_position";

    public final static String ACTION_SEEK_TO = "dlmusic.action_media_seek";

    public final static String ACTION_PLAY = "dlmusic.action_media_play";

    public final static String ACTION_NEXT = "dlmusic.action_media_next";
    public final static String ACTION_PREVIOUS = "dlmusic.action_media_previous";
    public final static String ACTION_SEEK_LESS = "dlmusic.action_media_seekleft";
    public final static String ACTION_SEEK_INCREASE = "dlmusic.action_media_seekright";
    public final static String ACTION_REALISE = "dlmusic.action_media_realise";
    public final static String ACTION_NOTIFY_OPEN = "dlmusic.action_media_notify_open";

    public final static String ACTION_4G_PLAY_ALWAYS = "dlmusic.action_media_4g_always";
    public final static String ACTION_4G_PLAY_ONCE = "dlmusic.action_media_4g_once";

    /**
     * Builds a new filter on each call with the nine status actions only; command actions such as
     * ACTION_PLAY are left out, so a receiver registered with it sees what the service reports,
     * not the commands sent to it.
     */
    public static IntentFilter createAllActionsFilter() {
        IntentFilter actionsFilter = new IntentFilter();
        actionsFilter.addAction(ACTION_ERROR);
        actionsFilter.addAction(ACTION_PAPER);
        actionsFilter.addAction(ACTION_ISPLAY);
        actionsFilter.addAction(ACTION_ISPAUSE);
        actionsFilter.addAction(ACTION_UPDATA);
        actionsFilter.addAction(ACTION_LOADING);
        actionsFilter.addAction(ACTION_COMPLETE);
        actionsFilter.addAction(ACTION_REFSH_WINDOW);
        actionsFilter.addAction(ACTION_NEW_POSITION);
        return actionsFilter;
    }

    /**
     * Narrower status filter: the prepared event (ACTION_PAPER) and the paused and playing states,
     * without progress, loading or error actions.
     */
    public static IntentFilter createPlaybackFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAPER);
        filter.addAction(ACTION_ISPAUSE);
        filter.addAction(ACTION_ISPLAY);
        return filter;
    }

    /**
     * The service treats ACTION_PLAY as a toggle: it pauses when playing and starts otherwise, so
     * this one call serves both buttons.
     */
    public static void sendPlayBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAY);
        context.sendBroadcast(intent);
    }
    /**
     * On ACTION_4G_PLAY_ALWAYS the service stores the preference so later starts skip the prompt;
     * on ACTION_4G_PLAY_ONCE it only sets a flag held by that service instance.
     */
    public static void sendPlay4gMode(Context context,boolean isAlways){
        Intent intent = new Intent();
        if (isAlways){
            intent.setAction(ACTION_4G_PLAY_ALWAYS);
        }else {
            intent.setAction(ACTION_4G_PLAY_ONCE);
        }
        context.sendBroadcast(intent);
    }

    public static void sendSeekBroadcast(Context context, int position) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SEEK_TO);
        // The service reads this with getIntExtra("data", 0) and ignores values of zero or less,
        // so a seek to the very start has no effect.
        intent.putExtra("data", position);
        context.sendBroadcast(intent);
    }

}
