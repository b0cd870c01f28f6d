package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.home.fragment.ForumFragment;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

/**
 * Job 21, the forum: a post page opened from the web (title 帖子详情, its board and post ids) takes
 * a logged-in user's reply in the editor, and the forum server keeps the reply under that post and his forum account. The home
 * column's forum tab shows its board.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("home");

    @Test
    public void aReplyWrittenOnAPostPageIsKeptUnderThatPost() throws Exception {
        StubServer server = StubServer.start();
        AccountTestSupport.logIn();
        Intent open = new Intent()
                .putExtra("url", "http://m.portal-one.example/bbs/forum-12/topic-345.html")
                .putExtra("title", "帖子详情")
                .putExtra("forumId", "12")
                .putExtra("noteId", "345");
        ForumActivity page = Robolectric.buildActivity(ForumActivity.class, open).setup().get();
        page.findViewById(R.id.replyLayout).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the reply bar opened nothing", next);
        assertEquals(ForumEditActivity.class.getName(), next.getComponent().getClassName());
        final ForumEditActivity editor = Robolectric.buildActivity(ForumEditActivity.class, next).setup().get();
        EditText content = editor.findViewById(R.id.et_notice_content);
        content.requestFocus();
        shadowOf(editor).setCurrentFocus(content); // the shadow keeps the focused view apart from the window
        content.setText("借方记增加，贷方记减少，谢谢老师");
        editor.findViewById(R.id.bar_right_btn).performClick();
        AccountTestSupport.waitFor(editor::isFinishing);

        JsonArray posts = server.seed("home").getAsJsonObject().getAsJsonArray("posts");
        JsonObject reply = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("createpost", reply.get("act").getAsString());
        assertEquals("345", reply.get("topicid").getAsString());
        assertEquals("借方记增加，贷方记减少，谢谢老师", reply.get("content").getAsString());
        // under the member's own forum account
        assertEquals("bbs" + AppPreferences.getUid(), reply.get("uid").getAsString());
    }

    /** On a board's second page (a link followed), the title bar's back steps back to the first page and keeps the screen. */
    @Test
    public void theBackButtonAfterALinkStepsBackToTheFirstPage() throws Exception {
        ForumActivity page = Robolectric.buildActivity(ForumActivity.class, new Intent()
                .putExtra("url", "http://m.portal-one.example/bbs/forum-12.html").putExtra("title", "论坛")).setup().get();
        ShadowWebView web = shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView()));
        web.pushEntryToHistory("http://m.portal-one.example/bbs/forum-12.html");
        web.pushEntryToHistory("http://m.portal-one.example/bbs/forum-12-2.html");
        page.findViewById(R.id.bar_left_btn).performClick();
        assertFalse("the screen closed", page.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void theHomeColumnsForumTabShowsItsBoardsTopics() throws Exception {
        HomeMainActivity<?> column = HomeMainActivityTest.openChuji();
        ScreenTestSupport.findText(column.findViewById(R.id.home_main_indicator), "论坛").performClick();
        Fragment shown = HomeMainActivityTest.shownPage(column);
        assertTrue("the forum is not shown", shown instanceof ForumFragment);
        String url = shadowOf(ScreenTestSupport.webView(shown.getView())).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            String board = page.next();
            assertTrue(board, board.contains("备考交流") && board.contains(">经济法基础一次通过的经验</a>"));
        }
    }
}
