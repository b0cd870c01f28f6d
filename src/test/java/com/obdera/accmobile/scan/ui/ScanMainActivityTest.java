/*
 * Tests the scan flow from a decoded code onward under Robolectric. The camera is bypassed by
 * calling handleDecode with a ZXing Result, and the ScanLoadingActivity it starts is built from
 * the captured intent. A student record from the stub server's school fixture is the target of
 * each sign-in: before each case the test logs in as that student, and afterwards it resets the
 * record's status so a later case starts unsigned. Other cases cover a code that signs nothing, a
 * guest, the help screen, and the knowledge-point path through ScanResultActivity to
 * ScanPointDetailActivity.
 */
package com.obdera.accmobile.scan.ui;

import static com.obdera.accmobile.login.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 23: a code read on the scan screen (the camera is a device: its decoded text is handed to handleDecode,
 * where the app's decoder hands it) goes to the loading screen, which signs the student in to the lesson (the
 * teacher's code or a course's sign-in code) or lists the points of a knowledge-point code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanMainActivityTest {

    private JsonObject student;

    @Before
    public void signedIn() throws Exception {
        StubServer server = StubServer.start();
        // The second student of cls1's sign-in list is kept as the live fixture object, so status
        // changes the server makes show up here.
        student = server.seed("school").getAsJsonObject().getAsJsonObject("signIns").getAsJsonObject("cls1")
                .getAsJsonArray("studentList").get(1).getAsJsonObject();
        // The session is marked logged in under that student's user name, so the sign-in is
        // recorded against his record.
        AppPreferences.setLogin(true);
        AppPreferences.setAccountName(student.get("userName").getAsString());
    }

    @After
    public void notSignedIn() {
        // Runs after every test, putting the status back to "0" even when a test fails.
        student.addProperty("signInStatus", "0");
    }

    /** Reads the text on the scan screen as the home header opens it, and opens the screen it hands the code to. */
    private static Activity scan(String text) {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanMainActivity.class)).setup().get();
        // The Result carries only the text and format; there are no result points and no bitmap.
        main.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Every code goes to the loading screen first, whatever kind it is.
        assertEquals(ScanLoadingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ScanLoadingActivity.class, started).setup().get();
    }

    private void assertSignedIn() throws Exception {
        // The dialog appears after the server answers, so the test waits for it before reading its
        // text and the student's new status of "1".
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(ScreenTestSupport.findText(dialog.getWindow().getDecorView(), "签到成功"));
        assertEquals("1", student.get("signInStatus").getAsString());
    }

    @Test
    public void theTeachersLessonCodeSignsTheStudentIn() throws Exception {
        // The lesson code in URL form carries the course id as a query parameter.
        scan("http://manage.mobile.school-site.example/school/auth/mianshou/getCodePreserve?&courseID=c10&dl=1205");
        assertSignedIn();
    }

    @Test
    public void aCoursesSignInCodeSignsTheStudentIn() throws Exception {
        // The same sign-in in JSON form, with dl set to "ms".
        scan("{\"dl\":\"ms\",\"courseID\":\"c10\"}");
        assertSignedIn();
    }

    @Test
    public void aCodeThatSignsNothingEndsTheLoadingScreen() {
        // A scanType code finishes the loading screen at once, while a "pc" code for the same
        // course shows the failure dialog instead.
        assertTrue(scan("{\"scanType\":\"2\",\"userID\":\"u1\"}").isFinishing());
        scan("{\"dl\":\"pc\",\"courseID\":\"c10\"}");
        assertNotNull(ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到失败！"));
    }

    @Test
    public void aGuestIsSentToLogInFirst() {
        AppPreferences.setLogin(false);
        // With no session, the loading screen sends the user to the account log-in and finishes,
        // and the student's status stays "0".
        Activity loading = scan("{\"dl\":\"ms\",\"courseID\":\"c10\"}");
        assertEquals(LoginAccountActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertEquals("0", student.get("signInStatus").getAsString());
    }

    @Test
    public void theHelpGivesTheHotLine() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        main.findViewById(R.id.scan_help_txt).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        ScanHelpActivity screen = Robolectric.buildActivity(ScanHelpActivity.class, help).setup().get();
        // The help screen is built from the intent the help text queued and must show the hotline
        // string resource.
        assertTrue(ScreenTestSupport.shows(screen, screen.getString(R.string.customer_phone_num1)));
    }

    @Test
    public void aKnowledgePointCodeListsItsPointsAndExplainsOne() throws Exception {
        Activity loading = scan("http://m.example/point?code=k7f3_2");
        // peek waits for the result screen to be started without taking its intent off the queue,
        // so the next line can still read it.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent started = shadowOf(loading).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), started.getComponent().getClassName());

        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, started).setup().get();
        // The list is found by searching the window's views, since it sits inside the base
        // screen's layout.
        ListView list = listIn(result.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("会计要素", list.getAdapter().getItem(0));
        // the rows show under the base screen's title bar
        assertTrue(ScreenTestSupport.shows(result, "扫码结果") && ScreenTestSupport.shows(result, "会计要素"));
        // Clicking position 1 opens the second point's detail screen.
        list.performItemClick(null, 1, 1);
        Intent detailIntent = shadowOf(result).getNextStartedActivity();
        assertEquals(ScanPointDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ScanPointDetailActivity detail = Robolectric.buildActivity(ScanPointDetailActivity.class, detailIntent).setup().get();
        assertTrue(ScreenTestSupport.shows(detail, "会计等式"));
        // The second tab's text comes later, so it is waited for rather than asserted at once.
        detail.selectSecondTab();
        waitFor(() -> ScreenTestSupport.shows(detail, "复式记账"));
        // 返回 is looked up as a Button in the result screen, and clicking it finishes that screen.
        ScreenTestSupport.find(result.getWindow().getDecorView(), Button.class, "返回").performClick();
        assertTrue(result.isFinishing());
    }

    /**
     * Depth-first search that returns the first ListView found, the view itself if it is one, or
     * null when the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
