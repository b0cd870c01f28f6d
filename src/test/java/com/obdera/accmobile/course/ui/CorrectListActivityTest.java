package com.obdera.accmobile.course.ui;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Job 51: a subject's errata list; an erratum opened shows its page and counts as read on the server;
 * the booking page's records list the member's own call-backs booked in the class; a visit type picked shows on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectListActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("study");

    @Test
    public void anErratumOpensItsPageAndCountsAsRead() throws Exception {
        CorrectListActivity errata = openErrata("1001");
        TestLooper.waitFor(() -> findText(layout(errata), "第五章讲义勘误") != null);
        // Each row's count says what it counts.
        assertTrue(findText(layout(errata), "阅读次数：") != null);

        View row = findText(layout(errata), "第一章教材勘误");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent page = shadowOf(errata).getNextStartedActivity();
        assertEquals(PubH5DetailAcitivty.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("7001"));
        // The page it opens is the erratum's.
        HttpURLConnection shown = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
        assertEquals(200, shown.getResponseCode());
        assertTrue(new String(shown.getInputStream().readAllBytes(), "UTF-8").contains("不需要偿还"));

        JsonObject first = StubServer.start().seed("study").getAsJsonObject().getAsJsonObject("errata")
                .getAsJsonArray("1001").get(0).getAsJsonObject();
        TestLooper.waitFor(() -> first.get("num").getAsInt() == 4);
    }

    /** student1's other bought subject (经济法) lists its own errata. */
    @Test
    public void eachSubjectListsItsOwnErrata() throws Exception {
        CorrectListActivity errata = openErrata("1002");
        TestLooper.waitFor(() -> findText(layout(errata), "第二章教材勘误") != null);
        assertEquals(null, findText(layout(errata), "第一章教材勘误"));
    }

    /** The subject's errata as the study tools' "errata" opens them. */
    private static CorrectListActivity openErrata(String subject) throws Exception {
        StubServer.start();
        signIn("u51");
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        CorrectListActivity.start(tools, subject);
        return Robolectric.buildActivity(CorrectListActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theBookingRecordsListTheClassCallBacks() throws Exception {
        AppointmentRecordActivity records = openRecords("100001");
        TestLooper.waitFor(() -> findText(layout(records), "长期股权投资的成本法") != null);
        assertTrue(findText(layout(records), "已回访") != null);
        // The teacher's reply is named as one, apart from the member's reason.
        TextView reply = findText(layout(records), "已电话讲解");
        assertEquals("回复：", ((TextView) ((android.view.ViewGroup) reply.getParent()).getChildAt(0)).getText().toString());
    }

    /** Another member of the class (student2) sees none of student1's call-backs. */
    @Test
    public void theBookingRecordsAreTheMembersOwn() throws Exception {
        AppointmentRecordActivity records = openRecords("100002");
        TestLooper.waitFor(() -> findText(layout(records), "暂无记录") != null);
        assertEquals(null, findText(layout(records), "长期股权投资的成本法"));
    }

    /** The records as the booking page's title button opens them, with its class. */
    private static AppointmentRecordActivity openRecords(String uid) throws Exception {
        StubServer.start();
        signIn(uid);
        Activity booking = Robolectric.buildActivity(Activity.class).setup().get();
        AppointmentRecordActivity.start(booking, "c3001");
        return Robolectric.buildActivity(AppointmentRecordActivity.class,
                shadowOf(booking).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPickedVisitTypeShowsOnTheBookingPage() throws Exception {
        AddAppointmentActivity booking = openBooking();
        booking.findViewById(R.id.rl_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) booking.getFragmentManager().findFragmentByTag("VisitTypeDialog"))
                .getDialog().getWindow().getDecorView();
        View row = findText(sheet, "客服问题");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        sheet.findViewById(R.id.tv_right).performClick();
        assertEquals("客服问题", ((TextView) booking.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aDatePickedBeforeTheReasonIsTypedShowsOnTheBookingPage() throws Exception {
        AddAppointmentActivity booking = openBooking();
        // No field has the focus yet: the date row opens its picker, whose 确定 puts the date on the page.
        booking.findViewById(R.id.rl_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(((TextView) booking.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void theDatePickerOffersTomorrowAndGivesIt() throws Exception {
        AddAppointmentActivity booking = openBooking();
        // A call-back is booked from tomorrow on: 确定 on the picker as it opens gives the day it shows, tomorrow.
        booking.findViewById(R.id.rl_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(),
                ((TextView) booking.findViewById(R.id.tv_date)).getText().toString());
    }

    /** The booking page as the study tools' 预约回访 opens it, with the subject's class. */
    private static AddAppointmentActivity openBooking() throws Exception {
        StubServer.start();
        signIn("u51");
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        AddAppointmentActivity.start(tools, "c3001");
        return Robolectric.buildActivity(AddAppointmentActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
    }
}
