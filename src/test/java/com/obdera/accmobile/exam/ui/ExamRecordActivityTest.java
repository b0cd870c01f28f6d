package com.obdera.accmobile.exam.ui;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Question records (job 57): the records screen opened from the course's study tools with the
 * subject; the papers the user handed in come from the server into the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRecordActivityTest {

    private static boolean shows(View root, String content) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(content)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), content)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void thePapersHandedInAreListed() throws Exception {
        StubServer.start();
        AppPreferences.setSessionKey("100001");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        ExamRecordActivity activity = Robolectric.buildActivity(ExamRecordActivity.class,
                new Intent().putExtra("subject", subject)).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestLooper.waitFor(() -> shows(root, "第一章 会计概述"));
    }
}
