/*
 * Tests the personal data screen. It loads the student's fields from the stub server into
 * info_linearlayout. Its right bar button opens PersonalWebActivity, and the test fetches and
 * posts that page's form over HTTP itself. A reopened data screen must then show the posted name.
 * signedIn resets the storage singletons and stores one subject and one login account for uid 101,
 * area 21 and user id 1001. The empty-list case replaces one server route and registers the routes
 * again in finally.
 */
package com.obdera.accmobile.jijiao.ui;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.JiaoDatabaseHelper;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 75f: the student's data from the server, and from there the page to change it, whose change it reads back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /** The changed data is kept in the seed. */
    @Rule
    public final com.obdera.accmobile.SeedRestore seed = new com.obdera.accmobile.SeedRestore("jijiao");

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        // Each class's static instance field is cleared, so the subject and account saved below go
        // into fresh storage.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("101");
        PageExtra.setAgentID("11");
        PageExtra.setAreaId("21");
        // the subject screen it is opened from has stored the student's subjects and picked one
        Subject subject = new Subject();
        subject.setStudyId("s1");
        subject.setStudyName("会计继续教育");
        // The subject is saved under uid 101, the uid set in PageExtra just above, and only then
        // named as the chosen subject.
        CourseService.saveUserSubjects("101", java.util.Collections.singletonList(subject));
        PageExtra.setSubjectID("s1");
        // and the sign-in has kept the log-in's userId
        com.obdera.accmobile.jijiao.entity.LoginAccount account = new com.obdera.accmobile.jijiao.entity.LoginAccount();
        // The account's setters take numbers where PageExtra took strings; both carry uid 101 and
        // area 21.
        account.setUid(101);
        account.setAreaId(21);
        account.setUserId(1001);
        com.obdera.accmobile.jijiao.service.LocalCacheDao.saveLoginAccount(account);
    }

    @Test
    public void theStudentsDataIsShownAndCanBeChanged() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        final ViewGroup items = (ViewGroup) info.findViewById(R.id.info_linearlayout);
        // Each of the three rows is a group with the label as its first child and the value as its
        // second.
        TestLooper.waitFor(() -> items.getChildCount() == 3);
        ViewGroup first = (ViewGroup) items.getChildAt(0);
        assertEquals("姓名", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("张三", ((TextView) first.getChildAt(1)).getText().toString());

        // The edit page's intent is only recorded, not run, so the test builds PersonalWebActivity
        // from it next.
        info.findViewById(R.id.bar_right_btn).performClick();
        android.content.Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(PersonalWebActivity.class.getName(), edit.getComponent().getClassName());
        // its page is a form of the data; sent with a new name, the data screen reads it
        PersonalWebActivity web = Robolectric.buildActivity(PersonalWebActivity.class, edit).setup().get();
        // The web view does not render here, so the last loaded URL is read and the form is
        // fetched over HTTP with read.
        String page = shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(read(page).contains("value=\"张三\""));
        // Replacing /Index? with /Save? and appending the name field, key and value URL-encoded as
        // UTF-8, submits the form as the page would. The answer must call the
        // jxjyModifyUserInfoSuccess bridge method.
        assertTrue(read(page.replace("/Index?", "/Save?") + "&" + java.net.URLEncoder.encode("姓名", "UTF-8") + "="
                + java.net.URLEncoder.encode("张小三", "UTF-8")).contains("jxjyModifyUserInfoSuccess"));
        // The same intent opens a new data screen, which fetches again and must show the new name
        // in the first row's value.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        final ViewGroup changed = (ViewGroup) again.findViewById(R.id.info_linearlayout);
        TestLooper.waitFor(() -> changed.getChildCount() == 3
                && "张小三".equals(((TextView) ((ViewGroup) changed.getChildAt(0)).getChildAt(1)).getText().toString()));
    }

    /** A student whose data the server answers with an empty list sees the screen, not the loading circle, once it has answered. */
    @Test
    public void anEmptyListEndsTheLoading() throws Exception {
        // The server is started, or reached if it already runs, so that one of its routes can be
        // replaced.
        StubServer server = StubServer.start();
        // The route answers code 1 with an empty list: a reply with no fields to show.
        server.on("/mobileapi/user/getuserdata", r -> "{\"code\":\"1\",\"list\":[]}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class);
            PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
            // Waiting for the answers lets the data request complete before the visibility is
            // checked.
            TestLooper.waitForAnswers();
            // With no rows, the loading view must still be gone and the list layout shown.
            assertEquals(View.GONE, info.findViewById(R.id.personal_info_loading).getVisibility());
            assertEquals(View.VISIBLE, info.findViewById(R.id.info_linearlayout).getVisibility());
        } finally {
            new com.obdera.stubserver.JijiaoRoutes().register(server); // the route back (the continuing-education paths again, on the same seed)
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body as one
     * string; an empty body makes next() throw NoSuchElementException. Both the stream and the
     * scanner are closed by the try block.
     */
    private static String read(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream();
             java.util.Scanner text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.next();
        }
    }
}
