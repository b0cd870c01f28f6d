package com.obdera.accmobile.home.fragment;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.cache.QbankCache;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.newexam.ui.QBankSelectTutorshipActivity;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Question bank (job 55): the home tab's "题库" module opens the choice of the exam to follow the
 * first time; once a major is chosen it opens that major's free question bank, whose function grid
 * opens the targeted practices (job 58).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankEntryTest {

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
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(bank), "易错题") != null);
        View function = ScreenTestSupport.findText(bank.getWindow().getDecorView(), "易错题");
        while (!function.hasOnClickListeners()) {
            function = (View) function.getParent();
        }
        function.performClick();
        assertEquals(FallibilityActivity.class.getName(),
                Shadows.shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bank home's exam centre lists its papers; a paper's title shows its question counts, and 全部 opens the paper. */
    @Test
    public void anExamCentreOfTheBankHomeListsItsPapersAndOneOpens() throws Exception {
        ScreenTestSupport.signIn("u55c");
        com.google.gson.JsonArray bought = new com.google.gson.JsonArray();
        bought.add("101");
        StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("qbank").getAsJsonObject("purchases").add("u55c", bought);
        QbankCache.saveSelection("1", "101", "初级会计职称");
        QBankFreeHomeActivity bank = Robolectric.buildActivity(QBankFreeHomeActivity.class, tapQuestionBank()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(bank), "2026年初级会计实务模拟考试") != null);
        View centre = ScreenTestSupport.findText(bank.getWindow().getDecorView(), "2026年初级会计实务模拟考试");
        while (!centre.hasOnClickListeners()) {
            centre = (View) centre.getParent();
        }
        centre.performClick();
        FullExamPaperActivity papers = Robolectric.buildActivity(FullExamPaperActivity.class,
                Shadows.shadowOf(bank).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(papers), "模拟试卷（一）") != null);
        papers.findViewById(R.id.title_layout).performClick();
        TestLooper.waitFor(() -> "2".equals(((TextView) papers.findViewById(R.id.allNumTextView)).getText().toString()));
        View all = ScreenTestSupport.findText(papers.findViewById(R.id.child_layout), "全部");
        while (!all.hasOnClickListeners()) {
            all = (View) all.getParent();
        }
        all.performClick();
        Intent paper = Shadows.shadowOf(papers).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName() + " 9301", paper.getComponent().getClassName() + " " + paper.getStringExtra("paperViewID"));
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
}
