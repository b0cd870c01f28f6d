package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in to a class by code (job 72): the teacher's code screen of a course, as the class list
 * opens it, shows the lesson's code; from there the teacher opens who signed in.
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
        Intent code = new Intent(BaseApplication.getInstance(), PersonalQRActivity.class);
        code.putExtra("courseID", "c10");
        code.putExtra("courseName", "初级会计实务");
        code.putExtra("from", "school");
        PersonalQRActivity codeScreen = Robolectric.buildActivity(PersonalQRActivity.class, code).setup().get();
        final View signIns = codeScreen.findViewById(R.id.bar_right_btn);
        TestLooper.waitFor(() -> signIns.getVisibility() == View.VISIBLE);
        signIns.performClick();
        Intent intent = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals("cls1", intent.getStringExtra("classID"));
        assertEquals("09:00-11:30", intent.getStringExtra("classTime"));
        SchoolSignResultActivity activity =
                Robolectric.buildActivity(SchoolSignResultActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_school_sign);
        TestLooper.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_sign_num)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_sign_unnum)).getText().toString());
        assertEquals(intent.getStringExtra("classDate").replace('-', '/'),
                ((TextView) activity.findViewById(R.id.tv_sign_date)).getText().toString());
    }
}
