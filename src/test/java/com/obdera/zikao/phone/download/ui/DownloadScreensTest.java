/*
 * Robolectric tests that drive the video download list screen. A before-each step sets the user,
 * subject and course id in static app state. videos() builds the list screen from a courseware
 * intent, and tap() clicks a video row by its title. The tests check three cases: a buyer's tapped
 * video becomes a file of the expected length, and its courseware then opens from the downloads
 * screen; a non-buyer's tap on a paid video queues nothing while a free one downloads; and a
 * screen started without courseware extras finishes. statusOf reads a video's download status from
 * the screen's own list.
 */
package com.obdera.zikao.phone.download.ui;

import android.content.Intent;
import android.widget.ListView;

import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.framework.config.AppPreference;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.bean.CourseVideo;
import com.obdera.zikao.phone.course.dao.CourseDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.obdera.zikao.phone.ZikaoTestSupport.db;
import static com.obdera.zikao.phone.ZikaoTestSupport.hasText;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy video downloads: a courseware's videos fetched to the device, then listed among the downloaded courses. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {

    /**
     * Runs before every test, so each test starts with user u100, subject s1 and course c100 set,
     * whatever the previous test left in these static values.
     */
    @Before
    public void signIn() throws Exception {
        db();
        PageExtra.setUserId("u100");
        PageExtra.setSubjectId("s1");
        AppPreference.getInstance().putString("extra-course-id", "c100");
    }

    /**
     * setup() runs the screen through create, start and resume. The cwid "w1" given here is what
     * the downloads screen is later expected to pass back when its courseware row is clicked.
     */
    private static DownLoadListActivity videos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadListActivity.class);
        intent.putExtra("classNum", "01");
        intent.putExtra("classTitle", "基础精讲班");
        intent.putExtra("cwareID", "cw1");
        intent.putExtra("cwareurl", "http://video.example/cw1");
        intent.putExtra("cwid", "w1");
        return Robolectric.buildActivity(DownLoadListActivity.class, intent).setup().get();
    }

    /**
     * Searches the screen's videoList, matching only CourseVideo entries by exact title, and
     * clicks that row. The list position is shifted by the header count: index 3 with one header
     * view clicks position 4.
     */
    private static void tap(DownLoadListActivity screen, String title) {
        ListView list = screen.listView;
        for (int i = 0; i < screen.videoList.size(); i++) {
            Object item = screen.videoList.get(i);
            if (item instanceof CourseVideo && ((CourseVideo) item).getTitle().equals(title)) {
                int position = i + list.getHeaderViewsCount();
                list.performItemClick(null, position, position);
                return;
            }
        }
        // No video has that title, so the test fails here at once, with the title as the message.
        throw new AssertionError(title);
    }

    @Test
    public void buyerDownloadsAVideoAndFindsItsCourseAmongTheDownloads() throws Exception {
        PageExtra.setBuy(true);
        final DownLoadListActivity screen = videos();
        // The test waits for both the row's title and downloadState 1 before tapping, so the tap
        // is not made while the list is still loading.
        waitFor(() -> hasText(screen, "1.2 会计的职能") && screen.downloadState == 1);
        assertTrue(hasText(screen, "第一章 总论"));

        tap(screen, "1.2 会计的职能");
        final String path = CourseDao.getVideoPath("cw1", "v2");
        // The download counts as done once the file at v2's path reaches 8192 bytes and the row
        // shows its downloaded label. The free video v1 in the next test is expected at 4096
        // bytes.
        waitFor(() -> new File(path).length() == 8192 && hasText(screen, "已下载"));

        DownloadDetailActivity downloads = Robolectric.buildActivity(DownloadDetailActivity.class).setup().get();
        assertTrue(hasText(downloads, "01 基础精讲班"));
        ListView list = downloads.findViewById(R.id.cwareListView);
        // Clicking the first courseware row must reopen the video list for the same courseware,
        // w1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w1", next.getStringExtra("cwid"));
    }

    @Test
    public void userWithoutTheCourseDownloadsFreeVideosOnly() throws Exception {
        PageExtra.setBuy(false);
        final DownLoadListActivity screen = videos();
        waitFor(() -> hasText(screen, "1.2 会计的职能"));

        tap(screen, "1.2 会计的职能");
        // For a non-buyer the paid video is refused before anything is queued: the download queue
        // stays empty and a dialog is showing.
        assertTrue(screen.downloadQueue.getQueue().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(screen, "1.1 会计的概念");
        final String path = CourseDao.getVideoPath("cw1", "v1");
        waitFor(() -> new File(path).length() == 4096 && statusOf(screen, "1.1 会计的概念") == DownloadQueue.DONE);
        // Only v1 is written. v2's file must not exist, so the refused tap left no file behind.
        assertFalse(new File(CourseDao.getVideoPath("cw1", "v2")).exists());
    }

    @Test
    public void videosOpenedWithoutTheirCoursewareCloseTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadListActivity.class);
        intent.putExtra("classTitle", "基础精讲班");
        // Only create() is run. Without cwareID, cwareurl and cwid, the screen is expected to
        // finish itself during creation.
        DownLoadListActivity screen = Robolectric.buildActivity(DownLoadListActivity.class, intent).create().get();
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns the status of the first video with the exact title, or -1 when none matches. -1
     * never equals DONE, so a wait using this keeps polling instead of failing.
     */
    private static int statusOf(DownLoadListActivity screen, String title) {
        for (Object item : screen.videoList) {
            if (item instanceof CourseVideo && ((CourseVideo) item).getTitle().equals(title)) {
                return ((CourseVideo) item).getDownloadStatus();
            }
        }
        return -1;
    }
}
