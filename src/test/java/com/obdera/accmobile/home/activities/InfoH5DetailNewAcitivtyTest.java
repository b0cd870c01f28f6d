package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Job 18, news and favourite articles: a news card's item opens the article (inforBean) on its
 * address; the member keeps it as a favourite, and the study tools' "favourite news" (no extras)
 * lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoH5DetailNewAcitivtyTest {

    @After
    public void takeOutTheFavourites() throws Exception {
        StubServer.start().seed("home").getAsJsonObject().add("collections", new JsonArray());
    }

    @Test
    public void aReadArticleKeptAsFavouriteIsListedAmongTheFavourites() throws Exception {
        AccountTestSupport.logIn();
        // Kept before, so the page's first answer turns its word to 取消收藏; the member takes it out and keeps it again.
        JsonObject kept = new JsonObject();
        kept.addProperty("userID", AppPreferences.getUid());
        kept.addProperty("newsID", "1001");
        StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("collections").add(kept);
        // As the home news card's parser gives it.
        NewsItem news = new NewsItem();
        news.setNewsId("1001");
        news.setNewsTitle("初级会计实务：存货的计量");
        news.setNewsUser("张老师");
        news.setNewsUptime("2026-12-12 10:00:00");
        news.setNewsFilepath("http://127.0.0.1:18787/news/1001.html");
        news.setMessageFlag("1");
        InfoH5DetailNewAcitivty<?> article = Robolectric.buildActivity(InfoH5DetailNewAcitivty.class,
                new Intent().putExtra("inforBean", news)).setup().get();
        assertEquals("http://127.0.0.1:18787/news/1001.html",
                shadowOf(ScreenTestSupport.webView(article.getWindow().getDecorView())).getLastLoadedUrl());
        TextView favourite = article.findViewById(R.id.tv_fav);
        for (int i = 0; i < 100 && !"取消收藏".contentEquals(favourite.getText()); i++) {
            settle(100);
        }
        assertEquals("取消收藏", favourite.getText().toString());
        AccountTestSupport.pause();
        favourite.performClick();
        for (int i = 0; i < 100 && !"收藏资讯".contentEquals(favourite.getText()); i++) {
            settle(100);
        }
        assertEquals("收藏资讯", favourite.getText().toString());
        AccountTestSupport.pause();
        favourite.performClick();
        for (int i = 0; i < 100 && !"取消收藏".contentEquals(favourite.getText()); i++) {
            settle(100);
        }
        assertEquals("取消收藏", favourite.getText().toString());

        InforProtogenesisActivity<?> favourites = Robolectric.buildActivity(InforProtogenesisActivity.class,
                new Intent()).setup().get();
        for (int i = 0; i < 100 && !ScreenTestSupport.shows(favourites, "初级会计实务：存货的计量"); i++) {
            settle(100);
        }
        assertNotNull("the favourite is not listed",
                ScreenTestSupport.findText(ScreenTestSupport.layout(favourites), "初级会计实务：存货的计量"));
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(favourites), "收藏的资讯"));
    }

    @Test
    public void aNewsReadFromTheFavouritesStaysReadWhenTheyOpenAgain() throws Exception {
        AccountTestSupport.logIn();
        JsonObject kept = new JsonObject();
        kept.addProperty("userID", AppPreferences.getUid());
        kept.addProperty("newsID", "1001");
        kept.addProperty("newsTitle", "初级会计实务：存货的计量");
        StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("collections").add(kept);
        InforProtogenesisActivity<?> favourites = Robolectric.buildActivity(InforProtogenesisActivity.class, new Intent()).setup().get();
        TestLooper.waitFor(() -> {
            settle(100);
            return ScreenTestSupport.shows(favourites, "初级会计实务：存货的计量");
        });
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(favourites), "初级会计实务：存货的计量");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        InforProtogenesisActivity<?> again = Robolectric.buildActivity(InforProtogenesisActivity.class, new Intent()).setup().get();
        TestLooper.waitFor(() -> {
            settle(100);
            return ScreenTestSupport.shows(again, "初级会计实务：存货的计量");
        });
        assertEquals("the news read shows unread", again.getResources().getColor(R.color.text_black3_color),
                ScreenTestSupport.findText(ScreenTestSupport.layout(again), "初级会计实务：存货的计量").getCurrentTextColor());
    }

    /** On the 320dp screen the title bar's 关闭 shows clear of the article page's title. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCloseButtonShowsClearOfTheTitle() throws Exception {
        StubServer.start();
        NewsItem news = new NewsItem();
        news.setNewsId("1001");
        news.setNewsFilepath("http://127.0.0.1:18787/news/1001.html");
        InfoH5DetailNewAcitivty<?> article = Robolectric.buildActivity(InfoH5DetailNewAcitivty.class,
                new Intent().putExtra("inforBean", news)).setup().get();
        settle(100);
        View close = article.findViewById(R.id.btn_close);
        TextView title = article.findViewById(R.id.bar_title);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int titleLeft = at[0];
        close.getLocationInWindow(at);
        assertTrue(close.isShown() && at[0] + close.getWidth() <= titleLeft);
    }

    /**
     * 首页's 考试资讯 card → 更多 (the card's column, viewType 3), its three news fitting a 1080x1920
     * screen, pulled down at its top by a finger: the list is still settling from the finger's lift when the first
     * page's answer comes; once it settles it asks no next page (pageNumStart=11), and shows the three news with no
     * loading bar under them.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aPullOnAColumnsNewsThatFitTheScreenAsksNoNextPage() throws Exception {
        StubServer.start();
        InforProtogenesisActivity<?> news = column("home_news");
        View window = news.getWindow().getDecorView();
        RecyclerView list = news.findViewById(R.id.list);
        TestLooper.waitFor(() -> {
            settle(100);
            return ScreenTestSupport.findText(window, "中级会计：长期股权投资要点") != null;
        });
        TestLooper.waitForAnswers();
        ScreenTestSupport.pullDown(window, list);
        assertEquals("first pages asked", 1, pagesFrom("home_news", 1));
        // the first page's answer comes while the list still settles from the finger's lift (the main looper's clock stands until then)
        TestLooper.stepUntil(() -> pagesFrom("home_news", 1) == 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        TestLooper.stepUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("next pages asked", 0, pagesFrom("home_news", 11));
        TestLooper.waitForAnswers();
        settle(100);
        for (String title : new String[] {"初级会计实务：存货的计量", "经济法基础：增值税的计算", "中级会计：长期股权投资要点"}) {
            assertNotNull(title, ScreenTestSupport.findText(window, title));
        }
        TextView loading = ScreenTestSupport.findText(window, "拼命加载中");
        assertFalse("the loading bar shows", loading != null && loading.isShown());
    }

    /**
     * 考试资讯 更多 on a column of 23 news: swipes to the end ask rows 11, 21 and 31 once each; the last
     * page's answer (code 1, no news) ends the list with 已经全部为你呈现了, no 拼命加载中 left, and a swipe asks nothing more.
     */
    @Test
    public void aColumnLongerThanAPageEndsWithItsEndWords() throws Exception {
        JsonObject messages = StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("messages");
        JsonArray news = new JsonArray();
        for (int i = 1; i <= 23; i++) {
            JsonObject one = messages.getAsJsonArray("home_news").get(0).getAsJsonObject().deepCopy();
            one.addProperty("newsID", String.valueOf(2000 + i));
            one.addProperty("name", "资讯 " + i);
            news.add(one);
        }
        messages.add("long_news", news);
        InforProtogenesisActivity<?> screen = column("long_news");
        View window = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.list);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(window, "资讯 1") != null);
        for (int start = 11; start <= 41; start += 10) {
            ScreenTestSupport.swipeUp(window, list, 10000);
            assertEquals("pages from " + start + " asked", start <= 31 ? 1 : 0, pagesFrom("long_news", start));
            TestLooper.waitForAnswers();
        }
        assertNotNull("no end words", ScreenTestSupport.find(window, TextView.class, "已经全部为你呈现了"));
        assertEquals(null, ScreenTestSupport.find(window, TextView.class, "拼命加载中"));
        assertEquals(23, ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    /** A column's news without an author, shown in the row another news left: it names no author. */
    @Test
    public void aNewsWithoutAuthorShowsNoneInAReusedRow() throws Exception {
        JsonObject messages = StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("messages");
        JsonArray news = new JsonArray();
        news.add(messages.getAsJsonArray("home_news").get(0).getAsJsonObject().deepCopy());
        JsonObject anonymous = messages.getAsJsonArray("home_news").get(1).getAsJsonObject().deepCopy();
        anonymous.addProperty("newsUser", "");
        news.add(anonymous);
        messages.add("plain_news", news);
        InforProtogenesisActivity<?> screen = column("plain_news");
        RecyclerView list = screen.findViewById(R.id.list);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(screen.getWindow().getDecorView(), "张老师") != null);
        RecyclerView.Adapter rows = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_news_user)).getText().toString());
    }

    /** 考试资讯 更多 on a column of 23 news: the next page failing (the route answers 404), the swipe after asks rows 11 again and lists them. */
    @Test
    public void aNextPageThatFailedIsListedByTheNextSwipe() throws Exception {
        StubServer server = StubServer.start();
        JsonObject messages = server.seed("home").getAsJsonObject().getAsJsonObject("messages");
        JsonArray news = new JsonArray();
        for (int i = 1; i <= 23; i++) {
            JsonObject one = messages.getAsJsonArray("home_news").get(0).getAsJsonObject().deepCopy();
            one.addProperty("name", "资讯 " + i);
            news.add(one);
        }
        messages.add("failing_news", news);
        InforProtogenesisActivity<?> screen = column("failing_news");
        View window = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.list);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(window, "资讯 1") != null);
        server.on("/GET_DIS_MESSAGE_LIST", r -> null);
        try {
            ScreenTestSupport.swipeUp(window, list, 10000);
            TestLooper.waitForAnswers();
        } finally {
            new com.obdera.stubserver.HomeRoutes().register(server);
        }
        ScreenTestSupport.swipeUp(window, list, 10000);
        TestLooper.waitForAnswers();
        assertEquals(20, ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    /** Two WeChat shares tapped before the first one's picture is in: each sends its own news. */
    @Test
    public void twoWeChatSharesTappedTogetherEachSendTheirOwnNews() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.obdera.accmobile.app.misc.ShareUtils.shareToWeChat(0, page, shared("存货的计量"));
        com.obdera.accmobile.app.misc.ShareUtils.shareToWeChat(0, page, shared("固定资产的折旧"));
        java.util.Set<String> sent = new java.util.HashSet<>();
        TestLooper.waitFor(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null) {
                sent.add(next.getStringExtra(Intent.EXTRA_SUBJECT));
            }
            return sent.size() == 2;
        });
        assertTrue(sent.contains("存货的计量") && sent.contains("固定资产的折旧"));
    }

    private static com.obdera.accmobile.app.entity.NewsItem shared(String title) {
        com.obdera.accmobile.app.entity.NewsItem item = new com.obdera.accmobile.app.entity.NewsItem();
        item.setTitle(title);
        item.setUrl("http://127.0.0.1:18787/news/1001.html");
        item.setSummary("http://127.0.0.1:9/share.png");
        return item;
    }

    /** The column's news requests in the app's queue for the page from the row given (one leaves it once its answer is handled). */
    private static int pagesFrom(String column, int start) {
        return TestLooper.queued(url -> url.contains("disID=" + column) && url.matches(".*[?&]pageNumStart=" + start + "(&.*|$)"));
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The 考试资讯 card's 更多 on the column: its news list (viewType 3). */
    private static InforProtogenesisActivity<?> column(String id) {
        com.obdera.accmobile.home.entity.HomeItem column = new com.obdera.accmobile.home.entity.HomeItem();
        column.setDisId(id);
        column.setDisItemName("考试资讯");
        return Robolectric.buildActivity(InforProtogenesisActivity.class,
                new Intent().putExtra("columnBean", column).putExtra("viewType", 3)).setup().get();
    }
}
