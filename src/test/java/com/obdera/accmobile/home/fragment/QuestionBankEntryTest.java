package com.obdera.accmobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.api.DoQuestionHelper;
import com.obdera.accmobile.newexam.cache.QbankCache;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.newexam.ui.QBankSelectTutorshipActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.GraspAdvanceActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.GraspSeekActivity;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuestionRecordActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Question bank (job 55): the home tab's "题库" module opens the choice of the exam to follow the
 * first time; once a major is chosen it opens that major's free question bank, whose function grid
 * opens the targeted practices (job 58).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankEntryTest {

    /** Puts the exam seed back (a hand-in is kept there). */
    @Rule
    public final SeedRestore seed = new SeedRestore("exam");

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static Intent tapQuestionBank() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFirstFragment home = new HomeFirstFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final RecyclerView functions = (RecyclerView) home.getView().findViewById(R.id.rl_head_function);
        TestLooper.waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() > 0);
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 400);
        functions.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theBankAsksForAMajorFirstThenOpensOnIt() throws Exception {
        Intent first = tapQuestionBank();
        assertEquals(QBankSelectTutorshipActivity.class.getName(), first.getComponent().getClassName());

        QbankCache.saveSelection("1", "101", "初级会计职称");
        Intent next = tapQuestionBank();
        assertEquals(QBankFreeHomeActivity.class.getName(), next.getComponent().getClassName());

        // Job 58: for student1, who bought the subject's bank, its function grid opens the error-prone practice.
        ScreenTestSupport.signIn("100001");
        com.google.gson.JsonArray bought = new com.google.gson.JsonArray();
        bought.add("101");
        StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("qbank").getAsJsonObject("purchases")
                .add("100001", bought);
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, next).setup().get();
        // 101's own page: the next subject's page (102, not bought) may fill its grid first
        TestLooper.waitFor(() -> subjectPage(bank, "101") != null
                && ScreenTestSupport.findText(subjectPage(bank, "101"), "易错题") != null);
        View function = ScreenTestSupport.findText(subjectPage(bank, "101"), "易错题");
        while (!function.hasOnClickListeners()) {
            function = (View) function.getParent();
        }
        function.performClick();
        assertEquals(FallibilityActivity.class.getName(),
                Shadows.shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * student1's own bank (中级会计实务) has its 模拟考试: its centre lists its papers, a paper's title shows its question
     * counts, 全部 opens the paper, he hands it in, and the bank's 做题记录 lists it.
     */
    @Test
    public void anExamCentreOfTheBankHomeListsItsPapersAndOneIsHandedIn() throws Exception {
        ScreenTestSupport.signIn("100001");
        QbankCache.saveSelection("12", "1001", "中级会计职称");
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup().get();
        handInTheCentresPaper(bank);

        // 做题记录 is the grid's last function: its second page, below the first row.
        ((ViewPager) bank.findViewById(R.id.Top_do_question_ViewPager)).setCurrentItem(1);
        ((RecyclerView) bank.findViewById(R.id.top_two_recyclerView)).scrollToPosition(5);
        ScreenTestSupport.layout(bank);
        tap(bank.getWindow().getDecorView(), "做题记录");
        DoQuestionRecordActivity records = Robolectric.buildActivity(DoQuestionRecordActivity.class,
                Shadows.shadowOf(bank).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(records), "2026年中级会计实务模拟试卷（一）") != null);
    }

    /** Opens the bank home's 模拟考试 centre, its paper (一), answers 7001 with A (right) and hands it in: the report shows. */
    private static void handInTheCentresPaper(QBankFreeHomeActivity bank) throws Exception {
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(bank), "2026年中级会计实务模拟考试") != null);
        tap(bank.getWindow().getDecorView(), "2026年中级会计实务模拟考试");
        org.robolectric.android.controller.ActivityController<FullExamPaperActivity> opening = Robolectric.buildActivity(
                FullExamPaperActivity.class, Shadows.shadowOf(bank).getNextStartedActivity()).create().start().postCreate(null).resume();
        FullExamPaperActivity papers = opening.get();
        // He taps the paper's title the moment it shows (till then the looper runs one message at a time).
        for (long end = System.currentTimeMillis() + 15000; ScreenTestSupport.findText(ScreenTestSupport.layout(papers), "模拟试卷（一）") == null; Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        papers.findViewById(R.id.title_layout).performClick();
        opening.visible();
        TestLooper.waitFor(() -> "2".equals(((TextView) papers.findViewById(R.id.allNumTextView)).getText().toString()));
        tap(papers.findViewById(R.id.child_layout), "全部");
        Intent paper = Shadows.shadowOf(papers).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName() + " 9303", paper.getComponent().getClassName() + " " + paper.getStringExtra("paperViewID"));
        NewExamDoQuestionActivity<?> questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class, paper).setup().get();
        ViewPager pages = (ViewPager) questions.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        questions.questionFragmentCallback.saveAnswer(new UserAnswer("7001", "A", "A", false), false);
        questions.findViewById(R.id.wrapper_submit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButtons().rightButton.performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(questions), "知识点变化情况") != null);
    }

    /** student1's right answer on 资产的分类 (seeded 30%) moves it under 知识点掌握度's 熟练掌握, out of 未掌握. */
    @Test
    public void aPointAnsweredRightInAHandInIsMasteredAfterwards() throws Exception {
        ScreenTestSupport.signIn("100001");
        QbankCache.saveSelection("12", "1001", "中级会计职称");
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup().get();
        handInTheCentresPaper(bank);
        GraspAdvanceActivity<?> grasp = graspAdvance(bank);
        ViewPager tabs = (ViewPager) grasp.findViewById(R.id.newexam_grasp_advance_viewPager);
        TestLooper.waitFor(() -> tabs.getAdapter() != null);
        tabs.setCurrentItem(2);
        ScreenTestSupport.layout(grasp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tabs.getAdapter();
        assertNotNull("资产的分类 is not under 熟练掌握", ScreenTestSupport.findText(pages.getItem(2).getView(), "资产的分类"));
        assertNull("资产的分类 is still under 未掌握", ScreenTestSupport.findText(pages.getItem(0).getView(), "资产的分类"));
    }

    /** 初级会计实务's 知识点掌握度: a point under 熟练掌握 (the seed's 资产, 75%) is tapped and the list stays. */
    @Test
    public void aMasteredPointIsTappedAndTheListStays() throws Exception {
        ScreenTestSupport.signIn("100001");
        GraspAdvanceActivity<?> grasp = Robolectric.buildActivity(GraspAdvanceActivity.class,
                new Intent().putExtra("eduSubjectID", "101")).setup().get();
        ViewPager tabs = (ViewPager) grasp.findViewById(R.id.newexam_grasp_advance_viewPager);
        TestLooper.waitFor(() -> tabs.getAdapter() != null);
        tabs.setCurrentItem(2);
        ScreenTestSupport.layout(grasp);
        View point = ScreenTestSupport.findText(((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView(), "资产");
        while (!point.hasOnClickListeners()) {
            point = (View) point.getParent();
        }
        point.performClick();
        assertTrue(point.isShown());
    }

    /** The bank's grid function 知识点掌握度 (Q10008) of 中级会计实务, opened. */
    private static GraspAdvanceActivity<?> graspAdvance(QBankFreeHomeActivity bank) {
        assertTrue(new DoQuestionHelper<Object>().open(bank, "Q10008", "知识点掌握度", "1001", "中级会计实务"));
        return Robolectric.buildActivity(GraspAdvanceActivity.class, Shadows.shadowOf(bank).getNextStartedActivity()).setup().get();
    }

    /** 知识点掌握度's title button that opens the point search, once a plain lime square, is a magnifier. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMasterysSearchButtonIsAMagnifier() throws Exception {
        ScreenTestSupport.signIn("100001");
        QbankCache.saveSelection("12", "1001", "中级会计职称");
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup().get();
        GraspAdvanceActivity<?> grasp = graspAdvance(bank);
        ImageView search = grasp.findViewById(R.id.bar_right_btn);
        Bitmap sign = ScreenTestSupport.picture(search.getDrawable());
        int w = sign.getWidth(), h = sign.getHeight();
        // the lens's ring round a clear middle, its handle to the lower right
        assertEquals("a filled block", 0, Color.alpha(sign.getPixel(w * 5 / 12, h * 5 / 12)));
        assertTrue("no lens", Color.alpha(sign.getPixel(w / 6, h * 5 / 12)) > 0);
        assertTrue("no handle", Color.alpha(sign.getPixel(w * 5 / 6, h * 5 / 6)) > 0);
        search.performClick();
        assertEquals(GraspSeekActivity.class.getName(), Shadows.shadowOf(grasp).getNextStartedActivity().getComponent().getClassName());
    }

    /** The arrow beside the bank's title, once a plain plum block (an olive one while open), is a ▼ that opens the major switch and a ▲ while it shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitlesArrowPointsDownAndUpWhileTheMajorSwitchShows() throws Exception {
        QbankCache.saveSelection("11", "101", "初级会计职称");
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup().get();
        ImageView arrow = bank.findViewById(R.id.iv_Title_right);
        Bitmap closed = ScreenTestSupport.picture(arrow.getDrawable());
        arrow.performClick();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The switch shows each major, the one chosen (初级会计职称) too.
        View majors = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.graphics.Rect shown = new android.graphics.Rect();
        for (String major : new String[]{"中级会计职称", "初级会计职称"}) {
            assertTrue(major + " is not on screen", ScreenTestSupport.findText(majors, major).getGlobalVisibleRect(shown) && !shown.isEmpty());
        }
        // They lie on the switch's own ground from its top, the page under it hidden (its words showed through between them).
        Bitmap ground = Bitmap.createBitmap(majors.getWidth(), majors.getHeight(), Bitmap.Config.ARGB_8888);
        majors.draw(new android.graphics.Canvas(ground));
        assertEquals("the page shows through", 255, Color.alpha(ground.getPixel(ground.getWidth() - 2, 2)) & Color.alpha(ground.getPixel(ground.getWidth() - 2, shown.centerY())));
        Bitmap open = ScreenTestSupport.picture(arrow.getDrawable());
        int side = closed.getWidth() / 4, high = closed.getHeight() * 3 / 8, low = closed.getHeight() * 5 / 8;
        // ▼: wide high up, clear low at the side; ▲ the other way up.
        assertTrue("no down sign", Color.alpha(closed.getPixel(side, high)) > 0);
        assertEquals("a filled block", 0, Color.alpha(closed.getPixel(side, low)));
        assertTrue("no up sign", Color.alpha(open.getPixel(side, low)) > 0);
        assertEquals("not turned up", 0, Color.alpha(open.getPixel(side, high)));
    }

    /** 初级会计职称's second tab, 经济法基础, shows its own bank's function grid as the first tab does. */
    @Test
    public void theSecondSubjectsTabShowsItsGrid() throws Exception {
        QbankCache.saveSelection("11", "101", "初级会计职称");
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup().get();
        TabLayout tabs = (TabLayout) bank.findViewById(R.id.qbank_free_home_tablayout);
        TestLooper.waitFor(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        final View law = subjectPage(bank, "102");
        TestLooper.waitFor(() -> ScreenTestSupport.findText(law, "章节练习") != null || ScreenTestSupport.findText(law, "暂无数据") != null);
        assertNull("经济法基础's tab reads 暂无数据", ScreenTestSupport.findText(law, "暂无数据"));
    }

    /** A major the server lists with no subject yet (税务师) is shown and the page closed: the choice is kept, the app runs on. */
    @Test
    public void aMajorWithNoSubjectIsLeftAndKept() throws Exception {
        com.google.gson.JsonObject major = new com.google.gson.JsonObject();
        major.addProperty("courseEduID", 13);
        major.addProperty("courseEduName", "税务师");
        major.add("subjectList", new com.google.gson.JsonArray());
        StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("qbank").getAsJsonObject("classify")
                .getAsJsonArray("coursesMsg").add(major);
        QbankCache.saveSelection("13", "", "税务师");
        org.robolectric.android.controller.ActivityController<QBankFreeHomeActivity> bank =
                Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup();
        TestLooper.waitForAnswers();
        bank.destroy();
        assertEquals("13", QbankCache.getSelectedTutorship().getCourseEduID());
    }

    /** The view of the bank's page for the subject, once it has one. */
    private static View subjectPage(QBankFreeHomeActivity bank, String eduSubjectID) {
        for (android.support.v4.app.Fragment f : bank.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && eduSubjectID.equals(f.getArguments().getString("eduSubjectID"))) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the row (or cell) that shows the text. */
    private static void tap(View root, String text) {
        View row = ScreenTestSupport.findText(root, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** student1 bought the bank of 中级会计实务: picking 中级会计职称 the first time opens it with its functions. */
    @Test
    public void theMajorPickedOpensTheBankBoughtForIt() throws Exception {
        ScreenTestSupport.signIn("100001");
        QBankSelectTutorshipActivity pick = Robolectric.buildActivity(QBankSelectTutorshipActivity.class,
                tapQuestionBank()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(pick), "中级会计职称") != null);
        View major = ScreenTestSupport.findText(pick.getWindow().getDecorView(), "中级会计职称");
        while (!major.hasOnClickListeners()) {
            major = (View) major.getParent();
        }
        major.performClick();
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class,
                Shadows.shadowOf(pick).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(bank), "易错题") != null);
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
