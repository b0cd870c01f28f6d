/*
 * Builds and posts one progress notification for downloads. The constructor resolves the context,
 * notification manager, tap intent and, on newer systems, the channel once. Each update rebuilds
 * the notification under a fixed id so that it replaces the one shown, and cancel removes it.
 */
package com.obdera.download.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** The notification that shows a download's progress; a tap opens the given screen. */
public class DownloadNotification {

    private static final String CHANNEL = "download";
    /**
     * Every instance posts under this same id, so the newest update replaces whatever is shown.
     */
    private static final int ID = 0x444c;

    private final Context context;
    private final NotificationManager manager;
    private final PendingIntent open;
    private final String title;
    private final int icon;

    private DownloadNotification(Context context, Class<?> screen, String title, int icon) {
        // The application context is kept when there is one, so the notification does not hold on
        // to the given screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.title = title;
        this.icon = icon;
        Intent intent = new Intent(this.context, screen);
        // An immutable flag is required for pending intents on newer Android versions.
        this.open = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Channels exist only from API 26. Creating one that already exists again does no harm.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static DownloadNotification create(Context context, Class<?> screen, String title, int icon) {
        return new DownloadNotification(context, screen, title, icon);
    }

    /** Shows the percent done and the file's name. */
    public void update(int percent, String fileName) {
        // Without a notification manager, updates are silently skipped.
        if (manager == null) {
            return;
        }
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL)
                : new Notification.Builder(context);
        // percent is read against a maximum of 100. Ongoing keeps the user from swiping it away
        // while the download runs.
        b.setSmallIcon(icon).setContentTitle(title).setContentText(fileName).setProgress(100, percent, false)
                .setOngoing(true).setContentIntent(open);
        manager.notify(ID, b.build());
    }

    public void cancel() {
        if (manager != null) {
            manager.cancel(ID);
        }
    }
}
