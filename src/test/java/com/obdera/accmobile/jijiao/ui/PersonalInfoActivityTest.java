package com.obdera.accmobile.jijiao.ui;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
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
import static org.robolectric.Shadows.shadowOf;

/** Job 75f: the student's data from the server, and from there the page to change it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("101");
        PageExtra.setAgentID("11");
        PageExtra.setAreaId("21");
        // the subject screen it is opened from has stored the student's subjects and picked one
        Subject subject = new Subject();
        subject.setStudyId("s1");
        subject.setStudyName("会计继续教育");
        CourseService.saveUserSubjects("101", java.util.Collections.singletonList(subject));
        PageExtra.setSubjectID("s1");
    }

    @Test
    public void theStudentsDataIsShownAndCanBeChanged() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        final ViewGroup items = (ViewGroup) info.findViewById(R.id.info_linearlayout);
        TestLooper.waitFor(() -> items.getChildCount() == 3);
        ViewGroup first = (ViewGroup) items.getChildAt(0);
        assertEquals("姓名", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("张三", ((TextView) first.getChildAt(1)).getText().toString());

        info.findViewById(R.id.bar_right_btn).performClick();
        assertEquals(PersonalWebActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
