/*
 * Tests CourseRequests against a StubServer that is started once for the class. Each test logs in,
 * then passes a callback from keep() that stores the reply in answer, and waits on TestLooper
 * until it is set. The booking test then reads the server's seed to see what was stored.
 */
package com.obdera.accmobile.course.request;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The requests behind the course services of a subject's study tools (job 51): which class a
 * call-back is booked for, and the booking itself, kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseServicesRequestTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("study");

    private static StubServer server;
    /**
     * Holds the reply to the latest request; keep() clears it to null, so each wait ends only on a
     * new reply.
     */
    private DataResult<?> answer;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void logIn() {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u100");
    }

    /**
     * Must be called once per request: it clears answer before the request goes out, so an earlier
     * reply cannot end the next wait.
     */
    private DataCallback keep() {
        answer = null;
        return new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                answer = result;
            }
        };
    }

    @Test
    public void aSubjectWithAClassGivesItsClassAndOneWithoutAskToUpgrade() throws Exception {
        CourseRequests.getClassMessage("1001", keep());
        TestLooper.waitFor(() -> answer != null);
        ClassMessageEntity withClass = (ClassMessageEntity) answer.getData().get(0);
        assertEquals(1, withClass.getCode());
        assertEquals("c3001", withClass.getClassID());

        // A fresh keep() is needed here; reusing the first callback would leave answer set, and
        // the wait below would pass at once on subject 1001's reply.
        CourseRequests.getClassMessage("1002", keep());
        TestLooper.waitFor(() -> answer != null);
        ClassMessageEntity without = (ClassMessageEntity) answer.getData().get(0);
        assertEquals(0, without.getCode());
    }

    @Test
    public void aBookedCallBackIsKept() throws Exception {
        // The array is the server's live seed, so it grows when the booking is stored; counting it
        // first lets the check hold whatever bookings the seed already has.
        JsonArray calls = server.seed("study").getAsJsonObject().getAsJsonObject("appointments").getAsJsonArray("c3001");
        int before = calls.size();

        CourseRequests.submitAppointment("2", "c3001", "发票怎么开", "2026-12-28", "4", keep());
        TestLooper.waitFor(() -> answer != null);
        assertEquals(before + 1, calls.size());
        // The new booking is appended, so it sits at index before.
        JsonObject call = calls.get(before).getAsJsonObject();
        assertEquals("发票怎么开", call.get("reserveRemark").getAsString());
        assertEquals("下午", call.get("reservedTimeStr").getAsString());
    }
}
