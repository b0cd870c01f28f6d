/*
 * Drives a video download from DownloadController through JijiaoDownloadService against
 * StubServer. Before each test, disk stats are registered for the target folder, earlier service
 * starts are cleared, and a local receiver records every intent on the download action. Each test
 * queues a video with startDownload and starts the service the controller asked for through
 * runService. It then waits until the last broadcast carries the expected cmd (8 when finished, -1
 * on failure) and DownloadState has no current download, and only then checks the file, the
 * callback list and the queue.
 */
package com.obdera.accmobile.jijiao.download;

import com.obdera.accmobile.TestLooper;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 75d (download) rests on this: a video handed to the download controller is queued, the service
 * downloads it into the video's folder and tells the screens (and the callback) how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class JijiaoDownloadServiceTest {

    /**
     * Every intent the receiver got, in arrival order; lastCommand reads the newest.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Indexes passed to markDownloaded; only a completed download should add one.
     */
    private final List<DownloadIndex> finished = new ArrayList<>();
    private Application app;
    private File dir;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        // The folder mirrors the video's index ("cw1", "v1") under the app's files directory.
        dir = new File(app.getFilesDir(), "download/cw1/v1");
        // Registers 400000 total blocks with 200000 free and 200000 available for this folder, so
        // a space query on it gets these counts.
        ShadowStatFs.registerStats(dir, 400000, 200000, 200000);
        // Without this, getNextStartedService in runService would return that earlier service
        // instead of the download service.
        shadowOf(app).clearStartedServices(); // the app's start launched its alarm service
        // Only intents with this action are recorded; the waits below read cmd from them.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.obdera.accmobile.jijiao.download"));
    }

    /**
     * Every video shares id v1, index cw1/v1 and the folder above; only the download address
     * varies between tests.
     */
    private Video video(String url) {
        Video video = new Video();
        video.setVideoID("v1");
        video.setDownloadIndex(new DownloadIndex("cw1", "v1"));
        video.setDownloadUrl(url);
        video.setDownloadPath(dir.getPath());
        video.setFileName("第一讲");
        return video;
    }

    private DownloadController controller() {
        // The callback records each finished index so tests can count completions.
        return new DownloadController(app, 1, null, new DownloadCallback() {
            @Override
            public void markDownloaded(DownloadIndex index) {
                finished.add(index);
            }
        });
    }

    /** Starts the service the controller asked for, as Android would. */
    private void runService() {
        // getNextStartedService consumes the controller's start request; the class check fails
        // fast if some other service was started instead.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JijiaoDownloadService.class.getName(), started.getComponent().getClassName());
        // Builds the service with the controller's intent, runs onCreate, then onStartCommand with
        // flags 0 and start id 1, in that order.
        Robolectric.buildService(JijiaoDownloadService.class, started).create().startCommand(0, 1);
    }

    private Intent lastCommand() {
        // Throws on an empty list, which is why every wait tests isEmpty before calling it.
        return broadcasts.get(broadcasts.size() - 1);
    }

    @Test
    public void aQueuedVideoIsDownloadedIntoItsFolder() throws Exception {
        DownloadController controller = controller();
        Video video = video("http://study.example/jxjy/video/cw1/v1.mp4");
        controller.startDownload(video);
        // Right after startDownload, before the service runs, the video already has status 3 and
        // is in the controller's list.
        assertEquals(3, video.getDownloadStatus());
        assertTrue(controller.getDownloadList().contains(video.getDownloadIndex()));

        runService();
        // the service's thread tells the end, then takes the video off the queue and clears its current download
        TestLooper.waitFor(() -> !broadcasts.isEmpty() && lastCommand().getIntExtra("cmd", 0) == 8
                && DownloadState.getCurrentDownload() == null);

        // The data lands in a file named "videofile" inside the folder, not under the video's file
        // name, and must be 150000 bytes long.
        assertEquals(150000, new File(dir, "videofile").length());
        // Exactly one completion, so markDownloaded is not repeated for one video.
        assertEquals(1, finished.size());
        assertEquals(video.getDownloadIndex(), lastCommand().getSerializableExtra("downloadIndex"));
        // These queue checks are valid only because the wait also required the current download to
        // be cleared.
        assertFalse(controller.getDownloadList().contains(video.getDownloadIndex()));
        assertTrue(DownloadState.getDownloadQueue().isEmpty());
    }

    @Test
    public void aFileTheServerDoesNotHaveEndsInAFailure() throws Exception {
        DownloadController controller = controller();
        Video video = video("http://study.example/jxjy/video/cw1/missing.mp4");
        controller.startDownload(video);

        runService();
        TestLooper.waitFor(() -> !broadcasts.isEmpty() && lastCommand().getIntExtra("cmd", 0) == -1
                && DownloadState.getCurrentDownload() == null);

        // The missing file gives errorType 13, while an empty address in the last test gives 14.
        assertEquals(13, lastCommand().getSerializableExtra("errorType"));
        // A failed download never reaches markDownloaded.
        assertTrue(finished.isEmpty());
        assertFalse(controller.getDownloadList().contains(video.getDownloadIndex()));
    }

    @Test
    public void aVideoWithoutAnAddressIsRefused() throws Exception {
        DownloadController controller = controller();
        // An empty address is still queued and handed to the service, which refuses it there.
        controller.startDownload(video(""));

        runService();
        TestLooper.waitFor(() -> !broadcasts.isEmpty() && lastCommand().getIntExtra("cmd", 0) == -1
                && DownloadState.getCurrentDownload() == null);

        assertEquals(14, lastCommand().getSerializableExtra("errorType"));
    }
}
