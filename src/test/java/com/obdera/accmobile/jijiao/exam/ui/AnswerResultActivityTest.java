/*
 * Screen tests for an exam's outcome. The first test fakes a signed-in user in subject s1 and
 * opens AnswerResultActivity with an ExamRecord and an ExamInfo in its intent. It checks the
 * figures, their labels and the pass text, then opens the description screen and follows back and
 * "是" to the subject's paper list. The other two tests lay out AnswerResultDescriptionActivity for
 * a one-question judgement paper, built by description(), and check how the right answer and the
 * question's place are shown. Label checks work by asserting that a view and the text found by
 * ScreenTestSupport.findText share a parent.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.service.CourseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 75e: the exam's result, and from it the exam's description and the subject's papers. */
@RunWith(RobolectricTestRunner.class)
public class AnswerResultActivityTest {

    @Test
    public void resultShowsTheScoreAndOpensTheDescription() {
        // signed in, in subject s1 (as the subject screen leaves it)
        PageExtra.setUid("101");
        // The saved subject list and the current subject id together give the back navigation a
        // subject s1, which SelectExamActivity must receive.
        Subject subject = new Subject();
        subject.setStudyId("s1");
        CourseService.saveUserSubjects("101", Collections.singletonList(subject));
        PageExtra.setSubjectID("s1");
        ExamInfo paper = new ExamInfo();
        paper.setExamId("e1");
        paper.setSummary("正式考试");
        // The paper's agent id carries the notice text with bold markup; the description screen
        // must show it as plain text, without the tags.
        paper.setAgentId("<b>考试须知</b>：限时作答");
        ExamRecord record = new ExamRecord();
        // A score of 72 out of 100 is expected to produce a description starting with the pass
        // message.
        record.setScore(72);
        record.setFullScore(100);
        // The paper name "18" is the text exam_right_count must show.
        record.setPaperName("18");
        record.setUserId("35分钟");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerResultActivity.class);
        intent.putExtra("result", record);
        intent.putExtra("ExamPaper", paper);
        // setup runs the activity through create, start and resume, so its views are filled before
        // being read.
        AnswerResultActivity result = Robolectric.buildActivity(AnswerResultActivity.class, intent).setup().get();

        assertEquals("18", ((TextView) result.findViewById(R.id.exam_right_count)).getText().toString());
        // each figure stands beside what it counts: the right rate, the questions done, the time taken
        android.view.View page = ScreenTestSupport.layout(result);
        // Sharing a parent with the label's text view is how "beside" is checked, so moving a
        // figure out of its label's container fails the test.
        assertEquals(page.findViewById(R.id.exam_right_count).getParent(), ScreenTestSupport.findText(page, "正确率").getParent());
        assertEquals(page.findViewById(R.id.exam_do_count).getParent(), ScreenTestSupport.findText(page, "已做").getParent());
        assertEquals(page.findViewById(R.id.exam_time_count).getParent(), ScreenTestSupport.findText(page, "用时").getParent());
        assertTrue(((TextView) result.findViewById(R.id.tv_result_desc)).getText().toString().startsWith("恭喜你通过了考试"));

        // getNextStartedActivity consumes this intent, so the back press below yields the next
        // one.
        result.findViewById(R.id.exam_read_note).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(ExamDecriptionActivity.class.getName(), next.getComponent().getClassName());
        ExamDecriptionActivity description = Robolectric.buildActivity(ExamDecriptionActivity.class, next).setup().get();
        // The bold tags from the agent id are gone, and only their text remains.
        assertEquals("考试须知：限时作答",
                ((TextView) description.findViewById(R.id.descrition_content)).getText().toString());

        // back, "是": the papers of the subject the student is in
        result.findViewById(R.id.bar_left_btn).performClick();
        // Back opens a confirm dialog; its "是" button is found by text in the latest dialog's
        // window.
        ScreenTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "是").performClick();
        Intent papers = shadowOf(result).getNextStartedActivity();
        assertEquals(SelectExamActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals("s1", ((Subject) papers.getSerializableExtra("subject")).getStudyId());
        // isFinishing is false when the paper list accepts the intent it was given and stays open.
        assertFalse(Robolectric.buildActivity(SelectExamActivity.class, papers).setup().get().isFinishing());
    }

    /** The card's 查看解析 (a handed-in paper): a question answered wrong names its right answer as such. */
    @Test
    public void theDescriptionNamesTheRightAnswer() {
        android.view.View page = description();
        TextView answer = page.findViewById(R.id.correct_answer);
        // The view shows the right answer "Y", not the student's "N".
        assertEquals("Y", answer.getText().toString());
        assertEquals(answer.getParent(), ScreenTestSupport.findText(page, "正确答案").getParent());
    }

    /** The description reads the question's place as one "1 / 1". */
    @Test
    public void theDescriptionsQuestionNumberAndCountShareALine() {
        android.view.View page = description();
        android.view.View index = page.findViewById(R.id.tv_question_index);
        android.view.View total = page.findViewById(R.id.tv_total_num);
        // Equal tops and the index ending at or before the count's left edge mean the two sit on
        // one line, index first.
        assertEquals(index.getTop(), total.getTop());
        assertTrue(index.getRight() <= total.getLeft());
    }

    /** The description of a one-question paper handed in, laid out, opened as the card opens it: a judgement question answered N (right Y). */
    private static android.view.View description() {
        // A judgement question whose right answer is Y, with the student's answer N written
        // straight into the public field.
        com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem question = new com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem();
        question.setContentText("企业应当以权责发生制为基础进行会计确认、计量和报告。");
        question.setRightAnswer("Y");
        question.userAnswer = "N";
        ExamInfo paper = new ExamInfo();
        paper.setSummary("正式考试");
        // Opens at position 0 of a one-element ArrayList, so the place reads as the first of one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerResultDescriptionActivity.class)
                .putExtra("currentPosition", 0).putExtra("ExamPaper", paper)
                .putExtra("questions", new java.util.ArrayList<>(Collections.singletonList(question)));
        // The result of ScreenTestSupport.layout is returned so callers can read positions as well
        // as texts.
        return ScreenTestSupport.layout(Robolectric.buildActivity(AnswerResultDescriptionActivity.class, intent).setup().get());
    }
}
