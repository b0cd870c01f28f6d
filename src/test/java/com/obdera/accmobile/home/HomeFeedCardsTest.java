package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.dao.AlarmClockDao;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.activities.shake.ShakeActivity;
import com.obdera.accmobile.home.display.LiveClassParser;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.home.holder.FreeVideoHolder;
import com.obdera.accmobile.home.holder.HomeShortcutHolder;
import com.obdera.accmobile.home.holder.LiveCourseHolder;
import com.obdera.accmobile.home.activities.datafree.DataFreeActivity;
import com.obdera.accmobile.home.holder.MenuHolder;
import com.obdera.accmobile.home.holder.SpecHolder;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.holder.TaxRuleHolder;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.player.ui.widget.PurchaseDialog;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.google.gson.JsonParser;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDate;

/**
 * Jobs 15, 20, 24, 25, 26, 31, 49 and 66: the home feed's menu, daily-task, live-class, tax-law and
 * free-video cards, from the server's feed of the daily recommendations, each open their screen for a member.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedCardsTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("buy", "home");

    @Test
    public void theMenuDailyLiveAndTaxCardsOpenTheirScreens() throws Exception {
        AccountTestSupport.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        View home = main.findViewById(R.id.tabmain_viewPager);
        // the feed's list gets its adapter with the server's answer
        for (int i = 0; i < 30 || !(home.findViewById(R.id.lrlv_recomment_list) instanceof RecyclerView
                && ((RecyclerView) home.findViewById(R.id.lrlv_recomment_list)).getAdapter() != null) && i < 150; i++) {
            settle(100);
        }

        // The menu's tiles are pictures: the first tile is the server's "shake" entry.
        View menu = card(home, MenuHolder.class, null);
        View tile = null;
        for (int i = 0; i < 100 && (tile == null || !tile.hasOnClickListeners()); i++) {
            settle(100);
            tile = menu.findViewById(R.id.rl_up_layout);
        }
        opens(main, tile, ShakeActivity.class);
        // The next tiles: the free data packs (job 26) and the tax laws (job 66).
        opens(main, menu.findViewById(R.id.rl_down_layout), DataFreeActivity.class);
        RecyclerView tiles = menu.findViewById(R.id.hp_recycler_view);
        tiles.scrollToPosition(1);
        settle(200);
        opens(main, tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_up_layout),
                TaxClumeActivity.class);
        // Job 31: the tile beside it, the course selection centre.
        opens(main, tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_down_layout),
                CourseFreeMainActivity.class);
        opens(main, card(home, HomeShortcutHolder.class, null).findViewById(R.id.rl_sign_layout), SignInActivity.class);
        opens(main, labelled(card(home, LiveCourseHolder.class, "初级会计实务直播：存货"), "初级会计实务直播：存货"),
                WebcastDetailActivity.class);
        opens(main, labelled(card(home, TaxRuleHolder.class, "关于增值税小规模纳税人减免增值税政策的公告"),
                "关于增值税小规模纳税人减免增值税政策的公告"), TaxDetailActivity.class);
        // Job 20: the free video card's 更多 opens the free videos.
        opens(main, card(home, FreeVideoHolder.class, null).findViewById(R.id.tv_more), FreeVideoActivity.class);
    }

    /** Job 49: a class two days ahead reads as upcoming; its page keeps a reminder of its day and time for a member who bought its course. */
    @Test
    public void anUpcomingClassOfABoughtCourseIsRemindedOfOnItsDay() throws Exception {
        AccountTestSupport.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        View card = card(main.findViewById(R.id.tabmain_viewPager), LiveCourseHolder.class, "经济法基础直播：劳动合同");
        assertEquals("预告  经济法基础直播：劳动合同", ScreenTestSupport.findText(card, "经济法基础直播：劳动合同").getText().toString());
        Robolectric.buildActivity(WebcastDetailActivity.class,
                opens(main, labelled(card, "经济法基础直播：劳动合同"), WebcastDetailActivity.class)).setup();
        TestLooper.waitFor(() -> AlarmClockDao.getAlarms() != null);
        assertEquals(LocalDate.now().plusDays(2) + " 20:00", AlarmClockDao.getAlarms().get(0).getStartTime());
    }

    /** Job 49: a member who logs in from the live class's page (its login prompt) finds it bought and is reminded of it. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aMemberLoggingInFromTheLivePageIsRemindedOfHisBoughtClass() throws Exception {
        StubServer.start();
        LoginHelper.logout();
        // the tests' one phone (a new one each test would reach the member's device limit)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
        LiveClassActivity list = Robolectric.buildActivity(LiveClassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveClassActivity.class).putExtra("courseEduID", "11").putExtra("courseName", "初级会计职称")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(list.findViewById(R.id.webcastListView), "经济法基础直播：劳动合同") != null);
        AccountTestSupport.pause();
        labelled(list.findViewById(R.id.webcastListView), "经济法基础直播：劳动合同").performClick();
        WebcastDetailActivity page = Robolectric.buildActivity(WebcastDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        settle(500);
        page.findViewById(R.id.leftView).performClick();
        ((PurchaseDialog) ShadowDialog.getLatestDialog()).getContentView().negativeView.performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(page).getNextStartedActivityForResult();
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("student1");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("pass1234");
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        TestLooper.waitFor(login::isFinishing);
        shadowOf(page).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TestLooper.waitFor(() -> AlarmClockDao.getAlarms() != null);
        assertEquals(LocalDate.now().plusDays(2) + " 20:00", AlarmClockDao.getAlarms().get(0).getStartTime());
        // the app's database outlives the test: the next test waits for its own reminder
        AlarmClockDao.deleteAlarm(AlarmClockDao.getAlarms().get(0).getWebcastId());
    }

    /** Job 49: the live class's page asks whether the member bought its course; bought, it offers no price to pay. */
    @Test
    public void aLiveClassPageShowsItsCourseBought() throws Exception {
        AccountTestSupport.logIn();
        StubServer server = StubServer.start();
        WebcastItem live = LiveClassParser.parseLiveClasses("{\"code\":1,\"liveClassList\":"
                + server.seed("home").getAsJsonObject().get("liveClasses") + "}").get(0);
        // student1 paid for the live class's course
        server.seed("buy").getAsJsonObject().getAsJsonArray("orders").add(new JsonParser().parse("{\"uid\":\"100001\","
                + "\"payStatus\":1,\"orderDetailList\":[{\"courseID\":\"" + live.getCourseId() + "\"}]}"));
        WebcastDetailActivity page = Robolectric.buildActivity(WebcastDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), WebcastDetailActivity.class).putExtra("webCastBean", live)).setup().get();
        // the page logs the server's answer (without the stand-in's path, a VolleyError)
        TestLooper.waitFor(() -> ShadowLog.getLogsForTag(WebcastDetailActivity.class.getName()).stream()
                .anyMatch(log -> log.msg.contains("isBuy")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) page.findViewById(R.id.leftView)).getText().toString());
    }

    /** Job 49: the live list pulled down once the server has no classes left: the classes shown before go. */
    @Test
    public void aPullOnTheLiveListWithNoClassesLeftTakesOutTheOldOnes() throws Exception {
        StubServer server = StubServer.start();
        LiveClassActivity list = Robolectric.buildActivity(LiveClassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveClassActivity.class).putExtra("courseEduID", "11").putExtra("courseName", "初级会计职称")).setup().get();
        View classes = list.findViewById(R.id.webcastListView);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(classes, "初级会计实务直播：存货") != null);
        server.seed("home").getAsJsonObject().add("liveClasses", new com.google.gson.JsonArray());
        ScreenTestSupport.pullDown(list.getWindow().getDecorView(), classes);
        TestLooper.waitForAnswers();
        ScreenTestSupport.layout(list);
        assertNull(ScreenTestSupport.findText(classes, "初级会计实务直播：存货"));
    }

    /** Job 49: the list shows a class not free, and its page offers it to a member who has not bought it at its course's price in the cart. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aLiveClassCostsInTheListAndPageWhatItsCourseCostsInTheCart() throws Exception {
        AccountTestSupport.logIn();
        StubServer server = StubServer.start();
        LiveClassActivity list = Robolectric.buildActivity(LiveClassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveClassActivity.class).putExtra("courseEduID", "11").putExtra("courseName", "初级会计职称")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(list.findViewById(R.id.webcastListView), "初级会计实务直播：存货") != null);
        View row = labelled(list.findViewById(R.id.webcastListView), "初级会计实务直播：存货");
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.wc_charges).getVisibility());
        row.performClick();
        WebcastDetailActivity page = Robolectric.buildActivity(WebcastDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ShadowLog.getLogsForTag(WebcastDetailActivity.class.getName()).stream()
                .anyMatch(log -> log.msg.contains("isBuy")));
        shadowOf(Looper.getMainLooper()).idle();
        TextView buy = page.findViewById(R.id.leftView);
        String label = buy.getText().toString();
        buy.performClick();
        TestLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the label ends with the price ("" + price + ")"; its words are hidden literals)
        assertEquals(server.seed("buy").getAsJsonObject().getAsJsonObject("carts").getAsJsonArray("100001").get(0)
                .getAsJsonObject().get("coursePrice").getAsString() + ")", label);
    }

    /** Job 49: the list shows student1 today's class of his bought course as live and yesterday's as a recording; each page finds it bought and sets no reminder. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void todaysClassIsLiveAndYesterdaysARecordingForTheMemberWhoBoughtTheirCourse() throws Exception {
        AccountTestSupport.logIn();
        LiveClassActivity list = Robolectric.buildActivity(LiveClassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveClassActivity.class).putExtra("courseEduID", "11").putExtra("courseName", "初级会计职称")).setup().get();
        String[] titles = {"经济法基础直播：全天答疑", "经济法基础直播：总论"};
        int[] flags = {R.drawable.sy_zb_icon_zbz, R.drawable.sy_zb_icon_lb};
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            TestLooper.waitFor(() -> ScreenTestSupport.findText(list.findViewById(R.id.webcastListView), title) != null);
            View row = labelled(list.findViewById(R.id.webcastListView), title);
            assertEquals(title, flags[i], shadowOf(((ImageView) row.findViewById(R.id.flagview)).getDrawable()).getCreatedFromResId());
            assertEquals(title, View.VISIBLE, row.findViewById(R.id.play).getVisibility());
            ShadowLog.clear();
            AccountTestSupport.pause();
            row.performClick();
            Robolectric.buildActivity(WebcastDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
            TestLooper.waitFor(() -> ShadowLog.getLogsForTag(WebcastDetailActivity.class.getName()).stream()
                    .anyMatch(log -> log.msg.contains("isBuy")));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(title, ShadowLog.getLogsForTag(WebcastDetailActivity.class.getName()).stream()
                    .anyMatch(log -> log.msg.contains("\"isBuy\":1")));
            assertNull(title, AlarmClockDao.getAlarms());
        }
    }

    /** Job 15: the feed's ad card (columnType moreapplication2, SpecHolder): an ad's picture is on screen, and a tap on it opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theAdCardsPictureIsOnScreenAndOpensItsPage() throws Exception {
        StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("esselItems").getAsJsonArray("meirituijian").add(new JsonParser()
                .parse("{\"disID\":\"home_hotvideo\",\"display\":\"1\",\"sort\":0,\"columnType\":\"moreapplication2\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        View card = card(main.findViewById(R.id.tabmain_viewPager), SpecHolder.class, null);
        for (int i = 0; i < 100 && (card.findViewById(R.id.rl_image_layout) == null
                || !card.findViewById(R.id.rl_image_layout).hasOnClickListeners()); i++) {
            settle(100);
        }
        View ad = card.findViewById(R.id.rl_image_layout);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(ad.getGlobalVisibleRect(shown) && !shown.isEmpty());
        opens(main, ad, PubH5DetailAcitivty.class);
    }

    /** The card of this holder type in the feed pages, once the feed's answer has put it there, showing the text once loaded. */
    private static View card(View home, Class<?> holder, String text) throws Exception {
        for (int i = 0; i < 150; i++) {
            View item = findCard(home, holder, text);
            if (item != null) {
                return item;
            }
            settle(100);
        }
        throw new AssertionError("no " + holder.getSimpleName() + " in the feed");
    }

    /** The card of this holder type in the feed pages, scrolled into view, or null while the feed has none. */
    private static View findCard(View home, Class<?> holder, String text) throws Exception {
        ViewPager pages = home.findViewById(R.id.view_pager);
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView list = pages.getChildAt(p).findViewById(R.id.lrlv_recomment_list);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // Put the card at the top: a plain scroll to a card below the view can lay it out below the view's end.
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                settle(50);
                View item = list.getLayoutManager().findViewByPosition(i);
                if (item != null && holder.isInstance(list.getChildViewHolder(item))) {
                    for (int w = 0; w < 100 && text != null && ScreenTestSupport.findText(item, text) == null; w++) {
                        settle(100);
                    }
                    return item;
                }
            }
        }
        return null;
    }

    /** The tappable view (the text's own or its nearest tappable parent's) that shows the text. */
    private static View labelled(View card, String text) {
        View view = ScreenTestSupport.findText(card, text);
        assertNotNull("the card does not show \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Intent opens(MainActivity main, View view, Class<?> expected) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        AccountTestSupport.pause();
        view.performClick();
        settle(200);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opened nothing, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
