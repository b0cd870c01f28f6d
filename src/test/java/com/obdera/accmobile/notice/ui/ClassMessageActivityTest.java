package com.obdera.accmobile.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ShellTestApplication;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.notice.model.NoticeItem;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Class announcements (job 73): a student opens the list from the class home and reads one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApplication.class)
public class ClassMessageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theClassAnnouncementsAreListedAndOneOpensItsDetail() throws Exception {
        AppPreferences.setRememberLogin(true);
        AppPreferences.setSessionKey("u100");
        Intent intent = new Intent(ShellTestApplication.getInstance(), ClassMessageActivity.class);
        intent.putExtra("type", 1);
        ActivityController<ClassMessageActivity> controller =
                Robolectric.buildActivity(ClassMessageActivity.class, intent).setup();
        ClassMessageActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.webcastListView);
        ShellTestApplication.waitFor(() -> firstNotice(list) >= 0);
        assertEquals(View.GONE, activity.findViewById(R.id.writeview).getVisibility());

        int first = firstNotice(list);
        NoticeItem item = (NoticeItem) list.getAdapter().getItem(first);
        assertEquals("周六上午的课调到周日上午，地点不变。", item.getContent());
        list.performItemClick(null, first, first);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("王老师", opened.getStringExtra("teacherName"));
    }

    private static int firstNotice(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NoticeItem) {
                return i;
            }
        }
        return -1;
    }
}
