/*
 * Posts the audio notification on a RemoteViews layout: showNotification writes the title, wires
 * the play button and the notification body to broadcasts within this app, and posts under a fixed
 * id so each call replaces the previous notice. notificationManager and remoteViews are public and
 * must be set by the caller first; until both are set showNotification does nothing. The single
 * instance comes from getInstance.
 */
package com.obdera.accmobile.musicplayer.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.obdera.accmobile.R;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;

/**
 * 音频播放通知栏：显示正在播放的视频名称和播放/暂停按钮
 */
public class MusicNotificationHelper {

    /**
     * Fixed id, so every post replaces the same notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1001001;
    private static final String CHANNEL_ID = "music_player";

    private static MusicNotificationHelper instance;

    public NotificationManager notificationManager;
    public RemoteViews remoteViews;

    public static synchronized MusicNotificationHelper getInstance() {
        if (instance == null) {
            instance = new MusicNotificationHelper();
        }
        return instance;
    }

    /**
     * @param title        正在播放的视频名称
     * @param isStopUpdate true 表示已暂停
     */
    public void showNotification(Context context, String title, boolean isStopUpdate) {
        if (notificationManager == null || remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.tv_notify_title, title);
        // UPDATE_CURRENT refreshes an existing pending intent in place; newer Android versions
        // require an explicit mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent playIntent = new Intent(MediaBroadcasts.ACTION_PLAY).setPackage(context.getPackageName());
        remoteViews.setOnClickPendingIntent(R.id.iv_play, PendingIntent.getBroadcast(context, 1, playIntent, flags));
        Intent openIntent = new Intent(MediaBroadcasts.ACTION_NOTIFY_OPEN).setPackage(context.getPackageName());
        Notification.Builder builder;
        // From Android 8 a notification needs a channel; creating one that already exists is
        // harmless, so it runs on every call, at low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing only while playing: when paused (isStopUpdate true) the user can swipe it away;
        // the small icon is the app's own icon.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContent(remoteViews)
                .setContentTitle(title)
                .setOngoing(!isStopUpdate)
                .setContentIntent(PendingIntent.getBroadcast(context, 2, openIntent, flags));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
