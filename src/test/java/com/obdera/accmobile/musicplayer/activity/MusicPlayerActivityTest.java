package com.obdera.accmobile.musicplayer.activity;

import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.data.database.VideoHistoryStore;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.musicplayer.serivce.MusicService;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.simple.eventbus.EventBus;

/**
 * Job 42: the course-ware list's "listen" opens the audio player on the course's chapters from the
 * server; the music service plays the first lesson and the screen shows its title and the playing state.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    @Test
    public void theStudyTabsLastPlayOpensTheRecordedLesson() throws Exception {
        Activity study = onWifiWithTheMusicService();
        // The lesson last played, as the player keeps it; the Study tab's card offers its audio.
        HistoryEntry played = new HistoryEntry();
        played.setEduSubjectId("1001");
        played.setCwareid("5001");
        played.setCwId("cw1001");
        played.setVideoid("v500102");
        LastPositionDao.saveRecord(played);
        HistoryEntry last = LastPositionDao.getLatestRecord();
        // As StudyFragment's audio button passes the card's record.
        MusicPlayerLauncher.start(study, "", last.getEduSubjectId(), "", last.getCwareId(), last.getCwareName(),
                last.getMode(), last.getPlanTime(), last.getCwareUrl(), last.getImageUrl(), "",
                last.getNextBeginTime(), last.isFree());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        TextView title = player.findViewById(R.id.tv_video_name);
        TestLooper.waitFor(() -> "第2讲 会计等式".equals(title.getText().toString()));
    }

    @Test
    public void whereTheHistoryListsLessonWasLeftIsKept() throws Exception {
        Activity history = onWifiWithTheMusicService();
        // As HistoryExpandableAdapter opens a row's audio: "" first, the row's subject second.
        MusicPlayerLauncher.launch(history, "", "1001", "", "5001", "cw1001", "", "v500102", "会计基础精讲", "", "", 0, true);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The lesson told its length as it got ready (the bar's range; a status of an earlier case's player may show 10:00 before).
        android.widget.SeekBar bar = player.findViewById(R.id.tv_seek_bar);
        TestLooper.waitFor(() -> bar.getMax() == 600);
        // 15 s on, then paused: the lesson starts there when the user comes back to it.
        player.findViewById(R.id.iv_seek_fiveright).performClick();
        TextView position = player.findViewById(R.id.tv_position);
        TestLooper.waitFor(() -> position.getText().toString().contains("00:15"));
        player.findViewById(R.id.iv_play).performClick();
        TestLooper.waitFor(() -> VideoHistoryStore.getVideoHistory("5001", "v500102") == 15);
    }

    /** The play button, which has no word, shows ▶ while paused and ❚❚ while playing, not a coloured block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void thePlayButtonShowsPlayOrPause() throws Exception {
        MusicPlayerActivity player = openedFromTheCourseList();
        ImageView play = player.findViewById(R.id.iv_play);
        TestLooper.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.yp_bfq_btn_zt);
        // ❚❚ shows once the lesson is asked for; a tap pauses only when it plays, with its length shown.
        TextView length = player.findViewById(R.id.tv_time_f);
        TestLooper.waitFor(() -> length.getText().toString().contains("10:00"));
        android.graphics.Bitmap pause = ScreenTestSupport.picture(play.getDrawable());
        play.performClick();
        TestLooper.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.yp_bfq_btn_bf);
        android.graphics.Bitmap paused = ScreenTestSupport.picture(play.getDrawable());
        // ❚❚: the two bars are light, the gap between them dark; ▶: light in the middle.
        assertEquals("no bar", android.graphics.Color.WHITE, pause.getPixel(18, 24));
        assertEquals("no gap between two bars", 0xff333333, pause.getPixel(24, 24));
        assertEquals("no triangle", android.graphics.Color.WHITE, paused.getPixel(24, 24));
    }

    /** The speed buttons, which have no word, are drawn as − and +, not as two like blocks (the 设置 panel shows the same). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSpeedButtonsAreDrawnAsMinusAndPlus() throws Exception {
        MusicPlayerActivity player = openedFromTheCourseList();
        android.graphics.Bitmap down = ScreenTestSupport.picture(((ImageView) player.findViewById(R.id.iv_speed_down)).getDrawable());
        android.graphics.Bitmap up = ScreenTestSupport.picture(((ImageView) player.findViewById(R.id.iv_speed_plus)).getDrawable());
        int middle = down.getWidth() / 2, above = down.getHeight() * 7 / 24;
        // −: a bar across the middle, clear above it; +: the same bar with an upright through it.
        assertTrue("no bar", android.graphics.Color.alpha(down.getPixel(middle, middle)) > 0
                && android.graphics.Color.alpha(up.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(down.getPixel(middle, above)));
        assertTrue("no upright in +", android.graphics.Color.alpha(up.getPixel(middle, above)) > 0);
    }

    /** The 倍速 tab's picture beside its word is a gauge, not a block, in its word's colour: grey, and blue while the speed row shows. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSpeedTabsPictureIsAGaugeInItsWordsColour() throws Exception {
        MusicPlayerActivity player = openedFromTheCourseList();
        ImageView play = player.findViewById(R.id.iv_play);
        TestLooper.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.yp_bfq_btn_zt);
        // The speed player on (设置's 倍速播放器): the tab opens and closes the speed row.
        PlayerPreferences.getInstance().setSpeedPlayer(true);
        ImageView icon = player.findViewById(R.id.iv_speed);
        TextView word = player.findViewById(R.id.tv_tab_speed);
        for (boolean speedRow : new boolean[]{false, true}) {
            if (speedRow) {
                player.findViewById(R.id.tab_speed).performClick();
            }
            android.graphics.Bitmap gauge = ScreenTestSupport.picture(icon.getDrawable());
            int w = gauge.getWidth(), h = gauge.getHeight();
            // The top of its ring is drawn in the word's colour; inside the ring, left of the needle, it is clear.
            assertEquals("not in its word's colour", word.getCurrentTextColor(), gauge.getPixel(w / 2, h * 13 / 48));
            assertEquals("a filled block", 0, android.graphics.Color.alpha(gauge.getPixel(w * 8 / 24, h * 12 / 24)));
        }
    }

    /**
     * 倍速 with the system player asks to switch; 立即切换 opens the player's settings, whose 播放内容 choice shows
     * 视频 / 音频 / 取消 in the dialog, each with its room, and 音频 tapped is kept.
     */
    @Test
    public void theSpeedTabOpensThePlayerSettingsWhoseChoiceCanBeTapped() throws Exception {
        MusicPlayerActivity player = openedFromTheCourseList();
        player.findViewById(R.id.tab_speed).performClick();
        ScreenTestSupport.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                TextView.class, "立即切换").performClick();
        android.content.Intent settings = shadowOf(player).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(com.obdera.accmobile.personal.activity.SettingPlayMore.class, settings)
                .setup().get();
        ((View) more.findViewById(R.id.setting_play_media).getParent()).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog choice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View dialog = choice.getWindow().getDecorView();
        float dp = more.getResources().getDisplayMetrics().density;
        String[] words = {"视频", "音频", "取消"};
        int[] taps = {R.id.video_layout, R.id.audio_layout, R.id.cancle_tv};
        for (int i = 0; i < taps.length; i++) {
            View tap = dialog.findViewById(taps[i]);
            android.graphics.Rect room = new android.graphics.Rect();
            assertTrue(words[i], ScreenTestSupport.findText(tap, words[i]) != null && tap.getGlobalVisibleRect(room)
                    && room.height() >= 48 * dp && room.bottom <= dialog.getHeight());
        }
        dialog.findViewById(R.id.audio_layout).performClick();
        assertEquals("音频", ((TextView) more.findViewById(R.id.setting_play_media)).getText().toString());
        assertEquals(1, com.obdera.accmobile.app.session.AppPreferences2.getInstance().getMediaCheck());
        dialog.findViewById(R.id.cancle_tv).performClick();
        assertTrue(!choice.isShowing());
    }

    private static MusicService service;

    /** The service leaves the event bus, so the next case's service is the only one that plays. */
    @After
    public void stopTheMusicService() throws Exception {
        // the answers the case asked for are handled first (the app's request queue is shared by the cases)
        TestLooper.waitForAnswers();
        EventBus.getDefault().unregister(service);
    }

    /** A signed-in user on Wi-Fi with the music service started; the screen the player is opened from. */
    private static Activity onWifiWithTheMusicService() throws Exception {
        StubServer.start();
        signIn("100001");
        // The system player; Robolectric's media player decodes nothing: every source is ten minutes long.
        PlayerPreferences.getInstance().setSpeedPlayer(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // On Wi-Fi (on mobile data the service first asks before it plays).
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The main screen starts the music service.
        service = Robolectric.buildService(MusicService.class).create().get();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As the course page's course-ware list of a bought course opens its audio: the player, on Wi-Fi with the service. */
    private static MusicPlayerActivity openedFromTheCourseList() throws Exception {
        Activity courseList = onWifiWithTheMusicService();
        MusicPlayerLauncher.startMusicPlayer(courseList, "cw1001", "5001", "会计基础精讲", "b45", "", "会计基础",
                "", "c45", "会计基础", "", "s45", "", "张老师", true);
        return Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(courseList).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void firstLessonPlaysUnderItsTitle() throws Exception {
        MusicPlayerActivity player = openedFromTheCourseList();

        TextView title = player.findViewById(R.id.tv_video_name);
        TestLooper.waitFor(() -> "第1讲 会计要素".equals(title.getText().toString()));
        // The service reports the lesson's length once its player is ready, and that it plays.
        TextView length = player.findViewById(R.id.tv_time_f);
        TestLooper.waitFor(() -> length.getText().toString().contains("10:00"));
        ImageView play = player.findViewById(R.id.iv_play);
        assertEquals(R.drawable.yp_bfq_btn_zt, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Its 课程 tab opens the side menu of chapters, its 下载 tab the download sheet.
        while (shadowOf(player).getNextStartedActivity() != null) {
            // screens opened before
        }
        player.findViewById(R.id.tab_course).performClick();
        android.content.Intent chapters = shadowOf(player).getNextStartedActivity();
        assertEquals(com.obdera.accmobile.hlsplayer.activity.PlayerRightTabActivity.class.getName(),
                chapters.getComponent().getClassName());
        assertEquals(2, chapters.getIntExtra("type", 0));
        // A lesson picked there plays here.
        View lesson = ScreenTestSupport.findText(ScreenTestSupport.layout(Robolectric.buildActivity(
                com.obdera.accmobile.hlsplayer.activity.PlayerRightTabActivity.class, chapters).setup().get()), "第2讲 会计等式");
        while (!lesson.hasOnClickListeners()) {
            lesson = (View) lesson.getParent();
        }
        lesson.performClick();
        TestLooper.waitFor(() -> "第2讲 会计等式".equals(title.getText().toString()));
        player.findViewById(R.id.tab_download).performClick();
        android.content.Intent download = shadowOf(player).getNextStartedActivity();
        assertEquals(com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity.class.getName(),
                download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("type", 0));
    }
}
