package com.obdera.accmobile.coursenew.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.request2.HistorySyncRequest;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/** Job 48: the watch history of a bought subject shows, for each course, the video the server kept as watched last. */
@RunWith(RobolectricTestRunner.class)
public class CourseRecordActivityTest {

    /** Leaving the player syncs where the video stopped to the stand-in's history: put back after. */
    @Rule
    public final SeedRestore seed = new SeedRestore("study");

    @Test
    public void theSubjectsHistoryListsTheWatchedVideos() throws Exception {
        StubServer.start();
        // student1, who bought the subject 1001.
        signIn("100001");
        // As the study tools' "listening history" opens it.
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseRecord(tools, "1001");
        CourseRecordActivity history = Robolectric.buildActivity(CourseRecordActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        // Each course shows the video watched last, with where it stopped.
        TestLooper.waitFor(() -> shows(history, "第2讲 会计等式"));
        assertTrue(shows(history, "中级会计实务基础精讲班"));
        assertTrue(shows(history, "学习至00:02:00"));
        assertFalse(shows(history, "第一章 总论"));

        // The row opens the player on that video where it stopped.
        View row = findText(layout(history), "学习至00:02:00");
        // The video/audio switch below the list can be reached.
        assertTrue(history.findViewById(R.id.tb_avchange).getHeight() > 0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent player = shadowOf(history).getNextStartedActivity();
        assertEquals("v500102", player.getStringExtra("videoID"));
        assertEquals(120, player.getIntExtra("nextbegintime", 0));
        // Opened as bought (the subject is the user's), whatever player was opened last.
        assertTrue(AppPreferences.isDebugMode());
        // On the speed player (the default on a phone) the video plays from there.
        PlayerPreferences.getInstance().setSpeedPlayer(true);
        CoursePlayerActivity lesson = Robolectric.buildActivity(CoursePlayerActivity.class, player).setup().get();
        TestLooper.waitFor(() -> lesson.getCurrentItem() != null);
        SurfaceView surface = ScreenTestSupport.find(lesson.getWindow().getDecorView(), SurfaceView.class, null);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        TestLooper.waitFor(() -> lesson.getCurrentPosition() == 120);
    }

    /** A row's video watched on from 2:00 and left is listed where it was left. */
    @Test
    public void whereARowsVideoWasLeftIsKept() throws Exception {
        watchedOnFromTheRowAndLeft(false);
    }

    /** The same on the speed player: its bar reads the length the host gives, and where it was left is kept. */
    @Test
    public void onTheSpeedPlayerWhereARowsVideoWasLeftIsKept() throws Exception {
        watchedOnFromTheRowAndLeft(true);
    }

    private static void watchedOnFromTheRowAndLeft(boolean speedPlayer) throws Exception {
        StubServer.start();
        signIn("100001");
        PlayerPreferences.getInstance().setSpeedPlayer(speedPlayer);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        CourseRecordActivity history = opened();
        TestLooper.waitFor(() -> shows(history, "学习至00:02:00"));
        View row = findText(layout(history), "学习至00:02:00");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityController<CoursePlayerActivity> screen = Robolectric.buildActivity(CoursePlayerActivity.class,
                shadowOf(history).getNextStartedActivity()).setup();
        CoursePlayerActivity player = screen.get();
        // Android makes the surface once the lesson's address has answered (a surface made before stays unused here).
        TestLooper.waitFor(() -> player.getCurrentItem() != null);
        SurfaceView surface = ScreenTestSupport.find(player.getWindow().getDecorView(), SurfaceView.class, null);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        TestLooper.waitFor(() -> player.getCurrentPosition() == 120);
        TextView length = player.findViewById(R.id.tv_small_time);
        TestLooper.waitFor(() -> "00:10:00".equals(length.getText().toString()));
        // Its seek bar spans the length in seconds, as a drag's release seeks, and follows the video.
        SeekBar bar = ScreenTestSupport.find(player.getWindow().getDecorView(), SeekBar.class, null);
        assertEquals(600, bar.getMax());
        // Half a minute on, left while it plays.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TestLooper.waitFor(() -> bar.getProgress() == 150);
        screen.pause().stop();
        CourseRecordActivity again = opened();
        TestLooper.waitFor(() -> shows(again, "学习至00:02:30"));
    }

    /** 第1讲, heard after the seed's 第2讲 and synced, is listed as the course's last. */
    @Test
    public void theVideoHeardLastIsListedAfterTheSync() throws Exception {
        StubServer.start();
        signIn("100001");
        // As the player leaves 第1讲 at 1:00: the position is saved and synced.
        HistoryEntry heard = new HistoryEntry();
        heard.setEduSubjectId("1001");
        heard.setCwareid("5001");
        heard.setCwId("cw1001");
        heard.setVideoid("v500101");
        heard.setPosition(60);
        LastPositionDao.saveRecord(heard);
        boolean[] synced = {false};
        CourseHistorySync.syncHistory(new HistorySyncRequest.HistorySyncCallback() {
            public void onSuccess() {
                synced[0] = true;
            }

            public void onFailure() {
            }
        });
        TestLooper.waitFor(() -> synced[0]);
        CourseRecordActivity again = opened();
        TestLooper.waitFor(() -> shows(again, "第1讲 会计要素"));
        assertTrue(shows(again, "学习至00:01:00"));
    }

    /** A member's position not yet synced stays his to sync, with its video's name, when another member syncs on the phone. */
    @Test
    public void anotherMembersPositionNotYetSyncedStaysToSync() throws Exception {
        StubServer.start();
        signIn("100002");
        HistoryEntry his = new HistoryEntry();
        his.setEduSubjectId("1002");
        his.setCwareid("6001");
        his.setCwId("cw2001");
        his.setVideoid("v600101");
        his.setCwareName("经济法基础精讲班");
        his.setVideoName("第1讲 总论");
        his.setPosition(60);
        LastPositionDao.saveRecord(his);
        signIn("100001");
        HistoryEntry heard = new HistoryEntry();
        heard.setEduSubjectId("1001");
        heard.setCwareid("5001");
        heard.setCwId("cw1001");
        heard.setVideoid("v500101");
        heard.setPosition(60);
        LastPositionDao.saveRecord(heard);
        boolean[] synced = {false};
        CourseHistorySync.syncHistory(new HistorySyncRequest.HistorySyncCallback() {
            public void onSuccess() {
                synced[0] = true;
            }

            public void onFailure() {
            }
        });
        TestLooper.waitFor(() -> synced[0]);
        signIn("100002");
        List<HistoryEntry> left = LastPositionDao.getUnsyncedRecords();
        assertNotNull("marked synced by the other member's sync", left);
        assertEquals("第1讲 总论", left.get(0).getVideoName());
    }

    /** A course ware heard for the first time, read back by Me's 看课记录 (all subjects), stays in its subject's history. */
    @Test
    public void aCourseWareHeardFirstStaysInItsSubjectsHistory() throws Exception {
        StubServer.start();
        signIn("100001");
        HistoryEntry heard = new HistoryEntry();
        heard.setEduSubjectId("1002");
        heard.setCwareid("6001");
        heard.setCwId("cw2001");
        heard.setVideoid("v600101");
        heard.setCwareName("经济法基础精讲班");
        heard.setPosition(60);
        LastPositionDao.saveRecord(heard);
        boolean[] read = {false};
        CourseHistorySync.fetchNextBeginTime("", new CourseHistorySync.NextBeginTimeCallback() {
            public void onSuccess() {
                read[0] = true;
            }

            public void onFailure() {
            }
        });
        TestLooper.waitFor(() -> read[0]);
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseRecord(tools, "1002");
        CourseRecordActivity subject = Robolectric.buildActivity(CourseRecordActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> shows(subject, "经济法基础精讲班"));
    }

    /** As the study tools' "listening history" opens it. */
    private static CourseRecordActivity opened() {
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseRecord(tools, "1001");
        return Robolectric.buildActivity(CourseRecordActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
