/*
 * Drives the course store screens through Robolectric, the store tab hosted in a bare
 * FragmentActivity and the course list pages built on their own. The store tab's WebView and its
 * registered JavaScript interface stand in for the store page: test calls on the interface play
 * the page's buttons, and the shadow's next started activity shows which screen opened. The reload
 * case needs this test object registered on the default EventBus before it posts, so that its
 * subscriber counts the fragment's reply.
 */
package com.obdera.accmobile.home.fragment;

import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.home.config.SaleConfig;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.web.bridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Job 30: the course store tab shows the store's page, opens the cart it asks for and reloads it when its tab is tapped again. */
@RunWith(RobolectricTestRunner.class)
public class SelectCourseFragmentTest {

    /**
     * Counts "refresh_end" events; it only grows after this object is registered on the EventBus
     * in the reload case.
     */
    private int refreshEnds;

    /**
     * EventBus calls this for a ValueHolder posted under the "refresh_end" tag, but only while
     * this instance is registered.
     */
    @Subscriber(tag = "refresh_end")
    public void onRefreshEnd(ValueHolder value) {
        refreshEnds++;
    }

    @Test
    public void theStoreTabShowsTheStorePageAndReloadsItOnItsTab() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectCourseFragment tab = new SelectCourseFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        WebView page = webView(tab.getView());
        // Creating the tab loads the store address straight away, before any event is posted.
        assertEquals(SaleConfig.saleUrl, shadowOf(page).getLastLoadedUrl());
        // The store page's cart button asks the app for its cart screen.
        ((JsBridge) shadowOf(page).getJavascriptInterface("JavaScriptInterface")).jumpToNative("shopCart");
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The main screen posts "tab_select" when the shown tab is tapped again.
        EventBus.getDefault().register(this);
        // Loading a blank page first means the next check on the last loaded address can only pass
        // if the tab loads the store page again.
        page.loadUrl("about:blank");
        // The value "tab_select" posted under the "main_refresh" tag is what makes the tab reload.
        EventBus.getDefault().post(new ValueHolder().setValue("tab_select"), "main_refresh");
        assertEquals(SaleConfig.saleUrl, shadowOf(page).getLastLoadedUrl());
        // Exactly one reply is expected, so a second "refresh_end" for a single tap fails the
        // case.
        assertEquals(1, refreshEnds);
    }

    @Test
    public void theStoreSearchOpensWithItsPage() {
        // As the course column's search button opens it.
        android.content.Intent search = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.obdera.accmobile.course.ui.AllCourseWebActivity.class).putExtra("from", "search");
        FragmentActivity page = Robolectric.buildActivity(com.obdera.accmobile.course.ui.AllCourseWebActivity.class, search)
                .setup().get();
        assertEquals("搜索", ((android.widget.TextView) page.findViewById(com.obdera.accmobile.R.id.bar_title)).getText().toString());
        org.junit.Assert.assertTrue(page.getSupportFragmentManager().findFragmentById(com.obdera.accmobile.R.id.fl_course_cware_list)
                instanceof com.obdera.accmobile.course.ui.courseweb.AllCourseFragment);
    }

    @Test
    public void theCourseListsFaceToFaceLinkOpensAWholeAddress() throws Exception {
        // The course list page's face-to-face link (goToMsbNoPay) opens the page MIANSHOU_HOME names.
        FragmentActivity list = Robolectric.buildActivity(com.obdera.accmobile.course.ui.AllCourseWebActivity.class).setup().get();
        // The interface is taken as a plain Object and its methods are called by name through
        // ReflectionHelpers, so the test does not need its type.
        Object page = shadowOf(webView(list.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(page, "goToMsbNoPay");
        FragmentActivity face = Robolectric.buildActivity(com.obdera.accmobile.shopping.activities.ShoppingaboutWebActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        String url = shadowOf(webView(face.getWindow().getDecorView())).getLastLoadedUrl();
        // Uri.parse gives a null host for a relative path, so this fails unless the link is a full
        // address; the message shows the url that was loaded.
        org.junit.Assert.assertNotNull(url, android.net.Uri.parse(url).getHost());
    }

    @Test
    public void aCourseOnTheSiteWithoutFreeAuditionOpensItsDetails() {
        // The site's domain as read at run time: equal to the site's name, not the same String.
        String site = com.obdera.baseui.activity.BaseApplication.domainSuffix;
        com.obdera.baseui.activity.BaseApplication.domainSuffix = new StringBuilder("@portal").append(".example").toString();
        try {
            FragmentActivity list = Robolectric.buildActivity(com.obdera.accmobile.course.ui.AllCourseWebActivity.class).setup().get();
            Object page = shadowOf(webView(list.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
            // The JSON carries oldAuditionFlag "0", the course without a free audition, which is
            // expected to open the details screen.
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(page, "jumpCourseClass",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class,
                            "{\"eduSubjectID\":\"5\",\"oldAuditionFlag\":\"0\",\"eduSubjectName\":\"初级会计实务\"}"));
            assertEquals(com.obdera.accmobile.coursenew.activity.CourseDetailActivity.class.getName(),
                    shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored in finally because domainSuffix is static and would otherwise carry into
            // later cases.
            com.obdera.baseui.activity.BaseApplication.domainSuffix = site;
        }
    }
}
