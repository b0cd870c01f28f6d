/*
 * Checks class announcements under Robolectric against the stub server. Before each
 * ClassMessageActivity is built, the session is set through AppPreferences and the intent gets a
 * type extra: 1 in the student and failure tests, 2 in the teacher test. The student test follows
 * a row to MsgDetailActivity. The teacher test goes through WriteMsgActivity and
 * NoticeSelectDialog, checks the server's school seed and sees the notice come back in the list.
 * The failure test stops the server and reloads. All tests share one server started for the class,
 * and takeOutTheSentAnnouncement removes the sent message after every test.
 */
package com.obdera.accmobile.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.notice.model.NoticeItem;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.notice.popup.NoticeSelectDialog;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Class announcements (job 73): a student opens the list from the class home and reads one in full; a teacher publishes one; a failed load says so and offers a reload, which clears it once the list comes. */
@RunWith(RobolectricTestRunner.class)
public class ClassMessageActivityTest {

    /**
     * The server is started once for the class; the failure test stops it and starts it again in
     * its finally block, so later tests find it running.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theClassAnnouncementsAreListedAndOneOpensItsDetail() throws Exception {
        // Sets the session of the student lisi, who is not a teacher.
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u100");
        AppPreferences.setAccountName("lisi");
        AppPreferences.setSchoolTeacher(false);
        Intent intent = new Intent(BaseApplication.getInstance(), ClassMessageActivity.class);
        intent.putExtra("type", 1);
        ActivityController<ClassMessageActivity> controller =
                Robolectric.buildActivity(ClassMessageActivity.class, intent).setup();
        ClassMessageActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.webcastListView);
        final String text = "周六上午的课调到周日上午，地点不变。";
        // notice() returns -1 until the adapter holds the row, so this waits for the list to load.
        TestLooper.waitFor(() -> notice(list, text) >= 0);
        // writeview opens the write screen in the teacher test, and it stays hidden for a student.
        assertEquals(View.GONE, activity.findViewById(R.id.writeview).getVisibility());
        // lisi's class is c10: c11's announcement is not his.
        assertEquals(-1, notice(list, "下周一交第三章作业。"));

        int position = notice(list, text);
        // The position is also passed as the item id; the list's item listener starts the detail
        // screen.
        list.performItemClick(null, position, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The teacher's name reaches the detail screen as an intent extra.
        assertEquals("王老师", opened.getStringExtra("teacherName"));
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, opened).setup().get();
        final TextView content = detail.findViewById(R.id.tv_conent);
        // The detail content fills in asynchronously, so the test waits for the full text.
        TestLooper.waitFor(() -> text.equals(content.getText().toString()));
        assertEquals("2026-12-01 09:00:00", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aTeacherPicksAClassWritesAndSends() throws Exception {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u100");
        AppPreferences.setAccountName("t100");
        // The same uid is now marked as a teacher, which type 2 and writeview rely on.
        AppPreferences.setSchoolTeacher(true);
        Intent intent = new Intent(BaseApplication.getInstance(), ClassMessageActivity.class);
        intent.putExtra("type", 2);
        ActivityController<ClassMessageActivity> controller =
                Robolectric.buildActivity(ClassMessageActivity.class, intent).setup();
        controller.get().findViewById(R.id.writeview).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        WriteMsgActivity write = Robolectric.buildActivity(WriteMsgActivity.class, opened).setup().get();
        write.findViewById(R.id.subjectLayout).performClick();
        // The picker shows asynchronously, so the test waits until the latest dialog is a
        // NoticeSelectDialog.
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeSelectDialog);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ListView classes = picker.findViewById(R.id.myclass_listview);
        // The first two classes are picked, and later the sent notice is found as two rows, one
        // for each class.
        classes.performItemClick(null, 0, 0);
        classes.performItemClick(null, 1, 1);
        picker.findViewById(R.id.confirm_tv).performClick();
        EditText content = write.findViewById(R.id.et_notice_content);
        content.setText(SENT);
        // The send button is found by its text 发送 in the laid-out write screen.
        TextView send = ScreenTestSupport.find(ScreenTestSupport.layout(write), TextView.class, "发送");
        // Focus is put on the content field, as it would be after typing, before send is clicked.
        shadowOf(write).setCurrentFocus(content);
        send.performClick();
        // While it goes, its waiting words have their width in their dialog.
        View waiting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Measuring within AT_MOST bounds of 1080 by 1920 and then laying out gives the waiting
        // text a real width to check.
        waiting.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        waiting.layout(0, 0, waiting.getMeasuredWidth(), waiting.getMeasuredHeight());
        assertTrue(ScreenTestSupport.findText(waiting, "正在提交，请稍候").getWidth() > 0);
        // The write screen finishes when the send completes.
        TestLooper.waitFor(write::isFinishing);
        // StubServer.start() returns the running server, whose school seed holds the message the
        // send stored.
        assertEquals("c10", StubServer.start().seed("school").getAsJsonObject().getAsJsonArray("messages")
                .get(0).getAsJsonObject().get("courseID").getAsString());

        // Pausing and resuming the list screen is what brings the sent notice into its list here.
        controller.pause().resume();
        final ListView list = controller.get().findViewById(R.id.webcastListView);
        TestLooper.waitFor(() -> notice(list, SENT) >= 0);
        // Each row is titled with its class's course: 初级会计实务 for the first and 注会会计 for the row
        // after it.
        assertEquals("初级会计实务", ((NoticeItem) list.getAdapter().getItem(notice(list, SENT))).getTitle());
        // 注会精品班 (c100) has no lesson in the timetable: its notice still names its course.
        assertEquals("注会会计", ((NoticeItem) list.getAdapter().getItem(notice(list, SENT) + 1)).getTitle());
    }

    @Test
    public void withTheServerDownTheFailureIsShownWithAReadableReloadThatClearsItOnceBack() throws Exception {
        AppPreferences.setUid("u100");
        AppPreferences.setAccountName("lisi");
        AppPreferences.setSchoolTeacher(false);
        // With the server stopped, the first load fails and shows LoadErr.
        StubServer.stop();
        try {
            Intent intent = new Intent(BaseApplication.getInstance(), ClassMessageActivity.class).putExtra("type", 1);
            ClassMessageActivity activity = Robolectric.buildActivity(ClassMessageActivity.class, intent).setup().get();
            TestLooper.waitFor(() -> activity.findViewById(R.id.LoadErr).getVisibility() == View.VISIBLE);
            View screen = ScreenTestSupport.layout(activity);
            // A height above zero checks that the message is actually laid out and not only
            // present.
            assertTrue(ScreenTestSupport.findText(screen, "没有找到您想要的内容").getHeight() > 0);
            Button reload = ScreenTestSupport.find(screen, Button.class, "重新加载");
            // getCurrent() gives the drawable for the button's current state when the background
            // depends on state.
            Drawable back = reload.getBackground().getCurrent();
            // The background is read either as a plain colour or as a shape's default colour; any
            // other drawable kind would fail the cast.
            int behind = back instanceof ColorDrawable ? ((ColorDrawable) back).getColor()
                    : ((GradientDrawable) back).getColor().getDefaultColor();
            // A contrast ratio above 3 between the text colour and the background counts as
            // readable.
            assertTrue(ColorUtils.calculateContrast(reload.getCurrentTextColor(), behind) > 3);

            // The server comes back before the reload, so the reload succeeds.
            StubServer.start();
            reload.performClick();
            ListView list = activity.findViewById(R.id.webcastListView);
            TestLooper.waitFor(() -> notice(list, "周六上午的课调到周日上午，地点不变。") >= 0);
            // A successful load hides the error view again.
            assertEquals(View.GONE, activity.findViewById(R.id.LoadErr).getVisibility());
        } finally {
            // The server is started again even if an assertion fails, so the following tests still
            // have it.
            StubServer.start();
        }
    }

    /**
     * The teacher test sends this text, and the cleanup removes it.
     */
    private static final String SENT = "下周一的课改在402教室。";

    @After
    public void takeOutTheSentAnnouncement() throws Exception {
        // This runs after every test; it keeps each message whose content does not contain SENT
        // and puts the filtered array in place of the old one.
        JsonObject school = StubServer.start().seed("school").getAsJsonObject();
        JsonArray kept = new JsonArray();
        for (JsonElement e : school.getAsJsonArray("messages")) {
            if (!e.getAsJsonObject().get("messageContext").getAsString().contains(SENT)) {
                kept.add(e);
            }
        }
        school.add("messages", kept);
    }

    /** The row of the announcement with this text, or -1. */
    private static int notice(ListView list, String text) {
        // Checking the adapter in the loop condition makes the method return -1 while the list has
        // no adapter.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not NoticeItem are skipped, and the content must equal the text
            // exactly.
            if (item instanceof NoticeItem && text.equals(((NoticeItem) item).getContent())) {
                return i;
            }
        }
        return -1;
    }
}
