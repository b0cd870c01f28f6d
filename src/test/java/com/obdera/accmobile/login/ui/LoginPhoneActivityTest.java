/*
 * Tests log-in by phone and SMS code against a server started once for the class, with a log-out
 * before each test. askCode types the phone and taps the send control. It then waits until a new
 * SMS appears in the server's inbox and the sent toast shows, checks that SMS went to that phone,
 * and returns its code. logInWithCode types a code and taps log in. The three tests cover a
 * registered phone logging in, a wrong code being refused with a toast, and a password-less user
 * being sent to set a password instead of being logged in.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: log in with a phone and the SMS code sent to it (LoginHelper.openPhoneLogin). */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account");

    /**
     * Shared by every test in the class; the seed rule restores the data it serves between tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** Each test starts from a logged-out app (the session lives in static preferences). */
    @Before
    public void loggedOut() {
        LoginHelper.logout();
    }

    /** Opens the screen, types the phone and asks for a code; returns the code the phone received. */
    private static String askCode(LoginPhoneActivity login, String phone) throws Exception {
        // The inbox is the server's live array, so its size grows as the server sends codes while
        // the test waits.
        final JsonArray inbox = server.seed("account").getAsJsonObject().getAsJsonArray("sms");
        final int before = inbox.size();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(phone);
        AccountTestSupport.pause();
        login.findViewById(R.id.tv_message_state).performClick();
        // The toast text means the code was sent; waiting for it as well as the new SMS ensures
        // the app, not only the server, has handled the request.
        AccountTestSupport.waitFor(() -> inbox.size() > before
                && ShadowToast.showedToast("验证码已发送"));
        // The last entry is the newest, the one this request produced.
        JsonObject sms = inbox.get(inbox.size() - 1).getAsJsonObject();
        assertEquals(phone, sms.get("phone").getAsString());
        return sms.get("code").getAsString();
    }

    private static LoginPhoneActivity open() {
        // Builds and sets up a fresh screen from an explicit Intent with no extras.
        return Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
    }

    private static void logInWithCode(LoginPhoneActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_login_ver)).setText(code);
        AccountTestSupport.pause();
        // Returns without waiting; each caller decides what outcome to wait for.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theCodeSentToARegisteredPhoneLogsItsUserIn() throws Exception {
        final LoginPhoneActivity login = open();
        logInWithCode(login, askCode(login, "13800000001"));
        // Finishing the screen marks the end of the log-in round trip.
        AccountTestSupport.waitFor(login::isFinishing);

        assertTrue(AppPreferences.isLogin());
        // 100001 is the uid the seed gives the user registered with 13800000001.
        assertEquals("100001", AppPreferences.getUid());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginPhoneActivity login = open();
        String code = askCode(login, "13800000001");
        // Picks a code guaranteed to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        logInWithCode(login, code.equals("000000") ? "111111" : "000000");

        // The message, meaning the code is wrong, is read from the login toast's own text view
        // rather than the standard toast text.
        assertEquals("验证码错误", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_login_message)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.isLogin());
    }

    @Test
    public void aPhoneWithoutPasswordIsAskedToSetOne() throws Exception {
        final LoginPhoneActivity login = open();
        // a registered phone whose user has no password yet
        JsonObject user = new JsonObject();
        user.addProperty("uid", "100077");
        user.addProperty("userName", "13800000077");
        user.addProperty("mobilePhone", "13800000077");
        // Adds a user with no password property to the live seed; the rule removes it after the
        // test.
        server.seed("account").getAsJsonObject().getAsJsonArray("users").add(user);
        logInWithCode(login, askCode(login, "13800000077"));

        // Watches the application's started activities, and the peek leaves the Intent queued for
        // getNextStartedActivity below to take.
        AccountTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PasswordEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000077", next.getStringExtra("mobile"));
        // The user is routed to set a password and is not yet logged in.
        assertFalse(AppPreferences.isLogin());
    }
}
