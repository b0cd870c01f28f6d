/*
 * Robolectric tests for the course selection screens. Each test starts an activity from an intent,
 * waits for its content, and checks views, the next started activity, or the cart. row() finds a
 * list row by the start of its first text. The cart is read back through a new MajorShopDataSource
 * for user u100. introduce() opens the introduction screen for a major id; its pages are checked
 * through the screen's webViews array and the tab layout, and isLoading reads the screen's private
 * progressDialog field by reflection.
 */
package com.obdera.zikao.phone.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.shopping.data.MajorShopDataSource;
import com.obdera.zikao.phone.shopping.entity.ShopCourse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.obdera.zikao.phone.ZikaoTestSupport.db;
import static com.obdera.zikao.phone.ZikaoTestSupport.hasText;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy course selection centre: a topic's courses into the cart, a major's introduction pages. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingScreensTest {

    /**
     * Calls db() before each test; no other shared state is set here, so each test sets the user
     * it needs itself.
     */
    @Before
    public void startServer() throws Exception {
        db();
    }

    /**
     * Only rows already laid out as children of the list are searched. Each child is cast to
     * LinearLayout with its first child read as a TextView, and a prefix match lets the row text
     * carry more than the course name. Throws AssertionError with the text when no row matches.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) list.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().startsWith(text)) {
                return row;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void topicCoursesGoIntoTheCartUnlessTheUserHasThem() throws Exception {
        PageExtra.setUserId("u100");
        PageExtra.setMid("m1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCenterActivity.class);
        intent.putExtra("FROM", "ChooseTutoringActivty");
        intent.putExtra("TopicId", "m1");
        intent.putExtra("TopicName", "会计学");
        final ElectiveCenterActivity screen = Robolectric.buildActivity(ElectiveCenterActivity.class, intent).setup().get();
        waitFor(() -> hasText(screen, "基础会计"));
        assertTrue(hasText(screen, "会计学"));
        ListView list = screen.findViewById(R.id.class_list);

        ((LinearLayout) row(list, "财务管理")).getChildAt(1).performClick();
        ((LinearLayout) row(list, "基础会计")).getChildAt(1).performClick();
        // The add button of both rows was clicked, yet the count must read 1 and the cart must
        // hold only k1, with the added label shown on the screen.
        TextView count = screen.findViewById(R.id.numTextView);
        assertEquals("1", count.getText().toString());
        List<ShopCourse> cart = new MajorShopDataSource(screen, "u100").getCourses();
        assertEquals(1, cart.size());
        assertEquals("k1", cart.get(0).getCourseId());
        assertTrue(hasText(screen, "已加入"));
    }

    @Test
    public void selectionCentreStartsAtTheMajors() {
        // setup() alone is enough: the selection centre finishes itself and starts
        // ChooseMajorActivity.
        ChooseTutoringActivty screen = Robolectric.buildActivity(ChooseTutoringActivty.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(ChooseMajorActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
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
        // The tabs appear once the page list has loaded. Two tabs are expected here, one per URL,
        // and each WebView loads its URL in the same order.
        waitFor(() -> tabs.getChildCount() == 2);
        WebView first = screen.webViews[0];
        WebView second = screen.webViews[1];
        assertEquals("http://intro.example/m1/about", shadowOf(first).getLastLoadedUrl());
        assertEquals("http://intro.example/m1/plan", shadowOf(second).getLastLoadedUrl());
        // Only the first tab's page is VISIBLE at the start; the other is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());

        // Clicking the second tab swaps the two visibilities.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, first.getVisibility());
    }

    @Test
    public void majorWithoutIntroductionShowsNoTab() throws Exception {
        final ShoppingIntroduceActivity screen = introduce("m2");
        // For m2 the wait ends when urls is still null and the progress dialog field is null, so
        // the zero-tab check runs once loading is over.
        waitFor(() -> screen.urls == null && !isLoading(screen));
        LinearLayout tabs = screen.findViewById(R.id.web_title);
        assertEquals(0, tabs.getChildCount());
    }

    /**
     * getDeclaredField looks only at ShoppingIntroduceActivity itself, so the field must be
     * declared there and not in a superclass. A NoSuchFieldException is thrown out of the wait and
     * fails the test.
     */
    private static boolean isLoading(ShoppingIntroduceActivity screen) throws Exception {
        java.lang.reflect.Field dialog = ShoppingIntroduceActivity.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        return dialog.get(screen) != null;
    }
}
