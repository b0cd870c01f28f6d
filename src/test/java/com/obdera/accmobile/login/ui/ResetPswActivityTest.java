/*
 * Tests changing the password from account security, with the user logged in before each test.
 * change builds the screen, types the old password and the new one twice, and taps reset. A
 * correct old password stores the new one on the server and logs the user out. A wrong one shows
 * an error toast and changes neither the password nor the session. The last test renders the field
 * controls with native graphics and checks pixel transparency to tell a drawn icon from a filled
 * block.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: change the password from account security (SafeActivity opens this screen with no extras). */
@RunWith(RobolectricTestRunner.class)
public class ResetPswActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("account");

    private StubServer server;

    @Before
    public void logIn() throws Exception {
        // Started per test; the seed rule restores the data afterwards.
        server = StubServer.start();
        AccountTestSupport.logIn();
    }

    private JsonObject student() {
        // The first seeded user is the one AccountTestSupport.logIn signs in, whose password
        // starts as pass1234.
        return server.seed("account").getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static ResetPswActivity change(String oldPassword, String newPassword) {
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPswActivity.class)).setup().get();
        ((EditText) reset.findViewById(R.id.et_old_psw)).setText(oldPassword);
        ((EditText) reset.findViewById(R.id.et_new_psw)).setText(newPassword);
        ((EditText) reset.findViewById(R.id.et_new_psw_re)).setText(newPassword);
        // The same new password goes in both new fields, so only the old password decides the
        // outcome.
        reset.findViewById(R.id.btn_reset).performClick();
        return reset;
    }

    @Test
    public void newPasswordIsKeptAndTheUserLogsInAgain() throws Exception {
        final ResetPswActivity reset = change("pass1234", "pass5678");
        AccountTestSupport.waitFor(reset::isFinishing);

        assertEquals("pass5678", student().get("password").getAsString());
        // A successful change ends the session, so the user must log in again.
        assertFalse(AppPreferences.isLogin());
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        final ResetPswActivity reset = change("not-my-password", "pass5678");
        // The toast text means the old password is wrong.
        AccountTestSupport.waitFor(() -> ShadowToast.showedToast("原密码错误"));

        assertFalse(reset.isFinishing());
        assertEquals("pass1234", student().get("password").getAsString());
        assertTrue(AppPreferences.isLogin());
    }

    /**
     * The fields' clear and show-password controls, which have no word (the log-in's fields show the same two), are
     * drawn as a cross and an eye, struck while the password is hidden, not as grey blocks.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theClearAndShowPasswordControlsAreACrossAndAnEye() throws Exception {
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPswActivity.class)).setup().get();
        android.graphics.Bitmap clear = picture(reset.findViewById(R.id.iv_old_pswdel));
        // The icon is treated as square, so middle serves for both axes.
        int middle = clear.getWidth() / 2;
        assertTrue("no cross at the middle", android.graphics.Color.alpha(clear.getPixel(middle, middle)) > 0);
        // At a 48-pixel icon, (24, 8) lies in the top sixth, clear for a cross but opaque for a
        // filled block.
        assertEquals("a filled block", 0, android.graphics.Color.alpha(clear.getPixel(middle, clear.getHeight() / 6)));
        android.widget.ImageView toggle = reset.findViewById(R.id.iv_oldpsw_visible);
        android.graphics.Bitmap hidden = picture(toggle);
        // Toggling must switch the drawable from the hidden-password eye to the shown one.
        toggle.performClick();
        android.graphics.Bitmap shown = picture(toggle);
        int size = shown.getWidth();
        assertTrue("no pupil", android.graphics.Color.alpha(shown.getPixel(size / 2, size / 2)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(shown.getPixel(size / 2, size / 6)));
        // the stroke across the hidden state's eye, where the shown state is clear
        assertTrue("not struck", android.graphics.Color.alpha(hidden.getPixel(size * 5 / 24, size * 5 / 24)) > 0);
        // size*5/24 is 10 on a 48-pixel icon: a point on the upper-left diagonal, opaque only
        // where the stroke crosses the hidden eye.
        assertEquals(0, android.graphics.Color.alpha(shown.getPixel(size * 5 / 24, size * 5 / 24)));
    }

    private static android.graphics.Bitmap picture(android.view.View view) {
        // Renders the ImageView's drawable to a bitmap so pixels can be read; the view must be an
        // ImageView.
        return com.obdera.accmobile.ScreenTestSupport.picture(((android.widget.ImageView) view).getDrawable());
    }
}
