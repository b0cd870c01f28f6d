/*
 * Takes one exam end to end against StubServer, with the SeedRestore rule on the "jijiao" seed.
 * Before the test, the static instance fields of three singletons are nulled so they are rebuilt
 * for this test's application, and the uid and agent id are set. The test opens subject s1's exam
 * list, checks the mock tab and one mock exam, then takes the official exam through its centre
 * screen, the questions, hand-in, the result and its answer card. It then reopens the list to see
 * the sitting counted and its record listed. colour reads a drawable's colour by drawing it into
 * one pixel, and clickOption clicks an option on a page built by the exam's private adapter.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.exam.adapter.StartExamAdapter;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.JiaoDatabaseHelper;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 75e: pick an exam of the subject (a mock one's questions load too), load its questions, answer and hand it in; the server grades
 * it, the result screen gets the score and the exam list counts the sitting.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectExamActivityTest {

    /** The graded sitting is kept in the seed. */
    @Rule
    public final SeedRestore seed = new SeedRestore("jijiao");

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts once for the class, before any screen asks for the list or the questions.
        StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        // Each class must keep a static field named "instance"; renaming it makes getDeclaredField
        // throw and the test fail before it starts.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("101");
        PageExtra.setAgentID("11");
    }

    @Test
    @SuppressWarnings("unchecked")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anExamIsTakenAndGraded() throws Exception {
        Subject subject = new Subject();
        subject.setStudyId("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectExamActivity.class);
        intent.putExtra("subject", subject);
        SelectExamActivity select = Robolectric.buildActivity(SelectExamActivity.class, intent).setup().get();
        final ListView exams = (ListView) select.findViewById(R.id.lv_select);
        // The list fills in after its request returns, so the test pumps the looper until the
        // adapter has rows.
        TestLooper.waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 0);
        // mock exams first; the official one is on the other tab
        assertEquals("e2", ((ExamInfo) exams.getAdapter().getItem(0)).getExamId());
        assertTrue(((RadioButton) select.findViewById(R.id.rb_virtual_exam)).isChecked());
        // This click on the first mock exam starts ExamBaseCenterActivity, whose intent is
        // consumed on the next line.
        shadowOf(exams).performItemClick(0);
        ExamBaseCenterActivity mock = Robolectric.buildActivity(ExamBaseCenterActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // The start text for a mock exam appears only once that exam's questions have loaded.
        TestLooper.waitFor(() -> "点击开始模考".equals(((TextView) mock.findViewById(R.id.tv_start)).getText().toString()));
        // The same ListView now shows the official exams, so item 0 changes from e2 to e1.
        select.findViewById(R.id.rb_official_exam).performClick();
        assertEquals("e1", ((ExamInfo) exams.getAdapter().getItem(0)).getExamId());

        shadowOf(exams).performItemClick(0);
        Intent toCentre = shadowOf(select).getNextStartedActivity();
        assertEquals(ExamBaseCenterActivity.class.getName(), toCentre.getComponent().getClassName());
        assertEquals("e1", ((ExamInfo) toCentre.getSerializableExtra("ExamPaper")).getExamId());

        ExamBaseCenterActivity centre = Robolectric.buildActivity(ExamBaseCenterActivity.class, toCentre).setup().get();
        final TextView start = (TextView) centre.findViewById(R.id.tv_start);
        // The start text shows "点击开始考试" once the official exam has loaded; clicking before that
        // would start nothing.
        TestLooper.waitFor(() -> "点击开始考试".equals(start.getText().toString()));
        // the exam's time (60′) says what it is
        assertEquals(centre.findViewById(R.id.tv_limit_time).getParent(),
                ScreenTestSupport.findText(ScreenTestSupport.layout(centre), "考试时长").getParent());
        // The started intent carries the loaded questions, two for this exam.
        start.performClick();
        Intent toExam = shadowOf(centre).getNextStartedActivity();
        assertEquals(StartExamActivity.class.getName(), toExam.getComponent().getClassName());
        ArrayList<ExamQuestionItem> questions = (ArrayList<ExamQuestionItem>) toExam.getSerializableExtra("questions");
        assertEquals(2, questions.size());

        StartExamActivity exam = Robolectric.buildActivity(StartExamActivity.class, toExam).setup().get();
        // the first question answered right (D), the second wrong (N)
        clickOption(exam, 0, 3);
        clickOption(exam, 1, 1);
        // Grading comes back later, so the wait uses peek, which leaves the intent in place for
        // the getNextStartedActivity call that follows.
        exam.submitExam();
        TestLooper.waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);

        Intent toResult = shadowOf(exam).getNextStartedActivity();
        assertEquals(AnswerResultActivity.class.getName(), toResult.getComponent().getClassName());
        ExamRecord record = (ExamRecord) toResult.getSerializableExtra("result");
        // For this answer set (one question right, one wrong), the graded record reads 60 out of
        // 100.
        assertEquals(60f, record.getScore(), 0.01f);
        assertEquals(100f, record.getFullScore(), 0.01f);
        // the result's 答题卡 tells right from wrong: each count's mark has the colour of the cells it counts
        AnswerResultActivity result = Robolectric.buildActivity(AnswerResultActivity.class, toResult).setup().get();
        // The right bar button of the result opens the answer card.
        result.findViewById(R.id.bar_right_btn).performClick();
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        // The card is laid out so the list has child rows for getChildAt.
        ListView cells = (ListView) ScreenTestSupport.layout(card).findViewById(R.id.lv_answercard);
        // Index 0 of getCompoundDrawables is the left drawable; the first cell (answered right)
        // must match tv_no_do_num's mark, and the second (answered wrong) must match
        // tv_already_do_num's.
        assertEquals(colour(((TextView) card.findViewById(R.id.tv_no_do_num)).getCompoundDrawables()[0]),
                colour(cells.getChildAt(0).findViewById(R.id.tv_circle).getBackground()));
        assertEquals(colour(((TextView) card.findViewById(R.id.tv_already_do_num)).getCompoundDrawables()[0]),
                colour(cells.getChildAt(1).findViewById(R.id.tv_circle).getBackground()));

        // the list counts the sitting
        SelectExamActivity again = Robolectric.buildActivity(SelectExamActivity.class, intent).setup().get();
        final ListView list = (ListView) again.findViewById(R.id.lv_select);
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        again.findViewById(R.id.rb_official_exam).performClick();
        // getView builds the row straight from the adapter, with no layout pass needed.
        View row = list.getAdapter().getView(0, null, list);
        TextView sat = (TextView) row.findViewById(R.id.tv_already_times);
        assertEquals("1次", sat.getText().toString());
        // each count says what it counts
        assertEquals(sat.getParent(), ScreenTestSupport.findText(row, "已考").getParent());
        assertEquals(sat.getParent(), ScreenTestSupport.findText(row, "可考").getParent());
        // 考试记录 lists the sitting with its score and right rate named
        again.findViewById(R.id.bar_right_btn).performClick();
        // The right bar button of the list opens the records screen, which also loads
        // asynchronously.
        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.layout(records).findViewById(R.id.tv_score) != null);
        View page = ScreenTestSupport.layout(records);
        // The score 60f is shown as "60.0".
        assertEquals("60.0", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(page.findViewById(R.id.tv_score).getParent(), ScreenTestSupport.findText(page, "得分").getParent());
        assertEquals(page.findViewById(R.id.tv_correct_rate).getParent(), ScreenTestSupport.findText(page, "正确率").getParent());
        assertEquals(page.findViewById(R.id.tv_offical_times).getParent(), ScreenTestSupport.findText(page, "正式考试：").getParent());
    }

    /** The colour a mark is drawn in. */
    private static int colour(android.graphics.drawable.Drawable mark) {
        // The mark is squeezed into a 1×1 ARGB bitmap, and the single pixel's ARGB int is
        // returned.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        mark.setBounds(0, 0, 1, 1);
        mark.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(0, 0);
    }

    /** Clicks an option of a question as shown by the exam's own adapter. */
    private void clickOption(StartExamActivity exam, int question, int option) throws Exception {
        // Reads the activity's private "adapter" field by reflection, so renaming that field
        // breaks the helper.
        java.lang.reflect.Field field = StartExamActivity.class.getDeclaredField("adapter");
        field.setAccessible(true);
        StartExamAdapter adapter = (StartExamAdapter) field.get(exam);
        // A null convertView and a throwaway FrameLayout parent make the adapter build a fresh
        // page for the question, wired with its own click listeners.
        View page = adapter.getView(question, null, new FrameLayout(exam));
        ViewGroup options = (ViewGroup) page.findViewById(R.id.tv_options);
        assertNotNull(options);
        // The option view is found by an id equal to its index among the children.
        options.getChildAt(option).findViewById(option).performClick();
    }
}
