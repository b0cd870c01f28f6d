/*
 * Robolectric tests drive CareSubjectExpandActivity against StubServer and check what
 * SubjectUserDao keeps and how the activity finishes. Each test builds the activity, then polls
 * with settle and rowOf until a row naming a subject appears before it taps, drags or retries.
 * settle sleeps real time and then idles the main looper by the same span, so server replies and
 * the UI work they post both get a turn. The subject stores persist across tests in one run, so
 * the second test clears SubjectDao before it starts and SubjectUserDao after it ends.
 */
package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** A case adds a subject to the stand-in's majors. */
    @Rule
    public final SeedRestore seed = new SeedRestore("home");

    @Test
    public void aTickedSubjectIsFollowedAndThePickerAnswersOne() throws Exception {
        StubServer.start();
        CareSubjectExpandActivity activity = Robolectric.buildActivity(CareSubjectExpandActivity.class,
                new Intent()).setup().get();
        View row = null;
        // Polls at most 100 times of 100 ms each, about 10 s, before row stays null and the
        // assertion below fails.
        for (int i = 0; i < 100 && row == null; i++) {
            settle(100);
            row = rowOf(activity.getWindow().getDecorView(), "经济法基础");
        }
        assertNotNull("the server's subjects are not listed", row);
        // The row click ticks the subject; the start-study click then keeps the ticked subjects
        // and, as asserted below, finishes with result 1.
        row.performClick();
        activity.findViewById(R.id.tv_start_study).performClick();

        List<String> followed = new ArrayList<>();
        for (CourseExercise subject : SubjectUserDao.querySubjectUsers()) {
            followed.add(subject.getSubjectId());
        }
        // Comparing the whole list as "[102]" checks that the tapped subject has id 102 and that
        // nothing else was kept.
        assertEquals("[102]", followed.toString());
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadow.getResultCode());
    }

    /** A finger that lands on a subject's row and drags 600 px down reads the majors again: a subject the server added since shows; a tap on a row still ticks it. */
    @Test
    public void aPullStartedOnARowShowsASubjectAddedSince() throws Exception {
        // (subjects an earlier test kept would show before the server's answer)
        com.obdera.accmobile.course.dao.SubjectDao.clearSubjects();
        CareSubjectExpandActivity activity = Robolectric.buildActivity(CareSubjectExpandActivity.class, new Intent()).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && rowOf(root, "经济法基础") == null; i++) {
            settle(100);
        }
        JsonObject added = new JsonObject();
        added.addProperty("subjectId", "103");
        added.addProperty("subjectName", "初级会计电算化");
        // The subject is added only after the first listing, so 103 can only show through a fresh
        // read of the majors.
        StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("majors").get(0).getAsJsonObject().getAsJsonArray("subjectList").add(added);
        int[] at = new int[2];
        rowOf(root, "经济法基础").getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        // Twelve events 16 ms apart: step 0 is DOWN, steps 1 to 10 MOVE 60 px lower each, and step
        // 11 is UP at the step-10 height because Math.min caps it, giving a 600 px drag that
        // starts 100 px right of and 10 px below the row's top-left corner.
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, action, at[0] + 100, at[1] + 10 + Math.min(step, 10) * 60, 0));
        }
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            settle(100);
            row = rowOf(root, "初级会计电算化");
        }
        assertNotNull("the subject added since is not listed", row);
        row.getLocationInWindow(at);
        // DOWN and UP at one point with no MOVE between them is a tap. Reusing the drag's down
        // time keeps both events in one timeline.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + 100, at[1] + 10, 0));
        }
        // Lets the tap's click handling run before the stored subjects are read.
        settle(100);
        List<String> followed = new ArrayList<>();
        for (CourseExercise subject : SubjectUserDao.querySubjectUsers()) {
            followed.add(subject.getSubjectId());
        }
        // contains rather than equals, since subjects followed earlier in the run may still be
        // stored; the message prints the list on failure.
        assertTrue(followed.toString(), followed.contains("103"));
        // (the followed subjects outlive the test in this JVM)
        SubjectUserDao.clearSubjectUsers();
    }

    /** Opened offline with no subjects kept, the picker offers retry; tapped once online, it lists the server's subjects. */
    @Test
    public void openedOfflineWithNoSubjectsKeptItsRetryListsThemOnceOnline() throws Exception {
        StubServer.start();
        com.obdera.accmobile.course.dao.SubjectDao.clearSubjects();
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before the retry tap; a null active
        // network makes the activity see no connection.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        CareSubjectExpandActivity activity = Robolectric.buildActivity(CareSubjectExpandActivity.class, new Intent()).setup().get();
        View retry = activity.findViewById(R.id.re_btj);
        assertTrue("no retry is offered offline", retry.isShown());
        shadowOf(net).setActiveNetworkInfo(online);
        retry.performClick();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            settle(100);
            row = rowOf(activity.getWindow().getDecorView(), "经济法基础");
        }
        assertNotNull("the server's subjects are not listed", row);
    }

    /**
     * Sleeping first gives background threads real time to answer, and idling then runs whatever
     * they posted to the main looper.
     */
    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The clickable row (exam_item_layout) that shows the text. */
    private static View rowOf(View root, String text) {
        // A view with the row id matches only when its own tv_name holds the text; otherwise null
        // is returned without searching its children. contentEquals also matches styled
        // CharSequence text.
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
        // Null means no row shows the text yet, which callers treat as not loaded.
        return null;
    }
}
