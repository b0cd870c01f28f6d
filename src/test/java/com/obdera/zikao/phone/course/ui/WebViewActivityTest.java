package com.obdera.zikao.phone.course.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.zikao.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy web page screen: the page given, an address without a scheme read as http. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageIsShownAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "www.example.com/help");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView web = screen.findViewById(R.id.webview);
        assertEquals("http://www.example.com/help", shadowOf(web).getLastLoadedUrl());
        assertEquals(screen.getString(R.string.site_name),
                ((TextView) screen.findViewById(R.id.titlebarTextView)).getText().toString());
        // Clicking the left title-bar button must finish the activity.
        screen.findViewById(R.id.leftButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
