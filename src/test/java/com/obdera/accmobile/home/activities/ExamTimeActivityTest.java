package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 17, the exam countdown: the column news page's "exam time" opens the countdown of its major
 * (majorID, majorName), which shows the server's countdown page; its title opens the tutorship
 * picker, whose "add" row opens the exams one may follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTimeActivityTest {

    @Test
    public void theMajorsCountdownPageShowsAndItsTitleOpensThePicker() throws Exception {
        StubServer.start();
        ExamTimeActivity countdown = Robolectric.buildActivity(ExamTimeActivity.class,
                new Intent().putExtra("majorID", "11").putExtra("majorName", "初级职称")).setup().get();
        WebView page = countdown.findViewById(R.id.detail);
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            settle(100);
        }
        assertEquals("http://127.0.0.1:18787/exam/countdown_11.html", shadowOf(page).getLastLoadedUrl());

        countdown.findViewById(R.id.bar_title).performClick();
        Intent picker = shadowOf(countdown).getNextStartedActivity();
        assertEquals(SubjectSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("0", picker.getStringExtra("category"));
        SubjectSelectActivity select = Robolectric.buildActivity(SubjectSelectActivity.class, picker).setup().get();
        select.findViewById(R.id.add_layout).performClick();
        Intent follow = shadowOf(select).getNextStartedActivity();
        assertEquals(CareSubjectExpandActivity.class.getName(), follow.getComponent().getClassName());
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
