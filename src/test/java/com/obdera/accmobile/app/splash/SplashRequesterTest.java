/*
 * Tests the splash update check against the shared stub server by rewriting the "version" object
 * of its "shell" seed before a request. Each run creates a SplashRequester with a main-looper
 * handler that records message codes, waits until one arrives, and then checks the codes, the
 * update dialog and any started service. setUp takes a copy of the version object and restoreSeed
 * writes it back, so one test's changes do not reach the next.
 */
package com.obdera.accmobile.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The version check the splash waits for: 8 goes on, 7 holds the splash while an update is offered. */
@RunWith(RobolectricTestRunner.class)
public class SplashRequesterTest {
    /**
     * Points at the live object inside the seed, so editing it changes what the stub server
     * returns.
     */
    private JsonObject version;
    /**
     * A deep copy made before each test, so later edits to version do not change it.
     */
    private JsonObject saved;
    /**
     * Codes in the order the handler received them; a test reads them only after waitFor has run
     * the looper.
     */
    private final List<Integer> messages = new ArrayList<>();
    private Activity activity;
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        version = StubServer.start().seed("shell").getAsJsonObject().getAsJsonObject("version");
        saved = version.deepCopy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler runs on the main looper, so messages only reach the list while TestLooper or
        // idle() runs that looper.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
    }

    @After
    public void restoreSeed() {
        // Writes each saved key back into the same live object rather than swapping the object, so
        // the server keeps reading the reference the test edited.
        for (String key : saved.keySet()) {
            version.add(key, saved.get(key));
        }
    }

    @Test
    public void sameVersionGoesOnWithTheSplash() throws Exception {
        new SplashRequester(activity, handler, "SPLASH").requestUpdate();
        // Repeatedly runs the main looper until the background reply posts a message, and fails
        // after its timeout.
        TestLooper.waitFor(() -> !messages.isEmpty());
        assertEquals(Integer.valueOf(SplashRequester.MSG_NO_UPDATE), messages.get(0));
        // The unchanged seed must lead straight on, with no update dialog shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void requiredUpdateHoldsTheSplashAndStartsTheDownload() throws Exception {
        // A version code of 99 together with update "1" makes the test expect a required update.
        version.addProperty("vercode", "99");
        version.addProperty("vername", "9.9");
        version.addProperty("update", "1");
        new SplashRequester(activity, handler, "SPLASH").requestUpdate();
        TestLooper.waitFor(() -> !messages.isEmpty());
        assertEquals(Integer.valueOf(SplashRequester.MSG_UPDATE), messages.get(0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        // A required update dialog cannot be cancelled, so the back key cannot get past it.
        assertFalse(shadowOf(dialog).isCancelable());
        UpdateDialog.UpdateContentView view = ((UpdateDialog) dialog).getContentView();
        // The label is the fixed prefix followed by the served vername.
        assertEquals("新版本：9.9", view.versionView.getText().toString());
        shadowOf(activity).clearStartedServices(); // the app's own start launched its alarm service
        view.updateButton.performClick();
        // Must be the update service, since the click is the only service start since the clear.
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull(service);
        assertEquals(SplashRequester.UPDATE_SERVICE, service.getComponent().getClassName());
        // The service gets the parsed VersionInfo under "updateInfo", so its version name matches
        // the vername set above.
        assertEquals("9.9", ((VersionInfo) service.getSerializableExtra("updateInfo")).getVersionName());
        // A required update keeps the splash where it is.
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, there is still only MSG_UPDATE, so the click posted no message
        // telling the splash to go on.
        assertEquals(1, messages.size());
    }

    @Test
    public void closingAnOptionalUpdateGoesOn() throws Exception {
        version.addProperty("vercode", "99");
        // Update "0" makes the update optional; vername is left at the seed's value because only
        // closing the dialog is checked.
        version.addProperty("update", "0");
        new SplashRequester(activity, handler, "SPLASH").requestUpdate();
        TestLooper.waitFor(() -> !messages.isEmpty());
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        dialog.getContentView().closeView.performClick();
        // Runs the looper so the message posted on close reaches the handler before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest message is checked, so this passes whatever message came first.
        assertEquals(SplashRequester.MSG_NO_UPDATE, (int) messages.get(messages.size() - 1));
        assertFalse(dialog.isShowing());
    }
}
