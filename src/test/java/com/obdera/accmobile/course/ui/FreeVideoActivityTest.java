package com.obdera.accmobile.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job 20: the free video list shows the server's videos; a tap plays the tapped one; the teacher
 * filter lists the server's teachers and shows only the picked teacher's videos. The player's bar
 * names its button 重播, as it acts, and a turn of the phone keeps the player.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeVideoActivityTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("study");

    @Test
    public void theListShowsTheFreeVideosAndATapPlaysOne() throws Exception {
        StubServer.start();
        // As the Study tab's FreeVideoHolder starts it ("更多").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class);
        FreeVideoActivity screen = Robolectric.buildActivity(FreeVideoActivity.class, intent).setup().get();
        LRecyclerView list = screen.findViewById(R.id.lrlv_free_video);
        final RecyclerView.Adapter videos = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The teacher filter's list comes in its own answer, apart from the videos'.
        TestLooper.waitFor(() -> videos.getItemCount() == 2 && ReflectionHelpers.getField(screen, "teacherList") != null);

        RecyclerView.ViewHolder second = videos.createViewHolder(list, videos.getItemViewType(1));
        videos.bindViewHolder(second, 1);
        // the row is titled with the video's subtitle
        assertEquals("零基础学税法", ((TextView) second.itemView.findViewById(R.id.tv_free_course_name)).getText().toString());
        second.itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(MP4PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("税法入门第一讲", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18787/courseapi/media/cw1001/v500102.mp4", next.getStringExtra("url"));
        // The player's intro shows no spinner and no failure block over the brief.
        ActivityController<MP4PlayerActivity> playing = Robolectric.buildActivity(MP4PlayerActivity.class, next).setup();
        MP4PlayerActivity player = playing.get();
        assertFalse(player.findViewById(R.id.loading_web).isShown() || player.findViewById(R.id.loaderr_web).isShown());
        // no action bar above the player's own title row
        assertNull(player.getSupportActionBar());

        screen.findViewById(R.id.rl_free_teacher).performClick();
        ListView teachers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_title_container);
        assertEquals(3, teachers.getAdapter().getCount());
        teachers.performItemClick(null, 2, 2);
        assertEquals("李老师", ((TextView) screen.findViewById(R.id.tv_video_teacher)).getText().toString());
        TestLooper.waitFor(() -> videos.getItemCount() == 1);
        RecyclerView.ViewHolder only = videos.createViewHolder(list, videos.getItemViewType(0));
        videos.bindViewHolder(only, 0);
        only.itemView.performClick();
        assertEquals("税法入门第一讲", shadowOf(screen).getNextStartedActivity().getStringExtra("title"));

        assertEquals("重播", ((TextView) player.findViewById(R.id.full_screen_iv)).getText().toString());
        RuntimeEnvironment.setQualifiers("+land");
        playing.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertSame("the player was built anew", player, playing.get());
    }

    /** On a phone's height the footer is on screen; a layout pass comes before the picked teacher's answer. */
    @Test
    @Config(qualifiers = "h800dp")
    public void pickingATeacherWithFewerVideosListsThem() throws Exception {
        StubServer.start();
        FreeVideoActivity screen = Robolectric.buildActivity(FreeVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class)).setup().get();
        LRecyclerView list = screen.findViewById(R.id.lrlv_free_video);
        final RecyclerView.Adapter videos = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        TestLooper.waitFor(() -> videos.getItemCount() == 2 && ReflectionHelpers.getField(screen, "teacherList") != null);
        screen.findViewById(R.id.rl_free_teacher).performClick();
        ListView teachers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_title_container);
        teachers.performItemClick(null, 1, 1);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestLooper.waitFor(() -> videos.getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, list.getChildCount()); // the refresh row, the video and the footer
        assertEquals("340人已学习", ((TextView) list.getChildAt(1).findViewById(R.id.tv_free_course_num)).getText().toString());
        assertNotNull(ScreenTestSupport.findText(list.getChildAt(2), "已经全部为你呈现了"));
    }

    /** With no free video to list, the page's words say so on screen. */
    @Test
    public void aPageWithNoVideoSaysSo() throws Exception {
        StubServer.start().seed("study").getAsJsonObject().add("freeVideos", new com.google.gson.JsonArray());
        FreeVideoActivity screen = Robolectric.buildActivity(FreeVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class)).setup().get();
        android.view.View empty = screen.findViewById(R.id.le_error);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(empty, "暂无课程") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenTestSupport.findText(empty, "暂无课程").getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** A load-more that brought nothing asks for that page again the next time: a video added since is listed. */
    @Test
    public void aLoadMoreThatBroughtNothingAsksForThatPageAgain() throws Exception {
        com.google.gson.JsonArray seeded = StubServer.start().seed("study").getAsJsonObject().getAsJsonArray("freeVideos");
        while (seeded.size() < 10) { // a full first page
            seeded.add(seeded.get(0).deepCopy());
        }
        FreeVideoActivity screen = Robolectric.buildActivity(FreeVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class)).setup().get();
        LRecyclerView list = screen.findViewById(R.id.lrlv_free_video);
        final RecyclerView.Adapter videos = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        TestLooper.waitFor(() -> videos.getItemCount() == 10);
        OnLoadMoreListener more = ReflectionHelpers.getField(list, "loadMoreListener");
        more.onLoadMore(); // videos 11 to 20: none yet
        TestLooper.waitForAnswers();
        seeded.add(seeded.get(0).deepCopy());
        more.onLoadMore();
        TestLooper.waitForAnswers();
        assertEquals("the 11th video is not listed", 11, videos.getItemCount());
    }
}
