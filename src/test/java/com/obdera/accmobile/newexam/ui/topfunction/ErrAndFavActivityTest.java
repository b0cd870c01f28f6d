/*
 * Drives the exam screens under Robolectric against the stub server to check that the favourites
 * and wrong-question books belong to each member. Each test signs a member in, opens the chapter
 * paper through paper(), and then keeps questions or hands in a wrong answer. It reads the book
 * back through favourites(), or opens practices from the book with tapRow() and practice(). Every
 * screen is built from the intent that getNextStartedActivity() takes off the previous screen's
 * shadow, so each launch must be followed by the build that uses it. The signed-in member is
 * global state, which is why the tests sign a member in again before acting on an already open
 * paper.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.newexam.api.DoQuestionHelper;
import com.obdera.accmobile.newexam.db.dao.FavoriteApi;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Question bank (job 55): the bank's 收藏夹 (O10002) lists, by chapter and by point, the questions
 * the member kept with 收藏 in a paper, his own only.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrAndFavActivityTest {

    /**
     * Puts the exam seed back after each test, because keeping questions and handing in answers
     * change server data that the other tests read.
     */
    @Rule
    public final SeedRestore seed = new SeedRestore("exam");

    @Test
    public void aKeptQuestionIsInItsKeepersFavouritesUntilHeDropsIt() throws Exception {
        // Each test starts the server itself, since this class has no setup method.
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // paper() leaves u55f signed in, so the click below keeps the first question, 7001, for
        // him.
        NewExamDoQuestionActivity<?> paper = paper(host, "u55f");
        paper.findViewById(R.id.iv_collect).performClick();
        // The click saves asynchronously, so the test waits for the stored favourite before
        // reading the book.
        TestLooper.waitFor(() -> FavoriteApi.isFavorite("0", "7001", "u55f"));

        // favourites() joins the chapter row text and the first point text; one kept question
        // shows as A.应收账款 and a point count of 1.
        assertEquals("A.应收账款 资产的分类（收藏1道）", favourites(host, "O10002", "u55f"));
        // u55g kept nothing, so both of his tabs show the empty text, even though u55f's favourite
        // exists.
        assertEquals("暂无题目 暂无题目", favourites(host, "O10002", "u55g"));
        // favourites() left u55g signed in, so u55f is signed in again before the second click
        // drops his favourite.
        ScreenTestSupport.signIn("u55f");
        paper.findViewById(R.id.iv_collect).performClick();
        TestLooper.waitFor(() -> !FavoriteApi.isFavorite("0", "7001", "u55f"));
        // Once 7001 is dropped, u55f's book is empty again in both tabs.
        assertEquals("暂无题目 暂无题目", favourites(host, "O10002", "u55f"));
    }

    @Test
    public void aKeptQuestionOpensFromTheFavouritesByChapterAndByPoint() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewExamDoQuestionActivity<?> paper = paper(host, "u55k");
        paper.findViewById(R.id.iv_collect).performClick();
        TestLooper.waitFor(() -> FavoriteApi.isFavorite("0", "7001", "u55k"));
        ((ViewPager) paper.findViewById(R.id.question_viewpager)).setCurrentItem(1);
        // The pager was moved to the second question before this click, so 7002 is kept too and
        // the member holds two favourites.
        paper.findViewById(R.id.iv_collect).performClick();
        TestLooper.waitFor(() -> FavoriteApi.isFavorite("0", "7002", "u55k"));
        // The helper opens the book with code O10002, and the intent it starts is then built into
        // the ErrAndFavActivity.
        new DoQuestionHelper<>().open(host, "O10002", "收藏夹", "1001", "经济法");
        ErrAndFavActivity<?> book = Robolectric.buildActivity(ErrAndFavActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // 按章节's row of his kept 7001 opens his two kept questions; 按知识点's point 资产的分类 the one of it, 7001.
        tapRow(book);
        // practice() gives the question count and then the first question's text; the chapter row
        // holds both kept questions, so the count is 2.
        assertEquals("2 下列属于流动资产的是（ ）。", practice(book));
        ExpandableListView points = (ExpandableListView) book.findViewById(R.id.fav_expandListView);
        // The points tab sets its adapter only after loading, so expanding a group earlier would
        // find no groups.
        TestLooper.waitFor(() -> points.getExpandableListAdapter() != null);
        points.expandGroup(0);
        // getPackedPositionForChild(0, 0) addresses the first child of group 0, and
        // getFlatListPosition turns it into the row index the click needs; this is valid only
        // after expandGroup.
        points.performItemClick(null, points.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // The point 资产的分类 holds only 7001, so its practice has 1 question.
        assertEquals("1 下列属于流动资产的是（ ）。", practice(book));
    }

    @Test
    public void aQuestionAnsweredWrongInAHandInIsInItsMembersWrongBook() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewExamDoQuestionActivity<?> paper = paper(host, "u55w");
        // The answer for 7001 is stored through the fragment callback before the hand-in, so the
        // submitted paper carries it and the wrong book later lists it.
        paper.questionFragmentCallback.saveAnswer(new UserAnswer("7001", "A", "B", false), false);
        // Submitting asks for confirmation; the right button of the ConfirmDialog is the one that
        // goes on with the hand-in.
        paper.findViewById(R.id.wrapper_submit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButtons().rightButton.performClick();
        // The solution answer card fragment appears only after the hand-in completes, so the test
        // waits for it before reading the wrong book.
        TestLooper.waitFor(() -> paper.getSupportFragmentManager().findFragmentByTag("SolutionAnswerCardFragment") != null);

        // Code O10001 opens the wrong book, where the same row and point show a wrong-question
        // count of 1.
        assertEquals("A.应收账款 资产的分类（错题1道）", favourites(host, "O10001", "u55w"));
        // u55x handed in nothing, so his wrong book is empty.
        assertEquals("暂无题目 暂无题目", favourites(host, "O10001", "u55x"));
        // 按章节's row opens his 错题本's practice; 删除 there takes 7001 out of both tabs.
        ScreenTestSupport.signIn("u55w");
        // u55w is signed in again because favourites() left u55x signed in.
        new DoQuestionHelper<>().open(host, "O10001", "错题本", "1001", "经济法");
        ErrAndFavActivity<?> book = Robolectric.buildActivity(ErrAndFavActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        tapRow(book);
        // tapRow() started the practice from the book, so the intent is taken from the book's
        // shadow and not from the host's.
        NewExamDoQuestionActivity<?> practice = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(book).getNextStartedActivity()).setup().get();
        ViewPager wrong = (ViewPager) practice.findViewById(R.id.question_viewpager);
        // The practice's pages load asynchronously, so the test waits for at least one page before
        // using tv_action.
        TestLooper.waitFor(() -> wrong.getAdapter() != null && wrong.getAdapter().getCount() > 0);
        // tv_action opens a ConfirmDialog, and its left button confirms the removal.
        practice.findViewById(R.id.tv_action).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButtons().leftButton.performClick();
        // The 移除错题 toast signals that the removal has finished; String.valueOf turns a missing
        // toast text into "null" rather than failing.
        TestLooper.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("移除错题"));
        // After the removal the member's wrong book is empty in both tabs.
        assertEquals("暂无题目 暂无题目", favourites(host, "O10001", "u55w"));
    }

    /** A question student1 keeps in 经济法基础 (102) is not counted in the 收藏 of his 中级会计实务 (1001) centre paper. */
    @Test
    public void aQuestionKeptInOneSubjectIsNotCountedInAnothersPaper() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 100001 is signed in before the launch, so the favourite below is stored for him.
        ScreenTestSupport.signIn("100001");
        // Unlike paper(), this opens a chapter paper of subject 102.
        DoQuestionLauncher.launchChapterFree(host, "会计档案管理", "102", "502", "31", "511", 2, false, true);
        NewExamDoQuestionActivity<?> law = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) law.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        law.findViewById(R.id.iv_collect).performClick();
        // The click saves asynchronously, so the test waits until 7101 is stored for 100001.
        TestLooper.waitFor(() -> FavoriteApi.isFavorite("0", "7101", "100001"));

        // FullExamPaperActivity is built directly from these extras, with no launch from the host.
        Intent centre = new Intent().putExtra("centerID", "3003").putExtra("eduSubjectID", "1001").putExtra("courseID", "601");
        FullExamPaperActivity papers = Robolectric.buildActivity(FullExamPaperActivity.class, centre).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(papers), "模拟试卷（一）") != null);
        // Tapping the title shows the paper's counts; waiting for the total count to reach 2 makes
        // sure the 0 read below is a loaded value and not the initial one.
        papers.findViewById(R.id.title_layout).performClick();
        TestLooper.waitFor(() -> "2".equals(((TextView) papers.findViewById(R.id.allNumTextView)).getText().toString()));
        assertEquals("0", ((TextView) papers.findViewById(R.id.favoriteNumTextView)).getText().toString());
    }

    /** The chapter paper of 第一章 资产与费用 as the member opens it, its questions loaded. */
    private static NewExamDoQuestionActivity<?> paper(Activity host, String member) throws Exception {
        // The member stays signed in after this helper returns.
        ScreenTestSupport.signIn(member);
        DoQuestionLauncher.launchChapterFree(host, "期间费用", "1001", "501", "21", "", 2, false, true);
        NewExamDoQuestionActivity<?> paper = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) paper.findViewById(R.id.question_viewpager);
        // The helper returns only once the pager has at least one page, so callers can click
        // iv_collect on a loaded question.
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        return paper;
    }

    /** Taps 按章节's row of the question's option 应收账款 once it shows. */
    private static void tapRow(ErrAndFavActivity<?> book) throws Exception {
        // The wait covers the whole screen, but the row is then searched for only in the first
        // fragment's view.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(book), "应收账款") != null);
        View row = ScreenTestSupport.findText(book.getSupportFragmentManager().getFragments().get(0).getView(), "应收账款");
        // The matched TextView may have no listener itself, so the loop climbs the parents up to
        // the view that handles the click.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The practice the screen started once loaded: its number of questions and the first one's text. */
    private static String practice(Activity from) throws Exception {
        // This takes the next activity started by from, so practice() must be called once for each
        // launch.
        NewExamDoQuestionActivity<?> practice = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) practice.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // The practice is laid out before the search so that the text of its pages can be found.
        ScreenTestSupport.layout(practice);
        // Two questions whose first one reads 下列属于流动资产的是（ ）。 give "2 下列属于流动资产的是（ ）。"; trim drops
        // the whitespace around the question text.
        return pages.getAdapter().getCount() + " " + ScreenTestSupport.findText(pages, "下列").getText().toString().trim();
    }

    /**
     * What the member's 收藏夹 shows once loaded: 按章节's row of the question's option 应收账款, then
     * 按知识点's first point (each else 暂无题目).
     */
    private static String favourites(Activity host, String code, String member) throws Exception {
        // favourites() signs this member in and leaves them signed in after it returns.
        ScreenTestSupport.signIn(member);
        new DoQuestionHelper<>().open(host, code, "收藏夹", "1001", "经济法");
        ErrAndFavActivity<?> book = Robolectric.buildActivity(ErrAndFavActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ExpandableListView points = (ExpandableListView) book.findViewById(R.id.fav_expandListView);
        // The wait lambda cannot assign local variables, so the two texts are carried out in an
        // array.
        String[] shown = new String[2];
        TestLooper.waitFor(() -> {
            // The first point group is expanded on each pass once the adapter has one, so its
            // count text becomes findable.
            if (points.getExpandableListAdapter() != null && points.getExpandableListAdapter().getGroupCount() > 0) {
                points.expandGroup(0);
            }
            ScreenTestSupport.layout(book);
            for (int i = 0; i < 2; i++) {
                View tab = book.getSupportFragmentManager().getFragments().get(i).getView();
                // Tab 0 is matched by the option text 应收账款 and tab 1 by the count suffix 道）; each
                // falls back to the empty text that starts with 暂无.
                TextView text = ScreenTestSupport.findText(tab, i == 0 ? "应收账款" : "道）");
                text = text != null ? text : ScreenTestSupport.findText(tab, "暂无");
                // A tab stays null while it shows neither text, which keeps the wait going.
                shown[i] = text == null ? null : text.getText().toString();
            }
            return shown[0] != null && shown[1] != null;
        });
        // An empty book gives "暂无题目 暂无题目".
        return shown[0] + " " + shown[1];
    }
}
