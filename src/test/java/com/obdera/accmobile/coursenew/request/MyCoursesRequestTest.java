/*
 * Sends the CourseRequest for CourseApi.MYSUBJECT_LIST to the StubServer, with the login state set
 * through AppPreferences before each test. It then checks the callback's DataResult together with
 * what CourseBuyDao holds for that uid.
 */
package com.obdera.accmobile.coursenew.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.db.CourseBuyDao;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The bought-courses request the Study tab's course list makes (job 39): the subjects are kept
 * for the signed-in user, and an expired session is told as such.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesRequestTest {

    /**
     * Holds the latest callback result; requestMyCourses clears it first so that an earlier answer
     * cannot satisfy the wait.
     */
    private DataResult<?> answer;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Every test starts signed in as 100001, and the expired-session test then overrides the uid
     * and sid.
     */
    @Before
    public void logIn() {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("100001");
    }

    private void requestMyCourses() throws Exception {
        answer = null;
        new CourseRequest(CourseApi.MYSUBJECT_LIST, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                answer = result;
            }
        }).execute();
        // Blocks until the callback has run, so the assertions and DAO reads see the stored
        // outcome.
        TestLooper.waitFor(() -> answer != null);
    }

    @Test
    public void theBoughtSubjectsAreKeptForTheUser() throws Exception {
        AppPreferences.setLoginSid("sid-100001");
        requestMyCourses();

        List<SubjectInfo2> kept = CourseBuyDao.getCourseBuys("100001");
        // Two subjects are kept, in no fixed order, so the name check accepts either position.
        assertEquals(2, kept.size());
        assertTrue(kept.toString(), "中级会计实务".equals(kept.get(0).getSubjectName())
                || "中级会计实务".equals(kept.get(1).getSubjectName()));
    }

    @Test
    public void anExpiredSessionIsToldAndNothingIsKept() throws Exception {
        AppPreferences.setUid("u200");
        // An empty sid makes the answer fail with the expired-session message checked below.
        AppPreferences.setLoginSid("");
        requestMyCourses();

        assertFalse(answer.isSuccess());
        assertEquals("sid过期，请重新登录", answer.getErrorMsg());
        // A failed answer leaves nothing kept for u200.
        assertEquals(0, CourseBuyDao.getCourseBuys("u200").size());
    }
}
