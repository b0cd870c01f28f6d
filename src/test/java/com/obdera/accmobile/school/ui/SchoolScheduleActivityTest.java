/*
 * Checks the class timetable: a month's lessons grouped by day, the questionnaire page of a
 * lesson, the step to the next month, its arrow pictures, the teacher's sign-in button, and the
 * class home's routes to the timetable, the study plan and, for a user in no class, an entry page.
 * Some tests set the session straight in AppPreferences, others log in through AccountTestSupport.
 * Web pages are checked by fetching the URL their web view loaded with read() and searching the
 * text it returns. Unlabelled arrows are checked by drawing them into a bitmap and testing the
 * alpha of chosen pixels.
 */
package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.school.entity.ScheduleDay;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * The class timetable (job 71): this month's lessons of the user's class, one group a day, and the step to the next month; a
 * student reaches it from the class home, and from it the study plan of the student's lessons; a user in no
 * class sees the classes' entry page there instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolScheduleActivityTest {

    /**
     * Started once for the class, before any screen asks it for timetables, pages or the class
     * home.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theMonthsLessonsAreShownByDayAndTheNextMonthIsAskedFor() throws Exception {
        // The session is set directly instead of logging in; u101 is the user whose timetable, by
        // the comment below, holds lisi's class c10 only.
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u101");
        Intent intent = new Intent(BaseApplication.getInstance(), SchoolScheduleActivity.class);
        SchoolScheduleActivity activity = Robolectric.buildActivity(SchoolScheduleActivity.class, intent).setup().get();
        final ExpandableListView list = activity.findViewById(R.id.elv_school_schdule);
        // The adapter exists before its data arrives, so the wait is for at least one day group,
        // not only for an adapter.
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Takes the first 8 characters of the formatted first day of the current month and appends
        // "05", so the seeded lesson is expected on the fifth of whatever month the test runs in.
        String month = DateUtil.formatFirstDayOfMonth(System.currentTimeMillis()).substring(0, 8);
        assertEquals(month + "05", ((ScheduleDay) adapter.getGroup(0)).getDate());
        // lisi's class (c10) only, as his study plan: not the other class's 经济法基础
        assertEquals(1, adapter.getGroupCount());
        MonthSchedule.StudentScheduleListEntity lesson =
                (MonthSchedule.StudentScheduleListEntity) adapter.getChild(0, 0);
        assertEquals("初级会计实务", lesson.getCourseName());
        // the first lesson's questionnaire row opens its page
        View question = adapter.getChildView(0, 0, false, null, list).findViewById(R.id.rl_schedule_question);
        assertEquals(View.VISIBLE, question.getVisibility());
        question.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ScheduleDescribeH5Activity page = Robolectric.buildActivity(ScheduleDescribeH5Activity.class, opened).setup().get();
        // The questionnaire page is fetched from the URL its web view loaded and must name the
        // lesson's course.
        assertTrue(read(shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView())).getLastLoadedUrl()).contains("初级会计实务"));

        // The next-month arrow asks for the following month; its title changes only after that
        // month's response, so the check below waits for it.
        activity.findViewById(R.id.iv_next_month).performClick();
        // The expected title is formatted the same way the screen formats its month, from the
        // current time moved forward by one month.
        String next = DateUtil.formatYearMonth(DateUtil.nextMonth(System.currentTimeMillis()));
        TestLooper.waitFor(() -> next.equals(((android.widget.TextView)
                activity.findViewById(R.id.tv_schedule_date)).getText().toString()));
    }

    /** The month arrows, which have no word, point back and on: drawn as chevrons, not as filled blocks. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMonthButtonsArePointingArrows() throws Exception {
        // Only a uid is set here; the arrows are drawn whether or not the month's lessons have
        // loaded.
        AppPreferences.setUid("u101");
        SchoolScheduleActivity activity = Robolectric.buildActivity(SchoolScheduleActivity.class,
                new Intent(BaseApplication.getInstance(), SchoolScheduleActivity.class)).setup().get();
        View last = activity.findViewById(R.id.iv_last_month);
        View row = (View) last.getParent();
        // Measuring and laying out the arrows' row at a fixed 320 by 48 pixels makes the pixel
        // positions below the same on every run.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 320, 48);
        // With the NATIVE graphics mode, drawing into an ARGB_8888 bitmap produces real pixels
        // whose alpha can be tested.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(320, 48, android.graphics.Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(shown));
        // The sample points are the row's vertical middle, 24 of 48, and points 21 pixels into the
        // left arrow and 22 pixels in from the right arrow's right edge, where each arrow's tip is
        // expected.
        int middle = 24, left = last.getLeft() + 21, right = activity.findViewById(R.id.iv_next_month).getRight() - 22;
        // Each arrow's tip is drawn on its own side, the other side of its box is clear.
        assertTrue("no left tip", android.graphics.Color.alpha(shown.getPixel(left, middle)) > 0);
        // A point 6 pixels further in from the left tip must be fully transparent; a filled square
        // would cover it.
        assertEquals("a filled block", 0, android.graphics.Color.alpha(shown.getPixel(left + 6, middle)));
        // The right arrow is tested one row above the middle, at 23, and again 6 pixels back
        // toward the centre.
        assertTrue("no right tip", android.graphics.Color.alpha(shown.getPixel(right, middle - 1)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(shown.getPixel(right - 6, middle - 1)));
    }

    @Test
    public void aStudentOpensTheTimetableAndItsStudyPlanFromTheClassHome() throws Exception {
        // lisi is logged in as a student, so the class home shows the student's cells, 课程表 among
        // them.
        AccountTestSupport.logIn("lisi");
        SchoolActivity home = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(home, "课程表"));
        View cell = ScreenTestSupport.findText(ScreenTestSupport.layout(home), "课程表");
        // Climbs to the grid's direct child, the clickable cell, as in the other tests that open a
        // cell from the class home.
        while (cell.getParent() != home.findViewById(R.id.gv_school_main)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent timetable = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolScheduleActivity.class.getName(), timetable.getComponent().getClassName());
        SchoolScheduleActivity schedule = Robolectric.buildActivity(SchoolScheduleActivity.class, timetable).setup().get();
        // 学习计划 on the timetable opens the study plan screen, checked here by the Intent it
        // started.
        ScreenTestSupport.findText(ScreenTestSupport.layout(schedule), "学习计划").performClick();
        Intent plan = shadowOf(schedule).getNextStartedActivity();
        assertEquals(SchoolStudyPlanActivity.class.getName(), plan.getComponent().getClassName());
        SchoolStudyPlanActivity page = Robolectric.buildActivity(SchoolStudyPlanActivity.class, plan).setup().get();
        String url = shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL is passed as the failure message, so a failing run shows which page was read;
        // the body must list lisi's lesson with its time.
        assertTrue(url, read(url).contains("09:00-11:30 初级会计实务"));
    }

    @Test
    public void aUserWithoutAClassSeesTheClassesEntryPage() throws Exception {
        // Uid 100002 belongs to no class, so the class home loads an entry web page instead of its
        // grid.
        AppPreferences.setLogin(true);
        AppPreferences.setUid("100002");
        SchoolActivity home = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        // The page's URL is set only once the home has found the user has no class, hence the wait
        // before reading it.
        TestLooper.waitFor(() -> shadowOf(ScreenTestSupport.webView(home.getWindow().getDecorView())).getLastLoadedUrl() != null);
        assertTrue(read(shadowOf(ScreenTestSupport.webView(home.getWindow().getDecorView())).getLastLoadedUrl()).contains("初级会计实务面授一班"));
    }

    /** A teacher's timetable names its title button, which opens the code sign-in (job 72). */
    @Test
    public void aTeachersTimetableNamesItsSignInButton() throws Exception {
        // The teacher flag changes the timetable's title button; the finally block clears it even
        // when an assertion fails, so no later test starts as a teacher.
        AppPreferences.setLogin(true);
        AppPreferences.setUid("100001");
        AppPreferences.setSchoolTeacher(true);
        try {
            SchoolScheduleActivity schedule = Robolectric.buildActivity(SchoolScheduleActivity.class,
                    new Intent(BaseApplication.getInstance(), SchoolScheduleActivity.class)).setup().get();
            // The bar's right button must read 签到 and open the class list, from which a course's
            // sign-in code is reached.
            android.widget.Button signIn = schedule.findViewById(R.id.bar_right_btn);
            assertEquals("签到", signIn.getText().toString());
            signIn.performClick();
            assertEquals(SchoolClassesActivity.class.getName(),
                    shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppPreferences.setSchoolTeacher(false);
        }
    }

    /** The page at the url a screen loaded. */
    private static String read(String url) throws Exception {
        // The delimiter \A matches only the start of input, so next() returns the whole body as
        // one token, decoded as UTF-8 for the Chinese text; an empty body makes next() throw
        // NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.next();
        }
    }
}
