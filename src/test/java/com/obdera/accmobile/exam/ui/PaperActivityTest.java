package com.obdera.accmobile.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.obdera.accmobile.ScreenTestSupport.findText;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The papers of an exam centre (job 53), opened as the centre list opens it (centre, subject):
 * they come from the server into the list, and a tap on a paper opens the question screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperActivityTest {

    @Test
    public void aCentresPapersAreListedAndOneOpensInTheQuestionScreen() throws Exception {
        StubServer.start();
        AppPreferences.setSessionKey("100001");
        ExamCenter center = new ExamCenter();
        center.setCenterId("302");
        center.setCenterName("模拟试题");
        center.setSiteCourseId("501");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        final PaperActivity activity = Robolectric.buildActivity(PaperActivity.class,
                new Intent().putExtra("center", center).putExtra("subject", subject)).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestLooper.waitFor(() -> findText(root, "模拟试题（一）") != null);

        activity.findViewById(R.id.title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent[] next = new Intent[1];
        TestLooper.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DoQuestionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("4021", ((ExamPaper) next[0].getSerializableExtra("paper")).getPaperViewId());
    }
}
