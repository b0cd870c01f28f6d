package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

/**
 * Job 5: register a new phone. The register page sends the phone here (RegisterExecuteActivity.launch with
 * the phone), which asks for its SMS code at once; the code and a password finish the registration.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterExecuteActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account");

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
        assertTrue(AppPreferences.isPrivacyAccepted());
        assertEquals(user.get("uid").getAsString(), AppPreferences.getSessionKey());
    }

    @Test
    public void aTooShortPasswordRegistersNothing() throws Exception {
        RegisterExecuteActivity register = open("13900000002");
        int users = server.seed("account").getAsJsonObject().getAsJsonArray("users").size();
        finish(register, lastCode(), "123");
        AccountTestSupport.pause();

        assertFalse(register.isFinishing());
        assertEquals(users, server.seed("account").getAsJsonObject().getAsJsonArray("users").size());
        assertFalse(AppPreferences.isPrivacyAccepted());
    }
}
