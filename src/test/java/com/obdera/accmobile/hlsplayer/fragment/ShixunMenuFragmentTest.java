/*
 * Tests for the video player's training and resource menus. Each test first records a course ware
 * and current video on the shared CoursePlayController, then attaches a menu fragment to a bare
 * FragmentActivity. It waits on the main looper until the list or a given text appears, and may
 * then tap a row and check the screen it starts. The play helper must run before the fragment is
 * added, because the fragment reads the controller for the video it lists. tabShows bundles play,
 * attaching a tab and waiting for a text. The last test opens the training screen directly and
 * checks that the stub server's "player" seed records the item.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Job 44: the player's training menu lists the video's training items; one opens its page. Its
 * resource menu lists the video's resources; one is downloaded and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ShixunMenuFragmentTest {

    /**
     * The last test reads the player seed's trainings array, so each test needs that seed restored
     * by this rule rather than left as an earlier test changed it.
     */
    @Rule
    public SeedRestore seed = new SeedRestore("player");

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test; the last test calls start again and reads the seed from the
        // server it returns.
        StubServer.start();
    }

    @Test
    public void trainingOfThePlayingVideoIsListedAndOpens() throws Exception {
        // Video v500101 of course ware cw1001/5001 has exactly one training item, which the count
        // below checks.
        play("cw1001", "5001", "v500101", "第一节 会计要素");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list view can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ShixunMenuFragment<Object>()).commitNow();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.wzw_list);
        // The adapter is set only once the answer has been handled on the main thread, so each
        // poll idles the main looper to run what was posted.
        TestLooper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null;
        });

        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView makes no child views until it is measured and laid out; without this,
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("资产的确认条件", ((TextView) row.findViewById(R.id.videoNameTextView)).getText().toString());
        row.findViewById(R.id.rl_child_menu).performClick();

        // The intent the row's click started, taken from the activity that hosts the fragment.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), started.getComponent().getClassName());
        // Item 11 is also the questionID the last test opens the training screen with.
        assertEquals(11, started.getIntExtra("questionID", -1));
        // the item's page, as the training screen loads it
        assertTrue(read(started.getStringExtra("url")).contains("资产的确认条件"));
    }

    @Test
    public void aResourceOfThePlayingVideoIsDownloadedAndOpened() throws Exception {
        // Video v500201 of cw1002/5002 has a resource: a PDF handout.
        play("cw1002", "5002", "v500201", "第1讲 存货习题");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ResourceListFragment<Object>()).commitNow();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.wzw_list);
        TestLooper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null;
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.rl_child_menu).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), started.getComponent().getClassName());

        // External storage is reported as mounted before the document screen starts, so the
        // download has a place to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The intent from the tapped row starts the PDF screen, as the app would.
        PDFViewActivity document = Robolectric.buildActivity(PDFViewActivity.class, started).setup().get();
        if (ShadowDialog.getLatestDialog() != null) {
            // not on Wi-Fi: the download is confirmed
            ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载").performClick();
        }
        // While it comes, the words telling how much has come have their room; once opened, the file has the screen.
        assertTrue(ScreenTestSupport.layout(document).findViewById(R.id.pdf_loading_text).getHeight() > 0);
        // The file's name appears only once the download has finished and the file is open.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(document, "第一节讲义.pdf"));
        assertTrue(ScreenTestSupport.layout(document).findViewById(R.id.pdfView).getHeight() > 1000);
    }

    /** A video with no training: the menu's message covers the video's name (it was drawn over it). */
    @Test
    public void aVideoWithNoTrainingSaysSoOverTheMenu() throws Exception {
        // Video v500102 has no training items, so the menu shows its empty message instead of a
        // list.
        play("cw1001", "5001", "v500102", "第2讲 会计等式");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ShixunMenuFragment<Object>()).commitNow();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(activity, "该视频下暂无实训内容"));
        View message = (View) ScreenTestSupport.findText(activity.getWindow().getDecorView(), "该视频下暂无实训内容").getParent();
        // An alpha of 255 means the message's background is fully opaque, so the video name drawn
        // beneath it cannot show through.
        assertTrue(message.getBackground() instanceof ColorDrawable && ((ColorDrawable) message.getBackground()).getAlpha() == 255);
    }

    /** The 学习资源 tab (a video-and-resources course ware's) lists the course ware's resources. */
    @Test
    public void theCoursewaresResourcesAreListed() throws Exception {
        // No video id: the chapter tab lists the course ware's resources, not a single video's.
        tabShows("cw1002", "5002", new ChapterFragment2<Object>(), "第一节讲义");
    }

    /** The bought 经济法基础精讲班's 学习资源 and 实训中心 tabs list its resources and training, as 中级会计实务习题强化班's 实训中心 does. */
    @Test
    public void theOtherCoursewaresResourcesAndTrainingAreListed() throws Exception {
        tabShows("cw2001", "6001", new ChapterFragment2<Object>(), "法律关系讲义");
        tabShows("cw2001", "6001", new ChapterListFragment2(), "法律关系的构成要素");
        tabShows("cw1002", "5002", new ChapterListFragment2(), "存货的期末计量");
    }

    /** The lessons the course wares' training and resources belong to list them in the player's 目录 → 实训 / 资源. */
    @Test
    public void aLessonListsTheTrainingAndResourcesOfItsCourseware() throws Exception {
        // With a video id, the player's menus list what belongs to that lesson.
        tabShows("cw2001", "6001", "v600101", new ShixunMenuFragment<Object>(), "法律关系的构成要素");
        tabShows("cw2001", "6001", "v600101", new ResourceListFragment<Object>(), "法律关系讲义");
        tabShows("cw1002", "5002", "v500201", new ShixunMenuFragment<Object>(), "存货的期末计量");
    }

    /** A tab of the player's chapter view, on this course ware, once it shows {@code text}. */
    private static void tabShows(String cwId, String cwareId, android.support.v4.app.Fragment tab, String text) throws Exception {
        // A null video id, so play stores null as both the video's id and its name.
        tabShows(cwId, cwareId, null, tab, text);
    }

    private static void tabShows(String cwId, String cwareId, String videoId, android.support.v4.app.Fragment tab, String text) throws Exception {
        // The id is reused as the video's name, because these checks look only at the tab's text.
        play(cwId, cwareId, videoId, videoId);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The given tab instance is attached as it is, so each call must pass a new fragment.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(activity, text));
    }

    /** The player's course ware and current video, as the player screen sets them. */
    private static void play(String cwId, String cwareId, String videoId, String videoName) {
        CourseWare cware = new CourseWare();
        cware.setCwId(cwId);
        cware.setCwareId(cwareId);
        // The course ware reaches the controller in an intent, the way the player screen hands it
        // over, and the current video is set separately afterwards.
        CoursePlayController.getInstance().loadFromIntent(new Intent().putExtra("cware", cware).putExtra("videoID", videoId), null, 0);
        CourseVideo video = new CourseVideo();
        video.setVideoID(videoId);
        video.setVideoName(videoName);
        CoursePlayController.getInstance().setCurrentVideo(video);
    }

    private static String read(String url) throws Exception {
        // The delimiter \A matches only at the start of input, so next() returns the whole
        // response as one token. An empty response would throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.next();
        }
    }

    @Test
    public void anOpenedTrainingItemIsKeptWithItsId() throws Exception {
        // As the menu opens it (above): the item's questionID.
        Robolectric.buildActivity(TrainDetailActivity.class, new Intent().putExtra("questionID", 11)).setup();
        // The wait below polls this same array object, so it sees an entry the screen's request
        // adds after this line.
        JsonArray kept = StubServer.start().seed("player").getAsJsonObject().getAsJsonArray("trainings");
        TestLooper.waitFor(() -> kept.size() == 1);
        // The id was sent as the int 11 and is read back as the string "11".
        assertEquals("11", kept.get(0).getAsJsonObject().get("questionID").getAsString());
    }
}
