package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.course.ui.AddAppointmentActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.exam.ui.activities.ExamWebActivity;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.course.ui.AuditionCourseActivity;
import com.obdera.accmobile.course.ui.CorrectListActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursenew.activity.CourseDetailActivity;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.ui.ExamRecordActivity;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.accmobile.exam.ui.selfhelp.SelfHelpPracticeActivity;
import com.obdera.accmobile.faq.activities.FaqAskActivity;
import com.obdera.accmobile.faq.activities.FaqAskSupport;
import com.obdera.accmobile.faq.activities.FaqCategoryActivity;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqPersonalActivity;
import com.obdera.accmobile.faq.activities.FaqSelectChapterActivity;
import com.obdera.accmobile.faq.ui.widget.FaqChapterSelectView;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.hlsplayer.activity.DownloadVideoAndAudioActivity;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.data.database.StudyRecordStore;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.musicplayer.activity.MusicPlayerActivity;
import com.obdera.accmobile.newexam.ui.recommend.RecommendDialog;
import com.obdera.accmobile.report.LearnReportActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.obdera.player.bean.PlayHistory;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18, 39, 40, 42, 46, 47, 60, 27 and the Q&A board: the Study tab's tools, courses, history card and messages; a course's study tools (38, 48, 51, 54, 56, 57). */
@RunWith(RobolectricTestRunner.class)
public class MainLinksStudyTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("study", "player");

    @Test
    public void studyTabOpensToolsCoursesTheLastLessonAndMessages() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        // The member watched a lesson before: the Study tab offers to go on with it.
        HistoryEntry last = new HistoryEntry();
        last.setEduSubjectId("2001");
        last.setCwareid("3001");
        last.setCwId("cw3001");
        last.setVideoid("v1");
        last.setVideoName("第一讲");
        last.setUpdateTime("2026-12-01 10:00:00");
        LastPositionDao.saveRecord(last);
        // Job 39: the lesson's watch record is sent up when the Study tab is tapped.
        StudyRecordStore.saveStudyRecord("3001", "v39", new PlayHistory());
        JsonArray sent = StubServer.start().seed("player").getAsJsonObject().getAsJsonArray("records");
        int before = sent.size();
        MainActivity main = MainScreen.open();
        View study = MainScreen.tab(main, 2);
        TestLooper.waitFor(() -> sent.size() > before);
        // Job 60: the Study tab offers the day's pushed questions the user has not seen yet.
        // The push comes in its own answer, which may still be on its way when the tab shows.
        final Intent[] pushed = {null};
        TestLooper.waitFor(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                pushed[0] = RecommendDialog.class.getName().equals(i.getComponent().getClassName()) ? i : pushed[0];
            }
            return pushed[0] != null;
        });
        assertEquals("p801", pushed[0].getStringExtra("pushID"));

        MainScreen.opens(main, MainScreen.labelled(study, "答疑板"), FaqPersonalActivity.class);
        MainScreen.opens(main, MainScreen.labelled(study, "收藏资讯"), InforProtogenesisActivity.class);
        MainScreen.opens(main, MainScreen.labelled(study, "指导老师"), PubH5DetailAcitivty.class);
        // The user scrolls the Study tab down to the course list.
        ((RecyclerView) study.findViewById(R.id.study_subject_list)).scrollBy(0, 300);
        for (int i = 0; i < 10; i++) {
            AppStartTest.settle(100);
        }
        MainScreen.opens(main, MainScreen.labelled(study, "经济法"), CourseDetailActivity.class);
        // A joint class's card opens its page on the server.
        MainScreen.start(PubH5DetailAcitivty.class, MainScreen.opens(main,
                MainScreen.labelled(study, "注册会计师联报班"), PubH5DetailAcitivty.class));
        RecyclerView courses = study.findViewById(R.id.subjectlist);
        DownloadVideoAndAudioActivity downloads = MainScreen.start(DownloadVideoAndAudioActivity.class,
                MainScreen.opens(main, ((View) courses.getParent()).findViewById(R.id.tv_download),
                        DownloadVideoAndAudioActivity.class));
        // Job 47: the downloads' 导入 imports a course package of the shown kind (0: video) from the phone's SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(0, MainScreen.opens(downloads, downloads.findViewById(R.id.bar_right_btn), ActivationActivity.class)
                .getIntExtra("mediaType", -1));
        MainScreen.opens(main, study.findViewById(R.id.rl_msg), NewMessageActivity.class);

        assertEquals(View.VISIBLE, study.findViewById(R.id.rl_his).getVisibility());
        MainScreen.opens(main, study.findViewById(R.id.study_iv_play_video), CoursePlayerActivity.class);
        MainScreen.opens(main, study.findViewById(R.id.study_iv_play_music), MusicPlayerActivity.class);
    }

    /** Job 27: the Study tab's 消息 shows its red dot only once a message is unread. */
    /** The last-played card's video and audio buttons, which have no word, show a ▶ and a headphone, not two blocks. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theLastPlayedCardTellsVideoFromAudio() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        View study = MainScreen.tab(MainScreen.open(), 2);
        android.graphics.Bitmap[] pictures = new android.graphics.Bitmap[2];
        int[] buttons = {R.id.study_iv_play_video, R.id.study_iv_play_music};
        for (int i = 0; i < 2; i++) {
            pictures[i] = android.graphics.Bitmap.createBitmap(24, 24, android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.drawable.Drawable picture = ((android.widget.ImageView) study.findViewById(buttons[i])).getDrawable();
            picture.setBounds(0, 0, 24, 24);
            picture.draw(new android.graphics.Canvas(pictures[i]));
        }
        assertEquals("no ▶ on the video button", android.graphics.Color.WHITE, pictures[0].getPixel(12, 12));
        // The headphone: its band over the top, nothing between the ear pieces.
        assertEquals("the audio button filled in the middle", 0, android.graphics.Color.alpha(pictures[1].getPixel(12, 12)));
        assertEquals("no band on the audio button", 255, android.graphics.Color.alpha(pictures[1].getPixel(12, 4)));
    }

    @Test
    public void theMessageRowsRedDotWaitsForAnUnreadMessage() throws Exception {
        AccountTestSupport.logIn();
        TimConversationManager.getInstance().clear();
        View study = MainScreen.tab(MainScreen.open(), 2);
        assertEquals(View.GONE, study.findViewById(R.id.msg_tips).getVisibility());
        TimChatManager.getInstance().receive("2001", false, "2001", "明天上课");
        AppStartTest.settle(100);
        assertEquals(View.VISIBLE, study.findViewById(R.id.msg_tips).getVisibility());
    }

    /** Job 39 for a member who bought no course (lisi): the Study tab's course list offers the choice of courses; he has no live class (job 50); a trial course page keeps its members' tools (38). */
    @Test
    public void aMemberWithNoCourseIsOfferedTheCourseChoice() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn("lisi");
        MainActivity main = MainScreen.open();
        View study = MainScreen.tab(main, 2);
        ((RecyclerView) study.findViewById(R.id.study_subject_list)).scrollBy(0, 300);
        TestLooper.waitFor(() -> ScreenTestSupport.findText(study, "暂未报名或者课程已过期") != null);
        TextView none = ScreenTestSupport.findText(study, "暂未报名或者课程已过期");
        assertTrue(none.isShown());
        assertEquals(View.GONE, study.findViewById(R.id.tv_download).getVisibility());
        ((View) none.getParent()).findViewById(R.id.tv_buy).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
        // Nor is he in a live class to be grouped in: the Me tab hides its live-group row.
        View me = MainScreen.tab(main, 3);
        TestLooper.waitFor(() -> me.findViewById(R.id.rl_personal_live_group).getVisibility() == View.GONE);
        // Job 38: a class's 免费试听 opens the course page of a course he has not bought; its tools for members only tell him to buy.
        CourseFreeSubjectActivity classes = MainScreen.start(CourseFreeSubjectActivity.class, new Intent()
                .putExtra("subjectID", "101").putExtra("subjectName", "初级会计实务"));
        CourseDetailActivity course = MainScreen.start(CourseDetailActivity.class, MainScreen.opens(classes,
                MainScreen.labelled(classes.getWindow().getDecorView(), "免费试听"), CourseDetailActivity.class));
        View wrong = MainScreen.labelled(course.findViewById(R.id.vp_school_tool), "错题集");
        while (shadowOf(course).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        wrong.performClick();
        assertEquals("购课后可享受该服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());
        // He has asked nothing, so his free questions are left: 提问 goes on to the Q&A boards.
        MainScreen.opens(course, MainScreen.labelled(course.findViewById(R.id.vp_school_tool), "提问"), FaqCourseActivity.class);
    }

    @Test
    public void aCoursesStudyToolsOpenTheirScreens() throws Exception {
        // The member's 经济法 is taught in a class.
        StubServer.start().seed("study").getAsJsonObject().getAsJsonObject("classes").addProperty("1002", "c3002");
        AccountTestSupport.logIn();
        CourseDetailActivity course = boughtCourse("经济法");
        View tools = course.findViewById(R.id.vp_school_tool);

        Intent wrong = MainScreen.opens(course, MainScreen.labelled(tools, "错题集"), ErrorAndFavActivity.class);
        assertEquals(2, wrong.getIntExtra("from", 0));
        assertEquals("1002", wrong.getStringExtra("subjectID"));
        assertEquals(4, MainScreen.opens(course, MainScreen.labelled(tools, "收藏题"), ErrorAndFavActivity.class)
                .getIntExtra("from", 0));
        SubjectInfo2 records = (SubjectInfo2) MainScreen.opens(course, MainScreen.labelled(tools, "做题记录"),
                ExamRecordActivity.class).getSerializableExtra("subject");
        assertEquals("1002", records.getEduSubjectId());
        assertEquals("1002", MainScreen.opens(course, MainScreen.labelled(tools, "听课记录"), CourseRecordActivity.class)
                .getStringExtra("eduSubjectID"));
        assertEquals("2", MainScreen.opens(course, MainScreen.labelled(tools, "答疑精华"), AuditionCourseActivity.class)
                .getStringExtra("type"));
        // The question is posted with its asker, its board and where in the book it is.
        JsonObject asked = FaqAskSupport.ask(askScreen(course), "总论中的会计主体如何理解？");
        assertEquals("100001", asked.get("userID").getAsString());
        assertEquals("202", asked.get("boardID").getAsString());
        assertEquals("总论中的会计主体如何理解？", asked.get("content").getAsString());
        assertEquals("第一章 总论", asked.get("chapterNumber").getAsString());
        assertEquals("12", asked.get("pageNumber").getAsString());
        assertEquals("3", asked.get("questionNumber").getAsString());
        assertEquals("1", MainScreen.opens(course, MainScreen.labelled(tools, "试听课堂"), AuditionCourseActivity.class)
                .getStringExtra("type"));
        assertEquals("1002", MainScreen.opens(course, MainScreen.labelled(tools, "勘误表"), CorrectListActivity.class)
                .getStringExtra("eduSubjectID"));
        // 预约回访 asks the server for the subject's class and books a call-back in it.
        assertEquals("c3002", MainScreen.opens(course, MainScreen.labelled(tools, "预约回访"), AddAppointmentActivity.class)
                .getStringExtra("classID"));
        // The server has opened the paperless exam (job 54): it opens on the subject's first open course ware.
        assertEquals("cw2001", ((CourseWare) MainScreen.opens(course, MainScreen.labelled(tools, "无纸化模拟"),
                ExamWebActivity.class).getSerializableExtra("cware")).getCwId());
        // The server has opened self-help practice (on the subject's board) and the face-to-face class too.
        assertEquals("202", MainScreen.opens(course, MainScreen.labelled(tools, "自助练习"), SelfHelpPracticeActivity.class)
                .getStringExtra("boardID"));
        MainScreen.opens(course, MainScreen.labelled(tools, "面授班"), SchoolActivity.class);
    }

    /** Job 39: a course's 学习报告 names the member's own subjects, each with the share of its videos he watched; lisi's names none. */
    @Test
    public void aCoursesStudyReportIsTheMembersOwn() throws Exception {
        AccountTestSupport.logIn();
        CourseDetailActivity course = boughtCourse("经济法");
        Intent report = MainScreen.opens(course, MainScreen.labelled(course.findViewById(R.id.vp_school_tool), "学习报告"),
                LearnReportActivity.class);
        assertEquals("共听课 7 分钟，继续加油\n已学完 0% 的课程\n中级会计实务 67%\n经济法 0%", reportText(report));
        AccountTestSupport.logIn("lisi");
        assertEquals("共听课 0 分钟，继续加油\n已学完 0% 的课程", reportText(report));
    }

    /** The Study tab's 答疑板 lists the member's own questions, asked in a board or on a course ware, each with its answer or 等待老师解答; lisi has none. */
    @Test
    public void theStudyTabsQandABoardListsTheMembersOwnQuestions() throws Exception {
        AccountTestSupport.logIn();
        FaqAskSupport.ask(askScreen(boughtCourse("经济法")), "会计主体与法律主体有何不同？");
        String mine = page(faqBoard());
        assertTrue(mine, mine.contains("会计主体与法律主体有何不同？") && mine.contains("等待老师解答")
                && mine.contains("会计等式何时成立") && mine.contains("老师解答：任何时点") && !mine.contains("收入与利得的区别"));
        AccountTestSupport.logIn("lisi");
        String his = page(faqBoard());
        assertTrue(his, his.contains("您还没有提问过") && !his.contains("会计主体与法律主体有何不同？") && !his.contains("会计等式何时成立"));
    }

    /** The Study tab's 答疑板's 我要提问 lists the boards of the member's courses: he picks one and reaches the ask screen. */
    @Test
    public void theStudyTabsQandABoardsAskLeadsToTheMembersBoards() throws Exception {
        AccountTestSupport.logIn();
        android.webkit.WebView board = faqBoard();
        String shown = page(board);
        Object bridge = shadowOf(board).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method ask = bridge.getClass().getMethod("jumpAskboard", String.class);
        ask.setAccessible(true);
        ask.invoke(bridge, shown.substring(shown.indexOf("data-ask='") + 10, shown.indexOf("' onclick=\"JavaScriptInterface.jumpAskboard")));
        FaqCourseActivity faq = MainScreen.start(FaqCourseActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue("no board of his courses listed", ScreenTestSupport.shows(faq, "中级会计实务"));
        assertEquals("202", ((com.obdera.accmobile.faq.entity.AskInfo) askScreen(faq).getIntent().getSerializableExtra("askinfo")).getBoardID());
    }

    /** 中级会计实务's 提问: its board lists its categories too, and 教材问题 asks where in the book (the chapter's arrow a ⌄, no plain block). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAccountingCoursesBoardListsItsCategories() throws Exception {
        AccountTestSupport.logIn();
        FaqSelectChapterActivity where = textbook(boards(boughtCourse("中级会计实务")), "中级会计实务");
        FaqChapterSelectView select = ScreenTestSupport.find(ScreenTestSupport.layout(where), FaqChapterSelectView.class, null);
        assertTrue("a plain block", ScreenTestSupport.strokesAcross(
                ScreenTestSupport.find(select, android.widget.ImageView.class, null).getDrawable(), 0.5f) > 0);
    }

    /** The member's course page of this subject, from the Study tab's course list. */
    private static CourseDetailActivity boughtCourse(String subject) throws Exception {
        MainActivity main = MainScreen.open();
        View study = MainScreen.tab(main, 2);
        ((RecyclerView) study.findViewById(R.id.study_subject_list)).scrollBy(0, 300);
        for (int i = 0; i < 10; i++) {
            AppStartTest.settle(100);
        }
        return MainScreen.start(CourseDetailActivity.class,
                MainScreen.opens(main, MainScreen.labelled(study, subject), CourseDetailActivity.class));
    }

    /** The course's 提问 → its board → 教材问题 → the first chapter, page 12, question 3 → 下一步: the ask screen. */
    private static FaqAskActivity askScreen(CourseDetailActivity course) throws Exception {
        return askScreen(boards(course));
    }

    /** The course's 提问 lists the subject's Q&A boards to ask in. */
    private static FaqCourseActivity boards(CourseDetailActivity course) throws Exception {
        return MainScreen.start(FaqCourseActivity.class, MainScreen.opens(course,
                MainScreen.labelled(course.findViewById(R.id.vp_school_tool), "提问"), FaqCourseActivity.class));
    }

    /** The boards list's 经济法 → 教材问题 → the first chapter, page 12, question 3 → 下一步: the ask screen. */
    private static FaqAskActivity askScreen(FaqCourseActivity faq) throws Exception {
        FaqSelectChapterActivity where = textbook(faq, "经济法");
        // The user picks the chapter from its list, types page 12 and question 3; 下一步 opens the ask screen.
        FaqChapterSelectView select = ScreenTestSupport.find(ScreenTestSupport.layout(where), FaqChapterSelectView.class, null);
        select.getEtchapter().performClick();
        ListView chapters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chapters.performItemClick(chapters.getAdapter().getView(0, null, chapters), 0, 0);
        select.getEtpage().setText("12");
        select.getEtnumber().setText("3");
        return MainScreen.start(FaqAskActivity.class, MainScreen.opens(where, select.getBt_next(), FaqAskActivity.class));
    }

    /** The boards list's board → 教材问题: a category with chapters first asks where in the book. */
    private static FaqSelectChapterActivity textbook(FaqCourseActivity faq, String name) throws Exception {
        // A board lists its categories.
        View board = (View) ScreenTestSupport.find(faq.findViewById(R.id.xlv_faq_course), TextView.class, name).getParent();
        FaqCategoryActivity category = MainScreen.start(FaqCategoryActivity.class,
                MainScreen.opens(faq, board, FaqCategoryActivity.class));
        // A category with chapters (教材问题) first asks where in the book: its chapters come along.
        View textbook = (View) ScreenTestSupport.find(category.findViewById(R.id.xlv_faq_course), TextView.class, "教材问题").getParent();
        return MainScreen.start(FaqSelectChapterActivity.class,
                MainScreen.opens(category, textbook, FaqSelectChapterActivity.class));
    }

    /** The web view of the Study tab's 答疑板 of the logged-in member. */
    private static android.webkit.WebView faqBoard() throws Exception {
        MainActivity main = MainScreen.open();
        return ScreenTestSupport.webView(MainScreen.start(FaqPersonalActivity.class, MainScreen.opens(main,
                MainScreen.labelled(MainScreen.tab(main, 2), "答疑板"), FaqPersonalActivity.class)).getWindow().getDecorView());
    }

    /** What the study report screen opened with this intent shows. */
    private static String reportText(Intent report) throws Exception {
        return ((TextView) MainScreen.start(LearnReportActivity.class, report).findViewById(R.id.learn_report_text)).getText().toString();
    }

    /** The page the 答疑板 shows. */
    private static String page(android.webkit.WebView board) throws Exception {
        return new String(new java.net.URL(shadowOf(board).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
    }
}
