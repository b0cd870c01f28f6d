package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Mock exams (job 54): the full-mock page calls gotoQzmnDetail with a paper of an exam centre;
 * the centre's parts are fetched and the question screen opens on that paper (cmd 0).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExamWebActivityTest {

    @Test
    public void aMockPaperChosenOnThePageOpensTheQuestionScreen() throws Exception {
        StubServer.start();
        AppPreferences.setSessionKey("100001");
        final HomeExamWebActivity activity = Robolectric.buildActivity(HomeExamWebActivity.class,
                new Intent().putExtra("from", "quanzhen")).setup().get();
        Object bridge = null;
        for (Class<?> c = activity.getClass(); bridge == null && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals("jsBridge")) {
                    f.setAccessible(true);
                    bridge = f.get(activity);
                }
            }
        }
        bridge.getClass().getMethod("gotoQzmnDetail", String.class).invoke(bridge,
                "{\"centerID\":\"301\",\"siteCourseID\":\"501\",\"paperViewName\":\"第一章 会计概述\",\"paperViewID\":\"4011\",\"paperID\":401}");

        final Intent[] next = new Intent[1];
        TestLooper.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DoQuestionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra("cmd", -1));
        assertEquals("301", ((ExamCenter) next[0].getSerializableExtra("center")).getCenterId());
        assertEquals("4011", ((ExamPaper) next[0].getSerializableExtra("paper")).getPaperViewId());
    }
}
