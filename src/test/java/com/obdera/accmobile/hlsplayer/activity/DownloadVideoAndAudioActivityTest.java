/*
 * Robolectric tests of the download screens, each seeding the download database through
 * saveDownload before building a screen. saveDownload starts the stub server, signs in user
 * 100001, makes an empty .mp4 in the app's files folder and saves courseware cw9 with one chapter
 * and one video, flagged finished ("1") or not ("0"). Each test then builds DownloadMyActivity,
 * DownloadingActivity, DownloadVideoAndAudioActivity or DownloadEndActivity and finds rows by
 * their text through findText on the screen's layout. A tap is followed by taking the intent the
 * screen recorded with getNextStartedActivity and building the next screen from it.
 */
package com.obdera.accmobile.hlsplayer.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Job 46: my downloads lists the courseware whose video finished downloading; its page lists the
 * video, and a tap plays the downloaded file in the course player.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoAndAudioActivityTest {

    @Test
    public void theMeTabsDownloadsListAFinishedDownload() throws Exception {
        saveDownload(null, "1");
        // As the Me tab's 我的下载 row opens it.
        DownloadMyActivity downloads = Robolectric.buildActivity(DownloadMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadMyActivity.class)).setup().get();
        // Runs the work the screen posted to the main thread during setup, so the list is filled
        // before its text is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the finished course is not listed", findText(layout(downloads), "税法精讲班"));
    }

    @Test
    public void theMeTabsDownloadsListACurrentCoursesDownload() throws Exception {
        // A course whose term goes on (the download above has no end date: its term counts as ended).
        saveDownload("2099-12-31", "1");
        DownloadMyActivity downloads = Robolectric.buildActivity(DownloadMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadMyActivity.class)).setup().get();
        // No looper idle here, so the course's row must already be there once setup returns.
        assertNotNull("the course, whose term goes on, is not listed", findText(layout(downloads), "税法精讲班"));
    }

    @Test
    public void aCurrentCoursesUnfinishedVideoIsOnTheDownloadingScreen() throws Exception {
        saveDownload("2099-12-31", "0");
        DownloadMyActivity downloads = Robolectric.buildActivity(DownloadMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadMyActivity.class)).setup().get();
        // The entry to 正在下载 is shown because the saved video is flagged "0", not finished.
        View entry = downloads.findViewById(R.id.downloadingButton);
        assertEquals("no 正在下载 entry", View.VISIBLE, entry.getVisibility());
        entry.performClick();
        DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the unfinished video is not listed", findText(layout(downloading), "第1讲 增值税"));
        assertNotNull("the video is not shown paused", findText(layout(downloading), "暂停"));

        // 删除, then the video ticked: its box shows the tick.
        downloading.findViewById(R.id.bar_right_btn).performClick();
        ListView list = downloading.findViewById(R.id.downloadingList);
        // Once 删除 has switched the screen to its select mode, a click at list position 2 ticks
        // that row's video rather than opening anything.
        list.performItemClick(null, 2, 0);
        View row = findText(layout(downloading), "第1讲 增值税");
        // findText returns the text view inside a row; climbing until the parent is the list
        // itself gives the row, whose own tick image is then looked up.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        ImageView tick = row.findViewById(R.id.videoImageView);
        // getCreatedFromResId tells which resource the drawable was made from, so this checks for
        // the ticked box image, not merely that some image is set.
        assertEquals(R.drawable.list_btn_duoxuan_s, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    /** 正在下载 first opened with nothing to download, come back to once a video waits: it lists the video. */
    @Test
    public void theDownloadingScreenComeBackToListsAVideoAddedMeanwhile() throws Exception {
        StubServer.start();
        signIn("100001");
        ActivityController<DownloadingActivity> downloading = Robolectric.buildActivity(DownloadingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadingActivity.class)).setup();
        // Saved only after the screen's first setup, so that setup found nothing to list.
        saveDownload("2099-12-31", "0");
        // Leaving and coming back through restart, as switching away and returning does, so the
        // screen has to load its list again on return.
        downloading.pause().stop().restart().start().resume();
        assertEquals("the list stays hidden", View.VISIBLE, downloading.get().findViewById(R.id.downloadingList).getVisibility());
    }

    @Test
    public void aFinishedDownloadIsListedAndPlaysOffline() throws Exception {
        saveDownload(null, "1");
        DownloadVideoAndAudioActivity downloads = theStudyTabsDownloads();
        assertNotNull("the finished course is not listed", findText(layout(downloads), "税法精讲班"));
        ListView list = downloads.findViewById(R.id.downloadCwareListView);
        // A row view for position 0, made by the list's own adapter, is passed as the clicked
        // view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownloadEndActivity.class.getName(), open.getComponent().getClassName());

        DownloadEndActivity course = Robolectric.buildActivity(DownloadEndActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the downloaded video is not listed", findText(layout(course), "第1讲 增值税"));
        ExpandableListView videos = course.findViewById(R.id.endListView);
        // In the expandable list, flat position 0 is the chapter's row and 1 is the first video
        // under it, so this taps the video.
        videos.performItemClick(null, 1, 0);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertNotNull("the video did not play", play);
        assertEquals(CoursePlayerActivity.class.getName(), play.getComponent().getClassName());
        // "v9" is the video id the two-argument saveDownload gives.
        assertEquals("v9", play.getStringExtra("videoID"));
        // Defaults to false, so the extra has to be present and true for the player to open the
        // downloaded file.
        assertTrue(play.getBooleanExtra("isdownload", false));
    }

    @Test
    public void theStudyTabsDownloadsListACurrentCoursesFinishedAndWaitingVideos() throws Exception {
        saveDownload("2099-12-31", "1");
        // A second video of the same courseware cw9, still waiting, so the course has one finished
        // and one unfinished video.
        saveDownload("2099-12-31", "v10", "0");
        DownloadVideoAndAudioActivity downloads = theStudyTabsDownloads();
        assertNotNull("the course, whose term goes on, is not listed", findText(layout(downloads), "税法精讲班"));
        // The video tab's page comes first.
        assertEquals("no 正在下载 entry", View.VISIBLE, downloads.findViewById(R.id.downloadingButton).getVisibility());
    }

    @Test
    public void aFinishedCoursesDeleteModeNamesItsSelectAll() throws Exception {
        DownloadEndActivity course = aFinishedCoursesPage();
        // 删除 shows the tick that selects every video, with its word beside it, as on 正在下载.
        course.findViewById(R.id.bar_right_btn).performClick();
        View selectAll = course.findViewById(R.id.all_button);
        TextView word = findText(layout(course), "全选");
        assertNotNull("the select-all tick has no word", word);
        assertEquals(selectAll.getParent(), word.getParent());
    }

    /** A chapter row's fold sign is the adapter's own at its right; the list draws no built-in one over its tick. */
    @Test
    public void aFinishedCoursesChapterListDrawsNoBuiltInIndicator() throws Exception {
        DownloadEndActivity course = aFinishedCoursesPage();
        // Reads ExpandableListView's private mGroupIndicator field by reflection; null there means
        // the list draws no built-in group indicator.
        Field indicator = ExpandableListView.class.getDeclaredField("mGroupIndicator");
        indicator.setAccessible(true);
        assertEquals("a built-in indicator", null, indicator.get(course.findViewById(R.id.endListView)));
    }

    /** As the study tab's batch download button opens it: the downloads, the courses listed. */
    private static DownloadVideoAndAudioActivity theStudyTabsDownloads() {
        DownloadVideoAndAudioActivity downloads = Robolectric.buildActivity(DownloadVideoAndAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadVideoAndAudioActivity.class)).setup().get();
        // Idles the main looper for the same reason as in the first test, so the courseware list
        // is filled before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return downloads;
    }

    /** A course whose video finished downloading, its row tapped in the study tab's downloads: the course's page. */
    private static DownloadEndActivity aFinishedCoursesPage() throws Exception {
        saveDownload(null, "1");
        DownloadVideoAndAudioActivity downloads = theStudyTabsDownloads();
        ListView list = downloads.findViewById(R.id.downloadCwareListView);
        // Taps the first courseware row as in aFinishedDownloadIsListedAndPlaysOffline; the intent
        // the tap recorded is used below to build the course's page.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return Robolectric.buildActivity(DownloadEndActivity.class, shadowOf(downloads).getNextStartedActivity())
                .setup().get();
    }

    private static void saveDownload(String endDate, String finished) throws Exception {
        // The video id defaults to "v9", the one aFinishedDownloadIsListedAndPlaysOffline expects
        // in the player's intent.
        saveDownload(endDate, "v9", finished);
    }

    /** What the download service keeps for a video of the course, finished ("1") or not ("0"), for a signed-in user. */
    private static void saveDownload(String endDate, String videoId, String finished) throws Exception {
        // Starting the server and signing in here lets a test that does no other setup save a
        // download for user 100001.
        StubServer.start();
        signIn("100001");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), videoId + ".mp4");
        // createNewFile returns false when the file is already there, so a second save with the
        // same video id still passes.
        assertTrue(file.createNewFile() || file.exists());
        CourseWare cware = new CourseWare();
        cware.setCwId("cw9");
        cware.setCwareId("9");
        cware.setCwareName("税法精讲班");
        cware.setCwareSubject("税法");
        // The end date is stored as given, including null, which the screens treat as a course
        // whose term has ended.
        cware.setEndDate(endDate);
        CourseChapter chapter = new CourseChapter();
        chapter.setChapterId("c1");
        chapter.setChapterName("第一章 总论");
        CourseVideo video = new CourseVideo();
        video.setVideoID(videoId);
        video.setVideoName("第1讲 增值税");
        video.setVideoOrder("1");
        // The video's download path points at the file made above, so the saved download has a
        // file on disk.
        video.setDownloadPath(file.getPath());
        // The user id passed matches the one signed in above, and the last argument is the
        // finished flag, "1" or "0".
        DownloadDbUtils.saveDownloadVideo(cware, chapter, video, 0, "100001", finished);
    }
}
