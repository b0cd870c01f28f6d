/*
 * Robolectric tests of ErrorAndFavActivity opened with the extras from=2 and a subjectID. Most
 * cases start StubServer, set a user, build the screen and poll its view tree with `text` until a
 * question's words appear. From there a case taps through to DoQuestionActivity, opens the answer
 * analysis, checks the empty-state layout, or leaves the screen with Back. One case first hands in
 * a paper through ExamSaveUtils and waits for the server's scores to grow before it opens the
 * list. Cases change the "exam" seed in place (scores added, splitScore removed), which is why the
 * seed rule wraps them.
 */
package com.obdera.accmobile.exam.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.util.ExamSaveUtils;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.widget.FilterableViewPager;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * Reviewing wrong questions (job 56): the wrong-question set opened from the course's study tools
 * (from 2 with the subject); the user's wrong questions come from the server, and a tap opens
 * the question screen on that question in review mode, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorAndFavActivityTest {

    /**
     * Rule built on the "exam" seed. Cases here edit that seed's JSON directly, so each case
     * depends on it being set up per case.
     */
    @org.junit.Rule
    public final com.obdera.accmobile.SeedRestore seed = new com.obdera.accmobile.SeedRestore("exam");

    /**
     * Depth-first, pre-order search: the root is tested before its children, and children are
     * tested in index order, so the first match in that order wins. The match uses contains, so
     * "银行存款" finds "1. 企业的银行存款属于？".
     */
    private static TextView text(View root, String content) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(content)) {
            return (TextView) root;
        }
        // Only ViewGroups are descended into. A plain View that is not a TextView ends that branch
        // with null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returning null rather than throwing lets callers use `text(...) != null` as a waitFor
        // condition while the list is still loading.
        return null;
    }

    @Test
    public void theWrongQuestionsOfTheSubjectOpenForReview() throws Exception {
        // The server must be up before setup(), because the screen asks for the wrong-question
        // list while it starts.
        StubServer.start();
        AppPreferences.setUid("100001");
        Intent intent = new Intent().putExtra("from", 2).putExtra("subjectID", "1001");
        // setup() runs create, start and resume, but the list arrives asynchronously, hence the
        // poll below.
        ErrorAndFavActivity<?> activity = Robolectric.buildActivity(ErrorAndFavActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestLooper.waitFor(() -> text(root, "银行存款") != null);
        // The list is asked for once: a second answer could land after a change of user and be filed under it.
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("getAllErrorQues").size());

        ((View) text(root, "银行存款").getParent()).performClick();
        // The click posts work to the main looper. Idling runs it, so the started intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity pops the intent, so a second call would not return the same one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("cmd", 0));
        // 7002 is the seeded question whose stem holds 银行存款, the row that was tapped.
        assertEquals("7002", next.getStringExtra("questionId"));

        // The review screen is built from the captured intent, so it starts exactly as the tap
        // launched it.
        DoQuestionActivity review = Robolectric.buildActivity(DoQuestionActivity.class, next).setup().get();
        final FilterableViewPager pager = (FilterableViewPager) review.findViewById(R.id.question_viewpager);
        // Exactly one page is expected: only the tapped question is loaded for review.
        TestLooper.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        final QuestionPagerAdapter pages = (QuestionPagerAdapter) pager.getAdapter();
        // The adapter can exist before its fragment and that fragment's view do, so all three are
        // awaited before the text is read.
        TestLooper.waitFor(() -> pages.getFragment(0) != null && pages.getFragment(0).getView() != null
                && text(pages.getFragment(0).getView(), "银行存款") != null);
        // The stem is numbered by its place among the questions of its type.
        assertEquals("1. 企业的银行存款属于？", text(pages.getFragment(0).getView(), "银行存款").getText().toString());
    }

    /** student1 logs in; in his 错题集 of 1001 question 7002's 查看答案解析 opens its analysis (and stays open). */
    @Test
    public void theAnswerAnalysisOfAWrongQuestionOpensOnItsTap() throws Exception {
        AccountTestSupport.logIn();
        Intent intent = new Intent().putExtra("from", 2).putExtra("subjectID", "1001");
        ErrorAndFavActivity<?> activity = Robolectric.buildActivity(ErrorAndFavActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestLooper.waitFor(() -> text(root, "银行存款") != null);
        ((View) text(root, "银行存款").getParent()).performClick();
        DoQuestionActivity review = Robolectric.buildActivity(DoQuestionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final View page = review.getWindow().getDecorView();
        // isShown is checked as well as presence, because the label can be in the tree while still
        // hidden.
        TestLooper.waitFor(() -> text(page, "查看答案解析") != null && text(page, "查看答案解析").isShown());
        text(page, "查看答案解析").performClick();
        // Runs the work the tap posted so that the analysis views are updated before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("analysis shown", text(page, "解析：银行存款可随时动用").isShown());
        assertTrue(text(page, "正确答案：A").isShown());
        // text() returns null only if no TextView anywhere contains the label, so this asserts it
        // was removed or replaced, not merely hidden.
        assertNull(text(page, "查看答案解析"));
    }

    /** lisi hands in 第一章 会计概述 (job 53) with 7001 answered wrong: his 错题集 of 1001 lists it. */
    @Test
    public void aQuestionAnsweredWrongInAHandedInPaperIsListed() throws Exception {
        AccountTestSupport.logIn("lisi");
        ExamPaper paper = new ExamPaper();
        paper.setPaperId(401);
        paper.setPaperViewId("4011");
        paper.setPaperName("第一章 会计概述");
        ExamCenter center = new ExamCenter();
        center.setCenterId("301");
        center.setSiteCourseId("501");
        center.setCourseId("1001");
        // An answer built with false and given result state -1; this wrong answer to 7001 is what
        // the list should pick up after the hand-in.
        QuestionAnswer wrong = new QuestionAnswer("7001", "501", "A", false);
        wrong.setResultState(-1);
        HashMap<String, QuestionAnswer> answers = new HashMap<>();
        answers.put("7001", wrong);
        // This is the server's live seed array. The server appends to this same object, so its
        // size read later shows new records.
        com.google.gson.JsonArray scores = StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("oldexam").getAsJsonArray("scores");
        // The count before the hand-in lets the wait below detect the new score record.
        int before = scores.size();
        // The upload completes asynchronously, so the case must wait for the server before opening
        // the list.
        ExamSaveUtils.savePaperResult(paper, center, 0, answers, new ExamResultBean());
        TestLooper.waitFor(() -> scores.size() > before);

        Intent intent = new Intent().putExtra("from", 2).putExtra("subjectID", "1001");
        final View root = Robolectric.buildActivity(ErrorAndFavActivity.class, intent).setup().get().getWindow().getDecorView();
        // 7001's stem showing proves the handed-in wrong answer reached this user's set for
        // subject 1001.
        TestLooper.waitFor(() -> text(root, "会计要素中，反映财务状况的是") != null);
    }

    /** A subject with no wrong questions: the empty state (picture and message, centred) fills the list page. */
    @Test
    public void anEmptyWrongQuestionSetFillsTheListPage() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        // Subject 1002 has no wrong questions for user 100001, so the empty state is shown.
        Intent intent = new Intent().putExtra("from", 2).putExtra("subjectID", "1002");
        ErrorAndFavActivity<?> activity = Robolectric.buildActivity(ErrorAndFavActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestLooper.waitFor(() -> text(root, "我的错题集") != null && text(root, "我的错题集").isShown());
        // The message's parent is taken as the empty-state container whose bounds are compared.
        View empty = (View) text(root, "我的错题集").getParent();
        View pager = activity.findViewById(R.id._viewPager);
        int[] at = new int[2];
        int[] page = new int[2];
        // Screen coordinates: index 1 is y. The same top and the same height as the pager mean the
        // empty state fills the page.
        empty.getLocationOnScreen(at);
        pager.getLocationOnScreen(page);
        assertEquals(page[1], at[1]);
        assertEquals(pager.getHeight(), empty.getHeight());
    }

    /** A wrong question whose record comes without a split score is listed like the others. */
    @Test
    public void aWrongQuestionWithoutASplitScoreIsListed() throws Exception {
        // Deleting splitScore from 7002's record before the screen fetches it checks that a record
        // without that field still lists.
        StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("oldexam").getAsJsonObject("questions")
                .getAsJsonObject("7002").remove("splitScore");
        AppPreferences.setUid("100001");
        Intent intent = new Intent().putExtra("from", 2).putExtra("subjectID", "1001");
        final View root = Robolectric.buildActivity(ErrorAndFavActivity.class, intent).setup().get().getWindow().getDecorView();
        TestLooper.waitFor(() -> text(root, "银行存款") != null);
    }

    /** The set opened with its subject (from 2), whose filter is never opened, is left with Back without a crash. */
    @Test
    public void theSetOfASubjectIsLeftWithoutItsFilterOpened() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        Intent intent = new Intent().putExtra("from", 2).putExtra("subjectID", "1001");
        // The controller is kept so that lifecycle steps can be driven after Back.
        org.robolectric.android.controller.ActivityController<ErrorAndFavActivity> screen =
                Robolectric.buildActivity(ErrorAndFavActivity.class, intent).setup();
        screen.get().onBackPressed();
        // Pause, stop and destroy must run without throwing after Back, even though the filter was
        // never opened.
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }
}
