/*
 * Runs the video download flow end to end under Robolectric. A tap on a download screen starts
 * JijiaoDownloadService, the test builds that service and gives it a start command by hand, then
 * polls DownloadDao or the list's Video item until the video is marked downloaded. signedIn clears
 * the cached database, prefs and courseware-config singletons by reflection, so each test starts
 * on fresh storage, and it sets the mounted card and the Wi-Fi connection the download needs. The
 * helpers pick the first Video row of a list and repeat the download-then-play check on either
 * screen. The player's current item title is checked for the local file path after main-looper
 * time is let pass.
 */
package com.obdera.accmobile.jijiao.ui;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.jijiao.download.DownloadDao;
import com.obdera.accmobile.jijiao.download.DownloadState;
import com.obdera.accmobile.jijiao.download.JijiaoDownloadService;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.hls.JijiaoHlsPlyerActivity;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.JiaoDatabaseHelper;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.util.MediaUtil;
import com.obdera.download.task.DownloadIndex;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.IntConsumer;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 75d: a courseware's video is downloaded from its download screen (with its handout) and marked downloaded; the
 * subject's download list then shows the courseware, open, with its count, and the video plays offline;
 * a long press asks whether to delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        // Setting each class's static field named instance to null drops what a former test left
        // there, so nothing is reused. getDeclaredField throws if a class has no field of that
        // name.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class, CwareConfig.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("101");
        PageExtra.setAgentID("11");
        PageExtra.setAreaId("21");
        // a device (with its Android id) with its storage card in, on Wi-Fi (downloads are by default only made there)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give a detailed state of CONNECTED, type Wi-Fi, subtype 0, available true
        // and state CONNECTED, so the network reads as a connected Wi-Fi link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aVideoIsDownloadedAndMarked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadVideoActivity.class);
        intent.putExtra("cwID", "cw1");
        intent.putExtra("cwareID", "w1");
        intent.putExtra("cwareUrl", "http://courses.example/cw1");
        intent.putExtra("studyID", "s1");
        intent.putExtra("cwareName", "新会计准则解读");
        DownloadVideoActivity screen = Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.videoListView);
        // The adapter fills only after the server answers and may also hold items that are not
        // Video, so the test waits until a Video item appears.
        TestLooper.waitFor(() -> firstVideo(list.getAdapter()) >= 0);
        int row = firstVideo(list.getAdapter());
        assertEquals("5001", ((Video) list.getAdapter().getItem(row)).getVideoID());

        // The expected folder is the download path, then the courseware id cw1, then the
        // normalized video id. DownloadDao.getDownloadPath must report this same path below.
        File dir = new File(MediaUtil.getDownloadPath(screen) + File.separator + "cw1" + File.separator
                + StringUtil.normalize("5001"));
        // ShadowStatFs gives the folder 400000 blocks in all, 200000 free and 200000 available, so
        // a free-space check before downloading sees room.
        ShadowStatFs.registerStats(dir, 400000, 200000, 200000);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the app's start launched its alarm service
        // Started services were cleared just before, so the next started service read after this
        // tap is the one the tap started.
        shadowOf(list).performItemClick(row);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JijiaoDownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent. startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(JijiaoDownloadService.class, service).create().startCommand(0, 1);

        // Integer.valueOf(1).equals is used so that a missing or null isDownload value yields
        // false and the polling goes on instead of throwing.
        TestLooper.waitFor(() -> Integer.valueOf(1).equals(DownloadDao.getDownloadInfo("cw1", "5001").get("isDownload")));
        assertEquals(dir.getPath(), DownloadDao.getDownloadPath("cw1", "5001"));
        // with its handout
        TestLooper.waitFor(() -> new File(dir, "paper.xml").exists());

        // the subject's download list (its coursewares as the course list read them): open, one of two videos
        Subject subject = new Subject();
        subject.setStudyId("s1");
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseActivity.class).putExtra("subject", subject)).setup().get();
        final ExpandableListView groups = (ExpandableListView) courses.findViewById(R.id.cwareListView);
        // Waiting for at least one group makes sure the course list has read the subject's
        // coursewares before the download list, which relies on them, is opened.
        TestLooper.waitFor(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > 0);
        PageExtra.setSubjectID("s1");
        // This screen is built with no intent, so the subject id it needs is set in PageExtra just
        // before.
        DownloadCoursesActivity downloads = Robolectric.buildActivity(DownloadCoursesActivity.class).setup().get();
        final ListView rows = (ListView) downloads.findViewById(R.id.courseListView);
        TestLooper.waitFor(() -> rows.getAdapter() != null);
        // The count 1/2 is the one downloaded video against the two the courseware lists.
        assertTrue(ScreenTestSupport.shows(downloads, "已下载1/2"));
        shadowOf(rows).performItemClick(0);
        // The intent the row tap started is reused to build the reopened download screen, so that
        // screen gets the extras the list passed.
        Intent again = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownloadVideoActivity.class.getName(), again.getComponent().getClassName());

        // there the downloaded video plays from its kept file
        DownloadVideoActivity reopened = Robolectric.buildActivity(DownloadVideoActivity.class, again).setup().get();
        final ListView kept = (ListView) reopened.findViewById(R.id.videoListView);
        TestLooper.waitFor(() -> firstVideo(kept.getAdapter()) >= 0);
        shadowOf(kept).performItemClick(firstVideo(kept.getAdapter()));
        JijiaoHlsPlyerActivity player = Robolectric.buildActivity(JijiaoHlsPlyerActivity.class,
                shadowOf(reopened).getNextStartedActivity()).setup().get();
        // the local playing proxy is polled for every 50 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A title holding the kept folder's path shows the player was given the local file rather
        // than a remote address.
        assertTrue(player.getCurrentItem().getTitle().contains(dir.getPath()));

        // a long press on it asks whether to delete it
        kept.getOnItemLongClickListener().onItemLongClick(kept, null, firstVideo(kept.getAdapter()), 0);
        // The question text is searched in the latest dialog's decor view, so any dialog other
        // than the delete question fails the check.
        assertTrue(ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否删除") != null);
    }

    @Test
    public void aVideoDownloadedInTheCoursesListPlaysWhenTappedThere() throws Exception {
        // The hand-built Cware uses the same cw1, w1 and URL as the download screen's extras, so
        // both screens address the same courseware.
        Cware cware = new Cware();
        cware.setCwId("cw1");
        cware.setCwareId("w1");
        cware.setCwareUrl("http://courses.example/cw1");
        Subject subject = new Subject();
        subject.setStudyId("s1");
        // as the subject's course list opens a courseware's videos
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoActivity.class).putExtra("cware", cware).putExtra("subject", subject)).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.videoListView);
        // On this screen the download is started by clicking the row's progressLayout view, taken
        // from getView with no recycled view, rather than by an item click.
        downloadedThereItPlays(videos, list, row -> list.getAdapter().getView(row, null, list)
                .findViewById(R.id.progressLayout).performClick());
    }

    @Test
    public void aVideoJustDownloadedPlaysWhenTappedOnItsDownloadScreen() throws Exception {
        // The intent has no component; buildActivity sets it.
        DownloadVideoActivity screen = Robolectric.buildActivity(DownloadVideoActivity.class, new Intent()
                .putExtra("cwID", "cw1").putExtra("cwareID", "w1").putExtra("cwareUrl", "http://courses.example/cw1")
                .putExtra("studyID", "s1")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.videoListView);
        downloadedThereItPlays(screen, list, row -> shadowOf(list).performItemClick(row));
    }

    /** With the proxy off a finished download is decrypted, on either screen, into videofile.mp4, the file the player reads. */
    @Test
    public void aVideoDownloadedWithTheProxyOffIsDecryptedIntoTheFileThePlayerReads() throws Exception {
        // signedIn cleared the config's instance before this test, so switching it off here holds
        // for this test only.
        CwareConfig.getInstance().setEnabled(false);
        // Each screen is only set up and not kept. The helper after it then runs the download
        // callback with that screen opened.
        Robolectric.buildActivity(DownloadVideoActivity.class, new Intent().putExtra("cwID", "cw1").putExtra("cwareID", "w1")
                .putExtra("cwareUrl", "http://courses.example/cw1").putExtra("studyID", "s1")).setup();
        decryptedIntoTheFileThePlayerReads("5001");
        Cware cware = new Cware();
        cware.setCwId("cw1");
        // This Cware carries only cwId and the Subject is empty. cw1 is all the helper's file path
        // needs.
        Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("cware", cware).putExtra("subject", new Subject())).setup();
        decryptedIntoTheFileThePlayerReads("5002");
    }

    private static void decryptedIntoTheFileThePlayerReads(String videoId) throws Exception {
        // The file sits under the app's files folder at cw1, then the video id, named videofile;
        // the callback must turn it into videofile.mp4 beside it.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cw1/" + videoId);
        File download = new File(dir, "videofile");
        // The five bytes are encrypted with the device id as their key argument, so getting them
        // back needs the same id.
        assertTrue(CryptoUtil.encrypt(new ByteArrayInputStream("video".getBytes()), download,
                DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication())));
        // The callback must return false for this file. The readback below then shows it left the
        // plain bytes in videofile.mp4.
        assertFalse(DownloadState.getDownloadCallback().processDownloadedFile(download, new DownloadIndex("cw1", videoId)));
        assertEquals("video", new String(Files.readAllBytes(new File(dir, "videofile.mp4").toPath())));
    }

    /** 管理 → 批量管理: the select-all control is a box, drawn empty and, once touched, checked (not a plain block). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void batchManagementsSelectAllIsABoxThatGetsChecked() throws Exception {
        DownloadVideoActivity screen = Robolectric.buildActivity(DownloadVideoActivity.class, new Intent()
                .putExtra("cwID", "cw1").putExtra("cwareID", "w1").putExtra("cwareUrl", "http://courses.example/cw1")
                .putExtra("studyID", "s1")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.videoListView);
        // Batch management is opened only after the list has a Video row.
        TestLooper.waitFor(() -> firstVideo(list.getAdapter()) >= 0);
        // The right bar button opens a popup, and that popup's download_setting_button switches
        // the screen into batch management.
        screen.findViewById(R.id.bar_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.download_setting_button).performClick();
        android.widget.ImageButton all = screen.findViewById(R.id.allButton);
        // The same check runs before and after the click, so both the empty and the checked
        // drawable must show strokes. The message names what a failure would mean.
        assertTrue("empty: a plain block", ScreenTestSupport.strokesAcross(all.getDrawable(), 0.5f) > 0);
        all.performClick();
        assertTrue("checked: a plain block", ScreenTestSupport.strokesAcross(all.getDrawable(), 0.5f) > 0);
    }

    /** Downloads the list's first video through the given tap, then taps it on the same screen: the player plays the file. */
    private static void downloadedThereItPlays(Activity screen, ListView list, IntConsumer startDownload) throws Exception {
        // The list fills only after the server answers, so the row index is taken after this wait.
        TestLooper.waitFor(() -> firstVideo(list.getAdapter()) >= 0);
        int row = firstVideo(list.getAdapter());
        // Free space is registered on the screen's download root, which is known before the
        // video's own folder exists.
        ShadowStatFs.registerStats(new File(MediaUtil.getDownloadPath(screen)), 400000, 200000, 200000);
        // Clearing first means the next started service is the one this download started.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        startDownload.accept(row);
        Robolectric.buildService(JijiaoDownloadService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        // Polling the adapter's own Video item checks that the screen's row took status 1, not
        // only that storage was updated.
        TestLooper.waitFor(() -> ((Video) list.getAdapter().getItem(row)).getDownloadStatus() == 1);

        // A second tap on the same row, now that it is downloaded, starts the player.
        shadowOf(list).performItemClick(row);
        JijiaoHlsPlyerActivity player = Robolectric.buildActivity(JijiaoHlsPlyerActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The title must contain the path DownloadDao stored for cw1 and video 5001.
        assertTrue(player.getCurrentItem().getTitle().contains(DownloadDao.getDownloadPath("cw1", "5001")));
    }

    /**
     * Returns the index of the first Video item, or -1 when there is none. A null adapter ends the
     * loop before getCount is called, which makes it safe to poll before the list is filled.
     */
    private static int firstVideo(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Video) {
                return i;
            }
        }
        return -1;
    }
}
