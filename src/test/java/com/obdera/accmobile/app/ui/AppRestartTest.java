package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.splash.SplashAdView;
import com.obdera.accmobile.app.ui.widget.GuideView;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.basemodule.user.User2;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.web.widget.X5WebView;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1 on a later start: the splash advert, no guide, and the saved account logged in again. */
@RunWith(RobolectricTestRunner.class)
public class AppRestartTest {

    @Test
    public void returningUserSeesTheAdvertAndIsLoggedInAgain() throws Exception {
        StubServer.start();
        // An earlier launch showed the guide and saved the account that logged in.
        AppPreferences2.getInstance().setFirstLogin(true);
        User2 saved = new User2();
        saved.setUserId("100001");
        saved.setUserName("student1");
        saved.setUserPsw("pass1234");
        UserLoginDao.saveUser(saved);
        AppPreferences.setUid("100001");
        warmTls();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        boolean advert = false;
        boolean guided = false;
        for (int i = 0; i < 200 && next == null; i++) {
            AppStartTest.settle(100);
            SplashAdView ad = AppStartTest.find(splash.getWindow().getDecorView(), SplashAdView.class);
            X5WebView page = ad == null ? null : AppStartTest.find(ad, X5WebView.class);
            if (page != null && !advert) {
                // No renderer here: the page's end is reported as the web view would, then the user skips.
                advert = true;
                page.getWebViewClient().onPageFinished(page, "http://127.0.0.1/shell/advert.png");
                AppStartTest.settle(100);
                skip(ad);
            }
            guided |= AppStartTest.find(splash.getWindow().getDecorView(), GuideView.class) != null;
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null && (next.getComponent() == null
                    || !MainActivity.class.getName().equals(next.getComponent().getClassName()))) {
                // A newly fetched private key restarts the app's launcher screen; the splash still jumps on.
                next = null;
            }
        }
        assertTrue("the advert was not shown", advert);
        assertFalse(guided);
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100001", AppPreferences.getUid());
        assertTrue(AppPreferences2.getInstance().isLogin());
    }

    /** A tap on the splash advert opens, over the main screen, the page the advert links to, which the server serves. */
    @Test
    public void aTapOnTheAdvertOpensThePageItLinksTo() throws Exception {
        StubServer.start();
        AppPreferences2.getInstance().setFirstLogin(true);
        warmTls();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            AppStartTest.settle(100);
            SplashAdView ad = AppStartTest.find(splash.getWindow().getDecorView(), SplashAdView.class);
            X5WebView page = ad == null ? null : AppStartTest.find(ad, X5WebView.class);
            if (page != null && page.getVisibility() != View.VISIBLE) {
                page.getWebViewClient().onPageFinished(page, "http://127.0.0.1/shell/advert.png");
                for (int c = 0; c < ad.getChildCount(); c++) {
                    View child = ad.getChildAt(c);
                    if (child instanceof TextView && ((TextView) child).getText().length() == 0 && child.hasOnClickListeners()) {
                        child.performClick(); // the advert's link, over the whole advert
                    }
                }
            }
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = null; // a newly fetched private key restarts the launcher; the splash still jumps on
            }
        }
        assertNotNull("the splash opened nothing", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && !AdvertisementH5Activity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity(); // the home guide, the day's recommended questions
        }
        assertNotNull("the advert's page was not opened", opened);
        AdvertisementH5Activity advert = Robolectric.buildActivity(AdvertisementH5Activity.class, opened).setup().get();
        String url = shadowOf(ScreenTestSupport.webView(advert.getWindow().getDecorView())).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("/img/advert.png"));
        }
    }

    @Test
    public void aKeptKeyRestartsTheAppNoMore() throws Exception {
        StubServer.start();
        AppPreferences2.getInstance().setFirstLogin(true);
        restarts(); // keeps the key the server sends (the preferences of an earlier case may hold it already)
        assertFalse("the kept key restarted the app again", restarts());
    }

    /** Starts the launcher, skips its advert, and tells whether it started the launcher again within 10 s. */
    private static boolean restarts() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            AppStartTest.settle(100);
            SplashAdView ad = AppStartTest.find(splash.getWindow().getDecorView(), SplashAdView.class);
            X5WebView page = ad == null ? null : AppStartTest.find(ad, X5WebView.class);
            if (page != null && page.getVisibility() != View.VISIBLE) {
                page.getWebViewClient().onPageFinished(page, "http://127.0.0.1/shell/advert.png");
                skip(ad);
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The JVM's first TLS handshake (trust store, cold crypto code) is made here, not by the splash's advert
     * request, whose 2.5 s timeout a loaded machine can pass on it (the splash then jumps on without an advert).
     */
    private static void warmTls() throws Exception {
        java.net.HttpURLConnection warm = (java.net.HttpURLConnection)
                new java.net.URL("https://manage.mobile.example/analysisApi/getAdvertisePage.shtm").openConnection();
        warm.setConnectTimeout(60000);
        warm.setReadTimeout(60000);
        warm.getResponseCode();
        warm.disconnect();
    }

    /** Taps the advert's skip label ("跳过"). */
    private static void skip(ViewGroup ad) {
        for (int i = 0; i < ad.getChildCount(); i++) {
            View child = ad.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && ((TextView) child).getText().toString().contains("跳过")) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no skip label on the advert");
    }
}
