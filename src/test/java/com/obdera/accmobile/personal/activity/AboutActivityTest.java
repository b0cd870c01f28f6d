/*
 * Opens AboutActivity through Robolectric with a "setting" extra and checks what each mode shows.
 * "about" fills in the app name, the advice text and an all-digit version code, and its update row
 * asks the server and answers with a toast. "question" hides the scroll view and loads the "flow"
 * property's address in a WebView added to the container.
 */
package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.TestLooper;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14, about: the page the settings open with setting=about shows the app, its version and where to send advice; with setting=question, the flow page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutPageShowsTheAppAndItsVersion() {
        AboutActivity about = open();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_text1)).getText().toString());
        assertEquals(about.getString(R.string.about_suggest2), ((TextView) about.findViewById(R.id.about_text3)).getText().toString());
        // matches needs the whole text to be digits: "25" passes, "2.5" or an empty text fails.
        assertTrue(((TextView) about.findViewById(R.id.appcode)).getText().toString().matches("\\d+"));
    }

    @Test
    public void checkUpdateSaysTheAppIsTheNewest() throws Exception {
        StubServer.start();
        open().findViewById(R.id.update_setting).performClick();
        // waitFor keeps polling until the latest toast reads this text, so the check-update
        // request has to be answered by the server started above.
        TestLooper.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void questionPageShowsTheFlowPage() {
        AboutActivity page = open("question");
        assertEquals(View.GONE, page.findViewById(R.id.about_scrollview).getVisibility());
        LinearLayout container = page.findViewById(R.id.about_container);
        // The flow page is taken as the container's last child, the WebView the screen appends
        // after its own layout.
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(ConfigManager.getInstance().getProperties().getProperty("flow"), shadowOf(web).getLastLoadedUrl());
    }

    private static AboutActivity open() {
        return open("about");
    }

    /**
     * setup() runs the activity through create, start and resume, so views and the loaded URL are
     * ready when it returns.
     */
    private static AboutActivity open(String setting) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        intent.putExtra("setting", setting);
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }
}
