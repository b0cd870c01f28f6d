/*
 * Opens AccountWebActivity for a signed-in member and checks its web page and its link handling.
 * The loaded URL must be the courseapi property followed by USER_ACCOUNT, with the uid as a
 * parameter. Links are fed straight to the X5WebView's client, and getNextStartedActivity then
 * shows which screen each link started. The second test downloads the page the screen loaded from
 * the server, takes its first link and follows it the same way.
 */
package com.obdera.accmobile.personal.activity;

import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 36: the account page shows the user's balance page; its coupon and points-store links open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebActivityTest {

    @Test
    public void theAccountPageOpensTheCouponAndTheStoreScreens() {
        signIn("u36");
        // As Me's "account and coupons" opens it.
        AccountWebActivity account = Robolectric.buildActivity(AccountWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountWebActivity.class)).setup().get();
        WebView page = webView(account.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        String courseapi = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        assertTrue(url, url.startsWith(courseapi + ConfigManager.getInstance().getProperties().getProperty("USER_ACCOUNT")));
        // The uid given to signIn has to reach the query, so a page built for another member fails
        // here.
        assertTrue(url, url.contains("uid=u36"));

        String coupon = courseapi + "/mobilewap/wap/version40/myinfo/activity/getActivityDetail.shtm?activityID=7";
        // The page's links go through the X5 view's own client.
        X5WebView x5 = (X5WebView) account.findViewById(R.id.basex5_web);
        // The link goes to the client's shouldOverrideUrlLoading directly, the same call a tap on
        // the page would reach.
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, coupon);
        // getNextStartedActivity removes the intent from the queue, so the store check below sees
        // only the store link's intent.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        // The coupon address is passed on whole in the bannerUrl extra.
        assertEquals(coupon, next.getStringExtra("bannerUrl"));

        x5.getWebViewClient().shouldOverrideUrlLoading(x5, "http://points-store.example/");
        assertEquals(StoreActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** student1's account page lists his coupons (the stand-in's page, which the screen loads); a coupon opens its page. */
    @Test
    public void theAccountPageListsTheMembersCoupons() throws Exception {
        com.obdera.stubserver.StubServer.start();
        signIn("100001");
        AccountWebActivity account = Robolectric.buildActivity(AccountWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountWebActivity.class)).setup().get();
        // read fetches the loaded URL over HTTP and decodes it as UTF-8, so the assertions see the
        // page's own text.
        String page = read(shadowOf(webView(account.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(page, page.contains("满200减20") && page.contains("满500减80"));
        X5WebView x5 = (X5WebView) account.findViewById(R.id.basex5_web);
        // Takes the first link's target: for <a href="X">, indexOf("href=\"") + 6 lands on X's
        // first character and indexOf("\">") on the quote after it; this holds only while no
        // earlier "> appears in the page.
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">")));
        assertTrue(read(shadowOf(account).getNextStartedActivity().getStringExtra("bannerUrl")).contains("全场通用"));
    }

    private static String read(String url) throws Exception {
        return new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
    }
}
