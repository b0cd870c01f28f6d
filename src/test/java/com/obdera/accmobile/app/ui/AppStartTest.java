/*
 * Runs the app's start inside Robolectric against the local stub server. The launcher activity is
 * resolved from the manifest, and the test polls it until it starts MainActivity, tapping through
 * the guide whenever the guide is on screen. It then builds the main screen and reads its tab
 * labels. Two more tests build the course sync service, with and without a network, and expect it
 * to stop itself. The package-level helpers settle and find are shared with AppRestartTest, where
 * settle moves both real time and the paused main looper forward.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.app.service.LoadCourseAndRecordService;
import com.obdera.accmobile.app.ui.widget.GuideView;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 1 and the start command: the Application that the manifest names, then the launcher activity of
 * its MAIN/LAUNCHER filter, the splash, the first-run guide and the main screen with its tabs.
 * `mvn -q test -Dtest=AppStartTest` prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughSplashAndGuideToTheMainTabs() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ModelApplication);
        // Resolved through the package manager, so the test follows whatever activity the manifest
        // makes the launcher; null fails the next assert.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = null;
        boolean guided = false;
        // Polls at most 200 rounds of settle(100), about 20 s, and leaves as soon as a
        // MainActivity start is kept.
        for (int i = 0; i < 200 && next == null; i++) {
            settle(100);
            GuideView guide = find(splash.getWindow().getDecorView(), GuideView.class);
            if (guide != null) {
                guided = true;
                // This can run on several rounds while the guide stays up; guided stays true once
                // set.
                clickLastGuidePage(guide);
            }
            next = shadowOf(splash).getNextStartedActivity();
            // An intent with no component or aimed elsewhere is dropped, so polling goes on.
            if (next != null && (next.getComponent() == null
                    || !MainActivity.class.getName().equals(next.getComponent().getClassName()))) {
                // A newly fetched private key restarts the app's launcher screen; the splash still jumps on.
                next = null;
            }
        }
        assertTrue("the first run shows the guide", guided);
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 40 rounds of 100 ms give the main screen about 4 s to fetch and lay out its pages.
        for (int i = 0; i < 40; i++) {
            settle(100);
        }
        List<String> tabs = new ArrayList<>();
        ViewGroup indicator = main.findViewById(com.obdera.accmobile.R.id.tabmain_indicator);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each indicator child is one tab, and its visible texts become one string; a tab
            // showing only "A" adds "[A]".
            tabs.add(texts(indicator.getChildAt(i)).toString());
        }
        System.out.println("Main screen tabs: " + tabs);
        System.out.println("Main screen shows: " + texts(main.getWindow().getDecorView()));
        assertEquals(4, tabs.size());
    }

    @Test
    public void splashGoesOnAfterItsCreate() {
        // A device gives a screen that finished in onCreate no onStart: no update check, advert or main screen.
        assertFalse(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
    }

    /** The start's course sync (LoadCourseAndRecordService), with no member signed in, stops itself once the majors are in. */
    @Test
    public void theCourseSyncStopsItselfOnceItsListsAreIn() throws Exception {
        StubServer.start();
        LoadCourseAndRecordService sync = Robolectric.buildService(LoadCourseAndRecordService.class).create().get();
        com.obdera.accmobile.TestLooper.waitFor(() -> shadowOf(sync).isStoppedBySelf());
    }

    /** With no network the course sync stops itself at once. */
    @Test
    public void theCourseSyncStopsItselfWithNoNetwork() {
        // Clearing the active network info makes the ConnectivityManager report no connection. The
        // assert below runs right after create() with no looper idling, so the stop must happen
        // within onCreate itself.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertTrue(shadowOf(Robolectric.buildService(LoadCourseAndRecordService.class).create().get()).isStoppedBySelf());
    }

    /**
     * The real sleep lets worker threads such as network calls progress. idleFor then advances the
     * paused main looper's clock by the same span, running the posted and delayed tasks that fall
     * due within it.
     */
    static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * If no page child has a click listener yet, this returns without clicking, and the caller's
     * poll loop tries again on its next round.
     */
    private static void clickLastGuidePage(GuideView guide) {
        android.support.v4.view.ViewPager pager = find(guide, android.support.v4.view.ViewPager.class);
        // The jump goes straight to the last index (count 3 gives 2), and false skips the scroll
        // animation. The idle() that follows lets the pager lay out that page before its children
        // are searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
    }

    /**
     * Depth-first preorder search in which the root itself counts. It returns the first match in
     * child order, or null when the tree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the non-empty texts of visible views in depth-first order. A hidden group hides its
     * whole subtree, even children that are marked VISIBLE.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
