/*
 * Sends the app's kick and warning broadcasts to a logged-in student1 and checks what follows: the
 * session state, and the next activity started. Before each test the shared login helper signs in
 * and the queue of started activities is drained. Then kick or send posts the broadcast and runs
 * the main looper. Each test reads the results from the app preferences and from the shadow
 * application's queue of started activities.
 */
package com.obdera.accmobile.login.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.accmobile.ScreenTestSupport;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.UserWarnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 9: the kick-out notice (the broadcast the manifest routes to KickReceiver) logs the user out to the login screen; a warning opens the account check page. */
@RunWith(RobolectricTestRunner.class)
public class KickReceiverTest {

    /**
     * The Robolectric application: it sends every broadcast, and its shadow records the activities
     * it starts.
     */
    private Application app;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.logIn();
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue and
        // later assertions see only activities the broadcast started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget the screens the log-in started
        }
    }

    private void kick(String message) {
        send("android.intent.action.BRAOADCAST_ACTION_KICK", message);
    }

    private void send(String action, String message) {
        Intent intent = new Intent(action);
        // Restricts delivery to this app's own package, where the receiver is declared.
        intent.setPackage(app.getPackageName());
        intent.putExtra("WatchDog_message", message);
        app.sendBroadcast(intent);
        // The broadcast reaches the receiver through the main looper, so running the looper here
        // makes its effects visible before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void kickedOutUserIsLoggedOutAndSentToLogIn() {
        kick("您的账号已在其他设备登录");

        assertFalse(AppPreferences.isLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAccountActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing "login" extra fail the check instead of passing as
        // zero.
        assertEquals(12, next.getIntExtra("login", -1));
    }

    @Test
    public void aVolumeKeyLeavesTheLoginPageTheKickOpened() {
        kick("您的账号已在其他设备登录");
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The key event goes straight to onKeyDown, with no window dispatch, so only the
        // activity's own key handling is exercised.
        login.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        assertFalse(login.isFinishing());
    }

    @Test
    public void warnedUserSeesTheAccountCheckPageWithHisIds() {
        send("android.intent.action.BRAOADCAST_ACTION_WARNING", "违规");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserWarnActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.isLogin());
        UserWarnActivity warn = Robolectric.buildActivity(UserWarnActivity.class, next).setup().get();
        String url = shadowOf(ScreenTestSupport.webView(warn.getWindow().getDecorView())).getLastLoadedUrl();
        // Passing url as the message shows the loaded address when a check fails; the uid is read
        // back from preferences, not hard-coded.
        assertTrue(url, url.contains("/USER_WEARING?") && url.contains("uid=" + AppPreferences.getUid())
                && url.contains("userName=student1"));
    }

    @Test
    public void imSignOutOnlyStopsTheSessionTimer() {
        kick("IM_LOGOUT");

        // This message must neither end the session nor open any screen.
        assertTrue(AppPreferences.isLogin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
