package com.obdera.accmobile.coursenew.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 48: the watch history of a bought subject shows, for each course, the video the server kept as watched last. */
@RunWith(RobolectricTestRunner.class)
public class CourseRecordActivityTest {

    @Test
    public void theSubjectsHistoryListsTheWatchedVideos() throws Exception {
        StubServer.start();
        signIn("u48");
        // As the study tools' "listening history" opens it.
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseRecord(tools, "1001");
        CourseRecordActivity history = Robolectric.buildActivity(CourseRecordActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        // Each course shows the video watched last, with where it stopped.
        TestLooper.waitFor(() -> shows(history, "第2讲 会计等式"));
        assertTrue(shows(history, "中级会计实务基础精讲班"));
        assertTrue(shows(history, "学习至00:02:00"));
        assertFalse(shows(history, "第一章 总论"));

        // The row opens the player on that video where it stopped.
        View row = findText(layout(history), "学习至00:02:00");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent player = shadowOf(history).getNextStartedActivity();
        assertEquals("v500102", player.getStringExtra("videoID"));
        assertEquals(120, player.getIntExtra("nextbegintime", 0));
        // Opened as bought (the subject is the user's), whatever player was opened last.
        assertTrue(AppPreferences.isDebugMode());
    }
}
