/*
 * Two Robolectric tests run the medal list and the medal-lighting screen against the stub server's
 * "personal" seed, which the rule below is given. The first test waits for the list to fill, taps
 * the first medal, confirms its dialog and follows the recorded intent into MedalLightActivity.
 * There it feeds a picked picture in through onActivityResult and presses 提交, then polls the seed
 * until the medal is lit and the certificate can be read back. The second test first makes the
 * state-change route answer HTML, then restores the routes and checks that a second press still
 * lights the medal.
 */
package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.localimage.bean.LocalImageConfig;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.PersonalRoutes;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 13: the medal page the profile opens lists the server's medals; a lit medal leads to lighting it up, and
 * its certificate picture is uploaded and the medal lit with it.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoMedalActivityTest {

    @Rule
    public SeedRestore seeds = new SeedRestore("personal");

    @Test
    public void litMedalOpensTheLightingPage() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        InfoMedalActivity page = Robolectric.buildActivity(InfoMedalActivity.class).setup().get();
        ListView list = page.findViewById(R.id.xlv_medal);
        // Each pass sleeps 50 ms so background loading can run, then idles the main looper so
        // posted results reach the adapter; after at most 300 passes (about 15 s) the assertion
        // below reports the failure.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = list.getAdapter();
        assertTrue("no medals came", adapter != null && adapter.getCount() >= 3);
        // Positions on a ListView's adapter count header rows first, so the header count is the
        // position of the first medal row.
        int first = list.getHeaderViewsCount();
        View row = adapter.getView(first, null, list);
        // The tap goes to the row's rl_left part, which opens the medal dialog read below.
        row.findViewById(R.id.rl_left).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // the medal's dialog tells how it is earned
        assertTrue("the dialog says nothing of how it is earned",
                ScreenTestSupport.findText(dialog.getWindow().getDecorView(), "连续7天每天学习即可点亮") != null);
        dialog.findViewById(R.id.medal_confirm).performClick();
        // Robolectric records the started intent rather than launching it, so the next screen is
        // built from it by hand.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MedalLightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("md1", next.getStringExtra("medalID"));

        // The certificate picked is uploaded, and the medal is lit with its address.
        MedalLightActivity light = Robolectric.buildActivity(MedalLightActivity.class, next).setup().get();
        File picture = File.createTempFile("certificate", ".jpg");
        // Three known bytes let the final read check that the uploaded file came back whole.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The request code and RESULT_OK, with the path list under EXTRA_SELECTED_PATHS, stand for
        // the picture picker returning one picked file.
        light.onActivityResult(27, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                LocalImageConfig.EXTRA_SELECTED_PATHS, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ScreenTestSupport.find(light.getWindow().getDecorView(), TextView.class, "提交").performClick();
        // The wait below re-reads this same seed object on each poll, so it sees the change only
        // if the server edits the seed in place.
        JsonObject lit = StubServer.start().seed("personal").getAsJsonObject().getAsJsonObject("home")
                .getAsJsonObject("100001").getAsJsonArray("medalList").get(0).getAsJsonObject();
        TestLooper.waitFor(() -> "2".equals(lit.get("giveStatus").getAsString()));
        try (InputStream in = new URL(lit.get("certificateUrl").getAsString()).openStream()) {
            // An 8-byte buffer that reads back 3 shows the served certificate holds the three
            // bytes written above.
            assertEquals(3, in.read(new byte[8]));
        }
    }

    /** The medal's answer not JSON (a busy server's page): 提交 again, the server back, lights the medal. */
    @Test
    public void aMedalAnswerThatIsNotJsonLetsTheMemberSubmitAgain() throws Exception {
        StubServer server = StubServer.start();
        AccountTestSupport.logIn();
        MedalLightActivity light = Robolectric.buildActivity(MedalLightActivity.class, new Intent().putExtra("medalID", "md1")).setup().get();
        File picture = File.createTempFile("certificate", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        light.onActivityResult(27, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                LocalImageConfig.EXTRA_SELECTED_PATHS, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        View submit = ScreenTestSupport.find(light.getWindow().getDecorView(), TextView.class, "提交");
        // A one-element array lets the route's lambda record that it was called.
        boolean[] asked = {false};
        server.on("/MEDAL_STATE_CHANGE", r -> {
            asked[0] = true;
            // An HTML body stands for a server that did not answer with JSON.
            return "<html>busy</html>";
        });
        try {
            submit.performClick();
            // The wait ends only when the bad answer has been served and no request is left
            // queued, so the app has handled the failure before the routes are restored.
            TestLooper.waitFor(() -> asked[0] && TestLooper.queued(url -> true) == 0);
        } finally {
            // The normal routes are registered again even if the wait fails, so the HTML answer
            // does not reach the second press.
            new PersonalRoutes().register(server);
        }
        // The same button is pressed again, which shows the failed answer left it usable.
        submit.performClick();
        JsonObject lit = server.seed("personal").getAsJsonObject().getAsJsonObject("home")
                .getAsJsonObject("100001").getAsJsonArray("medalList").get(0).getAsJsonObject();
        TestLooper.waitFor(() -> "2".equals(lit.get("giveStatus").getAsString()));
    }
}
