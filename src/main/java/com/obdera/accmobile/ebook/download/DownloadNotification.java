/*
 * Shows download progress in one ongoing status-bar notification built from the notifi_layout
 * remote view. The constructor builds the notification and looks up NotificationManager.
 * updateProgress then reposts it with a fresh progress bar and texts, and cancel removes it. Both
 * use notificationId, so they address the same notification.
 */
package com.obdera.accmobile.ebook.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obdera.accmobile.R;

/**
 * 下载进度通知栏
 */

public class DownloadNotification {

    private static DownloadNotification instance = null;

    private Context context;
    private Class<?> contentClass;
    private int iconRes = R.drawable.ic_launcher;// 通知栏显示的图标
    private String tickerText;// 开始下载时显示的提示信息
    /**
     * Every instance posts under this same id, so two instances would update and cancel one shared
     * notification.
     */
    private int notificationId = 202;// 同一个应用里面应该不同

    private Notification notification = null;
    private NotificationManager notificationManager = null;


    /**
     * The iconRes argument replaces the field's default in every construction.
     */
    public DownloadNotification(Context context, Class<?> contentClass, String tickerText, int iconRes) {
        this.context = context;
        this.contentClass = contentClass;
        this.tickerText = tickerText;
        this.iconRes = iconRes;
        this.initNotification();
    }

    /**
     * Only the first call's arguments are used; later calls return that instance unchanged.
     */
    public static DownloadNotification getInstance(Context context, Class<?> contentClass, String tickerText, int iconRes) {
        if (instance == null) {
            instance = new DownloadNotification(context, contentClass, tickerText, iconRes);
        }
        return instance;

    }

    /**
     * 初始化Notification对象
     */
    private void initNotification() {

        notification = new Notification(iconRes, tickerText, System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notifi_layout);
        notification.contentView.setImageViewResource(R.id.notify_imageView, iconRes);
        // The bar's maximum is 100, so progress values are read as percentages.
        notification.contentView.setProgressBar(R.id.notify_progressBar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.notify_textView, "0%");

        if (contentClass != null) {
            // Tapping the notification starts contentClass as a launcher start would, with a new
            // task or an existing one brought forward.
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(context, contentClass);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent contentItent =
                    PendingIntent.getActivity(context, 0, notificationIntent, 0);
            notification.contentIntent = contentItent;
        } else {
            // Without a content class, an empty intent still gives the notification a
            // contentIntent.
            notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        }

        // The user cannot swipe or clear the notification; only cancel removes it.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress, String tip) {
        try {
            // A new RemoteViews is built on each update and every view is set again, including the
            // icon and the tip line.
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notifi_layout);
            notification.contentView.setImageViewResource(R.id.notify_imageView, iconRes);
            notification.contentView.setProgressBar(R.id.notify_progressBar, 100, progress, false);
            notification.contentView.setTextViewText(R.id.notify_textView, progress + "%");
            notification.contentView.setTextViewText(R.id.msg_textView, tip);
            // Any exception here is swallowed, so a failed update leaves the previous notification
            // shown.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {

        }
    }


    /**
     * 取消通知
     */
    public void cancel() {
        notificationManager.cancel(notificationId);

    }

}
