/*
 * Drives the daily-practice requests against the stub server. question() builds a DayTestRequest
 * for the question endpoint, sets the subject and day as parameters, executes it and blocks until
 * the callback has stored its DataResult. The tests read the parsed ExamQuestion fields and check
 * that two subjects get different questions on the same day. One test saves an answer with a
 * direct HTTP call, then sees it both in the calendar records and as done on that day's question.
 * The answer-touching tests each use a user id of their own, so a saved answer is not tied to
 * another test's question.
 */
package com.obdera.accmobile.daytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.daytest.net.request.DayTestCalendarRequest;
import com.obdera.accmobile.daytest.request.DayTestRequest;
import com.obdera.accmobile.daytest.url.DayTestApi;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Daily practice (job 52): the question of a day as DayTestMainActivity asks for it, and the
 * calendar of answered days as DayTestCalendarActivity reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class DayTestRequestTest {

    /**
     * The server is started once for the whole class, and every test here talks to it over HTTP.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static DataResult<ExamQuestion> question(String subject, String date) throws Exception {
        // An effectively final holder that the anonymous callback can write into and the waiting
        // test can read back.
        final AtomicReference<DataResult<ExamQuestion>> got = new AtomicReference<>();
        DayTestRequest request = new DayTestRequest(DayTestApi.DAYTEST_GETQUESTIONANDOPTIONS,
                new DataCallback<ExamQuestion>() {
                    @Override
                    public void buildDataCallBack(DataResult<ExamQuestion> result) {
                        got.set(result);
                    }
                });
        // Parameters are put on the request's type before execute(), which is the call that sends
        // them.
        request.getRequestType().addParam("subjectID", subject);
        request.getRequestType().addParam("practiceDate", date);
        request.execute();
        // execute() returns before the answer arrives, so the test waits on the holder rather than
        // reading an empty result.
        TestLooper.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void theQuestionOfTheDayComesWithItsOptionsAndPoints() throws Exception {
        // This test saves no answer under this user id, so the question it reads is expected not
        // to be done.
        AppPreferences.setUid("u52");
        DataResult<ExamQuestion> result = question("101", "2026-12-15");

        ExamQuestion q = result.getData().get(0);
        assertEquals("9002", q.getQuestionId());
        assertEquals(2, q.getQuestionType());
        assertEquals("AC", q.getRightAnswer());
        assertEquals(3, q.getOptions().size());
        assertEquals("B", q.getOptions().get(1).getQuesValue());
        assertEquals("期间费用", q.getPointList().get(0).getPointName());
        assertEquals("2026-12-15", q.getPracticeDate());
        assertFalse(q.isDone());
    }

    /** On the day 初级会计实务 gets 应计入管理费用的有 (9002), 经济法基础 gets a question of its own. */
    @Test
    public void eachSubjectGetsAQuestionOfItsOwn() throws Exception {
        AppPreferences.setUid("u52");
        ExamQuestion q = question("102", "2026-12-15").getData().get(0);

        assertEquals("9004", q.getQuestionId());
    }

    @Test
    public void anAnsweredDayShowsDoneInTheCalendarAndOnTheQuestion() throws Exception {
        // A user id used only here, so the answer saved below belongs to this test alone.
        AppPreferences.setUid("u52b");
        // The answer as DaytestQuestionActivity submits it (the server keeps it).
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18787/courseapi/DAYTEST_SAVEANSWER"
                + "?userID=u52b&practiceID=101-2026-12-14&questionID=9001&practiceDate=2026-12-14&isRight=1&userAnswer=B")
                .openConnection();
        // getResponseCode() is what sends the request; a 200 shows the server accepted the answer
        // before the calendar is asked for it.
        assertEquals(200, c.getResponseCode());

        final AtomicReference<DataResult<DaytestRecord>> days = new AtomicReference<>();
        // The calendar parameters are set on the api constant itself, and the request built from
        // that constant reads them from there.
        DayTestApi.DAYTEST_GETCALENDARINFO.addParam("subjectID", "101");
        DayTestApi.DAYTEST_GETCALENDARINFO.addParam("startDate", "2026-12-01");
        DayTestApi.DAYTEST_GETCALENDARINFO.addParam("endDate", "2026-12-31");
        new DayTestCalendarRequest(DayTestApi.DAYTEST_GETCALENDARINFO, new DataCallback<DaytestRecord>() {
            @Override
            public void buildDataCallBack(DataResult<DaytestRecord> result) {
                days.set(result);
            }
        }).execute();
        TestLooper.waitFor(() -> days.get() != null);

        assertTrue(days.get().isSuccess());
        assertEquals(1, days.get().getData().size());
        // The one record's answer field carries the answered day, and its rate field carries the
        // same right flag that was sent with the save.
        assertEquals("2026-12-14", days.get().getData().get(0).getAnswer());
        assertEquals("1", days.get().getData().get(0).getRate());

        // The question for that same day now comes back marked done, holding the choice that was
        // saved.
        ExamQuestion q = question("101", "2026-12-14").getData().get(0);
        assertTrue(q.isDone());
        assertEquals("B", q.getUserAnswer());
    }

    @Test
    public void aDayTheServerRefusesGivesNoQuestion() throws Exception {
        // An unknown subject with an empty day still yields a data list of one entry, but that
        // entry is null rather than a question.
        DataResult<ExamQuestion> result = question("77", "");

        assertEquals(1, result.getData().size());
        assertNull(result.getData().get(0));
    }
}
