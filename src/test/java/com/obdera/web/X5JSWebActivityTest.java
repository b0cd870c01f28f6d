/*
 * Opens the jump web screen with a link stored in AppPreferences. It checks that the title bar is
 * attached, the JavaScript bridge exists and the stored link is consumed. Back, with no page
 * history, must finish the activity.
 */
package com.obdera.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.WebJumpAppWebActivity;
import com.obdera.accmobile.app.ui.widget.AppTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class X5JSWebActivityTest {

    @Test
    public void webPageOpensTheLinkedAddressUnderTheAppTitleBar() {
        AppPreferences.setJumpUrl("http://127.0.0.1:18787/shell/page.html");
        // setup drives the activity through create, start and resume, so the link has been read
        // and cleared before the assertions.
        ActivityController<WebJumpAppWebActivity> controller = Robolectric.buildActivity(WebJumpAppWebActivity.class).setup();
        WebJumpAppWebActivity activity = controller.get();

        assertTrue(activity.titleBar instanceof AppTitleBar);
        // A parent means the title bar's view has been added to the layout.
        assertNotNull(activity.titleBar.get_view().getParent());
        assertNotNull(activity.jsBridge);
        // The link was taken once.
        assertEquals("", AppPreferences.getJumpUrl());

        // Back with no page history closes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
