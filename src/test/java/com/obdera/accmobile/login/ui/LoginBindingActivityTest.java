/*
 * Covers the social sign-in and binding flow. Tapping a platform button must leave the login
 * screen open and start nothing. The binding screen, built straight from an Intent with a union
 * id, then binds that id to an existing user and logs in. A second test checks that an SMS code
 * sent to one phone is refused once the plate view's phone is changed to another. A third checks
 * that each platform icon has its label directly beneath it and centred on it. Each test starts
 * the server and logs out first, because the session is static.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obdera.accmobile.ScreenTestSupport.find;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.ui.view.BindAccountView;
import com.obdera.accmobile.login.ui.view.BindPlateView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4: log in with QQ/WeChat/Weibo and bind a student account. The platform SDKs here end sign-in
 * cancelled, so the login screen stays and opens no binding; the binding screen, opened with the Intent
 * LoginManager gives it for a QQ account the server doesn't know, binds it to student1 and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBindingActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account");

    @Test
    public void bindsQqAccountToStudentAndLogsIn() throws Exception {
        StubServer server = StubServer.start();
        LoginHelper.logout();

        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class)).setup().get();
        AccountTestSupport.pause();
        // The pauses around this tap bracket it so the assertions below see the screen after its
        // handling of the sign-in attempt.
        login.findViewById(R.id.iv_dl_qq).performClick();
        AccountTestSupport.pause();
        assertFalse(login.isFinishing());
        // getNextStartedActivity returns null when the screen started nothing, so the cancelled
        // sign-in must not have opened the binding screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        Intent intent = new Intent(login, LoginBindingActivity.class);
        intent.putExtra("unionID", "qq-open-7");
        // Stored as an int extra, not a string, so an int read of "login" gets 1.
        intent.putExtra("login", 1);
        LoginBindingActivity binding = Robolectric.buildActivity(LoginBindingActivity.class, intent).setup().get();
        AccountTestSupport.pause();
        // Looks up the account half of the binding screen by its view type, searching the whole
        // window's tree.
        BindAccountView account = find(binding.getWindow().getDecorView(), BindAccountView.class, null);
        ((EditText) account.findViewById(R.id.et_login_phone_num)).setText("student1");
        ((EditText) account.findViewById(R.id.et_login_psw)).setText("pass1234");
        AccountTestSupport.pause();
        account.findViewById(R.id.btn_login).performClick();
        // The binding screen finishing is the signal that the bind and log-in round trip
        // completed.
        AccountTestSupport.waitFor(binding::isFinishing);

        assertTrue(AppPreferences.isLogin());
        // The first user of the server's live seed is taken as student1; the bind must have
        // written the union id into its qq1 field, and SeedRestore puts that seed back after the
        // test.
        assertEquals("qq-open-7", server.seed("account").getAsJsonObject().getAsJsonArray("users")
                .get(0).getAsJsonObject().get("qq1").getAsString());
    }

    /** A new user's bind takes only the phone the code was sent to. */
    @Test
    public void aCodeSentToOnePhoneDoesNotBindAnother() throws Exception {
        StubServer server = StubServer.start();
        LoginHelper.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindingActivity.class);
        intent.putExtra("unionID", "qq-open-8");
        intent.putExtra("login", 1);
        LoginBindingActivity binding = Robolectric.buildActivity(LoginBindingActivity.class, intent).setup().get();
        BindPlateView plate = find(binding.getWindow().getDecorView(), BindPlateView.class, null);
        com.google.gson.JsonArray inbox = server.seed("account").getAsJsonObject().getAsJsonArray("sms");
        // The new code will sit at index before, which is why it is read back as
        // inbox.get(before).
        int before = inbox.size();
        ((EditText) plate.findViewById(R.id.et_login_phone_num)).setText("13900000021");
        AccountTestSupport.pause();
        plate.findViewById(R.id.tv_message_state).performClick();
        // Both halves are needed: the inbox growing shows the server sent the code, and the stored
        // verification phone shows the app has handled the answer and recorded 13900000021 as the
        // code's phone.
        AccountTestSupport.waitFor(() -> inbox.size() > before && "13900000021".equals(AppPreferences.getInstance().getLoginVerPhone()));
        ((EditText) plate.findViewById(R.id.et_login_phone_num)).setText("13800000002");
        ((EditText) plate.findViewById(R.id.et_login_ver)).setText(inbox.get(before).getAsJsonObject().get("code").getAsString());
        ((EditText) plate.findViewById(R.id.et_login_psw)).setText("pass1234");
        AccountTestSupport.pause();
        plate.findViewById(R.id.btn_login).performClick();
        // Waits for either outcome, finishing (a wrong bind) or the toast saying the phone differs
        // from the one the code was sent to, and the assertion then rules out the first.
        AccountTestSupport.waitFor(() -> binding.isFinishing() || "手机号与获取验证码的手机号不一致".equals(toastText()));

        assertFalse(binding.isFinishing());
    }

    /** The text of the last login toast (a LoginToast shows it in its own view). */
    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Yields null when no toast was shown or the toast has no custom view, so callers can
        // compare without a null check.
        android.view.View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_login_message);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    /** The log-in's three platform buttons, plain colour blocks with no word, are each named under it. */
    @Test
    public void eachPlatformsButtonIsNamedUnderIt() throws Exception {
        StubServer.start();
        LoginHelper.logout();
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class)).setup().get();
        // The laid-out tree is what the label search runs over; positions below are read in window
        // coordinates, so icon and label are compared in the same frame.
        android.view.View screen = com.obdera.accmobile.ScreenTestSupport.layout(login);
        // Each row pairs an icon id with the word expected beneath it.
        Object[][] buttons = {{R.id.iv_dl_wx, "微信"}, {R.id.iv_dl_qq, "QQ"}, {R.id.iv_dl_wb, "微博"}};
        for (Object[] button : buttons) {
            android.view.View icon = login.findViewById((Integer) button[0]);
            android.widget.TextView name = find(screen, android.widget.TextView.class, (String) button[1]);
            assertTrue("no word " + button[1], name != null);
            int[] at = new int[2];
            int[] nameAt = new int[2];
            icon.getLocationInWindow(at);
            name.getLocationInWindow(nameAt);
            // The label's top must equal the icon's bottom: an icon at y 400 with height 120 needs
            // its label at y 520.
            assertEquals(button[1] + " under its button", at[1] + icon.getHeight(), nameAt[1]);
            // Centres are compared with integer division: an icon at x 60 of width 120 centres at
            // 120, matching a label at x 90 of width 60.
            assertEquals(button[1] + " under its button", at[0] + icon.getWidth() / 2, nameAt[0] + name.getWidth() / 2);
        }
    }
}
