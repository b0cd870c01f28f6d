/*
 * Drives the question bank's practice screens end to end under Robolectric, against a StubServer
 * started once for the class. Each test stores a uid in AppPreferences and has
 * DoQuestionHelper.open launch a function code from a bare host activity. It then builds whichever
 * activity the captured intent names and follows taps to the intent of a
 * NewExamDoQuestionActivity, checking its extras or the questions it loads. Screens fill in
 * asynchronously, so every read of an adapter, row or text sits behind TestLooper.waitFor on a
 * condition that turns true once the data arrived. The private helpers hold the shared steps, and
 * shows walks a view tree for visible exact text.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.newexam.api.DoQuestionHelper;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.fragment.ExamFragmentFactory;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.newexam.ui.fullexam.HighFrequencyActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.obdera.stubserver.StubServer;

/**
 * Targeted practice (job 58): the bank's function grid opens chapter practice; a chapter opens on
 * its points, and a point starts the practice of that point.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetedPracticeTest {

    /**
     * Runs once before any activity is built, so the chapters, points, questions and pages every
     * test expects are the ones StubServer serves for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Opens 章节练习 for a subject the way the bank's grid does. It stores uid u58, has
     * DoQuestionHelper.open launch from a throwaway host and asserts that open returned true and
     * that the intent names ChapterExpandListActivity. It then builds that activity from the same
     * intent, so the screen gets the subject from the intent's extras. It returns before the
     * chapter list has loaded, so callers must wait for the adapter themselves.
     */
    private static ChapterExpandListActivity<?> openChapters(String eduSubjectId) {
        AppPreferences.setUid("u58");
        // A real, set-up host is needed because its shadow records the activity that open starts;
        // getNextStartedActivity pops that intent, so a second call would return null.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DoQuestionHelper<Object>().open(host, "Q10001", "章节练习", eduSubjectId, "初级会计实务"));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ChapterExpandListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChapterExpandListActivity.class, started).setup().get();
    }

    /**
     * Subject 101 lists two chapters, and each row's text carries its point count. Opening the
     * first chapter and tapping its second point (index 1) must start a practice with pointID 112,
     * chapterID 11, courseID 501 and cmd 2, the values served for that point.
     */
    @Test
    public void aChapterOpensOnItsPointsAndAPointStartsItsPractice() throws Exception {
        ChapterExpandListActivity<?> screen = openChapters("101");
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        // The adapter is only set once the chapters have arrived, so reading it at once could give
        // null.
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter chapters = list.getExpandableListAdapter();
        assertEquals(2, chapters.getGroupCount());
        // A null convertView makes the adapter inflate a fresh row, which this test reads as a
        // plain TextView.
        assertEquals("第一章 总论（2个考点）",
                ((TextView) chapters.getGroupView(0, false, null, list)).getText().toString());

        Intent practice = practiseTheFirstChaptersPoint(screen, 2, 1);
        // Points are fetched only for the chapter that was opened: the second chapter still
        // reports no children.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("会计的职能",
                ((TextView) list.getExpandableListAdapter().getChildView(0, 1, false, null, list)).getText().toString());
        assertEquals("112", practice.getStringExtra("pointID"));
        assertEquals("11", practice.getStringExtra("chapterID"));
        assertEquals("501", practice.getStringExtra("courseID"));
        // getIntExtra falls back to 0 when the extra is missing, so a practice started without cmd
        // fails here instead of passing silently.
        assertEquals(2, practice.getIntExtra("cmd", 0));
    }

    /** 初级会计实务's 第二章 会计要素 counts the points it opens on. */
    @Test
    public void aChaptersRowCountsThePointsItOpensOn() throws Exception {
        ChapterExpandListActivity<?> screen = openChapters("101");
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("第二章 会计要素（3个考点）",
                ((TextView) list.getExpandableListAdapter().getGroupView(1, false, null, list)).getText().toString());
        // The flat position of group 1 depends on which groups above it are expanded, so it is
        // computed from the packed position and not hard-coded. The wait below is this test's only
        // check on the opened chapter: it becomes true only when that chapter holds exactly 3
        // points.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        TestLooper.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 3);
    }

    /** 经济法基础 (102, the second subject of 初级会计职称's bank): a chapter's point starts a practice of its own questions. */
    @Test
    public void theSecondSubjectsChapterPractisesItsOwnQuestions() throws Exception {
        ChapterExpandListActivity<?> screen = openChapters("102");
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        // An empty subject shows the no_question text and never sets an adapter. Accepting either
        // outcome ends the wait in both cases, and the assertNotNull below then names the failure
        // with its message.
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null || shows(screen.getWindow().getDecorView(), screen.getString(R.string.no_question)));
        assertNotNull("经济法基础's 章节练习 reads 暂无题目", list.getExpandableListAdapter());
        // The first chapter of subject 102 opens on a single point, which is tapped (index 0). Its
        // practice intent is then built into a real question screen to check which questions it
        // loads.
        final Activity questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class, practiseTheFirstChaptersPoint(screen, 1, 0)).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(questions), "年度财务会计报告") != null);
        // Only this chapter's question (7101, 会计档案管理), not 第三章's 7102.
        assertEquals(1, ((android.support.v4.view.ViewPager) questions.findViewById(R.id.question_viewpager)).getAdapter().getCount());
    }

    /** 初级会计实务's 第一章 总论, whose points no question of the subject's paper tests, practises none of 第二章's (应收账款). */
    @Test
    public void aChapterWithoutQuestionsPractisesNoOtherChaptersQuestions() throws Exception {
        // The first chapter of subject 101 opens on two points. Tapping its first point must not
        // bring 第二章's 应收账款 into the practice.
        ChapterExpandListActivity<?> screen = openChapters("101");
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        final Activity questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class, practiseTheFirstChaptersPoint(screen, 2, 0)).setup().get();
        // Either outcome ends the wait, so the assertion below decides: the empty-practice message
        // passes, while the other chapter's question showing fails.
        TestLooper.waitFor(() -> shows(ScreenTestSupport.layout(questions), "暂无可练习的题目") || shows(questions.getWindow().getDecorView(), "应收账款"));
        assertFalse("第一章 总论 practises 第二章's 应收账款", shows(questions.getWindow().getDecorView(), "应收账款"));
    }

    /** 中级会计实务's 第一章 资产与费用 → 期间费用: the point practises its own question (7002), not 资产的分类's 应收账款. */
    @Test
    public void aPointPractisesOnlyItsOwnQuestions() throws Exception {
        // Subject 1001's first chapter has two points; index 1 is 期间费用, whose practice must hold
        // one page, waited for through the text 管理费用.
        ChapterExpandListActivity<?> screen = openChapters("1001");
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        final Activity questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class, practiseTheFirstChaptersPoint(screen, 2, 1)).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(questions), "管理费用") != null);
        assertEquals(1, ((android.support.v4.view.ViewPager) questions.findViewById(R.id.question_viewpager)).getAdapter().getCount());
    }

    /** Opens the list's first chapter on its points (as many as given) and taps one: the practice it started. */
    private static Intent practiseTheFirstChaptersPoint(ChapterExpandListActivity<?> screen, int points, int point) throws Exception {
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        // The id argument is 0 because the list maps the click to the group through its flat
        // position. The click is what opens the group and loads its points.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        // If the chapter holds a different number of points than given, this condition never
        // becomes true.
        TestLooper.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == points);
        // A child's packed position maps to a flat position only while its group is expanded,
        // which the wait above guarantees.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, point)), 0);
        // If the group tap had started an activity, its intent would come out first and the
        // class-name check below would fail. So this also proves that opening a chapter starts
        // nothing.
        Intent practice = Shadows.shadowOf(screen).getNextStartedActivity();
        assertNotNull(practice);
        assertEquals(NewExamDoQuestionActivity.class.getName(), practice.getComponent().getClassName());
        return practice;
    }

    /**
     * The first screen opens chapter one while connected, so its two points are kept on the phone.
     * A second screen for the same subject is then cut off from the network before the same
     * chapter is opened.
     */
    @Test
    public void aChapterOpenedOnlineOpensOfflineOnThePointsKeptOnThePhone() throws Exception {
        ChapterExpandListActivity<?> online = openChapters("101");
        final ExpandableListView first = (ExpandableListView) online.findViewById(R.id.expandListView);
        TestLooper.waitFor(() -> first.getExpandableListAdapter() != null);
        first.performItemClick(null, first.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        TestLooper.waitFor(() -> first.getExpandableListAdapter().getChildrenCount(0) == 2);

        ChapterExpandListActivity<?> offline = openChapters("101");
        final ExpandableListView list = (ExpandableListView) offline.findViewById(R.id.expandListView);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) offline
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes ConnectivityManager report no connection for the
        // rest of this test.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        // No wait precedes this read, so the kept points must be in the adapter as soon as the
        // click returns.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    /**
     * 易错题 for subject 101 opens FallibilityActivity. The screen must show a total of 2 and a wipe
     * count of 1, and tapping the 第二章 row must start its error-prone practice with chapterID 12,
     * bizCode O10003 and cmd 17.
     */
    @Test
    public void theErrorProneChaptersOpenOnTheirQuestions() throws Exception {
        AppPreferences.setUid("u58");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DoQuestionHelper<Object>().open(host, "Q10009", "易错题", "101", "初级会计实务"));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        FallibilityActivity<?> screen = Robolectric.buildActivity(FallibilityActivity.class, started).setup().get();
        final TextView total = (TextView) screen.findViewById(R.id.falli_tv_sum_count);
        TestLooper.waitFor(() -> "2".equals(total.getText().toString()));
        assertEquals("1", ((TextView) screen.findViewById(R.id.falli_tv_wipe_count)).getText().toString());
        // The title button that shows the hint again says so.
        assertEquals("说明", ((TextView) screen.findViewById(R.id.bar_right_btn)).getText().toString());
        // Each count is named beside it.
        assertNotNull(ScreenTestSupport.findText((View) total.getParent(), "错题总数"));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.fallibility_LRecyclerView);
        // RecyclerView only creates its row views during layout, so it is measured and laid out by
        // hand to a fixed 1080×1920 before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View second = null;
        // Every child is checked and the last row showing the chapter wins. If no row matches,
        // second stays null and the click below throws a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "第二章 会计要素")) {
                second = list.getChildAt(i);
            }
        }
        second.performClick();
        Intent practice = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("12", practice.getStringExtra("chapterID"));
        assertEquals("O10003", practice.getStringExtra("bizCode"));
        assertEquals(17, practice.getIntExtra("cmd", 0));
        // The chapter's error-prone questions come (GET_ERRORS_FAV_DETAIL).
        final Activity questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class, practice).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(questions), "应收账款") != null);
    }

    /** 初级会计实务's 易错题: a chapter's row counts the questions it opens; 第一章 总论, whose points no question tests, is not listed. */
    @Test
    public void anErrorProneChaptersCountIsTheQuestionsItOpens() throws Exception {
        // The row's label, 易错题2道, carries the same number (2) as the pages of the practice it
        // starts. 第一章 总论 gets no row at all.
        Activity screen = openFunction("Q10009", "易错题");
        final Activity questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                tapRow(screen, R.id.fallibility_LRecyclerView, "易错题2道")).setup().get();
        // This check runs after tapRow has laid the list out, so the rows it searches already
        // exist.
        assertNull(ScreenTestSupport.findText(screen.findViewById(R.id.fallibility_LRecyclerView), "第一章 总论"));
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(questions), "应收账款") != null);
        assertEquals(2, ((android.support.v4.view.ViewPager) questions.findViewById(R.id.question_viewpager)).getAdapter().getCount());
    }

    /**
     * Student 100001 has bought subject 1001. Its course fragment is hosted in a bare
     * FragmentActivity, and its 章节练习 function must open the chapters of 1001.
     */
    @Test
    public void theBoughtCoursesQuestionTabOpensItsChapters() throws Exception {
        // Jobs 57-58: student1 bought subject 1001; its course page's 做题 tab opens the subject's chapters.
        ScreenTestSupport.signIn("100001");
        final FragmentActivity course = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views are in the window before the
        // wait starts.
        course.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExamFragmentFactory.newInstance("1001", "中级会计实务")).commitNow();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(course), "章节练习") != null);
        assertNotNull(ScreenTestSupport.findText(course.getWindow().getDecorView(), "自助练习"));
        View function = ScreenTestSupport.findText(course.getWindow().getDecorView(), "章节练习");
        // The found text may not be clickable itself, so the loop climbs to the nearest ancestor
        // that has a click listener and taps that one.
        while (!function.hasOnClickListeners()) {
            function = (View) function.getParent();
        }
        function.performClick();
        Intent started = Shadows.shadowOf(course).getNextStartedActivity();
        ChapterExpandListActivity<?> screen = Robolectric.buildActivity(ChapterExpandListActivity.class, started).setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("第一章 资产与费用（2个考点）",
                ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)).getText().toString());
    }

    @Test
    public void theBoughtSubjectsHighFrequencyPointsListItsChapter() throws Exception {
        // The uid is stored directly here, without going through ScreenTestSupport.signIn as the
        // course-tab test does.
        AppPreferences.setUid("100001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DoQuestionHelper<Object>().open(host, "Q100011", "高频考点", "1001", "中级会计实务"));
        final Activity screen = Robolectric.buildActivity(HighFrequencyActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "第一章 资产与费用") != null);
    }

    @Test
    public void aSubjectWithoutChaptersSaysSo() throws Exception {
        // Subject 1002 has no chapters: the screen must show no_question and never set an adapter
        // on the list.
        final ChapterExpandListActivity<?> screen = openChapters("1002");
        final String noQuestion = screen.getString(R.string.no_question);
        TestLooper.waitFor(() -> shows(screen.getWindow().getDecorView(), noQuestion));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        assertEquals(null, list.getExpandableListAdapter());
    }

    /** The self-made practice of a subject without chapters says so above its 重新加载, not the button alone; 开始做题, whose tap needs the chapters, is not offered, nor while they load. */
    @Test
    public void aSubjectWithoutSelfMadePracticeChaptersSaysSo() throws Exception {
        // 自助练习 for chapterless subject 1002 must hide 开始做题 both while it loads and after. Its
        // 没有找到您想要的内容 text must also actually take space on the laid-out screen.
        AppPreferences.setUid("u58");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DoQuestionHelper<Object>().open(host, "Q10006", "自助练习", "1002", "初级会计实务"));
        final Activity screen = Robolectric.buildActivity(SelfHelpSectionPointActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // isShown is false if the button or any of its ancestors is hidden, so a button inside a
        // hidden container also counts as not offered.
        assertFalse("开始做题 offered while loading", screen.findViewById(R.id.bt_start_exam).isShown());
        // The check is for INVISIBLE exactly, so the loading view must end up INVISIBLE; a GONE
        // loading view would keep this wait from ending.
        TestLooper.waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
        assertFalse("开始做题 offered without chapters", screen.findViewById(R.id.bt_start_exam).isShown());
        // laid out by its window, as the phone shows it
        screen.getWindow().getDecorView().requestLayout();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TextView words = ScreenTestSupport.findText(screen.getWindow().getDecorView(), "没有找到您想要的内容");
        // Both checks are needed: a height above zero, and a visible rect, which is false when the
        // text lies outside or is clipped away by its parents.
        assertTrue("the words have no height", words.getHeight() > 0 && words.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** Opens the screen of a function code as the bank's grid does, for subject 101. */
    private static Activity openFunction(String code, String title) throws Exception {
        AppPreferences.setUid("u58");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DoQuestionHelper<Object>().open(host, code, title, "101", "初级会计实务"));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Waits for a row showing the text, taps it and returns what it started. */
    private static Intent tapRow(final Activity screen, int listId, final String text) throws Exception {
        // Layout is redone inside the wait condition, so rows that arrive after loading are
        // created before each search. The list is laid out again on every poll.
        final RecyclerView list = (RecyclerView) screen.findViewById(listId);
        TestLooper.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return ScreenTestSupport.findText(list, text) != null;
        });
        // Every child showing the text is clicked. If several match, all of them start activities,
        // and getNextStartedActivity returns the first one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenTestSupport.findText(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performClick();
            }
        }
        Intent practice = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName(), practice.getComponent().getClassName());
        return practice;
    }

    /**
     * 薄弱知识点 lists the user's weak points. The row for 会计的概念 must start its practice with pointID
     * 111, courseID 501 and cmd 19.
     */
    @Test
    public void theWeakPointsListTheUsersWeakPointsAndAPointStartsItsPractice() throws Exception {
        Activity screen = openFunction("Q10012", "薄弱知识点");
        Intent practice = tapRow(screen, R.id.weakness_LRecyclerView, "知识点2: 会计的概念");
        assertEquals("111", practice.getStringExtra("pointID"));
        assertEquals("501", practice.getStringExtra("courseID"));
        assertEquals(19, practice.getIntExtra("cmd", 0));
    }

    /**
     * 历年真题 uses the same weakness_LRecyclerView id for its list of papers. The 2022 paper's row
     * must start it with paperViewID 9102 and cmd 24.
     */
    @Test
    public void thePastPapersListTheSubjectsPapersAndAPaperStartsIt() throws Exception {
        Activity screen = openFunction("Q10013", "历年真题");
        Intent practice = tapRow(screen, R.id.weakness_LRecyclerView, "2022年初级会计实务真题");
        assertEquals("9102", practice.getStringExtra("paperViewID"));
        assertEquals(24, practice.getIntExtra("cmd", 0));
    }

    /**
     * 掌握度进阶 must show the subject's points and open GraspSeekActivity from its top-right button.
     * 自助练习 must show its chapters and keep an arrow drawable on its back button.
     */
    @Test
    public void theMasteryAndSelfMadePracticeScreensShowTheSubjectsPoints() throws Exception {
        final Activity mastery = openFunction("Q10008", "掌握度进阶");
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(mastery), "会计的职能") != null);
        // The top-right button opens the point search; 取消 sits beside the search box.
        mastery.findViewById(R.id.bar_right_btn).performClick();
        Activity seek = Robolectric.buildActivity(GraspSeekActivity.class, Shadows.shadowOf(mastery).getNextStartedActivity()).setup().get();
        ScreenTestSupport.layout(seek);
        // The button's left edge lies beyond the search box's right edge, so the two sit side by
        // side without overlapping horizontally.
        assertTrue(seek.findViewById(R.id.newexam_grasp_iv_right_btn).getLeft() > seek.findViewById(R.id.newexam_grasp_et_search_words).getRight());
        final Activity selfMade = openFunction("Q10006", "自助练习");
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(selfMade), "第二章 会计要素") != null);
        // Its back button, whose words the screen blanks ("  "), still shows the title bar's arrow.
        assertNotNull("the back button shows no word or picture", ((android.widget.TextView) selfMade.findViewById(R.id.bar_left_btn)).getCompoundDrawables()[0]);
    }

    /** One press of delete in the point search takes off one character. */
    @Test
    public void oneDeleteInThePointSearchTakesOffOneCharacter() throws Exception {
        // Built with no intent: the search box alone is under test here.
        Activity seek = Robolectric.buildActivity(GraspSeekActivity.class).setup().get();
        android.widget.EditText box = seek.findViewById(R.id.newexam_grasp_et_search_words);
        box.setText("会计");
        // The cursor is put after the second character, so a delete removes from the end.
        box.setSelection(2);
        // A full key press is a DOWN followed by an UP. If both events deleted, "会计" would end
        // empty instead of "会", so this test catches a double delete.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("会", box.getText().toString());
    }

    /** 自助练习 with only 第二章's 期间费用 ticked: 开始做题 makes a paper of that point's question (7002) only. */
    @Test
    public void theSelfMadePaperHoldsOnlyThePickedPointsQuestions() throws Exception {
        // A null types argument skips 试卷参数, so only the ticked point narrows the paper.
        Activity paper = selfMadePaper(null, "期间费用");
        assertNull("the paper holds 资产的分类's 应收账款", ScreenTestSupport.findText(paper.getWindow().getDecorView(), "应收账款"));
        assertEquals(1, ((android.support.v4.view.ViewPager) paper.findViewById(R.id.question_viewpager)).getAdapter().getCount());
    }

    /** 资产的分类 (7001, 单选) and 期间费用 (7002, 多选) ticked, 试卷参数 题型 2 (多选), 题量 1: the paper is 7002 alone. */
    @Test
    public void theSelfMadePaperHoldsThePickedNumberOfThePickedTypes() throws Exception {
        // Type 2 drops 7001 (单选), and the count of 1 leaves only 7002. One page without 应收账款
        // proves both filters applied.
        Activity paper = selfMadePaper("2", "资产的分类", "期间费用");
        assertEquals(1, ((android.support.v4.view.ViewPager) paper.findViewById(R.id.question_viewpager)).getAdapter().getCount());
        assertNull("the paper holds 资产的分类's 单选 (应收账款)", ScreenTestSupport.findText(paper.getWindow().getDecorView(), "应收账款"));
    }

    /** 试卷参数 题型 3 (判断), which the bank lacks: 暂无可练习的题目 lies over the question bar and pages, a finger on ☆, ?, 评论 or the top bar ends nothing, and back leaves. */
    @Test
    public void aSelfMadePaperWithoutQuestionsTakesNoTouchButBack() throws Exception {
        // The bank has no 判断 questions, so type 3 leaves the paper empty.
        Activity paper = selfMadePaper("3", "资产的分类", "期间费用");
        View root = ScreenTestSupport.layout(paper);
        // tv_back is last in the array, so every earlier control is touched while the screen is
        // still open, and only the final touch may finish it.
        for (int id : new int[]{R.id.iv_collect, R.id.iv_ask, R.id.rl_comment, R.id.wrapper_clock, R.id.wrapper_answercard, R.id.wrapper_open_close_analysis, R.id.wrapper_submit, R.id.tv_more, R.id.tv_back}) {
            View view = paper.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                long now = android.os.SystemClock.uptimeMillis();
                // The event lands on the centre of the view, from its window location plus half
                // its size, and goes through the root. That way, whatever lies on top at that
                // point, the empty-paper overlay included, gets the touch first.
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // After idling the looper, the screen must be finishing only once tv_back has been
            // pressed.
            assertEquals(id == R.id.tv_back, paper.isFinishing());
        }
        View pages = paper.findViewById(R.id.question_viewpager);
        int[] words = new int[2], at = new int[2];
        ScreenTestSupport.findText(root, "暂无可练习的题目").getLocationInWindow(words);
        pages.getLocationInWindow(at);
        // Only the top of the message is compared: it must fall strictly inside the vertical span
        // of the question pages.
        assertTrue("the words are not where the questions would be", words[1] > at[1] && words[1] < at[1] + pages.getHeight());
    }

    /** 自助练习's 第二章 with the points ticked and, where types is given, 试卷参数 set to those types and 题量 1; then 开始做题. */
    private Activity selfMadePaper(String types, String... points) throws Exception {
        final Activity selfMade = openFunction("Q10006", "自助练习");
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(selfMade), "第二章 会计要素") != null);
        ((ExpandableListView) selfMade.findViewById(R.id.main_expandablelistview)).expandGroup(1);
        for (String point : points) {
            ScreenTestSupport.findText(ScreenTestSupport.layout(selfMade), point).performClick();
        }
        if (types != null) {
            // The settings screen is opened through the real button so that the intent carries
            // what the screen sends.
            selfMade.findViewById(R.id.bar_right_btn).performClick();
            Intent asked = Shadows.shadowOf(selfMade).getNextStartedActivity();
            Activity settings = Robolectric.buildActivity(ModificationPaperParameterActivity.class, asked).setup().get();
            ((TextView) settings.findViewById(R.id.newexam_paper_param_types)).setText(types);
            ((TextView) settings.findViewById(R.id.newexam_paper_param_num)).setText("1");
            // The text fields are set before the back press because the press is what produces the
            // result that is handed back below.
            settings.findViewById(R.id.bar_left_btn).performClick();
            // Robolectric does not pass results between separately built activities, so
            // receiveResult hands the settings screen's code and intent to the self-made screen.
            Shadows.shadowOf(selfMade).receiveResult(asked, Shadows.shadowOf(settings).getResultCode(), Shadows.shadowOf(settings).getResultIntent());
        }
        selfMade.findViewById(R.id.bt_start_exam).performClick();
        final Activity paper = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(selfMade).getNextStartedActivity()).setup().get();
        // Any of three texts ends the wait: the picked point's question, the other point's
        // question, or the empty-paper message. That lets each test assert which one it got.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(paper), "期间费用") != null
                || ScreenTestSupport.findText(paper.getWindow().getDecorView(), "应收账款") != null
                || ScreenTestSupport.findText(paper.getWindow().getDecorView(), "暂无可练习的题目") != null);
        return paper;
    }

    @Test
    public void theBigDataFunctionOpensAPaperMadeForTheSubject() throws Exception {
        AppPreferences.setUid("u58");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 大数据 code must start an intent with cmd 5. Its paper for subject 101 must then load a
        // question showing 应收账款.
        assertTrue(new DoQuestionHelper<Object>().open(host, "A10002", "大数据", "101", "初级会计实务"));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(5, started.getIntExtra("cmd", 0));
        final Activity paper = Robolectric.buildActivity(NewExamDoQuestionActivity.class, started).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(paper), "应收账款") != null);
    }

    @Test
    public void theTutorsBestAnswersOpenOnThePageTheServerNames() throws Exception {
        // The page behind 答疑精华 is fetched from the fragment's url and must carry the title 答疑精华.
        assertTrue(essencePage((FragmentActivity) openFunction("Q10016", "答疑精华")).contains("<title>答疑精华</title>"));
    }

    @Test
    public void theTutorsBestAnswersListTheirQuestionsAndOneOpensIt() throws Exception {
        FragmentActivity screen = (FragmentActivity) openFunction("Q10016", "答疑精华");
        String shown = essencePage(screen);
        assertTrue(shown, shown.contains("期间费用包括哪些"));
        // The bridge is the object the screen registered on its WebView under the name
        // JavaScriptInterface; the shadow returns it for calling from the test.
        Object bridge = Shadows.shadowOf(ScreenTestSupport.webView(screen.getWindow().getDecorView()))
                .getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method pick = bridge.getClass().getMethod("jumpDYDetailClass", String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        pick.setAccessible(true);
        // The id is cut from the first data-q attribute on the page. For "data-q='55' onclick",
        // the start index skips the 8 characters of data-q=' and the end stops before "' onclick",
        // which gives "55".
        pick.invoke(bridge, shown.substring(shown.indexOf("data-q='") + 8, shown.indexOf("' onclick")));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // The bridge call must start the question's detail screen. That screen is then built and
        // must load the question's text.
        assertNotNull("the picked question opened nothing", next);
        final Activity question = Robolectric.buildActivity(FaqQuestionInfoActivity.class, next).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(question, "下列属于期间费用的有？"));
    }

    /** The page the 答疑精华 screen shows in its EssenceFragment, as the server serves it. */
    private static String essencePage(final FragmentActivity screen) throws Exception {
        // The fragment is added asynchronously, so the first one only exists after this wait.
        TestLooper.waitFor(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        android.support.v4.app.Fragment page = screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals(com.obdera.accmobile.newexam.fragment.EssenceFragment.class, page.getClass());
        // The page is fetched again over a plain URL connection, apart from the WebView, and
        // decoded as UTF-8 so the Chinese text compares exactly.
        try (java.io.InputStream in = new java.net.URL(page.getArguments().getString("url")).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * A depth-first search that returns true at the first visible TextView whose text equals the
     * given text exactly. Substrings do not match, and hidden or detached views are skipped
     * because isShown is false for them.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
