package com.obdera.accmobile.daytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obdera.accmobile.ScreenTestSupport.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.daytest.calendar.ex.CalendarView;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.view.question.OptionItemButton;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 52, daily practice: the home shortcut card opens the practice of the followed subjects
 * (from "0"); the card of a subject shows today's question, its "challenge" opens the question,
 * 提交 with nothing picked sends nothing, and the member's right answer is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DayTestMainActivityTest {

    @After
    public void takeOutTheAnswers() throws Exception {
        StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("daytest").add("answers", new JsonArray());
    }

    /** student1, following 初级会计实务, opens the practice as the home card does: today's question is on its card. */
    private static DayTestMainActivity todaysCardOfAFollowedSubject() throws Exception {
        AccountTestSupport.logIn();
        CourseExercise subject = new CourseExercise();
        subject.setSubjectId("101");
        subject.setSubjectName("初级会计实务");
        subject.setMajorId(11);
        SubjectUserDao.saveSubjectUser(subject, "1");

        DayTestMainActivity main = Robolectric.buildActivity(DayTestMainActivity.class,
                new Intent().putExtra("from", "0")).setup().get();
        for (int i = 0; i < 100 && !ScreenTestSupport.shows(main, "敢挑战吗？"); i++) {
            settle(100);
        }
        return main;
    }

    @Test
    public void todaysQuestionOfAFollowedSubjectIsAnsweredAndKept() throws Exception {
        DayTestMainActivity main = todaysCardOfAFollowedSubject();
        assertNotNull("today's question is not on the card", ScreenTestSupport.findText(ScreenTestSupport.layout(main), "进入挑战"));
        AccountTestSupport.pause();
        ScreenTestSupport.layout(main).findViewById(R.id.fl_daytest_gotest).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the card's challenge opened nothing", next);
        assertEquals(DaytestQuestionActivity.class.getName(), next.getComponent().getClassName());
        ExamQuestion question = (ExamQuestion) next.getSerializableExtra("question");

        DaytestQuestionActivity answer = Robolectric.buildActivity(DaytestQuestionActivity.class, next).setup().get();
        // 提交 with nothing picked sends no answer: the question stays open.
        AccountTestSupport.pause();
        answer.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tv_submit).getVisibility());
        for (char letter : question.getRightAnswer().toCharArray()) {
            View option = null;
            for (int i = 0; i < 50 && option == null; i++) {
                settle(100);
                option = find(answer.getWindow().getDecorView(), OptionItemButton.class, String.valueOf(letter));
            }
            assertNotNull("no option " + letter, option);
            ((View) option.getParent()).performClick();
            settle(50);
        }
        AccountTestSupport.pause();
        answer.findViewById(R.id.tv_submit).performClick();
        JsonArray kept = StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("daytest").getAsJsonArray("answers");
        for (int i = 0; i < 100 && kept.size() == 0; i++) {
            settle(100);
        }
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0).getAsJsonObject();
        assertEquals("101", saved.get("eduSubjectID").getAsString());
        assertEquals(question.getQuestionId(), saved.get("questionID").getAsString());
        assertEquals("1", saved.get("isRight").getAsString());
        assertEquals("answered in time", "0", saved.get("isTimeout").getAsString());
        assertEquals(View.GONE, answer.findViewById(R.id.tv_submit).getVisibility());

        // The card's calendar marks today as answered.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened before
        }
        settle(1100);
        main.findViewById(R.id.iv_daytest_current).performClick();
        DayTestCalendarActivity calendar = Robolectric.buildActivity(DayTestCalendarActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CalendarView days = calendar.findViewById(R.id.daytest_calendar_view);
        for (int i = 0; i < 100 && days.getSignCals().isEmpty(); i++) {
            settle(100);
        }
        assertEquals(1, days.getSignCals().size());
    }

    /**
     * The practice day stepped back to the 15th of last month opens the calendar on that month; a swipe to the month
     * before shows that month and marks its answered day.
     */
    @Test
    public void theCalendarOpensOnThePracticeDaysMonthAndASwipeMarksTheMonthItShows() throws Exception {
        AccountTestSupport.logIn();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.MONTH, -1);
        day.set(java.util.Calendar.DAY_OF_MONTH, 15);
        String practiceDay = format.format(day.getTime());
        day.add(java.util.Calendar.MONTH, -1);
        day.set(java.util.Calendar.DAY_OF_MONTH, 10);
        String before = format.format(day.getTime());
        for (String answered : new String[]{practiceDay, before}) {
            JsonObject answer = new JsonObject();
            answer.addProperty("userID", com.obdera.accmobile.app.session.AppPreferences.getUid());
            answer.addProperty("eduSubjectID", "101");
            answer.addProperty("practiceDate", answered);
            answer.addProperty("isRight", "1");
            StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("daytest").getAsJsonArray("answers").add(answer);
        }
        DayTestCalendarActivity calendar = Robolectric.buildActivity(DayTestCalendarActivity.class, new Intent()
                .putExtra("practiceDate", practiceDay).putExtra("subjectid", "101").putExtra("subjectname", "初级会计实务")).setup().get();
        final CalendarView days = calendar.findViewById(R.id.daytest_calendar_view);
        com.obdera.accmobile.TestLooper.waitFor(() -> days.getSignCals().size() == 2);
        ScreenTestSupport.layout(calendar);
        assertEquals(practiceDay.substring(0, 7), shownMonth(days));

        days.setCurrentItem(days.getCurrentItem() - 1);
        com.obdera.accmobile.TestLooper.waitFor(() -> days.getSignCals().size() == 1);
        ScreenTestSupport.layout(calendar);
        assertEquals(before.substring(0, 7), shownMonth(days));
        assertEquals(before, format.format(days.getSignCals().get(0).getTime()));
    }

    /** The year and month (yyyy-MM) of the calendar's page in view. */
    private static String shownMonth(CalendarView days) {
        com.obdera.accmobile.daytest.calendar.MonthView month = days.getMonthView(days.getCurrentItem());
        return String.format("%04d-%02d", month.getYear(), month.getMonth() + 1);
    }

    /** The title's subject list, opened and closed with no subject picked, leaves the card's 进入挑战 opening its question. */
    @Test
    public void theCardOpensItsQuestionAfterTheSubjectListIsClosed() throws Exception {
        DayTestMainActivity main = todaysCardOfAFollowedSubject();
        AccountTestSupport.pause();
        main.findViewById(R.id.ll_bar_title).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            settle(100);
            AccountTestSupport.pause();
            ScreenTestSupport.layout(main).findViewById(R.id.fl_daytest_gotest).performClick();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the card's 进入挑战 opened nothing", next);
        assertEquals(DaytestQuestionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** lisi follows no exam: the title's subject list sends him to follow one, once. */
    @Test
    public void theSubjectListOfAMemberFollowingNoExamOpensTheFollowPageOnce() throws Exception {
        AccountTestSupport.logIn("lisi");
        DayTestMainActivity main = Robolectric.buildActivity(DayTestMainActivity.class,
                new Intent().putExtra("from", "0")).setup().get();
        AccountTestSupport.pause();
        main.findViewById(R.id.ll_bar_title).performClick();
        assertEquals(CareSubjectExpandActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull("the follow page opened twice", shadowOf(main).getNextStartedActivity());
    }

    /** The option button that shows this letter. */
    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The control between the dates that opens the practice calendar, once a plain orange square, is a calendar. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theControlToTheCalendarIsACalendar() throws Exception {
        AccountTestSupport.logIn("lisi");
        DayTestMainActivity main = Robolectric.buildActivity(DayTestMainActivity.class,
                new Intent().putExtra("from", "0")).setup().get();
        Bitmap sign = ScreenTestSupport.picture(((ImageView) main.findViewById(R.id.iv_daytest_current)).getDrawable());
        int w = sign.getWidth(), h = sign.getHeight();
        // clear between its two rings above the page; the page's outline at the side
        assertEquals("a filled block", 0, Color.alpha(sign.getPixel(w / 2, h / 12)));
        assertTrue("no calendar", Color.alpha(sign.getPixel(w / 9, h * 5 / 9)) > 0);
    }

    /** lisi follows no exam: the page says so over its date row, and a tap there reaches no date (the row has no cards to turn). */
    @Test
    public void aMemberFollowingNoExamIsAskedToFollowOne() throws Exception {
        AccountTestSupport.logIn("lisi");
        DayTestMainActivity main = Robolectric.buildActivity(DayTestMainActivity.class,
                new Intent().putExtra("from", "0")).setup().get();
        com.obdera.accmobile.TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "还没有关注考试"));
        View root = ScreenTestSupport.layout(main);
        int[] at = new int[2];
        main.findViewById(R.id.tv_daytest_last).getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ScreenTestSupport.findText(root, "去关注考试"));
    }
}
