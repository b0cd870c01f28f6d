package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.course.dao.SubjectDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.stubserver.HomeRoutes;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Job 17, the exam countdown: the column news page's "exam time" opens the countdown of its major
 * (majorID, majorName), which shows the server's countdown page; its title opens the tutorship
 * picker, whose "add" row opens the exams one may follow; its rows are high enough to tap.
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

    /** The column from the home's function row hands no major: the first major's countdown shows. */
    @Test
    public void withoutAMajorTheFirstMajorsCountdownShows() throws Exception {
        countdownPage("", "", "http://127.0.0.1:18787/exam/countdown_11.html");
    }

    /** A major's countdown page reads its own exam only (the 考试时间 column's page lists them all). */
    @Test
    public void aMajorsCountdownPageReadsItsOwnExamOnly() throws Exception {
        WebView page = countdownPage("10", "中级职称", "http://127.0.0.1:18787/exam/countdown_10.html");
        String shown = new String(new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("距中级会计职称考试还有200天") && !shown.contains("初级会计职称"));
    }

    /** From the home's function row the column hands no major; the picker lists the exams kept. */
    @Test
    public void withoutAMajorAnExamPickedShowsItsCountdown() throws Exception {
        StubServer.start();
        ExamTimeActivity countdown = Robolectric.buildActivity(ExamTimeActivity.class,
                new Intent().putExtra("majorID", (String) null).putExtra("majorName", (String) null)).setup().get();
        countdown.findViewById(R.id.bar_title).performClick();
        Intent picker = shadowOf(countdown).getNextStartedActivity();
        ActivityController<SubjectSelectActivity> select = Robolectric.buildActivity(SubjectSelectActivity.class, picker).setup();
        select.get().findViewById(R.id.add_layout).performClick();
        CareSubjectExpandActivity follow = Robolectric.buildActivity(CareSubjectExpandActivity.class,
                shadowOf(select.get()).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> SubjectDao.querySubjects().size() > 0);
        follow.finish();
        select.pause().resume();
        shadowOf(countdown).receiveResult(picker, 1, null);

        ListView exams = select.get().findViewById(R.id.subject_listview);
        int row = 0;
        while (!"中级职称".equals(((CourseItem) exams.getAdapter().getItem(row)).getName())) {
            row++;
        }
        ScreenTestSupport.layout(select.get());
        assertTrue(exams.getChildAt(row).getHeight() >= 48 * exams.getResources().getDisplayMetrics().density);
        exams.performItemClick(null, row, row);
        assertEquals(2, shadowOf(select.get()).getResultCode());
        shadowOf(countdown).receiveResult(picker, 2, shadowOf(select.get()).getResultIntent());
        WebView page = countdown.findViewById(R.id.detail);
        TestLooper.waitFor(() -> "http://127.0.0.1:18787/exam/countdown_10.html".equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** The countdown's link answered with a page, not JSON: the error view and its retry show. */
    @Test
    public void aCountdownAnswerThatIsNotJsonShowsTheRetry() throws Exception {
        StubServer server = StubServer.start();
        server.on("/GET_COUNTDOWNMESSAGE_INFO", r -> "<html>busy</html>");
        try {
            ExamTimeActivity countdown = Robolectric.buildActivity(ExamTimeActivity.class,
                    new Intent().putExtra("majorID", "11").putExtra("majorName", "初级职称")).setup().get();
            TestLooper.waitFor(() -> countdown.findViewById(R.id.re_btj).isShown());
        } finally {
            new HomeRoutes().register(server);
        }
    }

    /** The countdown opened with majorID and majorName, once its page has loaded url. */
    private static WebView countdownPage(String majorId, String majorName, String url) throws Exception {
        StubServer.start();
        ExamTimeActivity countdown = Robolectric.buildActivity(ExamTimeActivity.class,
                new Intent().putExtra("majorID", majorId).putExtra("majorName", majorName)).setup().get();
        WebView page = countdown.findViewById(R.id.detail);
        TestLooper.waitFor(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
        return page;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
