package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdera.accmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14, about: the page the settings open with setting=about shows the app, its version and where to send advice. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutPageShowsTheAppAndItsVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        intent.putExtra("setting", "about");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_text1)).getText().toString());
        assertEquals(about.getString(R.string.about_suggest2), ((TextView) about.findViewById(R.id.about_text3)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.appcode)).getText().toString().matches("\\d+"));
    }
}
