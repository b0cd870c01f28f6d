/*
 * Tests the account-and-password login screen against the stub server. Each test starts logged
 * out, opens a fresh activity, and fills both fields through submit, which lets the double-tap
 * guard's interval pass first. It then waits on the looper for the activity to finish or for a
 * toast. Input refused on the device is checked at once, with no wait, and the message shown is
 * read from the toast's custom text view.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.request.MessageRequestFactory;
import com.obdera.accmobile.message.request.MessageRequestType;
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

/** Job 2: log in with account and password on the screen the Me tab opens (LoginHelper.openLoginAccount). */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest {

    /** Puts the stand-in's seed back after each test (a log-in keeps its phone under the member). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account");

    /**
     * One server start serves every test in the class, and the seed rule restores its data between
     * tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Each test starts from a logged-out app (the session lives in static preferences). */
    @Before
    public void loggedOut() {
        LoginHelper.logout();
    }

    /**
     * setup runs the full create, start and resume sequence, so the views exist before the fields
     * are filled.
     */
    private static LoginAccountActivity open() {
        return Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class)).setup().get();
    }

    /**
     * Only clicks and never waits, so each caller decides whether to wait for finishing or for a
     * toast.
     */
    private static void submit(LoginAccountActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText(password);
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, so the waits can poll it safely. The
        // toast's view must hold tv_login_message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_login_message)).getText().toString();
    }

    @Test
    public void rightPasswordLogsTheUserIn() throws Exception {
        final LoginAccountActivity login = open();
        submit(login, "student1", "pass1234");
        AccountTestSupport.waitFor(login::isFinishing);

        assertTrue(AppPreferences.isLogin());
        // 100001 is the uid the seed gives student1.
        assertEquals("100001", AppPreferences.getUid());
        assertEquals("student1", AppPreferences.getAccountName());
    }

    @Test
    public void theNextUsersMessageRequestsCarryTheirOwnId() throws Exception {
        // lisi logs in first and has a request built, so the singleton factory has already built
        // params once under lisi's session.
        AccountTestSupport.logIn("lisi");
        MessageRequestFactory.getInstance().buildParams(MessageRequestType.MESSAGE_ADD_GOOD);
        LoginHelper.logout();
        AccountTestSupport.logIn("student1");

        // After lisi logs out and student1 logs in, the same factory instance must put student1's
        // id, not lisi's, into a new request.
        assertEquals("100001", MessageRequestFactory.getInstance().buildParams(MessageRequestType.MESSAGE_ADD_GOOD).get("userID"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginAccountActivity login = open();
        submit(login, "student1", "wrong-pass");
        // The toast comes from the server's reply, so the test waits on the looper until it
        // appears.
        AccountTestSupport.waitFor(() -> "密码错误".equals(toastText()));

        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.isLogin());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LoginAccountActivity login = open();
        submit(login, "student1", "");
        // The toast is already there right after the click with no looper wait, which shows the
        // check happens before any request.
        assertEquals("请输入密码", toastText());
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the "网络错误" toast is checked
        // at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginAccountActivity login = open();
        submit(login, "student1", "pass1234");

        assertEquals("网络错误", toastText());
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.isLogin());
    }
}
