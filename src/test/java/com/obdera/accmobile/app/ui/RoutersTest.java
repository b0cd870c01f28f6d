/*
 * Tests that call the app's routers directly, such as the page script object, the web launcher,
 * links given to the splash and the question bank helper, and then check which activity
 * Robolectric recorded as started. The recorded starts form a queue on the application shadow.
 * Before each call, next() empties that queue, so that assertOpened, which idles the main looper
 * and then takes the oldest start, sees only the start made by that call. PushRouterTest uses the
 * same two helpers.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.home.activities.ForumActivity;
import com.obdera.accmobile.home.activities.ForumBankActivity;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.login.ui.RegisterActivity;
import com.obdera.accmobile.newexam.api.DoQuestionHelper;
import com.obdera.accmobile.newexam.ui.chapaterexam.ChapterExpandListActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.GraspAdvanceActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.SelfHelpSectionPointActivity;
import com.obdera.accmobile.newexam.ui.fullexam.HighFrequencyActivity;
import com.obdera.accmobile.newexam.ui.fullexam.OverYearPaperActivity;
import com.obdera.accmobile.newexam.ui.fullexam.WeakNessActivity;
import com.obdera.accmobile.newexam.ui.topfunction.AnswerEssenceActivity;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuestionRecordActivity;
import com.obdera.accmobile.newexam.ui.topfunction.ErrAndFavActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.stubserver.StubServer;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.WebLauncher;
import com.obdera.web.entity.WebShareParams;
import com.obdera.web.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The routers the start registers: a web page's script calls (WebActionHandler, the app's JsBridge) and
 * the question bank's function grid (DoQuestionHelper). Push notifications: PushRouterTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPagesScriptsOpenTheNativeScreensTheyName() throws Exception {
        StubServer.start();
        // The running main screen serves as the Context for the X5WebView and for
        // WebLauncher.launch.
        MainActivity main = MainScreen.open();
        // A page's script object, as the web screens add it to their web view.
        JsBridge page = new JsBridge(new X5WebView(main)) {
        };
        // Each row pairs the name passed to jumpToNative with the screen it must start; both
        // "open_cus" and "Online" lead to ChatWebActivity.
        Object[][] actions = {
                {"open_cus", ChatWebActivity.class},
                {"Online", ChatWebActivity.class},
                {"register", RegisterActivity.class},
                {"shopCart", ShoppingCartActivity.class},
                {"login", LoginAccountActivity.class},
        };
        for (Object[] action : actions) {
            // Clears the starts left by MainScreen.open or by the row before, which would
            // otherwise be the ones assertOpened takes.
            next(app);
            page.jumpToNative((String) action[0]);
            assertOpened(app, (Class<?>) action[1]);
        }
        // These calls run without next(); they count on the assertOpened just before having taken
        // the only start that was queued.
        page.goToCustomerService();
        assertOpened(app, ChatWebActivity.class);
        page.callNativeLogin();
        assertOpened(app, LoginAccountActivity.class);

        // The title alone picks the screen: the same params object is launched twice, and only
        // setTitle changes between the launches.
        WebShareParams forum = new WebShareParams();
        forum.setTitle("论坛");
        WebLauncher.launch(main, forum);
        assertOpened(app, ForumActivity.class);
        forum.setTitle("帖子详情");
        WebLauncher.launch(main, forum);
        assertOpened(app, ForumBankActivity.class);
    }

    @Test
    public void theMainScreensOwnEntriesOpenTheirScreens() throws Exception {
        StubServer.start();
        // A link into the app names what the main screen opens once it shows: the PC log-in scan, a news page.
        String[] links = {"pcBrowser", "news"};
        Class<?>[] screens = {ScanLoginConfirmActivity.class, WebJumpAppWebActivity.class};
        for (int i = 0; i < links.length; i++) {
            // The splash is only created, with the link as its Intent, and MainScreen.open then
            // starts and settles the main screen. opened() is used instead of assertOpened because
            // the main screen itself and the screen the link names are both in the queue.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?code=1=" + links[i]));
            Robolectric.buildActivity(SplashActivity.class, link).create();
            MainScreen.open();
            assertTrue(screens[i].getSimpleName() + " not opened", opened(screens[i]));
        }
        // target 5: the course selection centre over the home tab.
        MainScreen.open(new Intent(app, MainActivity.class).putExtra("target", 5));
        assertTrue(opened(CourseFreeMainActivity.class));
    }

    private boolean opened(Class<?> screen) {
        boolean found = false;
        // Takes every recorded start in turn, so the queue is empty afterwards.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            // The |= keeps a match once found while the loop goes on emptying the queue.
            found |= screen.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void questionBankFunctionsOpenTheirPracticeScreens() throws Exception {
        StubServer.start();
        Object[][] functions = {
                {"Q10001", ChapterExpandListActivity.class},
                {"Q10006", SelfHelpSectionPointActivity.class},
                {"Q100011", HighFrequencyActivity.class},
                {"Q10013", OverYearPaperActivity.class},
                {"Q10012", WeakNessActivity.class},
                {"Q10008", GraspAdvanceActivity.class},
                {"Q10009", FallibilityActivity.class},
                {"O10001", ErrAndFavActivity.class},
                {"Q10015", DoQuestionRecordActivity.class},
                {"Q10016", AnswerEssenceActivity.class},
        };
        for (Object[] function : functions) {
            next(app);
            // Only the function code changes between rows; the application context and the three
            // other strings are the same for every call.
            new DoQuestionHelper<>().open(app, (String) function[0], "练习", "2001", "经济法");
            assertOpened(app, (Class<?>) function[1]);
        }
    }

    /** Drops the screens opened so far and returns the last one. */
    static Intent next(Application app) {
        // Returns null when nothing was started; the callers here ignore the result and use the
        // call only to empty the queue.
        Intent last = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    static void assertOpened(Application app, Class<?> screen) {
        // Runs the tasks posted to the main looper, so a start that a router posts instead of
        // making at once is recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), opened);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
    }
}
