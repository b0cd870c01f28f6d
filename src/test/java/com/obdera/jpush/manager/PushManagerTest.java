/*
 * Sends notification-opened broadcasts and checks what the receiver does with them. A web action
 * is stored under its message id, and an update action starts the download dialog with the URL
 * taken from the nested data. A second case calls the dispatcher directly with no extra JSON and
 * expects an activity to start.
 */
package com.obdera.jpush.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obdera.c.db.PushMessageDao;
import com.obdera.jpush.update.DownLoadDailog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Background push: an opened notification reaches the dispatcher through PushManager, as the application sets it up. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * The extra JSON holds an action and a data field whose value is itself a JSON text, hence the
     * doubled escaping; its url and pushID come from the arguments.
     */
    private static Intent opened(String id, String action, String url) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, id);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "学堂通知");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "有新内容");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"" + action + "\",\"data\":\"{\\\"url\\\":\\\"" + url
                + "\\\",\\\"pushID\\\":\\\"" + id + "\\\",\\\"pushDate\\\":\\\"2026-12-15 09:00:00\\\"}\"}");
        return intent;
    }

    @Test
    public void openedNotificationsAreKeptAndRouted() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().setAlias("1001");

        app.sendBroadcast(opened("p2", "command_action_web", "http://news.site.example/2"));
        // Broadcasts are delivered on the main looper, so it must be idled before their effects
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushMessageDao.exists("p2"));

        app.sendBroadcast(opened("p3", "command_action_update", "http://apps.site.example/app.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        // The update action opens DownLoadDailog and passes the package address under
        // NOTIFICATION_URI.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DownLoadDailog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("http://apps.site.example/app.apk", dialog.getStringExtra("NOTIFICATION_URI"));
    }

    /** A notification that came with no extras still opens the app, not a crash. */
    @Test
    public void anOpenedNotificationWithoutExtrasOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "p4");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "有新内容");

        // Passes only a message id and an alert, with no extra JSON, so the dispatcher's handling
        // of missing extras is exercised.
        com.obdera.push.notify.PushDispatcher.dispatch(intent.getAction(), app, intent.getExtras());
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
    }
}
