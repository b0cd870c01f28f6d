/*
 * Checks the hot video grid, HotVideoActivity, opened with a HomeItem column. Tapping a video
 * starts the MP4 player with its URL, title and share id, and the player's share sends a
 * share-page link. After a failed next page, the next swipe lists the rows. tapVideo builds the
 * grid, polls with settle and itemOf until the titled row shows, taps it and returns the started
 * Intent. aVideosShareSendsItsSharePage feeds that Intent into the player, so both tests depend on
 * the same seed video.
 */
package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.stubserver.HomeRoutes;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job 20, hot short videos: a home video card's "more" opens the column's grid (columnBean,
 * isFree); the server's videos show, and tapping one opens the MP4 player on its address, which the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class HotVideoActivityTest {

    @Test
    public void aTappedVideoOfTheColumnOpensThePlayer() throws Exception {
        // tapVideo returns the next started Intent, or null when the tap started nothing, hence
        // the null check first.
        Intent next = tapVideo("固定资产折旧的四种方法");
        assertNotNull("tapping a video opened nothing", next);
        assertEquals(MP4PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18787/courseapi/media/cw1001/v500102.mp4", next.getStringExtra("url"));
        // the player's video is served
        try (java.io.InputStream video = new java.net.URL(next.getStringExtra("url")).openStream()) {
            // Reading the whole stream proves the server really serves the video, 40000 bytes
            // long.
            assertEquals(40000, video.readAllBytes().length);
        }
        assertEquals("固定资产折旧的四种方法", next.getStringExtra("title"));
        assertEquals("2002", next.getStringExtra("shareID"));
    }

    /** The player's 分享 → 微信好友 sends the address of the video's share page, memberapi's SHARE_PAGE. */
    @Test
    public void aVideosShareSendsItsSharePage() throws Exception {
        // The player is built from the Intent the tap produced, so it carries the same url, title
        // and shareID 2002.
        MP4PlayerActivity player = Robolectric.buildActivity(MP4PlayerActivity.class, tapVideo("固定资产折旧的四种方法")).setup().get();
        player.findViewById(R.id.iv_p_share).performClick();
        // Runs the work the share click posted, so the share popup exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View friend = ScreenTestSupport.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信好友");
        // The 微信好友 text itself may not be clickable, so the walk climbs to the first ancestor that
        // has a click listener.
        while (!friend.hasOnClickListeners()) {
            friend = (View) friend.getParent();
        }
        friend.performClick();
        // The share starts its activity asynchronously, so the test waits until one is queued.
        com.obdera.accmobile.TestLooper.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        String sent = shadowOf(player).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must hold a line break followed by the share page address, and the same
        // shareID 2002 the tapped video carried.
        assertTrue(sent, sent.contains("\nhttp://127.0.0.1:18787/memberapi/SHARE_PAGE?") && sent.contains("shareID=2002"));
    }

    /** A column of 23 videos: the next page failing (the route answers 404), the swipe after lists videos 11 to 20, none skipped. */
    @Test
    public void aNextPageThatFailedIsListedByTheNextSwipe() throws Exception {
        StubServer server = StubServer.start();
        // The seed is edited in place: 23 copies of the first home_hotvideo entry, named 视频 1 to
        // 视频 23, go under a new many_videos key.
        JsonObject messages = server.seed("home").getAsJsonObject().getAsJsonObject("messages");
        JsonArray videos = new JsonArray();
        for (int i = 1; i <= 23; i++) {
            JsonObject one = messages.getAsJsonArray("home_hotvideo").get(0).getAsJsonObject().deepCopy();
            one.addProperty("name", "视频 " + i);
            videos.add(one);
        }
        messages.add("many_videos", videos);
        HomeItem column = new HomeItem();
        column.setColumnId("many_videos");
        HotVideoActivity activity = Robolectric.buildActivity(HotVideoActivity.class, new Intent().putExtra("columnBean", column)).setup().get();
        View window = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.list);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(window, "视频 1") != null);
        // A handler that returns null makes the route answer 404, so the first swipe's next-page
        // request fails.
        server.on("/GET_SPEC_MESSAGE", r -> null);
        try {
            ScreenTestSupport.swipeUp(window, list, 10000);
            TestLooper.waitForAnswers();
        } finally {
            // The finally block registers HomeRoutes again so the real route is back even if the
            // swipe throws.
            new HomeRoutes().register(server);
        }
        ScreenTestSupport.swipeUp(window, list, 10000);
        TestLooper.waitForAnswers();
        // Expected count: 10 rows from the first page plus 10 from the retried second page gives
        // 20. The inner adapter is counted so that the wrapper's extra header and footer views are
        // left out.
        assertEquals(20, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    /** The hot video column's grid, as the home card's "more" opens it; the video titled so tapped there; what it starts. */
    private static Intent tapVideo(String title) throws Exception {
        StubServer.start();
        HomeItem column = new HomeItem();
        column.setColumnId("home_hotvideo");
        column.setDisItemName("热门视频");
        HotVideoActivity activity = Robolectric.buildActivity(HotVideoActivity.class,
                new Intent().putExtra("columnBean", column).putExtra("isFree", false)).setup().get();
        View item = null;
        // Polls up to 100 rounds of 100 ms, rechecking for the titled row after each settle.
        for (int i = 0; i < 100 && item == null; i++) {
            settle(100);
            // null is passed as the starting item, since no row has been entered at the root.
            item = itemOf(activity.getWindow().getDecorView(), title, null);
        }
        assertNotNull("the column's videos are not shown", item);
        item.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list item (a RecyclerView's child) that shows the text. */
    private static View itemOf(View root, String text, View item) {
        // A view whose parent is a RecyclerView is a row, so it becomes the item carried down to
        // its descendants.
        if (root.getParent() instanceof RecyclerView) {
            item = root;
        }
        // contentEquals compares any CharSequence. A match outside every row returns null, and the
        // search goes on with the next sibling.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return item;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order: the first matching row found is returned.
                View found = itemOf(group.getChildAt(i), text, item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
