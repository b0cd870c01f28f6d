/*
 * Tests the device limit. Logging in student2 must open the page that frees a slot rather than
 * logging in. The first test builds that screen from the started Intent, fetches its page over
 * HTTP, and follows the first link to confirm it calls back clearDeviceSucess. It then invokes
 * that method on the screen's script object by reflection, after which the login screen finishes
 * logged in. It then changes the device id and expects the slot page again. The second test marks
 * student2's face as registered, triggers face verification from the page, feeds the capture
 * screen a picture, and returns its result, after which the page is told the face was validated.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.facedetect.activity.CdelFaceDetectActivity;
import com.obdera.accmobile.facedetect.view.FaceView;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.QuestionsTestSupport;

import org.junit.Rule;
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

/**
 * Job 7: a log in whose devices fill the limit opens the page that frees a slot; removing a device
 * there logs the user in from the login screen; a member with a registered face verifies by it on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginResetDeviceActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account");

    @Test
    public void freeingADeviceLetsTheLoginThrough() throws Exception {
        StubServer server = StubServer.start();
        LoginHelper.logout();
        // Stays null if no student2 is in the seed, which would make the size check below fail
        // with an exception.
        JsonArray devices = null;
        for (com.google.gson.JsonElement e : server.seed("account").getAsJsonObject().getAsJsonArray("users")) {
            if ("student2".equals(e.getAsJsonObject().get("userName").getAsString())) {
                devices = e.getAsJsonObject().getAsJsonArray("devices");
            }
        }

        LoginAccountActivity login = logInStudent2();
        // Takes the slot page's Intent off the queue so it can build that screen.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertTrue(!AppPreferences.isLogin());

        LoginResetDeviceActivity reset = Robolectric.buildActivity(LoginResetDeviceActivity.class, started).setup().get();
        WebView web = webView(reset.getWindow().getDecorView());
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        assertTrue(pageUrl, pageUrl.contains("username=student2"));
        // The first href on the page is taken as the first device in the list.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(read(new URL(pageUrl)));
        assertTrue(link.find());
        // the user taps the first device; the page then calls the app's script object
        assertTrue(read(new URL(new URL(pageUrl), link.group(1))).contains("clearDeviceSucess"));
        AccountTestSupport.pause();
        Object page = shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        // Reached by reflection because only its type Object is known here; the method name is
        // spelled exactly as the page calls it.
        page.getClass().getMethod("clearDeviceSucess").invoke(page);

        AccountTestSupport.waitFor(login::isFinishing);
        assertTrue(reset.isFinishing());
        assertTrue(AppPreferences.isLogin());
        // this phone took the freed slot; a further new phone is asked to free one again
        assertEquals(3, devices.size());
        LoginHelper.logout();
        // A new device id makes the next log in come from a phone the server hasn't seen, and
        // logInStudent2 asserts the slot page opens again.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "another-phone");
        logInStudent2();
    }

    /** student2 logs in on the account login screen, and the page that frees a slot is opened. */
    private static LoginAccountActivity logInStudent2() throws Exception {
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("student2");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("pass1234");
        // Drains earlier starts so the peek after the tap sees only what this log in starts.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // forget the screens started before
        }
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Peeking leaves the Intent queued so the caller can take it with getNextStartedActivity.
        assertEquals(LoginResetDeviceActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        return login;
    }

    @Test
    public void aRegisteredFaceIsRecognisedForThePage() throws Exception {
        StubServer server = StubServer.start();
        for (com.google.gson.JsonElement e : server.seed("account").getAsJsonObject().getAsJsonArray("users")) {
            if ("student2".equals(e.getAsJsonObject().get("userName").getAsString())) {
                e.getAsJsonObject().addProperty("faceRegistered", true);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginResetDeviceActivity.class)
                .putExtra("userName", "student2").putExtra("fromTag", 111);
        LoginResetDeviceActivity reset = Robolectric.buildActivity(LoginResetDeviceActivity.class, intent).setup().get();
        WebView web = webView(reset.getWindow().getDecorView());
        // Captures the single-quoted argument the page passes to faceDetectChangeDevice, which is
        // passed back unchanged below.
        Matcher face = Pattern.compile("faceDetectChangeDevice\\('([^']+)'\\)").matcher(read(new URL(shadowOf(web).getLastLoadedUrl())));
        assertTrue(face.find());
        // the user picks face verification on the page; the capture's picture is uploaded and recognised
        Object page = shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        page.getClass().getMethod("faceDetectChangeDevice", String.class).invoke(page, face.group(1));
        // The capture screen is started for a result, so it is taken from the for-result queue and
        // must ask for the DETECT option.
        Intent started = shadowOf(reset).getNextStartedActivityForResult().intent;
        assertEquals("DETECT", started.getStringExtra("option"));
        CdelFaceDetectActivity capture = Robolectric.buildActivity(CdelFaceDetectActivity.class, started).setup().get();
        // Reads the view's private callBack field to stand in for the camera delivering a frame.
        FaceView.FaceCaptureCallback camera = QuestionsTestSupport.field(capture.findViewById(R.id.fv_face_detect), "callBack");
        // Hands the callback a few bytes as the captured picture.
        camera.onCapture(new byte[] {(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
        AccountTestSupport.waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Delivers the capture's result back to the slot screen, which must then run
        // faceValidateSuccess in its page.
        shadowOf(reset).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("javascript:faceValidateSuccess()", shadowOf(web).getLastLoadedUrl());
    }

    private static String read(URL url) throws Exception {
        // Try-with-resources closes the stream even when the read fails.
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search over the view tree returning the first WebView in child order, or null
     * when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
