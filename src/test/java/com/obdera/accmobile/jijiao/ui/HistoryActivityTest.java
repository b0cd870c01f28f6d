/*
 * Checks the study history screen against the stub server and local storage. Before each case the
 * storage singletons are dropped by reflection, a SUBJECT row for user u1 and study s1 is
 * inserted, and PageExtra is given the same ids. The test waits for the history list to fill and
 * compares its Cware names in order. It then reads the history back through CourseService to show
 * the fetched records were kept locally.
 */
package com.obdera.accmobile.jijiao.ui;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.JiaoDatabaseHelper;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 75c (history): a subject's study history, fetched from the server and kept locally. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        // Each class's static instance field is set to null, so the insert below goes into storage
        // set up for this case, not one kept from a former test.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("u1");
        PageExtra.setSubjectID("s1");
        // The row is inserted with bound arguments for the same uid and study id PageExtra holds,
        // so the screen's subject is found in the fresh database.
        DatabaseManager.getInstance().execSQL("insert into SUBJECT(uid, studyId, studyName) values(?,?,?)",
                new Object[]{"u1", "s1", "会计继续教育"});
    }

    @Test
    public void historyComesFromTheServerAndIsKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.subjectListView);
        // The adapter exists and has rows only once the server has answered, so nothing is read
        // before this wait.
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        ListAdapter adapter = list.getAdapter();
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not Cware are skipped, so only course names are compared, in the
            // order the list shows them.
            if (adapter.getItem(i) instanceof Cware) {
                shown.add(((Cware) adapter.getItem(i)).getCwareName());
            }
        }
        assertEquals(java.util.Arrays.asList("新会计准则解读", "增值税实务"), shown);
        // Two history records must be stored for u1 and s1, the same count as the Cware rows
        // shown.
        assertEquals(2, CourseService.getStudyHistory("u1", "s1").size());
        assertEquals("2026/12/10", CourseService.getLastStudyTime("u1", "s1"));
    }
}
