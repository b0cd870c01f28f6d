package com.obdera.accmobile.search.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * Job 22, global search: the home header's search box opens the search entry; a word typed there
 * opens the results page on it, whose tabs are "全部" and the sections holding the word, and whose
 * "全部" page lists the entries found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailsActivityTest {

    @Test
    public void aTypedWordShowsTheSectionsAndEntriesThatHoldIt() throws Exception {
        StubServer.start();
        SearchWordsActivity words = Robolectric.buildActivity(SearchWordsActivity.class,
                new Intent()).setup().get();
        EditText box = words.findViewById(R.id.et_search_words);
        box.setText("存货");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent next = shadowOf(words).getNextStartedActivity();
        assertNotNull("the typed word opened nothing", next);
        assertEquals(SearchDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("存货", next.getStringExtra("keyWord"));

        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, next).setup().get();
        for (int i = 0; i < 150 && !ScreenTestSupport.shows(details, "初级会计实务：存货的计量"); i++) {
            settle(100);
        }
        assertNotNull("the entry found is not listed", ScreenTestSupport.findText(ScreenTestSupport.layout(details), "初级会计实务：存货的计量"));
        // the news row names its source (not a date) after 来源
        assertNotNull(ScreenTestSupport.findText(details.getWindow().getDecorView(), "来源:示例学堂"));
        for (String tab : new String[] {"全部", "资讯", "知识点"}) {
            assertNotNull("no tab " + tab, ScreenTestSupport.findText(details.findViewById(R.id.fi_search_indicator), tab));
        }
    }

    @Test
    public void eachSectionsTabListsItsEntriesOnce() throws Exception {
        StubServer.start();
        // As the search entry opens it for a typed word.
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(details.findViewById(R.id.fi_search_indicator), "资讯") != null);
        for (String tab : new String[] {"知识点", "资讯"}) {
            View label = ScreenTestSupport.findText(details.findViewById(R.id.fi_search_indicator), tab);
            while (!label.hasOnClickListeners()) {
                label = (View) label.getParent();
            }
            label.performClick();
            settle(1000);
        }
        // the entry on 全部 and on its section's page, once each (the section's first load ran twice and listed it twice)
        View shown = ScreenTestSupport.layout(details);
        assertEquals(2, count(shown, "存货的初始计量"));
        assertEquals(2, count(shown, "初级会计实务：存货的计量"));
    }

    /** A search asks the server once for its sections and once for its 全部 page (the page's own load in initView asked again). */
    @Test
    public void aSearchAsksForItsAllPageOnce() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "初级会计实务：存货的计量"));
        long asked = org.robolectric.shadows.ShadowLog.getLogsForTag("SearchUrlFactory").stream()
                .filter(log -> log.msg.contains("/GET_SEARCHINFO?")).count();
        assertEquals("search requests", 2, asked);
        assertEquals(1, count(ScreenTestSupport.layout(details), "初级会计实务：存货的计量"));
    }

    /** The kinds button drops the sections down; a tapped one turns the page to it. */
    @Test
    public void theKindsButtonTurnsToTheSectionTapped() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(details.findViewById(R.id.fi_search_indicator), "资讯") != null);
        details.findViewById(R.id.iv_edit_cate).performClick();
        View kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        kinds.layout(0, 0, 1080, 1920);
        View news = ScreenTestSupport.find(kinds, TextView.class, "资讯");
        while (!news.hasOnClickListeners()) {
            news = (View) news.getParent();
        }
        assertTrue(news.getHeight() >= 48 * news.getResources().getDisplayMetrics().density);
        news.performClick();
        // the pages: 全部, 课程, 图书, 知识点, 名师, 问答, 资讯, 法规, live, 论坛
        assertEquals(6, ((ViewPager) details.findViewById(R.id.svp_search_detail_main)).getCurrentItem());
    }

    /** A search that finds nothing recommends the seed's 冬季班; its tap opens the picture's page, which the server serves. */
    @Test
    public void theRecommendationOfASearchWithNoResultOpensItsPage() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "区块链发票")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "冬季班"));
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(details), "冬季班");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        PubH5DetailAcitivty page = Robolectric.buildActivity(PubH5DetailAcitivty.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        String url = shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h3>冬季班</h3>"));
        }
    }

    /** A knowledge point found, tapped by student1, who bought its subject, opens the player on its lesson. */
    @Test
    public void aKnowledgePointFoundOpensItsLessonInThePlayer() throws Exception {
        StubServer.start();
        ScreenTestSupport.signIn("100001");
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "存货的初始计量"));
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(details), "存货的初始计量");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestLooper.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        CoursePlayerActivity player = Robolectric.buildActivity(CoursePlayerActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(player, "第一章 存货"));
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(player), "第1讲 存货习题"));
    }

    /** The search screens' wordless clears: the box's clear is drawn as a cross, the history's clear as a bin, not blocks. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theClearControlsAreDrawnAsACrossAndABin() throws Exception {
        StubServer.start();
        com.obdera.accmobile.search.db.SearchHistoryDao.saveHistory(com.obdera.accmobile.app.session.AppPreferences.getUid(),
                "存货", com.obdera.framework.util.DateUtil.format(new java.util.Date()));
        SearchWordsActivity words = Robolectric.buildActivity(SearchWordsActivity.class, new Intent()).setup().get();
        TestLooper.waitFor(() -> words.findViewById(R.id.iv_search_history_icon) != null);
        android.graphics.Bitmap bin = ScreenTestSupport.picture(((ImageView) words.findViewById(R.id.iv_search_history_icon)).getDrawable());
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        android.graphics.Bitmap cross = ScreenTestSupport.picture(((ImageView) details.findViewById(R.id.iv_cancle_icon)).getDrawable());
        int b = bin.getWidth(), c = cross.getWidth();
        assertTrue("no bin's lid", android.graphics.Color.alpha(bin.getPixel(b / 2, b / 4)) > 0);
        assertEquals("the history's clear a filled block", 0, android.graphics.Color.alpha(bin.getPixel(b / 10, b / 2)));
        assertTrue("no cross at the middle", android.graphics.Color.alpha(cross.getPixel(c / 2, c / 2)) > 0);
        assertEquals("the word's clear a filled block", 0, android.graphics.Color.alpha(cross.getPixel(c / 2, c / 4)));
    }

    /** 全部 lists the 问答 group (a question and a teacher found); the question tapped opens its detail. */
    @Test
    public void theAnswersGroupListsAQuestionFoundWhoseTapOpensIt() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "年终奖单独计税还能用到什么时候"));
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(details), "擅长领域： 企业所得税"));
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(details), "年终奖单独计税还能用到什么时候");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity question = Robolectric.buildActivity(
                com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(question, "公司今年发年终奖，想知道能不能继续单独计税。"));
        // the group's 查看更多 shows its words and turns to the 问答 tab
        View group = ScreenTestSupport.findText(ScreenTestSupport.layout(details), "年终奖单独计税还能用到什么时候");
        while (group.getId() != R.id.ll_search_answer) {
            group = (View) group.getParent();
        }
        View more = ScreenTestSupport.findText(group, "查看更多");
        assertTrue(more.getHeight() > 0);
        while (!more.hasOnClickListeners()) {
            more = (View) more.getParent();
        }
        more.performClick();
        assertEquals(5, ((ViewPager) details.findViewById(R.id.svp_search_detail_main)).getCurrentItem());
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }

    /** A law found opens its detail on the law's page (the 全部 page ended the app: the law's text, kept as the entry's icon, was its null content). */
    @Test
    public void aLawFoundOpensItsPage() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "增值税")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "减按1%征收率征收增值税"));
        Intent next = tap(details, "关于增值税小规模纳税人减免增值税政策的公告");
        assertTrue(page(Robolectric.buildActivity(com.obdera.accmobile.taxrule.activity.TaxDetailActivity.class, next).setup().get())
                .contains("<h3>关于增值税小规模纳税人减免增值税政策的公告</h3>"));
    }

    /** A news entry found opens the news page on its article (the article's address, handed on as the item's tags, was lost: the page ended the app). */
    @Test
    public void aNewsEntryFoundOpensItsArticle() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "初级会计实务：存货的计量"));
        Intent next = tap(details, "初级会计实务：存货的计量");
        assertTrue(page(Robolectric.buildActivity(com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty.class, next).setup().get())
                .contains("<h3>初级会计实务：存货的计量</h3>"));
    }

    /** A forum topic found opens its page, the BBS setting's host and the entry's path (the server answered it 404). */
    @Test
    public void aForumTopicFoundOpensItsPage() throws Exception {
        StubServer.start();
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "初级会计实务三个月备考计划"));
        Intent next = tap(details, "初级会计实务三个月备考计划");
        String topic = page(Robolectric.buildActivity(com.obdera.accmobile.home.activities.ForumBankActivity.class, next).setup().get());
        assertTrue(topic, topic.contains("<h3>初级会计实务三个月备考计划</h3>") && topic.contains("存货一章按这个计划两周看完"));
    }

    /** A live class found, tapped by a signed-in user, opens the live screen, which posts for its room; the server answers with that room. */
    @Test
    @Config(shadows = PostingWebView.class)
    public void aLiveClassFoundOpensItsRoom() throws Exception {
        StubServer.start();
        ScreenTestSupport.signIn("100001");
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("keyWord", "存货")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(details, "初级会计实务直播：存货"));
        com.obdera.accmobile.app.ui.WebViewPostActivity live = Robolectric.buildActivity(
                com.obdera.accmobile.app.ui.WebViewPostActivity.class, tap(details, "初级会计实务直播：存货")).setup().get();
        PostingWebView posted = Shadow.extract(ScreenTestSupport.webView(live.getWindow().getDecorView()));
        java.net.URLConnection post = new java.net.URL(posted.url).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(posted.body);
        try (java.io.InputStream in = post.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h3>初级会计实务直播：存货</h3>"));
        }
    }

    /** A web view that keeps what it was asked to post (Robolectric's keeps no post). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String url;
        byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    /** Taps the row showing the text; the screen it starts. */
    private static Intent tap(SearchDetailsActivity details, String text) {
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(details), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    /** The page the screen's web view loaded, as the server answers it. */
    private static String page(android.app.Activity screen) throws Exception {
        String url = shadowOf(ScreenTestSupport.webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
