package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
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
        kept.addProperty("userID", AppPreferences.getSessionKey());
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
        kept.addProperty("userID", AppPreferences.getSessionKey());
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

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
