/*
 * Robolectric tests of ExamWebActivity started with a CourseWare extra. One case reads the URL the
 * WebView loaded and checks that it carries the user id, the course id as eduSubjectID, a time and
 * a pkey. The other case makes the WebView report history and checks that Back asks first,
 * finishing only when the dialog's positive button is pressed.
 */
package com.obdera.accmobile.exam.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Mock exams (job 54): the study tools open the exam site for the course's subject, signed for the
 * logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamWebActivityTest {

    @Test
    public void theMockExamOpensForTheCourseAndTheUser() {
        // The user id must be set before setup(), since the URL is built while the screen starts.
        AppPreferences.setUid("u54");
        CourseWare cware = new CourseWare();
        cware.setCourseId("149");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamWebActivity.class);
        intent.putExtra("cware", cware);
        ExamWebActivity exam = Robolectric.buildActivity(ExamWebActivity.class, intent).setup().get();

        WebView page = (WebView) exam.findViewById(R.id.exam_web_webview);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // time and pkey change on each call, so only their presence is checked, not their values.
        assertTrue(url, url.contains("/mobilewap/wap/moniexam/login/loginExam.shtm?userID=u54&time="));
        assertTrue(url, url.contains("&eduSubjectID=149&"));
        assertTrue(url, url.contains("&pkey=") && !url.contains(" "));
    }

    /** Back with pages to go back to asks first; the screen stays until the user confirms. */
    @Test
    public void backAfterMovingOnInTheExamAsksBeforeLeaving() {
        CourseWare cware = new CourseWare();
        cware.setCourseId("149");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamWebActivity.class).putExtra("cware", cware);
        ExamWebActivity exam = Robolectric.buildActivity(ExamWebActivity.class, intent).setup().get();
        // The shadow WebView is made to report that it can go back; that is the case in which Back
        // should ask rather than leave.
        Shadows.shadowOf((WebView) exam.findViewById(R.id.exam_web_webview)).setCanGoBack(true);

        // Down and up are both sent, so a handler acting on either one is exercised.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back alone must not finish the screen; only the dialog's confirmation does.
        assertFalse(exam.isFinishing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button's handler before checking that the screen finishes.
        ShadowLooper.idleMainLooper();
        assertTrue(exam.isFinishing());
    }
}
