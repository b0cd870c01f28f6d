/*
 * Builds and updates one ongoing status-bar notification that shows a download percentage through
 * a custom RemoteViews layout. getInstance returns one shared instance made on the first call, and
 * later calls ignore their arguments. The constructor builds the notification without posting it.
 * updateProgress rebuilds the content view with the new percentage and message and posts it under
 * a fixed id, and cancel removes that id.
 */
package com.obdera.accmobile.jijiao.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obdera.accmobile.R;

public class DownloadNotification {
	/**
	 * Set only by getInstance; instances made directly with the public constructor do not replace
	 * it.
	 */
	private static DownloadNotification instance = null;

	private Context context = null;
	private Class<?> activityClass = null;
	private String title = null;
	private int iconRes = R.drawable.ic_launcher;
	/**
	 * Fixed id, so every updateProgress replaces the same notification and cancel removes exactly
	 * that one.
	 */
	private int notificationId = 201;
	private Notification notification = null;
	private NotificationManager notificationManager = null;

	/**
	 * 静态工厂方法
	 */
	public static DownloadNotification getInstance(Context context,
			Class<?> activityClass, String title, int iconRes) {
		if (instance == null) {
			instance = new DownloadNotification(context, activityClass, title,
					iconRes);
		}
		return instance;
	}

	public DownloadNotification(Context context, Class<?> activityClass,
			String title, int iconRes) {
		super();
		this.context = context;
		this.activityClass = activityClass;
		this.title = title;
		this.iconRes = iconRes;
		buildNotification();
	}

	/**
	 * Builds but does not post the notification; nothing appears until the first updateProgress
	 * call.
	 */
	private void buildNotification() {
		notification = new Notification(iconRes, title,
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notifi_layout);

		notification.contentView.setImageViewResource(R.id.notify_imageView,
				iconRes);
		notification.contentView.setProgressBar(R.id.notify_progressBar, 100,
				0, false);
		notification.contentView.setTextViewText(R.id.notify_textView, "0%");

		// With an activity class, tapping starts that activity with a MAIN/LAUNCHER intent in a
		// new task; otherwise an empty intent is used so contentIntent is still set.
		if (activityClass != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(context, activityClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notification.contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
		} else {
			notification.contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(), 0);
		}

		// Ongoing and no-clear flags stop the user from dismissing it, so it stays until cancel is
		// called.
		notification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR;

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void updateProgress(int progress, String msg) {
		// Any failure while rebuilding or posting is swallowed, so a progress update never throws
		// to the caller.
		try {
			// A fresh RemoteViews is made each time, so the icon, bar, percent text and message
			// are all set again; progress 37 shows the bar at 37 of 100 and the text "37%".
			notification.contentView = new RemoteViews(
					context.getPackageName(), R.layout.notifi_layout);
			notification.contentView.setImageViewResource(R.id.notify_imageView, iconRes);
			notification.contentView.setProgressBar(R.id.notify_progressBar,
					100, progress, false);
			notification.contentView.setTextViewText(R.id.notify_textView,
					progress + "%");
			notification.contentView.setTextViewText(R.id.msg_textView, msg);
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
		}
	}

	public void cancel() {
		notificationManager.cancel(notificationId);
	}

}
