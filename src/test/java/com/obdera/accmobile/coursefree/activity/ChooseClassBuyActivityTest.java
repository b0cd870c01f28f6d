/*
 * Tests that adding a class package from its choice page lands in the user's cart, held in the
 * stub server's "buy" seed, and check the pages around it: the cart badge, the sign-in gate, the
 * class comparison, class details, the web buy page and the empty-details message. One StubServer
 * is started for the whole class. Each test builds its activity with Robolectric from the intent
 * its launcher started, waits on TestLooper for the asynchronous answers, then reads the screen or
 * the seed. SeedRestore resets the seed after every test, and the @After hook drains pending
 * answers, so one test's cart or requests do not carry into the next.
 */
package com.obdera.accmobile.coursefree.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 32: a class package picked on its page goes into the user's cart. */
@RunWith(RobolectricTestRunner.class)
public class ChooseClassBuyActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("buy");

    private static StubServer server;

    /**
     * Runs once before any test, so the server that answers the app's requests and the static
     * field cartOf reads are both in place.
     */
    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    /**
     * Walks carts, then the user's id, in the seed's JSON; Gson returns null for a user with no
     * cart entry, so the size checks would then fail with a NullPointerException.
     */
    private static JsonArray cartOf(String user) {
        return server.seed("buy").getAsJsonObject().getAsJsonObject("carts").getAsJsonArray(user);
    }

    @Test
    public void theClassPackageAddedIsInTheCart() throws Exception {
        // Signing in first matters, because a signed-out add opens the login screen instead (see
        // nothingIsSentBeforeTheUserSignsIn).
        signIn("u32");
        Activity subjectPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is built from the intent this launcher starts, so the test sees the extras
        // exactly as a subject page sends them.
        ChooseClassBuyActivity.launch(subjectPage, "101", "5001", "101", "初级会计实务");
        ChooseClassBuyActivity page = Robolectric.buildActivity(ChooseClassBuyActivity.class,
                Shadows.shadowOf(subjectPage).getNextStartedActivity()).setup().get();
        // The details block turning visible is taken as the sign that the class's answer has
        // arrived before the add button is pressed.
        TestLooper.waitFor(() -> page.findViewById(R.id.rl_rcl).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_car_four).performClick();
        // The success toast comes after the server's answer, so the seed's cart can be read right
        // after it.
        TestLooper.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray cart = cartOf("u32");
        // Exactly one entry is expected because SeedRestore empties the cart between tests.
        assertEquals(1, cart.size());
        assertEquals("5001", cart.get(0).getAsJsonObject().get("courseID").getAsString());
    }

    @Test
    public void theCartBadgeCountsTheClassAddedWhenThePageIsOpenedAgain() throws Exception {
        signIn("u32");
        Activity subjectPage = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseClassBuyActivity.launch(subjectPage, "101", "5001", "101", "初级会计实务");
        // The intent is kept so the page can be opened a second time with the same extras.
        Intent open = Shadows.shadowOf(subjectPage).getNextStartedActivity();
        ChooseClassBuyActivity page = Robolectric.buildActivity(ChooseClassBuyActivity.class, open).setup().get();
        TestLooper.waitFor(() -> page.findViewById(R.id.rl_rcl).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_car_four).performClick();
        TestLooper.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the first page means the second page's badge has to come from its own request
        // to the server, not from the first page's state.
        page.finish();
        // the page opened again (the cart itself not opened) counts the class in its cart badge
        ChooseClassBuyActivity again = Robolectric.buildActivity(ChooseClassBuyActivity.class, open).setup().get();
        android.widget.TextView badge = again.findViewById(R.id.select_num);
        // Both conditions are needed: the badge can be on screen before the count arrives, or
        // carry the count while still hidden.
        TestLooper.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
    }

    @Test
    public void withNoCourseChosenTheBuyPageListsTheSubjectsClassesAndOneIsBoughtNow() throws Exception {
        signIn("u32");
        // As the purchase prompt of a subject (初级会计实务 of major 11) opens buying with no course chosen.
        Activity prompt = Robolectric.buildActivity(Activity.class).setup().get();
        // This path opens the web buy page with no course chosen, which is why the next activity
        // is ShoppingMainWebActivity rather than the choice page.
        com.obdera.accmobile.personal.util.PersonalNav.openCourseChoice(prompt, "11", "101");
        com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity page = Robolectric.buildActivity(
                com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity.class, Shadows.shadowOf(prompt).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = com.obdera.accmobile.ScreenTestSupport.webView(page.getWindow().getDecorView());
        // The HTML is fetched from the stub server over HTTP at the URL the web view last loaded,
        // so the check does not depend on the web view rendering anything.
        String shown = new String(new java.net.URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("初级会计实务 实验班 ￥680") && !shown.contains("经济法基础"));
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        // The bridge is found by its registered name and called by reflection, as the page's
        // script would call it; setAccessible lets the call through if the bridge class is not
        // public.
        java.lang.reflect.Method buy = bridge.getClass().getMethod("immediatelyBuy", String.class);
        buy.setAccessible(true);
        // The id list is cut out of the HTML: it starts 10 characters after the index of
        // "data-ids='", which is exactly 10 characters long, and ends at the quote before the
        // onclick handler.
        buy.invoke(bridge, shown.substring(shown.indexOf("data-ids='") + 10, shown.indexOf("' onclick=\"JavaScriptInterface.addToShoppingCartSuccess")));
        // A started activity is the sign that the buy has been handled, so the cart is read only
        // after it.
        TestLooper.waitFor(() -> Shadows.shadowOf(page).getNextStartedActivity() != null);
        assertEquals("5001", cartOf("u32").get(0).getAsJsonObject().get("courseID").getAsString());
    }

    @Test
    public void nothingIsSentBeforeTheUserSignsIn() throws Exception {
        Activity subjectPage = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseClassBuyActivity.launch(subjectPage, "101", "5002", "101", "初级会计实务");
        ChooseClassBuyActivity page = Robolectric.buildActivity(ChooseClassBuyActivity.class,
                Shadows.shadowOf(subjectPage).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tv_car_four).performClick();
        // The login screen opens instead.
        assertTrue(Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName().contains("Login"));
    }

    @Test
    public void theCompareButtonOpensTheClassComparison() throws Exception {
        Activity subjectPage = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseClassBuyActivity.launch(subjectPage, "101", "5001", "101", "初级会计实务");
        ChooseClassBuyActivity page = Robolectric.buildActivity(ChooseClassBuyActivity.class,
                Shadows.shadowOf(subjectPage).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tv_duibi_four).performClick();
        Intent compare = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CoureFreeWebActivity.class.getName(), compare.getComponent().getClassName());
        // The comparison page is served by the stub server, so its URL can be opened directly
        // below.
        assertEquals("http://127.0.0.1:18787/courseapi/GET_CLASS_COMPARE", compare.getStringExtra("url"));
        // the page compares the classes on sale: a class of the subject with its price
        String shown = new String(new java.net.URL(compare.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("初级会计实务 精品班 ￥300"));
    }

    @Test
    public void aClassesDetailsListThatClass() throws Exception {
        // The subject's classes page (job 31) opens a class's 详情.
        CourseFreeSubjectActivity classes = Robolectric.buildActivity(CourseFreeSubjectActivity.class, new Intent()
                .putExtra("subjectID", "101").putExtra("subjectName", "初级会计实务")).setup().get();
        TestLooper.waitFor(() -> findText(layout(classes), "详情") != null);
        // findViewById returns the first match in the tree, so this taps the first class row's 详情.
        classes.findViewById(R.id.rl_mfx_topview).performClick();
        ChooseClassDetailsActivity details = Robolectric.buildActivity(ChooseClassDetailsActivity.class,
                Shadows.shadowOf(classes).getNextStartedActivity()).setup().get();
        // the list (not the title, which names the class too) holds the class only
        TestLooper.waitFor(() -> findText(layout(details).findViewById(R.id.lrc_choose_class), "初级会计实务 精品班") != null);
        // The 实验班 class of the same subject being absent shows that the list is narrowed to the
        // one class.
        assertTrue(findText(details.findViewById(R.id.lrc_choose_class), "初级会计实务 实验班") == null);
        assertTrue(details.findViewById(R.id.lel_error).getVisibility() != View.VISIBLE);
        // its own 详情 (the page's holder sends no subject) opens the class's details again
        details.findViewById(R.id.lrc_choose_class).findViewById(R.id.rl_mfx_topview).performClick();
        ChooseClassDetailsActivity again = Robolectric.buildActivity(ChooseClassDetailsActivity.class,
                Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> findText(layout(again).findViewById(R.id.lrc_choose_class), "初级会计实务 精品班") != null);
    }

    @Test
    public void theCountBesideTheCartIconOpensTheCart() throws Exception {
        signIn("u32");
        Intent buy = new Intent().putExtra("subjectID", "101").putExtra("courseID", "5001");
        // One intent feeds both pages, so both are checked against the same subject and course.
        for (Activity page : new Activity[] {Robolectric.buildActivity(ChooseClassBuyActivity.class, buy).setup().get(),
                Robolectric.buildActivity(ChooseClassDetailsActivity.class, buy).setup().get()}) {
            page.findViewById(R.id.select_num).performClick();
            Intent cart = Shadows.shadowOf(page).getNextStartedActivity();
            // A missing intent is mapped to null, so the assertion reports the wrong class name
            // instead of failing on a NullPointerException.
            assertEquals(ShoppingCartActivity.class.getName(), cart == null ? null : cart.getComponent().getClassName());
        }
    }

    /** A package the shop has no class details for (the question bank's buy prompt sends no course of it) says so on both pages. */
    @Test
    public void aPackageWithNoClassDetailsSaysSoOnScreen() throws Exception {
        // Course 5999 drives both pages to their no-details state.
        Intent unknown = new Intent().putExtra("subjectID", "101").putExtra("courseID", "5999");
        for (Activity page : new Activity[] {Robolectric.buildActivity(ChooseClassBuyActivity.class, unknown).setup().get(),
                Robolectric.buildActivity(ChooseClassDetailsActivity.class, unknown).setup().get()}) {
            View error = page.findViewById(R.id.lel_error);
            TestLooper.waitFor(() -> error.getVisibility() == View.VISIBLE && findText(error, "暂无班次详情") != null);
            // Idling lets layout finish, so the visibility check below measures real bounds.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            android.graphics.Rect shown = new android.graphics.Rect();
            // A true result with a non-empty rect means the message really shows on screen, not
            // merely that it exists in the tree; the page's class name tells which of the two
            // pages failed.
            assertTrue(page.getClass().getSimpleName(), findText(error, "暂无班次详情").getGlobalVisibleRect(shown) && !shown.isEmpty());
        }
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        // Blocks until the answers already asked for have been handled.
        TestLooper.waitForAnswers();
    }
}
