package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: register a new phone. The register page sends the phone here (RegisterExecuteActivity.launch with
 * the phone), which asks for its SMS code at once; the code and a password finish the registration.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterExecuteActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account", "personal");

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

    private static RegisterExecuteActivity open(final String phone) throws Exception {
        final JsonArray inbox = server.seed("account").getAsJsonObject().getAsJsonArray("sms");
        final int before = inbox.size();
        AccountTestSupport.pause();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterExecuteActivity.class);
        intent.putExtra("phoneNum", phone);
        RegisterExecuteActivity register = Robolectric.buildActivity(RegisterExecuteActivity.class, intent).setup().get();
        // the code is in the inbox, and its answer has reached the app
        AccountTestSupport.waitFor(() -> inbox.size() > before && phone.equals(AppPreferences.getInstance().getLoginVerPhone()));
        return register;
    }

    private static String lastCode() {
        JsonArray inbox = server.seed("account").getAsJsonObject().getAsJsonArray("sms");
        return inbox.get(inbox.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    private static void finish(RegisterExecuteActivity register, String code, String password) {
        ((EditText) register.findViewById(R.id.et_login_ver)).setText(code);
        ((EditText) register.findViewById(R.id.et_pwd)).setText(password);
        AccountTestSupport.pause();
        register.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void codeAndPasswordRegisterThePhoneAndLogItIn() throws Exception {
        final RegisterExecuteActivity register = open("13900000001");
        finish(register, lastCode(), "newpass1");
        AccountTestSupport.waitFor(register::isFinishing);

        JsonObject user = null;
        for (com.google.gson.JsonElement e : server.seed("account").getAsJsonObject().getAsJsonArray("users")) {
            if ("13900000001".equals(e.getAsJsonObject().get("mobilePhone").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        assertNotNull(user);
        assertEquals("newpass1", user.get("password").getAsString());
        assertTrue(AppPreferences.isLogin());
        assertEquals(user.get("uid").getAsString(), AppPreferences.getUid());
        // his info page (Me → header) shows his own phone, not another member's
        Intent info = new Intent(RuntimeEnvironment.getApplication(), MyInfoMainActivity.class).putExtra("uid", UserSession.getUid());
        TextView phone = Robolectric.buildActivity(MyInfoMainActivity.class, info).setup().get().findViewById(R.id.phone_tv);
        AccountTestSupport.waitFor(() -> phone.getText().length() > 0);
        assertEquals("13900000001", phone.getText().toString());
        // and no area, birthday or signature he never gave
        View page = phone.getRootView();
        assertEquals("", ((TextView) page.findViewById(R.id.address_tv)).getText().toString()
                + ((TextView) page.findViewById(R.id.brith_tv)).getText() + ((TextView) page.findViewById(R.id.sign_tv)).getText());
        // nor follows or fans he never had (his home page's counts)
        TextView follows = page.findViewById(R.id.carenum_tv);
        AccountTestSupport.waitFor(() -> follows.getText().toString().startsWith("关注  "));
        assertEquals("关注  0 粉丝  0", follows.getText() + " " + ((TextView) page.findViewById(R.id.fans_tv)).getText());
    }

    @Test
    public void theNicknameHeGivesOnTheMeTabIsHisAtHisNextLogIn() throws Exception {
        RegisterExecuteActivity register = open("13900000003");
        finish(register, lastCode(), "newpass1");
        AccountTestSupport.waitFor(register::isFinishing);
        // the Me tab asks a member without a nickname for one and his sex
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTestSupport.waitFor(() -> main.findViewById(R.id.btn_person_in_app) != null);
        ((EditText) main.findViewById(R.id.et_person_name)).setText("新同学");
        main.findViewById(R.id.ll_person_info_nan).performClick();
        main.findViewById(R.id.btn_person_in_app).performClick();
        AccountTestSupport.waitFor(() -> "新同学".equals(AppPreferences.getUserNickName()));
        // logged out and in again with his password, he is not asked again
        LoginHelper.logout();
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("13900000003");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("newpass1");
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(login::isFinishing);
        assertEquals("新同学", AppPreferences.getUserNickName());
        assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.ll_personal_nickname).getVisibility());
    }

    @Test
    public void aTooShortPasswordRegistersNothing() throws Exception {
        RegisterExecuteActivity register = open("13900000002");
        int users = server.seed("account").getAsJsonObject().getAsJsonArray("users").size();
        finish(register, lastCode(), "123");
        AccountTestSupport.pause();

        assertFalse(register.isFinishing());
        assertEquals(users, server.seed("account").getAsJsonObject().getAsJsonArray("users").size());
        assertFalse(AppPreferences.isLogin());
    }

    @Test
    public void theRegisterScreensButtonShowsAPicture() throws Exception {
        // Job 5: LoginAccount → 注册 opens RegisterMainActivity; its one button's word is empty.
        RegisterMainActivity first = Robolectric.buildActivity(RegisterMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterMainActivity.class)).setup().get();
        assertNotNull("no picture", ((TextView) first.findViewById(R.id.btn_login)).getCompoundDrawables()[0]);
    }
}
