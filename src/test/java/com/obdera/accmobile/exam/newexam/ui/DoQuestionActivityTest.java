package com.obdera.accmobile.exam.newexam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obdera.accmobile.ScreenTestSupport.find;
import static com.obdera.accmobile.ScreenTestSupport.findText;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.CustomExam;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.view.question.OptionItemButton;
import com.obdera.accmobile.exam.newexam.widget.FilterableViewPager;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Practising a paper and seeing the score (jobs 53, 54): the question screen opened on a paper of
 * an exam centre as the mock-exam page opens it (centre, paper, cmd 0). The paper's questions
 * come from the server; the user taps an answer, hands in, and the report shows the score.
 */
@RunWith(RobolectricTestRunner.class)
public class DoQuestionActivityTest {

    @Before
    public void start() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
    }

    static DoQuestionActivity openPaper(String paperViewId) {
        ExamCenter center = new ExamCenter();
        center.setCenterId("301");
        center.setSiteCourseId("501");
        ExamPaper paper = new ExamPaper();
        paper.setPaperId(401);
        paper.setPaperViewId(paperViewId);
        paper.setPaperViewName("第一章 会计概述");
        Intent intent = new Intent().putExtra("center", center).putExtra("paper", paper).putExtra("cmd", 0);
        return Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
    }

    @Test
    public void aPapersQuestionsComeFromTheServerAndAHandInShowsTheScore() throws Exception {
        final DoQuestionActivity activity = openPaper("4011");
        final FilterableViewPager pager = (FilterableViewPager) activity.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        final QuestionPagerAdapter pages = (QuestionPagerAdapter) pager.getAdapter();
        TestLooper.waitFor(() -> pages.getFragment(0) != null && pages.getFragment(0).getView() != null
                && find(pages.getFragment(0).getView(), OptionItemButton.class, "B") != null);
        // The stem is numbered by its place among the questions of its type.
        assertEquals("1. 会计要素中，反映财务状况的是？",
                findText(pages.getFragment(0).getView(), "反映财务状况").getText().toString());

        ((View) find(pages.getFragment(0).getView(), OptionItemButton.class, "B").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        find(activity.findViewById(R.id.do_question_bar), TextView.class, "交卷").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TestLooper.waitFor(() -> activity.findViewById(R.id.view_result) != null);
        View result = activity.findViewById(R.id.view_result);
        assertEquals("得分 2", ((TextView) ((ViewGroup) result).getChildAt(1)).getText().toString());
        assertTrue(((TextView) ((ViewGroup) result).getChildAt(2)).getText().toString().startsWith("共4题  答对1题"));
        TestLooper.waitFor(() -> ExamDao.countFinished("100001", "4011") == 1);
    }

    @Test
    public void aPaperTheServerDoesNotKnowClosesTheScreen() throws Exception {
        final DoQuestionActivity activity = openPaper("9999");
        TestLooper.waitFor(activity::isFinishing);
        // closing, the screen asks the server once more; that answer (no questions again) is run here, not in the next test
        TestLooper.waitFor(() -> activity.getString(R.string.exam_no_question).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSelfHelpPracticeShowsTheDrawnQuestions() throws Exception {
        selfHelp("201", 3);
    }

    /** Job 53: 经济法's board (202) draws only 经济法 questions (the seed's one, 7005), not the first of the bank. */
    @Test
    public void aSelfHelpPracticeOfEconomicLawDrawsItsOwnQuestions() throws Exception {
        QuestionPagerAdapter pages = (QuestionPagerAdapter) selfHelp("202", 1).getAdapter();
        TestLooper.waitFor(() -> pages.getFragment(0) != null && pages.getFragment(0).getView() != null
                && findText(pages.getFragment(0).getView(), "有限责任公司的股东人数上限") != null);
    }

    /** The self-help practice (cmd 9) of a board, 3 questions asked, once it shows the count it expects. */
    private static FilterableViewPager selfHelp(String board, int shown) throws Exception {
        CustomExam exam = new CustomExam();
        exam.setCourseId(board);
        exam.setChapterId("");
        exam.setQuestionCount("3");
        exam.setExamMinutes("10");
        Intent intent = new Intent().putExtra("cmd", 9).putExtra("self", exam);
        DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        final FilterableViewPager pager = (FilterableViewPager) activity.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == shown);
        return pager;
    }
}
