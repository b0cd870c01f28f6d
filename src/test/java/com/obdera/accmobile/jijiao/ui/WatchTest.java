package com.obdera.accmobile.jijiao.ui;

import com.obdera.accmobile.TestLooper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerTitleView;
import com.obdera.accmobile.hlsplayer.view.PlayerBottomBar;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.hls.JijiaoHlsPlyerActivity;
import com.obdera.accmobile.jijiao.player.ExamView2;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.accmobile.jijiao.service.JiaoDatabaseHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.TimeUtil;
import com.obdera.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 75c: a paid courseware's videos are listed, one is played (its online address answers its file), and the time studied in the player
 * reaches the server when the player is left, where the course's list, the subject screen's 继续学习 and 听课记录 read it; a video's knowledge point asks its question
 * when play reaches it, and the answer reaches the server; an area's audition lists its free coursewares, and what
 * it does not offer leads to the area's login.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /** The study time synced from the player is kept in the seed. */
    @Rule
    public final SeedRestore seed = new SeedRestore("jijiao");

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("101");
        PageExtra.setAgentID("11");
        PageExtra.setAreaId("21");
    }

    /** The server's study time of a video, as the player itself asks for it. */
    private static int studyLengthOnServer(String videoId) throws Exception {
        URL url = new URL("http://learning.example/MobileApi/JxjyStudyTime/GetStudySectionLength?uid=101&videoID="
                + videoId + "&coursewareID=cw1");
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next()).getJSONArray("courseware").getJSONObject(0).getInt("studyLength");
        }
    }

    @Test
    public void studyTimeOfAPlayedVideoReachesTheServer() throws Exception {
        Subject subject = new Subject();
        subject.setStudyId("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("subject", subject);
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        final ExpandableListView groups = (ExpandableListView) courses.findViewById(R.id.cwareListView);
        TestLooper.waitFor(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("新会计准则解读", ((Cware) groups.getExpandableListAdapter().getChild(0, 0)).getCwareName());
        groups.expandGroup(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        intent = shadowOf(courses).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.videoListView);
        TestLooper.waitFor(() -> firstVideo(list.getAdapter()) >= 0);

        int row = firstVideo(list.getAdapter());
        assertEquals("5001", ((Video) list.getAdapter().getItem(row)).getVideoID());
        shadowOf(list).performItemClick(row);
        Intent toPlayer = shadowOf(videos).getNextStartedActivity();
        assertEquals(JijiaoHlsPlyerActivity.class.getName(), toPlayer.getComponent().getClassName());

        ActivityController<JijiaoHlsPlyerActivity> player = Robolectric.buildActivity(JijiaoHlsPlyerActivity.class, toPlayer).setup();
        // the online address answers where the video is; the player opens the video's file
        TestLooper.waitFor(() -> player.get().getCurrentItem() != null);
        try (InputStream video = new URL(player.get().getCurrentItem().getUrl()).openStream()) {
            assertEquals(150000, video.readAllBytes().length);
        }
        int before = studyLengthOnServer("5001");
        // the media engine's events: the video is ready, then thirty seconds are played
        player.get().playerEventListener.onPrepared();
        for (int second = 1; second <= 30; second++) {
            player.get().playerEventListener.onProgress(second);
        }
        player.pause().stop().destroy();
        TestLooper.waitFor(() -> studyLengthOnServer("5001") == before + 30);

        // the course's list reads each video's study time from the server
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(again, "已学：" + TimeUtil.formatTime(before + 30)));

        // on Wi-Fi the subject screen's 继续学习 plays the video last watched; 听课记录 lists it as heard today
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SubjectActivity<?> home = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class).putExtra("region", new Region())).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(home, "继续学习"));
        home.findViewById(R.id.course_new_contiue).performClick();
        TestLooper.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("5001", shadowOf(home).getNextStartedActivity().getStringExtra("videoindex"));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        TestLooper.waitFor(() -> ScreenTestSupport.shows(history, "最近听课：" + today));
    }

    /** Plays cw1's first video to its knowledge point at 10 s, sees its question and answers D, touched where they show. */
    private static ExamView2 answerDAtTenSeconds(ActivityController<JijiaoHlsPlyerActivity> player) throws Exception {
        TestLooper.waitFor(() -> !ExamPointService.getQuestionList("301").isEmpty());
        player.get().playerEventListener.onPrepared();
        playTenSeconds(player);
        ExamView2 exam = ScreenTestSupport.find(ScreenTestSupport.layout(player.get()), ExamView2.class, null);
        assertTrue(exam.isShown() && ScreenTestSupport.shows(player.get(), "下列各项中，属于会计基本假设的是"));
        touch(player.get(), ((android.view.ViewGroup) exam.findViewById(R.id.help_dialog)).getChildAt(3));
        touch(player.get(), exam.findViewById(R.id.Button_Submit));
        return exam;
    }

    private static void playTenSeconds(ActivityController<JijiaoHlsPlyerActivity> player) {
        for (int second = 1; second <= 10; second++) {
            player.get().playerEventListener.onProgress(second);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    @Test
    public void aVideosKnowledgePointAsksItsQuestionAndTheAnswerIsKept() throws Exception {
        ActivityController<JijiaoHlsPlyerActivity> player = openFirstVideo();
        ExamView2 exam = answerDAtTenSeconds(player);
        assertTrue(ScreenTestSupport.shows(player.get(), "可以继续学习啦！"));
        // the next video (no point) plays on past the same time and asks nothing; the answer reaches the server
        player.get().playerEventListener.onPlayComplete();
        playTenSeconds(player);
        assertTrue(!exam.isShown());
        com.google.gson.JsonArray kept = StubServer.start().seed("jijiao").getAsJsonObject().getAsJsonArray("pointResults");
        TestLooper.waitFor(() -> kept.size() == 1);
        assertEquals("101", kept.get(0).getAsJsonObject().get("UID").getAsString());
        assertEquals("9001", kept.get(0).getAsJsonObject().get("TID").getAsString());
        assertEquals("1", kept.get(0).getAsJsonObject().get("IsTrue").getAsString());
    }

    /** 返回 on a knowledge point's question plays the video again from the point's back time (0 s), not from the position kept before (300 s). */
    @Test
    public void backFromAPointsQuestionPlaysFromItsBackTime() throws Exception {
        com.obdera.accmobile.jijiao.service.CourseDao.insertVideoPosition("5001", "cw1", 300, "101");
        ActivityController<JijiaoHlsPlyerActivity> player = openFirstVideo();
        TestLooper.waitFor(() -> !ExamPointService.getQuestionList("301").isEmpty());
        player.get().playerEventListener.onPrepared();
        playTenSeconds(player);
        ExamView2 exam = ScreenTestSupport.find(ScreenTestSupport.layout(player.get()), ExamView2.class, null);
        touch(player.get(), exam.findViewById(R.id.Button_back));
        java.lang.reflect.Field start = com.obdera.classplayer.player.activity.DLClassPlayerActivity.class.getDeclaredField("startPosition");
        start.setAccessible(true);
        assertEquals(0, start.getInt(player.get()));
    }

    /** On the host's 320dp phone 继续学习, shown after a right answer, lies clear of the other buttons; its touch puts the question away and the video plays on. */
    @Test
    @Config(qualifiers = "w320dp-h640dp-540dpi")
    public void continueAfterARightAnswerLiesClearAndPlaysOn() throws Exception {
        ActivityController<JijiaoHlsPlyerActivity> player = openFirstVideo();
        ExamView2 exam = answerDAtTenSeconds(player);
        android.view.View go = exam.findViewById(R.id.Button_continue);
        android.graphics.Rect at = new android.graphics.Rect(), other = new android.graphics.Rect();
        go.getHitRect(at);
        assertTrue(go.isShown());
        for (int id : new int[]{R.id.Button_back, R.id.btn_help_show, R.id.Button_again, R.id.Button_Submit}) {
            exam.findViewById(id).getHitRect(other);
            assertTrue("继续学习 " + at + " lies under " + ((android.widget.TextView) exam.findViewById(id)).getText() + " " + other,
                    !exam.findViewById(id).isShown() || !android.graphics.Rect.intersects(at, other));
        }
        touch(player.get(), go);
        assertTrue(!exam.findViewById(R.id.Exam).isShown());
        assertTrue(ScreenTestSupport.find(exam.getRootView(), PlayerBottomBar.class, null).isShown());
    }

    /** The 讲义 opened in the player shows between its title and control bars: its middle is under neither. */
    @Test
    public void theHandoutShowsBetweenThePlayersBars() throws Exception {
        JijiaoHlsPlyerActivity player = openFirstVideo().get();
        touch(player, player.findViewById(R.id.paper_btn));
        android.view.View handout = player.findViewById(R.id.paper_layout);
        int[] at = new int[2];
        handout.getLocationInWindow(at);
        int middle = at[1] + handout.getHeight() / 2;
        android.view.View title = ScreenTestSupport.find(handout.getRootView(), HlsPlayerTitleView.class, null);
        title.getLocationInWindow(at);
        assertTrue(handout.isShown() && at[1] + title.getHeight() <= middle);
        ScreenTestSupport.find(handout.getRootView(), PlayerBottomBar.class, null).getLocationInWindow(at);
        assertTrue(middle < at[1]);
    }

    /** On a 320dp phone the 讲义 shown over the opened handout lies clear of the player's title and control bars. */
    @Test
    @Config(qualifiers = "w320dp-h640dp-540dpi")
    public void theHandoutsOwnButtonLiesClearOfTheBars() throws Exception {
        JijiaoHlsPlyerActivity player = openFirstVideo().get();
        touch(player, player.findViewById(R.id.paper_btn));
        android.view.View button = player.findViewById(R.id.paper_ctr);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        android.graphics.Rect handout = new android.graphics.Rect(at[0], at[1], at[0] + button.getWidth(), at[1] + button.getHeight());
        for (android.view.View bar : new android.view.View[]{ScreenTestSupport.find(button.getRootView(), HlsPlayerTitleView.class, null),
                ScreenTestSupport.find(button.getRootView(), PlayerBottomBar.class, null)}) {
            bar.getLocationInWindow(at);
            assertTrue("讲义 " + handout + " lies under " + bar.getClass().getSimpleName() + " at " + at[1], button.isShown()
                    && !handout.intersects(at[0], at[1], at[0] + bar.getWidth(), at[1] + bar.getHeight()));
        }
    }

    /** The handout's own 讲义 closes the handout the bar's 讲义 opened, as the course player's does; the bar's 讲义 brings it back. */
    @Test
    public void theHandoutsOwnButtonClosesItAndTheBarBringsItBack() throws Exception {
        JijiaoHlsPlyerActivity player = openFirstVideo().get();
        android.view.View handout = player.findViewById(R.id.paper_layout);
        for (int id : new int[]{R.id.paper_btn, R.id.paper_ctr, R.id.paper_btn, R.id.paper_ctr}) {
            boolean shown = handout.isShown();
            touch(player, player.findViewById(id));
            assertEquals(player.getResources().getResourceEntryName(id) + " tapped", !shown, handout.isShown());
        }
    }

    /** The player shows its own title bar only, no app bar above it; 全屏 turns it to landscape with the video filling the screen; touched again, it comes back. */
    @Test
    public void fullScreenFillsTheScreenWithTheVideoAndComesBack() throws Exception {
        ActivityController<JijiaoHlsPlyerActivity> player = openFirstVideo();
        assertEquals("an app bar above the player's own", null, player.get().getSupportActionBar());
        ScreenTestSupport.fullScreenTurnsToLandscapeAndBack(player);
    }

    @Test
    public void aCoursewareNotYetOpenSaysSoInsteadOfPlaying() throws Exception {
        CourseActivity courses = coursesWithGroupOpen("第三章 内部控制", 2);
        ExpandableListView groups = (ExpandableListView) courses.findViewById(R.id.cwareListView);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        assertEquals("课程暂未开通,请时常关注", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(courses).getNextStartedActivity());
    }

    /** A course group's own fold sign, two like blocks before, is a ⌃ while its coursewares show and a ⌄ once folded. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aCourseGroupsFoldSignPointsUpWhileOpenAndDownOnceFolded() throws Exception {
        ExpandableListView groups = (ExpandableListView) coursesWithGroupOpen("第一章 会计准则", 0).findViewById(R.id.cwareListView);
        android.graphics.Bitmap open = sign(groups, 0);
        groups.collapseGroup(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Bitmap folded = sign(groups, 0);
        int middle = open.getWidth() / 2, high = open.getHeight() / 3, low = open.getHeight() * 2 / 3;
        // ⌃: its point high in the middle, clear below it; ⌄ the other way up.
        assertTrue("no point", android.graphics.Color.alpha(open.getPixel(middle, high)) > 0
                && android.graphics.Color.alpha(folded.getPixel(middle, low)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(open.getPixel(middle, low)));
        assertEquals("not turned", 0, android.graphics.Color.alpha(folded.getPixel(middle, high)));
    }

    /** The fold sign the list's adapter draws on the group's row in its present state. */
    private static android.graphics.Bitmap sign(ExpandableListView list, int group) {
        android.view.View row = list.getExpandableListAdapter().getGroupView(group, list.isGroupExpanded(group), null, list);
        return ScreenTestSupport.picture(((android.widget.ImageView) row.findViewById(R.id.rightImageView)).getDrawable());
    }

    /** The audition of area 21 (北京), as 免费试听 on its login opens it, once its course groups are listed. */
    private static CourseFreeActivity auditionCourses() throws Exception {
        Region region = new Region();
        region.setId("11");
        region.setAreaId("21");
        region.setIsFree("1");
        region.setTitle("北京市会计人员继续教育");
        Province province = new Province();
        province.setId("1");
        province.setTitle("北京");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeActivity.class);
        intent.putExtra("region", region);
        intent.putExtra("province", province);
        CourseFreeActivity courses = Robolectric.buildActivity(CourseFreeActivity.class, intent).setup().get();
        final ExpandableListView groups = (ExpandableListView) courses.findViewById(R.id.cwareListView);
        TestLooper.waitFor(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > 0);
        return courses;
    }

    /** The audition's title, tapped to switch the study, bears a ⌄ beside it, not an orange block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAuditionsStudyTitleBearsADownSign() throws Exception {
        android.widget.TextView title = (android.widget.TextView) auditionCourses().findViewById(R.id.bar_title);
        android.graphics.Bitmap sign = ScreenTestSupport.picture(title.getCompoundDrawables()[2]);
        int middle = sign.getWidth() / 2;
        assertTrue("no point", android.graphics.Color.alpha(sign.getPixel(middle, sign.getHeight() * 2 / 3)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(sign.getPixel(middle, sign.getHeight() / 3)));
    }

    @Test
    public void anAreasAuditionListsItsFreeCoursewaresAndOpensThemFree() throws Exception {
        CourseFreeActivity courses = auditionCourses();
        final ExpandableListView groups = (ExpandableListView) courses.findViewById(R.id.cwareListView);
        assertEquals("新会计准则解读（试听）", ((Cware) groups.getExpandableListAdapter().getChild(0, 0)).getCwareName());
        groups.expandGroup(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent videos = shadowOf(courses).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), videos.getComponent().getClassName());
        assertTrue(videos.getBooleanExtra("isFree", false));

        // downloads are not offered in an audition: its dialog's "登录" opens the area's login
        VideoActivity audition = Robolectric.buildActivity(VideoActivity.class, videos).setup().get();
        audition.findViewById(R.id.bar_right_btn).performClick();
        ScreenTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "登录").performClick();
        Intent toLogin = shadowOf(audition).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("北京", ((Province) toLogin.getSerializableExtra("province")).getTitle());
        LoginActivity<?> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertTrue(ScreenTestSupport.shows(login, "北京市会计人员继续教育"));
    }

    /** Offline with no studies kept, a tap on the audition's title (which switches the study) leaves the screen open. */
    @Test
    public void offlineTheAuditionsTitleWithNoStudiesKeptIsHarmless() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Region region = new Region();
        region.setAreaId("21");
        CourseFreeActivity courses = Robolectric.buildActivity(CourseFreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseFreeActivity.class).putExtra("region", region)).setup().get();
        courses.findViewById(R.id.bar_title).performClick();
        assertTrue(!courses.isFinishing());
    }

    /** A pull while the audition's subjects route fails (500) keeps the list; with the route back, the next pull from a group asks again and its header ends. */
    @Test
    public void aPullAfterAFailedOneAsksTheAuditionAgain() throws Exception {
        CourseFreeActivity courses = auditionCourses();
        com.google.gson.JsonObject jijiao = StubServer.start().seed("jijiao").getAsJsonObject();
        com.google.gson.JsonElement studies = jijiao.remove("freeStudies"); // GetAreaStudy answers 500 without it
        android.view.View window = ScreenTestSupport.layout(courses);
        android.widget.TextView header = ScreenTestSupport.findText(window, "正在刷新…");
        int[] at = new int[2];
        ScreenTestSupport.findText(window, "试听：第一章 会计准则").getLocationInWindow(at);
        pullFrom(window, at);
        assertEquals("subjects asked for", 1, subjectsAsked());
        TestLooper.waitFor(() -> subjectsAsked() == 0);
        assertTrue("the list is gone", courses.findViewById(R.id.cwareListView).isShown() && ScreenTestSupport.shows(courses, "试听：第一章 会计准则"));
        jijiao.add("freeStudies", studies);
        pullFrom(ScreenTestSupport.layout(courses), at);
        assertEquals("subjects asked for", 1, subjectsAsked());
        TestLooper.waitFor(() -> header.getVisibility() == android.view.View.GONE);
    }

    /** A finger put down at the point, moved 600 px down in ten steps, and lifted. */
    private static void pullFrom(android.view.View window, int[] at) {
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, action, at[0] + 5, at[1] + 5 + Math.min(step, 10) * 60, 0));
        }
    }

    /** The audition's subject requests in the app's queue (one leaves it once its answer is handled). */
    private static int subjectsAsked() {
        int[] asked = {0};
        BaseApplication.getRequestQueue().cancelAll(r -> {
            asked[0] += r.getUrl().contains("/Area/GetAreaStudy") ? 1 : 0;
            return false;
        });
        return asked[0];
    }

    /** A video played to its end sends its study time three times at once (at the end, and twice looking for the next video): it is kept once. */
    @Test
    public void studyTimeOfAVideoPlayedToItsEndIsKeptOnce() throws Exception {
        JijiaoHlsPlyerActivity player = openFirstVideo().get();
        int before = studyLengthOnServer("5001");
        // (uploads an earlier test left in the shared queue never get their answer)
        java.util.Set<Object> earlier = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        BaseApplication.getRequestQueue().cancelAll(r -> !earlier.add(r));
        player.playerEventListener.onPrepared();
        // (9 s: the video's knowledge point at 10 s would stop it for its question)
        for (int second = 1; second <= 9; second++) {
            player.playerEventListener.onProgress(second);
        }
        player.playerEventListener.onPlayComplete();
        // every upload of the study time has its answer
        TestLooper.waitFor(() -> {
            boolean[] sending = {false};
            BaseApplication.getRequestQueue().cancelAll(r -> {
                sending[0] |= "UploadTimePoint".equals(r.getTag()) && !earlier.contains(r);
                return false;
            });
            return !sending[0];
        });
        assertEquals(before + 9, studyLengthOnServer("5001"));
    }

    /** On the speed player (the default on a phone) the loading words over the video go once it plays. */
    @Test
    public void theLoadingWordsGoOnceTheSpeedPlayerPlays() throws Exception {
        com.obdera.player.config.PlayerPreferences.getInstance().setSpeedPlayer(true);
        JijiaoHlsPlyerActivity player = openFirstVideo().get();
        android.widget.TextView words = ScreenTestSupport.findText(ScreenTestSupport.layout(player), "听课过程中会弹出知识点测试哦！");
        assertTrue(words.isShown());
        android.view.SurfaceView surface = ScreenTestSupport.find(player.getWindow().getDecorView(), android.view.SurfaceView.class, null);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        TestLooper.waitFor(() -> !words.isShown());
    }

    /**
     * On the speed player of the host's 320dp phone (a pixel of the bar is 1.5 s there; 8:00 is one), a finger holding the seek bar's
     * thumb at 8:00 for 3 s keeps it there, the time reading 00:08:00; lifted, the video plays on from 8:00.
     */
    @Test
    @Config(qualifiers = "w320dp-h640dp-540dpi")
    public void aThumbHeldAtEightMinutesStaysThereAndTheVideoPlaysOnFromIt() throws Exception {
        com.obdera.player.config.PlayerPreferences.getInstance().setSpeedPlayer(true);
        // 增值税实务's first lesson: twenty minutes (00:20:00), and no knowledge point stops it
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1200000, 0));
        VideoActivity videos = coursewaresVideos("第二章 税法", 1);
        ListView list = (ListView) videos.findViewById(R.id.videoListView);
        shadowOf(list).performItemClick(firstVideo(list.getAdapter()));
        JijiaoHlsPlyerActivity player = Robolectric.buildActivity(JijiaoHlsPlyerActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        // Android makes the surface once the lesson's address has answered
        TestLooper.waitFor(() -> player.getCurrentItem() != null);
        android.view.SurfaceView surface = ScreenTestSupport.find(player.getWindow().getDecorView(), android.view.SurfaceView.class, null);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        android.widget.SeekBar bar = player.findViewById(R.id.small_seekbar);
        android.widget.TextView time = player.findViewById(R.id.tv_position_p);
        // it plays: two seconds on, the bar and the time follow
        TestLooper.waitFor(() -> bar.getMax() == 1200);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TestLooper.waitFor(() -> bar.getProgress() == 2 && "00:00:02".equals(time.getText().toString()));
        // the finger goes down on the thumb and moves to 8:00
        android.view.View root = player.getWindow().getDecorView();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f, track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float thumb = at[0] + bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax();
        float eight = at[0] + bar.getPaddingLeft() + track * 480 / bar.getMax();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, thumb, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_MOVE, eight, y, 0));
        // it stays there while the video plays on and the player ticks (its timer runs each second of the clock)
        for (int second = 1; second <= 3; second++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(1100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(480, bar.getProgress());
            assertEquals("00:08:00", time.getText().toString());
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, eight, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(480, player.getCurrentPosition());
        // lifted, the video plays on from there and the ticks move the bar again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TestLooper.waitFor(() -> bar.getProgress() == 482 && "00:08:02".equals(time.getText().toString()));
    }

    /** 第二章 税法's 增值税实务 lists its lessons. */
    @Test
    public void theTaxCoursewareListsItsLessons() throws Exception {
        assertTrue(ScreenTestSupport.shows(coursewaresVideos("第二章 税法", 1), "第一讲 增值税的征税范围"));
    }

    /** A video's download button in the courseware's list, which has no word, is drawn as a ↓, not as a red block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aVideosDownloadButtonIsDrawnAsADownArrow() throws Exception {
        VideoActivity videos = firstCoursewaresVideos();
        ListView list = (ListView) videos.findViewById(R.id.videoListView);
        android.view.View row = list.getAdapter().getView(firstVideo(list.getAdapter()), null, list);
        android.graphics.Bitmap download = ScreenTestSupport.picture(row.findViewById(R.id.download_progress).getBackground());
        int middle = download.getWidth() / 2, quarter = download.getWidth() / 4;
        assertTrue("no arrow", android.graphics.Color.alpha(download.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(download.getPixel(quarter, quarter)));
    }

    /** zhangsan's cw1 from the course list: its first video in the player. */
    private static ActivityController<JijiaoHlsPlyerActivity> openFirstVideo() throws Exception {
        VideoActivity videos = firstCoursewaresVideos();
        ListView list = (ListView) videos.findViewById(R.id.videoListView);
        shadowOf(list).performItemClick(firstVideo(list.getAdapter()));
        ActivityController<JijiaoHlsPlyerActivity> player = Robolectric.buildActivity(JijiaoHlsPlyerActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup();
        TestLooper.waitFor(() -> player.get().getCurrentItem() != null);
        return player;
    }

    /** The first courseware's video list, as its row in the course's list opens it. */
    private static VideoActivity firstCoursewaresVideos() throws Exception {
        return coursewaresVideos("第一章 会计准则", 0);
    }

    /** The video list of the first courseware of the group titled {@code title} (at {@code group}), as its row opens it. */
    private static VideoActivity coursewaresVideos(String title, int group) throws Exception {
        CourseActivity courses = coursesWithGroupOpen(title, group);
        ExpandableListView groups = (ExpandableListView) courses.findViewById(R.id.cwareListView);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.videoListView);
        TestLooper.waitFor(() -> firstVideo(list.getAdapter()) >= 0);
        return videos;
    }

    /** Subject s1's course list, once it shows the group titled {@code title}, with that group (at {@code group}) opened. */
    private static CourseActivity coursesWithGroupOpen(String title, int group) throws Exception {
        Subject subject = new Subject();
        subject.setStudyId("s1");
        // (requests an earlier test left in the shared queue never get their answer)
        java.util.Set<Object> earlier = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        BaseApplication.getRequestQueue().cancelAll(r -> !earlier.add(r));
        ActivityController<CourseActivity> opening = Robolectric.buildActivity(CourseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseActivity.class).putExtra("subject", subject)).create().start().postCreate(null).resume();
        CourseActivity courses = opening.get();
        // He opens the group the moment the list shows it (till then the looper runs one message at a time).
        for (long end = System.currentTimeMillis() + 15000; !ScreenTestSupport.shows(courses, title); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // the list is asked for once (a request leaves the queue only after its answer has shown the list)
        int[] asked = {0};
        BaseApplication.getRequestQueue().cancelAll(r -> {
            asked[0] += earlier.contains(r) ? 0 : 1;
            return false;
        });
        assertEquals("course lists asked for", 1, asked[0]);
        ((ExpandableListView) courses.findViewById(R.id.cwareListView)).expandGroup(group);
        opening.visible();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return courses;
    }

    /** A finger put down and lifted at the middle of the view, once it is scrolled into sight. */
    private static void touch(android.app.Activity screen, android.view.View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        android.view.View root = ScreenTestSupport.layout(screen);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            long now = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int firstVideo(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Video) {
                return i;
            }
        }
        return -1;
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
