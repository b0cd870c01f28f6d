/*
 * Opens the direct-login screen for a phone number that is already registered, and waits for the
 * stub server to record the code SMS the screen sends on opening. The test then types that code
 * and expects the screen to close with the phone's account logged in. The account seed's JSON
 * object is shared with the server, so the test reads its "sms" array as an inbox, and the @After
 * method empties it again.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3, the registration screen's way: a registered phone's screen sends its code at once; the code logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class DirectLoginActivityTest {

    private JsonObject account;

    @After
    public void emptyInbox() {
        account.add("sms", new JsonArray());
    }

    @Test
    public void theCodeSentOnOpeningLogsThePhonesUserIn() throws Exception {
        account = StubServer.start().seed("account").getAsJsonObject();
        // Clears any session an earlier test in this JVM left behind, so the login under test
        // starts from logged out.
        LoginHelper.logout();
        // as RegisterMainActivity opens it for a registered phone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectLoginActivity.class);
        intent.putExtra("phoneNum", "13800000004");
        DirectLoginActivity login = Robolectric.buildActivity(DirectLoginActivity.class, intent).setup().get();
        assertEquals("13800000004", ((TextView) login.findViewById(R.id.tv_phone_num)).getText().toString());
        JsonArray inbox = account.getAsJsonArray("sms");
        // Both must hold before typing: the stub server has recorded exactly one code, and the app
        // has stored the number as its pending verification phone.
        AccountTestSupport.waitFor(() -> inbox.size() == 1
                && "13800000004".equals(AppPreferences.getInstance().getLoginVerPhone()));

        ((EditText) login.findViewById(R.id.et_login_ver)).setText(inbox.get(0).getAsJsonObject().get("code").getAsString());
        // Without this wait the app's double-tap guard could swallow the click.
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(login::isFinishing);
        assertTrue(AppPreferences.isLogin());
        // u101 is the uid the seed gives the account of this phone.
        assertEquals("u101", AppPreferences.getUid());
    }
}
