package com.obdera.accmobile.login;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.framework.util.ClickUtil;
import com.obdera.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the account tests share: waiting for the app's background requests, and logging in as the app does. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Runs the main looper (and its clock, for the app's double-tap guard) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(Duration.ofMillis(20).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the app's double-tap guard's interval pass (its last tap may stem from an earlier test's clock). */
    public static void pause() {
        ClickUtil.isFastClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Logs student1 in on the account login screen, as the Me tab's login opens it. */
    public static void logIn() throws Exception {
        logIn("student1");
    }

    /** Logs the seed's account of this user name (password pass1234) in on the account login screen. */
    public static void logIn(String userName) throws Exception {
        StubServer.start();
        // A member an earlier test of this JVM signed in stays signed in, and the login screen would close at once.
        AppPreferences.setLogin(false);
        // one phone for the tests (Robolectric's has no id, and the app would make a new one each test: a new device)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
        final LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("pass1234");
        pause();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        if (!AppPreferences.isLogin()) {
            throw new AssertionError("not logged in");
        }
    }
}
