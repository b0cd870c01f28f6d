package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the medal page the profile opens lists the server's medals; a lit medal leads to lighting it up. */
@RunWith(RobolectricTestRunner.class)
public class InfoMedalActivityTest {

    @Test
    public void litMedalOpensTheLightingPage() throws Exception {
        StubServer.start();
        InfoMedalActivity page = Robolectric.buildActivity(InfoMedalActivity.class).setup().get();
        ListView list = page.findViewById(R.id.xlv_medal);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = list.getAdapter();
        assertTrue("no medals came", adapter != null && adapter.getCount() >= 3);
        int first = list.getHeaderViewsCount();
        View row = adapter.getView(first, null, list);
        row.findViewById(R.id.rl_left).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.medal_confirm).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MedalLightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("md1", next.getStringExtra("medalID"));
    }
}
