/*
 * Drives the account-security screen under Robolectric against the stub server. Each test first
 * reaches a logged-in state, either through the shared helper or by walking the SMS log-in or
 * register screen with the code the server appended to its sms inbox. It then builds SafeActivity
 * and waits for the views to fill, since they are filled from the server's answer after setup
 * returns. Robolectric does not run a started screen by itself, so the tests read the started
 * Intent from the shadow and build the next activity from it, which is how the history-of-devices
 * screen is reached.
 */
package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.ui.LoginPhoneActivity;
import com.obdera.accmobile.login.ui.RegisterExecuteActivity;
import com.obdera.accmobile.login.ui.ResetPswActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: account security (Me tab → 账号安全) lists the user's devices, the face-recognition state, and leads to the password change. */
@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {

    @Test
    public void showsDevicesAndFaceStateAndOpensThePasswordChange() throws Exception {
        AccountTestSupport.logIn();
        // setup() runs the create, start and resume steps, so the screen has already sent its
        // requests when get() hands it back.
        final SafeActivity<?> safe = Robolectric.buildActivity(SafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class)).setup().get();
        final LinearLayout devices = safe.findViewById(R.id.ll_shouquan_shebei);
        final TextView faceState = safe.findViewById(R.id.tv_safe_undo);
        // Both the device rows and the face state come from the server, so the test waits for all
        // three conditions before any assertion reads them; the count of three is the rows this
        // account has in the seeded fixture.
        AccountTestSupport.waitFor(() -> devices.getChildCount() == 3 && faceState.getVisibility() == View.VISIBLE
                && faceState.getText().length() > 0);

        // Rows keep the server's order; the phone in use is the last row, and its name sits in a
        // different text view than the other rows.
        assertEquals("Pixel 7", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_sb_name)).getText().toString());
        // the phone he has just logged in on
        assertEquals("本机", ((TextView) devices.getChildAt(2).findViewById(R.id.tv_bj_name)).getText().toString());
        assertEquals("已开通", faceState.getText().toString());
        assertEquals(View.VISIBLE, safe.findViewById(R.id.ll_sl).getVisibility());

        // The loop body is empty on purpose, because each getNextStartedActivity call removes one
        // queued intent; draining the queue leaves only what the next click starts.
        while (shadowOf(safe).getNextStartedActivity() != null) {
            // forget the screens started before
        }
        // The click starts the password screen at once, so its intent is already queued when the
        // next line reads it.
        safe.findViewById(R.id.ll_xgmm).performClick();
        assertEquals(ResetPswActivity.class.getName(),
                shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHistoryOfDevicesListsTheDevicesLoggedInOn() throws Exception {
        AccountTestSupport.logIn();
        final ListView list = openTheHistoryOfDevices().findViewById(R.id.his_device_list);
        // The wait is on the adapter count rather than on child views, and getView with a null
        // convert view builds a fresh row whose text can be read without laying out the list.
        AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("iPad Air", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_sb_name)).getText().toString());
        // The last row is this phone, named by Build.MODEL as Robolectric reports it.
        assertEquals(android.os.Build.MODEL, ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_sb_name)).getText().toString());
    }

    /** lisi, signed in by an SMS code, has logged in on this phone: the titled screen lists it, and 返回 leaves it. */
    @Test
    public void theHistoryOfDevicesIsTitledAndListsThePhoneOfAnSmsLogIn() throws Exception {
        // Logging out first makes the SMS log-in the only session, so the history should hold just
        // this phone.
        LoginHelper.logout();
        // The sms array is the one the stub server appends sent codes to, so reading its size and
        // last entry shows what the app was sent.
        JsonArray inbox = StubServer.start().seed("account").getAsJsonObject().getAsJsonArray("sms");
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
        // Both counts are taken before the send, so the wait below only passes on a new code and a
        // new toast, not on earlier ones.
        int sent = inbox.size();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("13800000004");
        AccountTestSupport.pause();
        login.findViewById(R.id.tv_message_state).performClick();
        // the app keeps the code's digest when the answer comes, then says so
        AccountTestSupport.waitFor(() -> inbox.size() > sent && org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        ((EditText) login.findViewById(R.id.et_login_ver)).setText(inbox.get(inbox.size() - 1).getAsJsonObject().get("code").getAsString());
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        // The log-in screen finishing is the sign that the log-in completed.
        AccountTestSupport.waitFor(login::isFinishing);
        HisDeviceActivity<?> history = openTheHistoryOfDevices();
        View screen = ScreenTestSupport.layout(history);
        assertNotNull("no title", ScreenTestSupport.findText(screen, "历史登录设备"));
        final ListView list = history.findViewById(R.id.his_device_list);
        // A single row is expected because this SMS log-in is the only log-in lisi has in this
        // run.
        AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(android.os.Build.MODEL, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sb_name)).getText().toString());
        // 返回 finishes the screen during the click, so isFinishing can be asserted at once.
        ScreenTestSupport.findText(screen, "返回").performClick();
        assertTrue(history.isFinishing());
    }

    /** A phone just registered on the register screen is his device: account security lists it (unnamed: the register request sends no device name). */
    @Test
    public void aPhoneJustRegisteredIsListedAmongHisDevices() throws Exception {
        LoginHelper.logout();
        // The same live sms inbox is read here; the register screen asks for its code as soon as
        // it is set up.
        JsonArray inbox = StubServer.start().seed("account").getAsJsonObject().getAsJsonArray("sms");
        AccountTestSupport.pause();
        RegisterExecuteActivity register = Robolectric.buildActivity(RegisterExecuteActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RegisterExecuteActivity.class).putExtra("phoneNum", "13900000011")).setup().get();
        // the register screen asks for the code at once; its answer has reached the app
        AccountTestSupport.waitFor(() -> "13900000011".equals(AppPreferences.getInstance().getLoginVerPhone()));
        ((EditText) register.findViewById(R.id.et_login_ver)).setText(inbox.get(inbox.size() - 1).getAsJsonObject().get("code").getAsString());
        ((EditText) register.findViewById(R.id.et_pwd)).setText("newpass1");
        // The code and password must both be in their fields before the register button is
        // clicked.
        AccountTestSupport.pause();
        register.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(register::isFinishing);
        // Account security is opened only after the register screen has finished, so the new
        // account is the one logged in.
        SafeActivity<?> safe = Robolectric.buildActivity(SafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class)).setup().get();
        final LinearLayout devices = safe.findViewById(R.id.ll_shouquan_shebei);
        // The wait itself is the check here: exactly one device row, the phone just registered.
        AccountTestSupport.waitFor(() -> devices.getChildCount() == 1);
    }

    /** As a person opens it: account security's 历史登录设备. */
    private static HisDeviceActivity<?> openTheHistoryOfDevices() {
        // Each call builds a fresh account-security screen, so the history screen is reached the
        // way a person would open it.
        SafeActivity<?> safe = Robolectric.buildActivity(SafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class)).setup().get();
        safe.findViewById(R.id.tv_btn_lsdlsb).performClick();
        Intent next = shadowOf(safe).getNextStartedActivity();
        // Intents started during setup may be queued ahead of the history screen, so they are
        // skipped; if none is the history screen, next becomes null and the loop throws a
        // NullPointerException.
        while (!HisDeviceActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(safe).getNextStartedActivity();
        }
        // The captured intent, with whatever extras the click put on it, is what the history
        // screen is built from.
        return Robolectric.buildActivity(HisDeviceActivity.class, next).setup().get();
    }
}
