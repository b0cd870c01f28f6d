/*
 * Tests that build SelfHelpPracticeActivity with a boardID extra, type into its count and minutes
 * fields, tap start, and read what Robolectric recorded. Each test inspects the intent the
 * activity started, or its absence, and the latest toast. The start-screen tests depend on the
 * order: set the fields first, then click, then read the started intent.
 */
package com.obdera.accmobile.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.CustomExam;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.selfhelp.SelfHelpPracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Self-help practice, as the course's study tools open it (boardID): the count and minutes the
 * user sets go to the question screen as a drawn practice (cmd 9); an empty count starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpPracticeActivityTest {

    @Test
    public void theChosenCountAndMinutesStartADrawnPractice() {
        // setup() takes the activity through create, start and resume so its fields and button
        // exist; "501" is the value later expected as the exam's course id.
        SelfHelpPracticeActivity activity = Robolectric.buildActivity(SelfHelpPracticeActivity.class,
                new Intent().putExtra("boardID", "501")).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_count)).setText("");
        activity.findViewById(R.id.btn_start_practice).performClick();
        // getNextStartedActivity removes the intent it returns, so null here shows the empty-count
        // click started nothing and leaves only the second click's intent to read.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_question_count)).setText("3");
        ((EditText) activity.findViewById(R.id.et_exam_minutes)).setText("15");
        activity.findViewById(R.id.btn_start_practice).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoQuestionActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing cmd fails this check instead of passing.
        assertEquals(9, next.getIntExtra("cmd", 0));
        CustomExam exam = (CustomExam) next.getSerializableExtra("self");
        // The exam keeps the typed text, so "3" and "15" are compared as strings.
        assertEquals("3", exam.getQuestionCount());
        assertEquals("15", exam.getExamMinutes());
        assertEquals("501", exam.getCourseId());
    }

    /** A count longer than any number the screen takes shows the hint and starts nothing. */
    @Test
    public void aCountTooLongShowsTheHint() {
        SelfHelpPracticeActivity activity = Robolectric.buildActivity(SelfHelpPracticeActivity.class,
                new Intent().putExtra("boardID", "501")).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_count)).setText("12345678901");
        ((EditText) activity.findViewById(R.id.et_exam_minutes)).setText("15");
        // The minutes are valid here, so only the eleven-digit count can be why the click is
        // refused.
        activity.findViewById(R.id.btn_start_practice).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请填写题目数量和答题时间", ShadowToast.getTextOfLatestToast());
    }
}
