/*
 * Checks the machine exam screen end to end. PaperLessActivity.start is called from a plain host
 * activity, and the intent it fires is captured to check its target class and its "url" extra.
 * That same intent then builds the exam screen, so the screen gets exactly the extras start put
 * in. A back key press should raise a confirmation dialog, and its positive button should finish
 * the screen.
 */
package com.obdera.accmobile.newexam.ui.paperless_practical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Machine (paperless) exams (job 54): the study tools open the exam page with its address; leaving
 * it asks for confirmation first.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperLessActivityTest {

    @Test
    public void theExamPageOpensWithItsAddressAndLeavingAsksFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaperLessActivity.start(host, "http://127.0.0.1:18787/examapi/paperless.html", "机考");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(PaperLessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18787/examapi/paperless.html", started.getStringExtra("url"));

        PaperLessActivity<?> exam = Robolectric.buildActivity(PaperLessActivity.class, started).setup().get();
        // The back key goes through dispatchKeyEvent, so the activity's own key handling runs
        // rather than a direct call to its back method.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog may be posted rather than shown at once, so the main looper is drained before
        // the latest dialog is read.
        ShadowLooper.idleMainLooper();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出机考系统？", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drained again so that any finish posted by the button's listener has run before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(exam.isFinishing());
    }
}
