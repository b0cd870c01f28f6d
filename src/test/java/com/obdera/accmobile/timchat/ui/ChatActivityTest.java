/*
 * Exercises the chat screen and the teacher contact list. The first case fills the chat manager
 * with a received group message, then opens ChatActivity through its start helper and checks the
 * list, the read state and a send. The other two cases sign a student in against the stub server
 * and go through the class home and ConnectActivity, which lists teachers for type 1. Each case
 * starts with both chat singletons cleared and the own IM id set.
 */
package com.obdera.accmobile.timchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.message.helper.ImHelper;
import com.obdera.accmobile.message.ui.activities.ConnectActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.obdera.stubserver.StubServer;
import com.tencent.TIMConversationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 28: the class chat, opened the way the class list opens it, shows the class's messages and sends one;
 * a student's class home opens the chat with a teacher of his class; a member of none is given no teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() {
        TimChatManager.getInstance().clear();
        TimConversationManager.getInstance().clear();
        ImAccount.getInstance().setId("1001");
    }

    @Test
    public void classChatShowsAndSendsMessages() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The message is received before the screen opens, so the screen must show history and not
        // only new messages.
        TimChatManager.getInstance().receive("c100_a7", true, "2001", "今晚八点直播答疑");
        ChatActivity.start(from, "c100_a7", TIMConversationType.Group);
        // ChatActivity.start only records an intent on the caller, which is then used to build the
        // chat screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        // List items read as the sender id, a colon and a space, then the text.
        assertEquals("2001: 今晚八点直播答疑", list.getAdapter().getItem(0));
        // Opening the conversation marks it read, bringing the unread count from 1 to 0.
        assertEquals(0, TimConversationManager.getInstance().getUnreadCount());

        ((EditText) chat.findViewById(R.id.chat_input)).setText("收到，谢谢老师");
        chat.findViewById(R.id.chat_send).performClick();
        // Sending appends the message to the open list, making two items.
        assertEquals(2, list.getAdapter().getCount());
        // Only the ending is checked, because the sender prefix of the own message is not fixed by
        // this case.
        assertTrue(String.valueOf(list.getAdapter().getItem(1)).endsWith("收到，谢谢老师"));
        assertEquals("收到，谢谢老师", TimConversationManager.getInstance().getConversations().get(0).lastText);
    }

    @Test
    public void aStudentOpensTheChatWithATeacherFromTheClassHome() throws Exception {
        // lisi is a student of a face-to-face class, signed in to the IM as the main screen signs a member in.
        StubServer.start();
        String student = "u101";
        ScreenTestSupport.signIn(student);
        AppPreferences.setAccountName("lisi");
        // The IM id and signature are set as the main screen sets them, so ImHelper's login below
        // has an account to use.
        ImAccount.getInstance().setId(student);
        ImAccount.getInstance().setUserSig("sig-" + student);
        SchoolActivity<?> school = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        new ImHelper(school).login();
        GridView grid = school.findViewById(R.id.gv_school_main);
        // The grid fills only after the class data arrives, so the case waits for its first child.
        TestLooper.waitFor(() -> grid.getChildCount() > 0);
        View teacherIcon = ScreenTestSupport.findText(grid, "联系老师");
        // Climbs from the label to the nearest ancestor with a click listener, which is the grid
        // cell that opens the contacts.
        while (!teacherIcon.hasOnClickListeners()) {
            teacherIcon = (View) teacherIcon.getParent();
        }
        teacherIcon.performClick();
        Intent teachers = shadowOf(school).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), teachers.getComponent().getClassName());
        // The type extra 1 asks ConnectActivity for the teachers of the student's class.
        assertEquals(1, teachers.getIntExtra("type", 0));

        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, teachers).setup().get();
        ListView list = connect.findViewById(R.id.recommend_layout);
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A null view is passed; the list's item listener is expected to work from the position,
        // the first teacher.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(connect).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the teacher's IM id under ChatActivity.EXTRA_IDENTIFY.
        assertEquals("2001", chat.getStringExtra(ChatActivity.EXTRA_IDENTIFY));
    }

    @Test
    public void aMemberOfNoFaceToFaceClassHasNoTeacherToChatWith() throws Exception {
        StubServer.start();
        // This account belongs to no face-to-face class, so its teacher list must come back empty.
        ScreenTestSupport.signIn("100002");
        AppPreferences.setAccountName("student2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class).putExtra("type", 1);
        ListView list = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get().findViewById(R.id.recommend_layout);
        // Waiting only for the adapter to be set, not for a row, allows the expected count of 0.
        TestLooper.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }
}
