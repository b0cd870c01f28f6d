package com.obdera.accmobile.newexam.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Daily pushed question (job 60): the study tab shows the recommendation of a push it has not
 * shown before; "做题" opens the pushed questions, and the push is then recorded, so it is not
 * offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDialogTest {

    @Test
    public void thePushedQuestionsOpenAndThePushIsNotOfferedAgain() {
        AppPreferences.setSessionKey("u60");
        assertFalse(PjRecordUtil.hasRecord("u60", "p60"));
        RecommendDialog.start(RuntimeEnvironment.getApplication(), "p60");
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendDialog.class.getName(), shown.getComponent().getClassName());

        RecommendDialog dialog = Robolectric.buildActivity(RecommendDialog.class, shown).setup().get();
        dialog.findViewById(R.id.iv_show_doques).performClick();

        Intent practice = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("p60", practice.getStringExtra("pushID"));
        assertEquals(23, practice.getIntExtra("cmd", 0));
        assertTrue(PjRecordUtil.hasRecord("u60", "p60"));
    }
}
