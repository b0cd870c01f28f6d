package com.obdera.zikao.phone.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.ZikaoTestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.obdera.zikao.phone.ZikaoTestSupport.db;
import static com.obdera.zikao.phone.ZikaoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The legacy course selection centre: a major's introduction pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZikaoTestApplication.class)
public class ShoppingScreensTest {

    @Before
    public void startServer() throws Exception {
        db();
    }

    private static ShoppingIntroduceActivity introduce(String majorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingIntroduceActivity.class);
        intent.putExtra("Major_Id", majorId);
        return Robolectric.buildActivity(ShoppingIntroduceActivity.class, intent).setup().get();
    }

    @Test
    public void majorIntroductionShowsOnePageATab() throws Exception {
        final ShoppingIntroduceActivity screen = introduce("m1");
        final LinearLayout tabs = screen.findViewById(R.id.web_title);
        waitUntil(() -> tabs.getChildCount() == 2);
        WebView first = screen.webViews[0];
        WebView second = screen.webViews[1];
        assertEquals("http://intro.example/m1/about", shadowOf(first).getLastLoadedUrl());
        assertEquals("http://intro.example/m1/plan", shadowOf(second).getLastLoadedUrl());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());

        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, first.getVisibility());
    }

    @Test
    public void majorWithoutIntroductionShowsNoTab() throws Exception {
        final ShoppingIntroduceActivity screen = introduce("m2");
        waitUntil(() -> screen.urls == null && !isLoading(screen));
        LinearLayout tabs = screen.findViewById(R.id.web_title);
        assertEquals(0, tabs.getChildCount());
    }

    private static boolean isLoading(ShoppingIntroduceActivity screen) throws Exception {
        java.lang.reflect.Field dialog = ShoppingIntroduceActivity.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        return dialog.get(screen) != null;
    }
}
