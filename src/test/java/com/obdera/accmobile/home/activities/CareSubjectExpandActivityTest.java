package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 17, following exams: the home exam list's "subscribe" opens the exam picker (no extras); the
 * majors come from the server, the user ticks a subject and starts studying, the picker answers 1
 * and the followed subject is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CareSubjectExpandActivityTest {

    @Test
    public void aTickedSubjectIsFollowedAndThePickerAnswersOne() throws Exception {
        StubServer.start();
        CareSubjectExpandActivity activity = Robolectric.buildActivity(CareSubjectExpandActivity.class,
                new Intent()).setup().get();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            settle(100);
            row = rowOf(activity.getWindow().getDecorView(), "经济法基础");
        }
        assertNotNull("the server's subjects are not listed", row);
        row.performClick();
        activity.findViewById(R.id.tv_start_study).performClick();

        List<String> followed = new ArrayList<>();
        for (CourseExercise subject : SubjectUserDao.querySubjectUsers()) {
            followed.add(subject.getSubjectId());
        }
        assertEquals("[102]", followed.toString());
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadow.getResultCode());
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The clickable row (exam_item_layout) that shows the text. */
    private static View rowOf(View root, String text) {
        if (root.getId() == R.id.exam_item_layout) {
            TextView name = root.findViewById(R.id.tv_name);
            return name != null && text.contentEquals(name.getText()) ? root : null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowOf(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
