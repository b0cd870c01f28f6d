package com.obdera.accmobile.course.ui;

import static com.obdera.accmobile.ScreenTestSupport.find;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.picture;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.activity.CourseDetailActivity;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.hlsplayer.constants.PlayerColors;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Job 38: a course's study tool 答疑精华 opens the trial screen on the FAQ essence page of the
 * subject; a question the page picks opens the question screen, which shows that paper question.
 * A trial course ware of catalogue type (cwareType 1) opens its chapter list, where a tapped video
 * becomes the list's current one.
 * A class's trial page lists the course's trial course wares; one opens the player, with its buy
 * button, its trial lesson playing when tapped, and the arrow to the chapter pop-up, whose 全部章节
 * lists the lessons that are not free too; back on 试听章节, the trial lesson plays when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditionCourseActivityTest {

    @Test
    public void eachBoughtSubjectsEssenceListsItsChosenQuestionsAndOneOpensItsPaperQuestion() throws Exception {
        StubServer.start();
        signIn("100001");
        // 中级会计实务's 答疑精华 lists its chosen question.
        String accounting = essence(openEssence("1001", "中级会计实务", "201"));
        assertTrue(accounting, accounting.contains("反映财务状况的要素"));
        // 经济法's lists its own; the question the page picks opens the question screen.
        AuditionCourseActivity screen = openEssence("1002", "经济法", "202");
        String shown = essence(screen);
        assertTrue(shown, shown.contains("有限责任公司的股东人数"));
        Object bridge = shadowOf(webView(screen.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        Method pick = bridge.getClass().getMethod("jumpDYDetailClass", String.class);
        pick.setAccessible(true);
        pick.invoke(bridge, shown.substring(shown.indexOf("data-q='") + 8, shown.indexOf("' onclick")));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the picked question opened nothing", next);
        assertEquals(FaqQuestionInfoActivity.class.getName(), next.getComponent().getClassName());
        // 查看原题 shows the paper question with its options
        FaqQuestionInfoActivity<?> question = Robolectric.buildActivity(FaqQuestionInfoActivity.class, next).setup().get();
        TestLooper.waitFor(() -> shows(question, "有限责任公司的股东人数上限是？"));
        assertTrue(shows(question, "查看原题") && shows(question, "五十个"));
        String thread = new String(new java.net.URL(shadowOf(webView(question.getWindow().getDecorView())).getLastLoadedUrl())
                .openStream().readAllBytes(), "UTF-8");
        assertTrue(thread, thread.contains("老师解答：有限责任公司由五十个以下股东出资设立。"));
    }

    /** The bought subject's course page, as the Study tab's course row opens it; its study tool 答疑精华 opens the trial screen. */
    private static AuditionCourseActivity openEssence(String subjectId, String name, String boardId) throws Exception {
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(study, subjectId, name, boardId, "", "10", "1", true, "");
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> findText(layout(course), "答疑精华") != null);
        while (shadowOf(course).getNextStartedActivity() != null) {
            // the first-visit guide
        }
        View tool = findText(layout(course), "答疑精华");
        while (!tool.hasOnClickListeners()) {
            tool = (View) tool.getParent();
        }
        tool.performClick();
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(AuditionCourseActivity.class.getName(), opened.getComponent().getClassName());
        AuditionCourseActivity screen = Robolectric.buildActivity(AuditionCourseActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The page the trial screen loads (Robolectric draws no web view). */
    private static String essence(AuditionCourseActivity screen) throws Exception {
        String url = shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
        return new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
    }

    /** 试听课堂 of 中级会计实务 (major 10, as the course list the start loads keeps it) shows the major's mock papers; one opens. */
    @Test
    public void theTrialClassListsTheMajorsMockPapersAndOneOpens() throws Exception {
        StubServer.start();
        signIn("100001");
        com.obdera.accmobile.course.entity.CourseExercise kept = new com.obdera.accmobile.course.entity.CourseExercise();
        kept.setSubjectId("1001");
        com.obdera.accmobile.course.entity.CourseEntity3 major = new com.obdera.accmobile.course.entity.CourseEntity3();
        major.setCourseEduId("10");
        com.obdera.accmobile.course.dao.SubjectDao.insertSubject(kept, major);
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        AuditionCourseActivity screen = Robolectric.buildActivity(AuditionCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AuditionCourseActivity.class).putExtra("subject", subject).putExtra("type", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = webView(screen.getWindow().getDecorView());
        String shown = new String(new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("模拟试题（一）"));
        Object bridge = shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        Method pick = bridge.getClass().getMethod("gotoQzmnDetail", String.class);
        pick.setAccessible(true);
        pick.invoke(bridge, shown.substring(shown.indexOf("data-paper='") + 12, shown.indexOf("' onclick")));
        assertEquals("4021", ((com.obdera.accmobile.exam.entity.ExamPaper) shadowOf(screen).getNextStartedActivity().getSerializableExtra("paper")).getPaperViewId());
    }

    /** lisi, who bought nothing: 初级会计实务's 精品班 免费试听 → 试听课堂 lists the mock papers of its major, as student1's does. */
    @Test
    public void aMemberWhoBoughtNothingOpensTheTrialClassOfAClassOnTrial() throws Exception {
        com.obdera.accmobile.login.AccountTestSupport.logIn("lisi");
        // the log-in's course sync, which stores the majors and their subjects
        Robolectric.buildService(com.obdera.accmobile.app.service.LoadCourseAndRecordService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        TestLooper.waitFor(() -> !com.obdera.accmobile.course.dao.SubjectDao.querySubjects().isEmpty());
        // As the course centre's class row (CourseClassHolder) opens 免费试听 of course 5001.
        Activity classes = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(classes, "101", "初级会计实务", "", "5001", "11", "", false, "101");
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> shows(page, "初级会计实务精品班（试听）") && shows(page, "试听课堂"));
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the first-visit guide
        }
        View tool = findText(layout(page), "试听课堂");
        while (!tool.hasOnClickListeners()) {
            tool = (View) tool.getParent();
        }
        tool.performClick();
        AuditionCourseActivity screen = Robolectric.buildActivity(AuditionCourseActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
        assertNotNull("the trial class loaded no page", url);
        String shown = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("初级会计实务 模拟试题（一）"));
    }

    /** student1's trial course ware cw2002 (not bought), as CwareListFragment opens a course ware of cwareType 1, its lessons listed. */
    private static ChapterListActivity trialChapterList() throws Exception {
        StubServer.start();
        signIn("100001");
        CourseWare ware = new CourseWare();
        ware.setCwId("cw2002");
        ware.setCourseId("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class);
        AppPreferences.setDebugMode(false);
        intent.putExtra("cware_extra", ware);
        intent.putExtra("isBuy", false);
        ChapterListActivity screen = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        TestLooper.waitFor(() -> shows(screen, "第1讲 法律基础"));
        return screen;
    }

    /** The title's control left of the cart that opens the course choice to buy, once a plain green square, reads 选课. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChapterListsCourseChoiceReadsItsWord() throws Exception {
        ChapterListActivity screen = trialChapterList();
        ImageView choice = screen.findViewById(R.id.shoppingview);
        Bitmap word = picture(choice.getDrawable());
        int strokes = 0;
        for (int x = 0; x < word.getWidth(); x++) {
            strokes += Color.alpha(word.getPixel(x, word.getHeight() / 2)) > 0 ? 1 : 0;
        }
        assertEquals("a filled block", 0, Color.alpha(word.getPixel(0, 0)));
        // the word's strokes across its middle, with gaps between them
        assertTrue("no word", strokes > 0 && strokes < word.getWidth());
        choice.performClick();
        assertNotNull("the tap opened nothing", shadowOf(screen).getNextStartedActivity());
    }

    /** The chapter list's lesson marks, once a pink and a red square: the free lesson a dark dot, the one to buy a grey padlock. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChapterListMarksTheFreeLessonWithADotAndTheLockedOneWithAPadlock() throws Exception {
        ChapterListActivity screen = trialChapterList();
        Bitmap dot = picture(listRow(screen, "第1讲 法律基础").findViewById(R.id.point_iv).getBackground());
        Bitmap lock = picture(((ImageView) listRow(screen, "第2讲 法律关系").findViewById(R.id.point_iv)).getDrawable());
        int w = lock.getWidth(), h = lock.getHeight();
        assertEquals("a filled block", 0, Color.alpha(dot.getPixel(0, 0)) + Color.alpha(lock.getPixel(0, 0)));
        assertEquals("the dot", Color.rgb(0x33, 0x33, 0x33), dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2));
        // the padlock: its body grey, clear inside the shackle above it
        assertEquals("the padlock", Color.rgb(0x88, 0x88, 0x88), lock.getPixel(w / 4, h * 3 / 4));
        assertEquals("no shackle", 0, Color.alpha(lock.getPixel(w / 2, h * 3 / 8)));
    }

    @Test
    public void aCatalogueTrialCourseWareListsItsChaptersAndVideos() throws Exception {
        ChapterListActivity screen = trialChapterList();
        assertTrue(shows(screen, "第一章 总论") && shows(screen, "第2讲 法律关系") && shows(screen, "第二章 公司法"));
        // the free lesson is drawn available, the others grey
        assertNotEquals(PlayerColors.DISABLED_COLOR, findText(layout(screen), "第1讲 法律基础").getCurrentTextColor());
        assertEquals(PlayerColors.DISABLED_COLOR, findText(layout(screen), "第2讲 法律关系").getCurrentTextColor());

        listRow(screen, "第2讲 法律关系").performClick();
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag("ChapterListActivity");
        Field current = list.getClass().getDeclaredField("currentVideo");
        current.setAccessible(true);
        assertEquals("v600202", ((CourseVideo) current.get(list)).getVideoID());
        assertNull("the tap opened a screen", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aClassesTrialPageListsItsTrialCourseWareAndOpensThePlayer() throws Exception {
        // Not bought, the player shows its buy button and the trial chapters' arrow to the chapter pop-up.
        CoursePlayerActivity playing = trialPlayer();
        TabLayout tabs = playing.findViewById(R.id.chapter_tab);
        assertTrue(tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_expand).getWidth() > 0);
        assertTrue(playing.findViewById(R.id.iv_btn_buy).getWidth() > 0);
        // The trial tab's free lesson, tapped, becomes the one playing, with no purchase prompt.
        CourseVideo started = CoursePlayController.getInstance().getCurrentVideo();
        playTheFreeLesson(playing);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotSame(started, CoursePlayController.getInstance().getCurrentVideo());
        assertEquals("v600201", CoursePlayController.getInstance().getCurrentVideo().getVideoID());
        // The arrow's pop-up offers 全部章节, which the tab then reads, with the lessons not free.
        // (the window lays itself out first: a layout while 全部章节 loads would bind the list it has emptied)
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_expand).performClick();
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "全部章节").performClick();
        assertNotNull(findText(tabs.getTabAt(1).getCustomView(), "全部章节"));
        TestLooper.waitFor(() -> shows(playing, "第2讲 法律关系"));
        // with the trial video's handout
        DLPaperForClass paper = find(layout(playing), DLPaperForClass.class, null);
        TestLooper.waitFor(paper::isLoaded);
        assertTrue(paper.getPaperHtml(), paper.getPaperHtml().contains("法律基础"));
        // Back on 试听章节, the free lesson tapped plays again.
        tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_expand).performClick();
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "试听章节").performClick();
        TestLooper.waitFor(() -> !shows(playing, "第2讲 法律关系"));
        View lesson = listRow(playing, "00:10:00");
        CourseVideo before = CoursePlayController.getInstance().getCurrentVideo();
        lesson.performClick();
        assertNotSame(before, CoursePlayController.getInstance().getCurrentVideo());
        assertEquals("v600201", CoursePlayController.getInstance().getCurrentVideo().getVideoID());
    }

    /** The trial class's page, as the course centre's class row (CourseClassHolder) opens 免费试听 of course 5003; its trial course ware opens the player, laid out with its chapter tabs. */
    private static CoursePlayerActivity trialPlayer() throws Exception {
        StubServer.start();
        signIn("100002");
        // None of the course ware's chapters are stored yet (the catalogue case stores them).
        FreeCourseStore.deleteFreeChapters("0");
        Activity classes = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(classes, "102", "经济法基础", "", "5003", "11", "", false, "102");
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> shows(page, "经济法基础精品班（试听）"));
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the first-visit guide
        }
        listRow(page, "经济法基础精品班（试听）").performClick();
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("cw2002", ((CourseWare) player.getSerializableExtra("cware")).getCwId());

        CoursePlayerActivity playing = Robolectric.buildActivity(CoursePlayerActivity.class, player).setup().get();
        TabLayout tabs = playing.findViewById(R.id.chapter_tab);
        TestLooper.waitFor(() -> tabs.getTabCount() > 1);
        layout(playing);
        return playing;
    }

    /** The list row (the RecyclerView's item) that shows the text, on the laid-out screen. */
    private static View listRow(Activity screen, String text) {
        View row = findText(layout(screen), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** On the trial player, the 试听章节 tab's free lesson (第1讲 法律基础, 00:10:00) tapped. */
    private static void playTheFreeLesson(CoursePlayerActivity playing) throws Exception {
        ((TabLayout) playing.findViewById(R.id.chapter_tab)).getTabAt(1).select();
        TestLooper.waitFor(() -> shows(playing, "00:10:00"));
        listRow(playing, "00:10:00").performClick();
    }

    /** The trial lesson playing, its mark once a plain orange square, is marked with a ▶. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTrialLessonPlayingIsMarkedWithAPlaySign() throws Exception {
        CoursePlayerActivity playing = trialPlayer();
        playTheFreeLesson(playing);
        ImageView mark = listRow(playing, "00:10:00").findViewById(R.id.point_iv);
        Bitmap sign = picture(mark.getDrawable());
        int w = sign.getWidth(), h = sign.getHeight();
        // ▶: drawn left of the middle, clear at the upper right
        assertEquals("a filled block", 0, Color.alpha(sign.getPixel(w * 3 / 4, h / 4)));
        assertTrue("no play sign", Color.alpha(sign.getPixel(w * 3 / 8, h / 2)) > 0);
    }

    /** The bar under the trial player's tabs, once a plain orange block, reads 购买 and still opens the class's buy page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTrialPlayersBuyBarReadsBuyAndOpensTheBuyPage() throws Exception {
        CoursePlayerActivity playing = trialPlayer();
        View buy = playing.findViewById(R.id.iv_btn_buy);
        Bitmap bar = Bitmap.createBitmap(buy.getWidth(), buy.getHeight(), Bitmap.Config.ARGB_8888);
        buy.draw(new Canvas(bar));
        int dark = 0;
        for (int x = 0; x < bar.getWidth(); x++) {
            dark += Color.red(bar.getPixel(x, bar.getHeight() / 2)) < 0x80 ? 1 : 0;
        }
        // the word's dark strokes across the bar's middle
        assertTrue("no word on the bar", dark > 0);
        buy.performClick();
        assertEquals(ChooseClassBuyActivity.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
    }

    /** The arrow beside 试听章节, once a plain orange block, is a ▼ that opens the 全部章节 / 试听章节 pop-up and a ▲ while it shows. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTrialChaptersArrowPointsDownAndUpWhileThePopUpShows() throws Exception {
        CoursePlayerActivity playing = trialPlayer();
        ImageView arrow = ((TabLayout) playing.findViewById(R.id.chapter_tab)).getTabAt(1).getCustomView().findViewById(R.id.iv_expand);
        Bitmap closed = picture(arrow.getDrawable());
        shadowOf(Looper.getMainLooper()).idle();
        arrow.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(findText(popup, "全部章节") != null && findText(popup, "试听章节") != null);
        Bitmap open = picture(arrow.getDrawable());
        int side = closed.getWidth() / 4, high = closed.getHeight() * 3 / 8, low = closed.getHeight() * 5 / 8;
        // ▼: wide high up, clear low at the side; ▲ the other way up.
        assertTrue("no down sign", Color.alpha(closed.getPixel(side, high)) > 0);
        assertEquals("a filled block", 0, Color.alpha(closed.getPixel(side, low)));
        assertTrue("no up sign", Color.alpha(open.getPixel(side, low)) > 0);
        assertEquals("not turned up", 0, Color.alpha(open.getPixel(side, high)));
    }

    /** A trial lesson ended: the player plays the next free lesson the store gives (getNextVideo), that lesson, of its own type. */
    @Test
    public void theNextTrialLessonIsTheLaterOneOfItsOwnType() {
        String[][] lessons = {{"v690001", "1"}, {"v690002", "3"}};
        for (String[] stored : lessons) {
            CourseVideo lesson = new CourseVideo();
            lesson.setCwID("cw6900");
            lesson.setVideoID(stored[0]);
            lesson.setVideoOrder(stored[1]);
            lesson.setVideoType("1");
            FreeCourseStore.saveFreeVideo(lesson, "1");
        }
        CourseVideo next = FreeCourseStore.getNextFreeVideo("cw6900", "v690001");
        assertEquals("v690002", next.getVideoID());
        // a video, not type 3 (a lesson with no video, which the player does not play)
        assertEquals("1", next.getVideoType());
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
