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
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Job 46: my downloads lists the courseware whose video finished downloading; its page lists the
 * video, and a tap plays the downloaded file in the course player.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoAndAudioActivityTest {

    @Test
    public void theMeTabsDownloadsListAFinishedDownload() throws Exception {
        saveFinishedDownload(null);
        // As the Me tab's 我的下载 row opens it.
        DownloadMyActivity downloads = Robolectric.buildActivity(DownloadMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadMyActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the finished course is not listed", findText(layout(downloads), "税法精讲班"));
    }

    @Test
    public void theMeTabsDownloadsListACurrentCoursesDownload() throws Exception {
        // A course whose term goes on (the download above has no end date: its term counts as ended).
        saveFinishedDownload("2099-12-31");
        DownloadMyActivity downloads = Robolectric.buildActivity(DownloadMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadMyActivity.class)).setup().get();
        assertNotNull("the course, whose term goes on, is not listed", findText(layout(downloads), "税法精讲班"));
    }

    @Test
    public void aFinishedDownloadIsListedAndPlaysOffline() throws Exception {
        saveFinishedDownload(null);
        // As the study tab's batch download button opens it.
        DownloadVideoAndAudioActivity downloads = Robolectric.buildActivity(DownloadVideoAndAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadVideoAndAudioActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the finished course is not listed", findText(layout(downloads), "税法精讲班"));
        ListView list = downloads.findViewById(R.id.downloadCwareListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownloadEndActivity.class.getName(), open.getComponent().getClassName());

        DownloadEndActivity course = Robolectric.buildActivity(DownloadEndActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the downloaded video is not listed", findText(layout(course), "第1讲 增值税"));
        ExpandableListView videos = course.findViewById(R.id.endListView);
        videos.performItemClick(null, 1, 0);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertNotNull("the video did not play", play);
        assertEquals(CoursePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v9", play.getStringExtra("videoID"));
        assertTrue(play.getBooleanExtra("isdownload", false));
    }

    /** What the download service keeps when a video of the course has finished, for a signed-in user. */
    private static void saveFinishedDownload(String endDate) throws Exception {
        StubServer.start();
        signIn("100001");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v9.mp4");
        assertTrue(file.createNewFile() || file.exists());
        CourseWare cware = new CourseWare();
        cware.setCwId("cw9");
        cware.setCwareId("9");
        cware.setCwareName("税法精讲班");
        cware.setCwareSubject("税法");
        cware.setEndDate(endDate);
        CourseChapter chapter = new CourseChapter();
        chapter.setChapterId("c1");
        chapter.setChapterName("第一章 总论");
        CourseVideo video = new CourseVideo();
        video.setVideoID("v9");
        video.setVideoName("第1讲 增值税");
        video.setVideoOrder("1");
        video.setDownloadPath(file.getPath());
        DownloadDbUtils.saveDownloadVideo(cware, chapter, video, 0, "100001", "1");
    }
}
