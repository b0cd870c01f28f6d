package com.obdera.accmobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.message.helper.ImHelper;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Job 15, the home feed's exam-stage bar: it shows the first of the server's exam stages; the stage
 * the user picks in its popup is shown, and is the one shown when the home page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFirstFragmentTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("home");

    @Test
    public void thePickedExamStageIsKeptForTheNextStart() throws Exception {
        StubServer.start();
        MainActivity main = open();
        TextView stage = main.findViewById(R.id.tv_time_message);
        TestLooper.waitFor(() -> stage.getText().length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_exam_time_layout).getVisibility());
        assertEquals("初级会计职称", stage.getText().toString());

        main.findViewById(R.id.tv_edit_exam_time).performClick();
        ListView stages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        stages.performItemClick(null, 1, 1);
        assertEquals("中级会计职称", stage.getText().toString());

        TextView again = open().findViewById(R.id.tv_time_message);
        TestLooper.waitFor(() -> again.getText().length() > 0);
        assertEquals("中级会计职称", again.getText().toString());
    }

    /** Job 15, the feed's teacher tab: the server's teachers are listed under the tab's header. */
    @Test
    public void theTeacherTabListsTheServersTeachers() throws Exception {
        StubServer.start();
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        for (int i = 0; i < 100 && !ScreenTestSupport.shows(main, "王老师"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(main), "张老师"));
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(main), "王老师"));
    }

    /** Job 15, the teacher tab's 切换科目: the picked subject lists its own teachers, and none when it has none. */
    @Test
    public void aSubjectPickedOnTheTeacherTabListsOnlyItsTeachers() throws Exception {
        StubServer.start();
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        View list = main.findViewById(R.id.lrv_teacher_list);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(main).findViewById(R.id.lrv_teacher_list), "王老师") != null);
        pickTeacherSubject(main, 1, 1);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(main).findViewById(R.id.lrv_teacher_list), "王老师") == null);
        assertNotNull(ScreenTestSupport.findText(list, "张老师"));
        // 中级职称 → 经济法, which the seed gives no teacher: 初级会计实务's 张老师 goes too
        pickTeacherSubject(main, 2, 2);
        assertEquals("经济法", ((TextView) main.findViewById(R.id.tv_subject_name)).getText().toString());
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(main).findViewById(R.id.lrv_teacher_list), "张老师") == null);
    }

    /** Taps 切换科目 and, in its popup, the major and then the subject at those rows. */
    private static void pickTeacherSubject(MainActivity main, int major, int subject) {
        main.findViewById(R.id.tv_change).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.getChildAt(0)).performItemClick(null, major, major);
        ((ListView) popup.getChildAt(1)).performItemClick(null, subject, subject);
    }

    /** Job 15, the feed's teacher tab: its banner shows the server's picture, and a tap opens the picture's page. */
    @Test
    public void theTeacherTabsBannerShowsItsPictureAndOpensItsPage() throws Exception {
        JsonObject home = StubServer.start().seed("home").getAsJsonObject();
        // The tab's banner (its display item rotate_select) and the seed's picture in the banner's category.
        JsonObject rotate = new JsonObject();
        rotate.addProperty("disID", "teacher_rotate");
        rotate.addProperty("disItemName", "rotate_select");
        rotate.addProperty("display", "1");
        rotate.addProperty("categoryID", "30");
        home.getAsJsonObject("esselItems").getAsJsonArray("wangxiaomingshi").add(rotate);
        home.getAsJsonObject("pictures").add("30", home.getAsJsonObject("pictures").get(""));
        bannerShowsThePictureAndOpensItsPage(2);
    }

    /** A card of the given column type first in the seed's recommend feed; the case may add to it. */
    private static JsonObject addRecommendCard(String disID, String columnType) throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("disID", disID);
        card.addProperty("display", "1");
        card.addProperty("sort", 0);
        card.addProperty("columnType", columnType);
        StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("esselItems").getAsJsonArray("meirituijian").add(card);
        return card;
    }

    /** Job 15, the recommend feed's banner card: it shows the server's picture, and a tap opens the picture's page. */
    @Test
    public void theFeedsBannerCardShowsItsPictureAndOpensItsPage() throws Exception {
        // A banner card (columnType rotate1) first in the feed; its category's picture is the seed's one.
        addRecommendCard("home_rotate", "rotate1").addProperty("categoryID", "");
        bannerShowsThePictureAndOpensItsPage(0);
    }

    /** Job 15, the feed's tools card (columnType zhanwei): 书城, 财税问答 and 选课中心 show on screen with their word and open their pages. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFeedsToolsCardShowsItsTilesWithTheirWords() throws Exception {
        addRecommendCard("home_tools", "zhanwei");
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        TestLooper.waitFor(() -> ScreenTestSupport.layout(main).findViewById(R.id.ll_book_city) != null);
        int[] tiles = {R.id.ll_book_city, R.id.ll_faq, R.id.ll_select_course};
        String[] words = {"书城", "财税问答", "选课中心"};
        Class<?>[] pages = {BookCityActivity.class, QuestionMainActivity.class, CourseFreeMainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = ScreenTestSupport.layout(main).findViewById(tiles[i]);
            Rect shown = new Rect();
            assertTrue(words[i], tile.getGlobalVisibleRect(shown) && !shown.isEmpty());
            assertTrue(words[i], ScreenTestSupport.findText(tile, words[i]).getGlobalVisibleRect(shown) && !shown.isEmpty());
            tile.performClick();
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** On the feed's page, the banner shows the seed's picture, and a tap opens the picture's page. */
    private static void bannerShowsThePictureAndOpensItsPage(int feedPage) throws Exception {
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(feedPage);
        TestLooper.waitFor(() -> {
            Banner banner = ScreenTestSupport.find(ScreenTestSupport.layout(main), Banner.class, null);
            ImageView picture = banner == null ? null : ScreenTestSupport.find(banner, ImageView.class, null);
            // the loaded picture fills the banner (the placeholder stands centred while it loads or when it fails)
            return picture != null && picture.getScaleType() == ImageView.ScaleType.CENTER_CROP;
        });
        ScreenTestSupport.find(ScreenTestSupport.find(main.getWindow().getDecorView(), Banner.class, null), ImageView.class, null)
                .performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PubH5DetailAcitivty.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18787/ad/b1.html", page.getStringExtra("url"));
    }

    /**
     * Job 15, the feed's local news: with no region saved, those of the default city the header names (北京);
     * then the news of the city the user picked (the saved region) are listed.
     */
    @Test
    public void theFeedListsThePickedCitysNews() throws Exception {
        StubServer.start();
        MainActivity first = open();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(first, "北京市2027年初级会计考试报名通知"));
        AppPreferences2.getInstance().setRegionId("310000");
        MainActivity main = open();
        for (int i = 0; i < 100 && !ScreenTestSupport.shows(main, "上海市2027年初级会计考试考务安排"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(main), "上海市2027年初级会计考试考务安排"));
    }

    /** Job 15, the local news offline on a change of city: its 无网络 shows whole in the card, with no button that does nothing. */
    @Test
    public void theLocalNewsOfflineStateShowsWholeInItsCard() throws Exception {
        StubServer.start();
        MainActivity main = open();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "北京市2027年初级会计考试报名通知"));
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EventBus.getDefault().post(0, "refresh_area_info");
        ViewGroup state = (ViewGroup) ScreenTestSupport.findText(ScreenTestSupport.layout(main), "无网络").getParent();
        for (int i = 0; i < state.getChildCount(); i++) {
            View child = state.getChildAt(i);
            assertTrue(child.getVisibility() != View.VISIBLE
                    || child.getTop() >= 0 && child.getBottom() <= state.getHeight() && child.getHeight() > 0);
        }
        assertTrue(state.findViewById(R.id.re_btj).getVisibility() != View.VISIBLE);
    }

    /**
     * Job 15, the recommend feed after 无网络, network back: pulled down from its top, starting on its first row (a
     * tappable notice), it loads again, and its local news card no longer shows 无网络.
     */
    @Test
    public void aPullFromTheFeedsTopLoadsItAgain() throws Exception {
        StubServer.start();
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "北京市2027年初级会计考试报名通知"));
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        EventBus.getDefault().post(0, "refresh_area_info");
        assertTrue(ScreenTestSupport.findText(ScreenTestSupport.layout(main), "无网络").isShown());
        network.setActiveNetworkInfo(online);
        int[] at = new int[2];
        ScreenTestSupport.findText(ScreenTestSupport.layout(main), "2027年初级会计职称考试报名时间公布").getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 + 80 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 176, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 805, 0));
        TestLooper.waitFor(() -> {
            TextView offline = ScreenTestSupport.findText(ScreenTestSupport.layout(main), "无网络");
            return offline == null || !offline.isShown();
        });
    }

    /** Job 15, the recommend feed, empty on the server and in the cache: a refresh (the home tab tapped again) ends. */
    @Test
    public void aRefreshOfAnEmptyRecommendFeedEnds() throws Exception {
        StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("esselItems").add("meirituijian", new com.google.gson.JsonArray());
        MainActivity main = open();
        TestLooper.waitForAnswers();
        EventBus.getDefault().post(new com.obdera.accmobile.app.misc.ValueHolder().setValue("tab_home"), "main_refresh");
        TestLooper.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = main.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View feed = pages.getChildAt(i).findViewById(R.id.lrlv_recomment_list);
            assertTrue(feed == null || !((com.github.jdsjlzx.recyclerview.LRecyclerView) feed).isRefreshing());
        }
    }

    /** Job 15, the recommend feed: each 更多 shown under a card is a link. */
    @Test
    public void eachMoreShownInTheRecommendFeedIsALink() throws Exception {
        StubServer.start();
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "明星老师") && ScreenTestSupport.shows(main, "初级会计实务直播：存货"));
        assertTrue(mores(ScreenTestSupport.layout(main).findViewById(R.id.view_pager)) > 0);
    }

    /** Job 15, the recommend feed's news: a row whose picture the list does not load shows no empty picture box. */
    @Test
    public void aNewsRowShowsNoEmptyPictureBox() throws Exception {
        StubServer.start();
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "初级会计实务：存货的计量"));
        ImageView picture = ((View) ScreenTestSupport.findText(ScreenTestSupport.layout(main), "初级会计实务：存货的计量").getParent())
                .findViewById(R.id.iv_pic);
        assertTrue(picture.getVisibility() != View.VISIBLE || picture.getDrawable() != null);
    }

    /** Job 15, the recommend feed's hot videos: 换一批 shows another batch of the column. */
    @Test
    public void anotherBatchShowsTheColumnsOtherVideos() throws Exception {
        StubServer.start();
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "一分钟看懂借贷记账法"));
        // the seed's column holds two batches of the card's four: 换一批 shows the other one
        View card = (View) ScreenTestSupport.findText(ScreenTestSupport.layout(main), "换一批").getParent();
        card.performClick();
        while (card.findViewById(R.id.hp_recycler_view) == null) {
            card = (View) card.getParent();
        }
        for (int i = 0; i < 100 && ScreenTestSupport.findText(card, "存货发出计价的三种方法") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ScreenTestSupport.layout(main);
        }
        assertNotNull(ScreenTestSupport.findText(card, "存货发出计价的三种方法"));
        assertNull(ScreenTestSupport.findText(card, "一分钟看懂借贷记账法"));
    }

    /** Job 15, the recommend feed's hot videos: a column whose videos the server fails to give shows its retry, not a blank card. */
    @Test
    public void aHotVideoColumnTheServerFailsShowsItsRetry() throws Exception {
        // the server has no videos for this column's disID: it answers code 0
        addRecommendCard("home_video_gone", "hotVideo").addProperty("disItemName", "停更视频");
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "停更视频"));
        View card = ScreenTestSupport.findText(ScreenTestSupport.layout(main), "停更视频");
        while (card.findViewById(R.id.recyclerview_root_layout) == null) {
            card = (View) card.getParent();
        }
        View shown = card;
        TestLooper.waitFor(() -> {
            TextView retry = ScreenTestSupport.findText(shown, "暂无信息，请点击重试");
            return retry != null && retry.isShown();
        });
    }

    /** The shown 更多 under the view, each asserted to be a link. */
    private static int mores(View view) {
        int count = 0;
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && "更多".contentEquals(((TextView) view).getText())) {
            assertTrue(view.hasOnClickListeners());
            count++;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += mores(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void aChatMessageComingInLightsTheMessageIconsRedDot() throws Exception {
        AccountTestSupport.logIn();
        MainActivity main = open();
        TimChatManager.getInstance().receive("2001", false, "2001", "明天上课");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_dot).getVisibility());
    }

    /** Jobs 15/27: a chat message left unread when the app is left (back twice) still lights both dots when it opens again. */
    @Test
    public void anUnreadChatMessageStillLightsTheDotsWhenTheAppOpensAgain() throws Exception {
        AccountTestSupport.logIn();
        MainActivity main = open();
        TestLooper.waitFor(ImHelper::isLoggedIn);
        TimChatManager.getInstance().receive("2001", false, "2001", "明天上课");
        // back twice within 3 s leaves the app (its process, and the chat kept in it, stay)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        MainActivity again = open(); // as the launcher's splash opens it
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.msg_tips).getVisibility());
    }

    /** The header's scan and messages buttons, which have no word, are drawn as a scan frame and a speech bubble. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHeadersScanAndMessagesButtonsAreDrawnAsWhatTheyDo() throws Exception {
        StubServer.start();
        MainActivity main = open();
        android.graphics.Bitmap scan = picture(main.findViewById(R.id.iv_scan));
        int middle = scan.getWidth() / 2;
        // The scan line across the frame's middle, clear above it.
        assertTrue("no scan line", android.graphics.Color.alpha(scan.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(scan.getPixel(middle, middle - 4)));
        // The bubble's top edge, hollow inside.
        android.graphics.Bitmap bubble = picture(main.findViewById(R.id.iv_comment));
        assertTrue("no bubble", android.graphics.Color.alpha(bubble.getPixel(middle, 5)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(bubble.getPixel(middle, 10)));
    }

    /** The exam-stage row's close button, which has no word, is drawn as a cross, and its tap still hides the row. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theExamStageRowsCloseButtonIsACross() throws Exception {
        StubServer.start();
        MainActivity main = open();
        TestLooper.waitFor(() -> main.findViewById(R.id.rl_exam_time_layout).getVisibility() == View.VISIBLE);
        android.graphics.Bitmap close = picture(main.findViewById(R.id.iv_close));
        int middle = close.getWidth() / 2;
        assertTrue("no cross at the middle", android.graphics.Color.alpha(close.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(close.getPixel(middle, close.getHeight() / 4)));
        main.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_exam_time_layout).getVisibility());
    }

    private static android.graphics.Bitmap picture(View view) {
        return ScreenTestSupport.picture(((ImageView) view).getDrawable());
    }

    private static MainActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return main;
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
