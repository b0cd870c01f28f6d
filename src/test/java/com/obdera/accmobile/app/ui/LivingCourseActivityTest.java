package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.service.AlarmClockService;
import com.obdera.accmobile.course.dao.AlarmClockDao;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.stubserver.StubServer;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.md5.MD5;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/** Job 49: the live-class page hands over the user and enters the room only with a valid key; a class to be reminded of rings on its day. */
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

    /** A live class the member asked to be reminded of rings a minute after its start, on its own day. */
    @Test
    public void aRemindedLiveClassRingsOnItsDay() throws Exception {
        WebcastItem live = new WebcastItem();
        live.setWebcastId(501);
        live.setStartTime("2026-12-20 19:00");
        AlarmClockDao.saveAlarm(live);
        Robolectric.buildService(AlarmClockService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // within that minute (the service keeps the seconds of the moment it runs)
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 19:01").getTime() / 60000,
                Shadows.shadowOf(alarms).getNextScheduledAlarm().triggerAtTime / 60000);
    }

    /** A class reminded of after another, the reminder service already running, rings too, at its minute's first second. */
    @Test
    public void aClassRemindedOfLaterRingsToo() throws Exception {
        for (WebcastItem kept : AlarmClockDao.getAlarms() == null ? new ArrayList<WebcastItem>() : AlarmClockDao.getAlarms()) {
            AlarmClockDao.deleteAlarm(kept.getWebcastId());
        }
        WebcastItem first = new WebcastItem();
        first.setWebcastId(601);
        first.setStartTime("2026-12-20 19:00");
        AlarmClockDao.saveAlarm(first);
        ServiceController<AlarmClockService> service = Robolectric.buildService(AlarmClockService.class).create().startCommand(0, 1);
        WebcastItem later = new WebcastItem();
        later.setWebcastId(602);
        later.setStartTime("2026-12-21 20:00");
        AlarmClockDao.saveAlarm(later);
        service.startCommand(0, 2);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-21 20:01").getTime();
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime == at));
    }

    /** The page's call button opens the dialer on the number, with no call permission granted. */
    @Test
    public void thePagesCallButtonOpensTheDialer() {
        LivingCourseActivity activity = Robolectric.buildActivity(LivingCourseActivity.class).setup().get();

        activity.startCall("4008100000");

        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008100000", dial.getDataString());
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
