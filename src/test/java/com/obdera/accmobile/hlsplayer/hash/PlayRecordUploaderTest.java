package com.obdera.accmobile.hlsplayer.hash;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.data.database.CourseHistoryDatabase;
import com.obdera.accmobile.hlsplayer.data.database.StudyRecordStore;
import com.obdera.player.bean.PlayHistory;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study records a video play leaves are uploaded in one batch, with the range they cover. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordUploaderTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("player");

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    private static PlayHistory play(int from, int to) {
        PlayHistory history = new PlayHistory();
        history.seekPosition = from;
        history.position = to;
        history.duration = 600;
        history.startTime = 1700000000L;
        history.endTime = 1700000000L + (to - from);
        history.playSpeed = 1.0f;
        return history;
    }

    @Test
    public void savedSegmentsOfAVideoAreUploadedTogether() throws Exception {
        AppPreferences.setLogin(true);
        // a user of its own: the local records the other test leaves are not sent along
        AppPreferences.setUid("u-play");
        StudyRecordStore.saveStudyRecord("c1", "v1", play(10, 70));
        StudyRecordStore.saveStudyRecord("c1", "v1", play(100, 160));
        final JsonArray records = server.seed("player").getAsJsonObject().getAsJsonArray("records");
        final int before = records.size();

        PlayRecordUploader.uploadPlayRecord(true);
        TestLooper.waitFor(() -> records.size() > before);

        JsonObject video = null;
        for (int i = before; i < records.size(); i++) {
            if ("v1".equals(records.get(i).getAsJsonObject().get("videoID").getAsString())) {
                video = records.get(i).getAsJsonObject();
            }
        }
        assertEquals("c1", video.get("cwareID").getAsString());
        assertEquals(2, video.getAsJsonArray("timebase").size());
        // system times in seconds go up in milliseconds
        assertEquals("1700000000000",
                video.getAsJsonArray("timebase").get(0).getAsJsonObject().get("timeStart").getAsString());
    }

    @Test
    public void nothingIsUploadedBeforeAUserSignsIn() throws Exception {
        AppPreferences.setLogin(false);
        StudyRecordStore.saveStudyRecord("c2", "v9", play(0, 30));
        JsonArray records = server.seed("player").getAsJsonObject().getAsJsonArray("records");
        int before = records.size();

        PlayRecordUploader.uploadPlayRecord(true);
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(before, records.size());
    }

    /** The server's answer clears what it took, so the videos past the first hundred go with the next upload. */
    @Test
    public void videosPastAHundredGoWithTheNextUpload() throws Exception {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u-many");
        for (int i = 0; i <= 100; i++) {
            StudyRecordStore.saveStudyRecord("c3", String.format("w%03d", i), play(0, 60));
        }
        final JsonArray records = server.seed("player").getAsJsonObject().getAsJsonArray("records");
        final int before = records.size();
        PlayRecordUploader.uploadPlayRecord(true);
        // once the answer is read, the phone keeps only the video not yet sent
        TestLooper.waitFor(() -> {
            try (Cursor left = CourseHistoryDatabase.getInstance().rawQuery(
                    "select videoID from study_action where uid = ?", new String[]{"u-many"})) {
                return left.getCount() == 1;
            }
        });
        PlayRecordUploader.uploadPlayRecord(true);
        TestLooper.waitFor(() -> {
            for (int i = before + 100; i < records.size(); i++) {
                if ("w100".equals(records.get(i).getAsJsonObject().get("videoID").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
