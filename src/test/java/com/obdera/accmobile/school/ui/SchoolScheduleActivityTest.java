package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.school.entity.ScheduleDay;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The class home's icons lead to the timetable (job 71): this month's lessons, one group a day, and the step to the next month. */
@RunWith(RobolectricTestRunner.class)
public class SchoolScheduleActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theMonthsLessonsAreShownByDayAndTheNextMonthIsAskedFor() throws Exception {
        AppPreferences.setRememberLogin(true);
        AppPreferences.setSessionKey("u100");
        // the class home (as the Me tab opens it) shows its student's icons; its timetable icon opens the timetable
        SchoolActivity<?> home = Robolectric.buildActivity(SchoolActivity.class,
                new Intent(BaseApplication.getInstance(), SchoolActivity.class)).setup().get();
        GridView grid = home.findViewById(R.id.gv_school_main);
        TestLooper.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        View timetable = grid.getAdapter().getView(1, null, grid);
        assertEquals("课程表", ((TextView) timetable.findViewById(R.id.school_grid_item_text)).getText().toString());
        timetable.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolScheduleActivity.class.getName(), intent.getComponent().getClassName());
        SchoolScheduleActivity activity = Robolectric.buildActivity(SchoolScheduleActivity.class, intent).setup().get();
        final ExpandableListView list = activity.findViewById(R.id.elv_school_schdule);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String month = DateUtil.formatFirstDayOfMonth(System.currentTimeMillis()).substring(0, 8);
        assertEquals(month + "05", ((ScheduleDay) adapter.getGroup(0)).getDate());
        MonthSchedule.StudentScheduleListEntity lesson =
                (MonthSchedule.StudentScheduleListEntity) adapter.getChild(1, 0);
        assertEquals("经济法基础", lesson.getCourseName());

        activity.findViewById(R.id.iv_next_month).performClick();
        String next = DateUtil.formatYearMonth(DateUtil.nextMonth(System.currentTimeMillis()));
        TestLooper.waitFor(() -> next.equals(((android.widget.TextView)
                activity.findViewById(R.id.tv_schedule_date)).getText().toString()));
    }
}
