package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.fragment.FamousTeacherFragment;
import com.obdera.accmobile.home.fragment.HomeExamListFragment;
import com.obdera.accmobile.home.fragment.HomeNewsFragment;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 16, a home column page: the function row's "column-english" item opens the column with its
 * default second-level column ("name;englishName"); the server's third-level columns become the
 * tabs, each with the page its column type and source ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    @Test
    public void theColumnsOfTheSecondLevelColumnBecomeTabs() throws Exception {
        StubServer.start();
        // As HomeFirstFragment.handleFunctionClick builds it from the item "初级职称;chuji".
        HomeColumn column = new HomeColumn();
        column.setColumnName("初级职称");
        column.setEnglishName("chuji");
        column.setTitle("初级职称");
        HomeMainActivity<?> activity = Robolectric.buildActivity(HomeMainActivity.class,
                new Intent().putExtra("secondLevelBean", column)).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.home_main_indicator);
        for (int i = 0; i < 100 && ScreenTestSupport.findText(tabs, "考试") == null; i++) {
            settle(100);
        }
        assertNotNull("the column's tabs are not shown", ScreenTestSupport.findText(tabs, "名师"));
        settle(300);

        List<String> pages = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass().getSimpleName());
        }
        assertEquals(HomeNewsFragment.class.getSimpleName() + "," + FamousTeacherFragment.class.getSimpleName()
                + "," + HomeExamListFragment.class.getSimpleName(), String.join(",", pages));
        assertNotNull("the title is not the column's name", ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "初级职称"));
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
