/*
 * Tests the forgotten-password path through the site's reset page. Tapping the link on the login
 * screen must start the reset screen. The page is driven by handing URLs to the screen's web
 * client, checking the view loaded each one, and reading the server's answer separately. The code
 * comes from the server's SMS inbox. The final link must finish the reset screen, and the new
 * password then logs student1 in on the original login screen. No seed rule is used; the
 * after-method puts the first user's password and the inbox back.
 */
package com.obdera.accmobile.login.ui;

import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.stubserver.StubServer;
import com.obdera.web.widget.X5ProgressWebView;
import com.obdera.web.widget.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 6: a forgotten password is set anew on the site's page with the SMS code sent to the phone; it then logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRestPswActivityTest {

    /**
     * Assigned by the test and used by restoreSeed, so it must be set before anything in the test
     * can fail.
     */
    private JsonObject account;

    @After
    public void restoreSeed() {
        // Puts the first user's password back to pass1234 and replaces the inbox with an empty
        // array, undoing what the test changed.
        account.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "pass1234");
        account.add("sms", new JsonArray());
    }

    @Test
    public void theNewPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        account = StubServer.start().seed("account").getAsJsonObject();
        LoginHelper.logout();
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class)).setup().get();
        AccountTestSupport.pause();
        login.findViewById(R.id.tv_login_getpsw).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginRestPswActivity.class.getName(), started.getComponent().getClassName());

        LoginRestPswActivity reset = Robolectric.buildActivity(LoginRestPswActivity.class, started).setup().get();
        // Two handles are needed: the inner view's client receives the URLs, and the plain
        // WebView's shadow records what was loaded.
        X5WebView x5 = ((X5ProgressWebView) reset.findViewById(R.id.x5_resetpsw)).webView;
        WebView web = webView(reset.getWindow().getDecorView());
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        assertTrue(read(page).contains("name=\"phone\""));
        // the user sends the phone, then the code from the inbox and a new password; links load in the screen
        assertTrue(open(x5, web, new URL(page, "USER_FINDPASSWORD_INDEX?phone=13800000001")).contains("验证码已发送"));
        JsonArray sms = account.getAsJsonArray("sms");
        // The newest inbox entry holds the code just sent.
        String code = sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString();
        String done = open(x5, web, new URL(page, "USER_FINDPASSWORD_INDEX?phone=13800000001&code=" + code + "&passwd=new5678"));
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(done);
        assertTrue(done, link.find());
        // The page's final link, handed to the client, must close the reset screen.
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, new URL(page, link.group(1)).toString());
        assertTrue(reset.isFinishing());

        ((EditText) login.findViewById(R.id.et_login_username)).setText("student1");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("new5678");
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        // Logs in on the original login screen with the new password.
        AccountTestSupport.waitFor(login::isFinishing);
        assertTrue(AppPreferences.isLogin());
    }

    /** The page's link, as the screen's client loads it, and what the server answers there. */
    private static String open(X5WebView x5, WebView web, URL url) throws Exception {
        // The client must load the link in the same view rather than send it elsewhere, which the
        // assertion checks.
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, url.toString());
        assertEquals(url.toString(), shadowOf(web).getLastLoadedUrl());
        // The shadowed view only records the URL, so the server's answer comes from a separate
        // HTTP read of it.
        return read(url);
    }

    private static String read(URL url) throws Exception {
        // Reads the whole body as UTF-8 and closes the stream.
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
