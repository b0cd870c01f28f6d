/*
 * Hands in paper 4011 with one wrong answer and checks that the mistake analysis keeps only that
 * question. The test answers A on the first of the four questions, hands in through 交卷 and the
 * confirm dialog, then taps the analysis entry. The shared pager should then hold a single page.
 * The three questions left blank do not show, only the one answered wrongly.
 */
package com.obdera.accmobile.exam.newexam.ui;

import static com.obdera.accmobile.ScreenTestSupport.find;
import static com.obdera.accmobile.exam.newexam.ui.DoQuestionActivityTest.openPaper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.view.question.OptionItemButton;
import com.obdera.accmobile.exam.newexam.widget.FilterableViewPager;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The report of a handed-in paper (job 53): a wrong answer is judged wrong, and the mistake analysis pages through the wrong answers only. */
@RunWith(RobolectricTestRunner.class)
public class MistakeAnalysisTest {

    @Test
    public void afterHandInTheMistakeAnalysisShowsOnlyTheWrongAnswers() throws Exception {
        // There is no @Before here, so the stub server and uid are set up inside the test.
        StubServer.start();
        AppPreferences.setUid("100001");
        final DoQuestionActivity activity = openPaper("4011");
        final FilterableViewPager pager = (FilterableViewPager) activity.findViewById(R.id.question_viewpager);
        // The questions come from the server asynchronously, so the test polls until all four
        // pages are in the adapter.
        TestLooper.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        final QuestionPagerAdapter pages = (QuestionPagerAdapter) pager.getAdapter();
        // The first page's fragment and its option views are created later than the adapter, so
        // the test waits for option A itself.
        TestLooper.waitFor(() -> pages.getFragment(0) != null && pages.getFragment(0).getView() != null
                && find(pages.getFragment(0).getView(), OptionItemButton.class, "A") != null);
        ((View) find(pages.getFragment(0).getView(), OptionItemButton.class, "A").getParent()).performClick();
        // Running the main looper lets the answer be handled before 交卷 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        find(activity.findViewById(R.id.do_question_bar), TextView.class, "交卷").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        // No idle follows the confirm. The test instead polls for the result view, which appears
        // only after the hand-in completes.
        TestLooper.waitFor(() -> activity.findViewById(R.id.wrapper_mistake_analysis) != null);

        activity.findViewById(R.id.wrapper_mistake_analysis).performClick();
        // The same pager and adapter are reused, and the count falls from 4 to 1.
        TestLooper.waitFor(() -> pager.getAdapter().getCount() == 1);
        // 7001 is the question answered A. In DoQuestionActivityTest, answering B on it scores 2,
        // so A is judged wrong.
        assertEquals("7001", pages.getQuestionId(0));
    }

}
