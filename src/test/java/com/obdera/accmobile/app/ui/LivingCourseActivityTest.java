package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.obdera.stubserver.StubServer;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.md5.MD5;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 49: the live-class page hands over the user and enters the room only with a valid key. */
@RunWith(RobolectricTestRunner.class)
public class LivingCourseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static String key(String course, String user, String time, String name, String sid) {
        return MD5.Md5(course + user + time + name + "YOUR_SECRET_KEY" + sid, 16);
    }

    @Test
    public void validUserInfoEntersTheLiveRoom() {
        LivingCourseActivity activity = Robolectric.buildActivity(LivingCourseActivity.class).setup().get();

        activity.setUserInfo("zb01", "13800000000", "u7", "小王", "1700000000",
                key("zb01", "u7", "1700000000", "13800000000", "s1"), "s1");

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertEquals("1700000000", next.getStringExtra("loginTime"));
        assertEquals("小王", Global.userNick);
        assertEquals("zb01", Global.course_code);
    }

    @Test
    public void aForgedKeyStaysOnThePage() {
        LivingCourseActivity activity = Robolectric.buildActivity(LivingCourseActivity.class).setup().get();

        activity.setUserInfo("zb01", "13800000000", "u7", "", "1700000000", "0000000000000000", "s1");

        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // an empty nick name falls back to the user name
        assertEquals("13800000000", Global.userNick);
    }
}
