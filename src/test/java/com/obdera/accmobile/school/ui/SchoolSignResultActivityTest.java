package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in to a class by code (job 72): after the code is shown, the teacher opens who signed in,
 * as the code screen opens it (class, date, time and name of the lesson).
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolSignResultActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theLessonsSignInsAreCountedAndEachStudentShown() throws Exception {
        AppPreferences.setRememberLogin(true);
        AppPreferences.setSessionKey("u100");
        AppPreferences.setAppVersion("t100");
        Intent intent = new Intent(BaseApplication.getInstance(), SchoolSignResultActivity.class);
        intent.putExtra("classID", "cls1");
        intent.putExtra("classDate", "2026-12-05");
        intent.putExtra("classTime", "09:00-11:30");
        intent.putExtra("className", "初级会计实务");
        SchoolSignResultActivity activity =
                Robolectric.buildActivity(SchoolSignResultActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_school_sign);
        TestLooper.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_sign_num)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_sign_unnum)).getText().toString());
        assertEquals("2026/12/05", ((TextView) activity.findViewById(R.id.tv_sign_date)).getText().toString());
    }
}
