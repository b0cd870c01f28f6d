/*
 * Builds a KnowledgePointActivity, given a course id inside its "bundle" extra, and checks the
 * frame its base class lays out. The title bar's view must sit first in base_title, and
 * base_content must hold the screen's layout followed by the hidden error and loading views. A tap
 * on the bar's left button must finish the screen.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.ui.KnowledgePointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The frame of the app's screens: title bar on top, the screen's layout, error and loading views over it. */
@RunWith(RobolectricTestRunner.class)
public class BaseModelFragmentActivityTest {

    @Test
    public void screenFrameHoldsTitleContentAndStatesAndBackCloses() {
        Bundle bundle = new Bundle();
        bundle.putString("courseID", "c1");
        Intent intent = new Intent().putExtra("bundle", bundle);
        KnowledgePointActivity<?> activity = Robolectric.buildActivity(KnowledgePointActivity.class, intent).setup().get();

        FrameLayout title = (FrameLayout) activity.findViewById(R.id.base_title);
        assertEquals(activity.baseTitleBar.get_view(), title.getChildAt(0));
        // Content, then the error and loading views, both hidden.
        FrameLayout content = (FrameLayout) activity.findViewById(R.id.base_content);
        // Exactly three children: any extra view added to the frame shifts these indices and fails
        // the test.
        assertEquals(3, content.getChildCount());
        View error = content.getChildAt(1);
        View loading = content.getChildAt(2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(error.findViewById(R.id.re_btj) != null);
        assertTrue(loading.findViewById(R.id.phone_loading_textview) != null);

        // performClick runs the listener synchronously, and isFinishing is true as soon as
        // finish() has been called, before any destroy.
        activity.baseTitleBar.getLeft_button().performClick();
        assertTrue(activity.isFinishing());
    }
}
