package com.obdera.accmobile.timchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.tencent.TIMConversationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 28: the class chat, opened the way the class list opens it, shows the class's messages and sends one. */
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
        TimChatManager.getInstance().receive("c100_a7", true, "2001", "今晚八点直播答疑");
        ChatActivity.start(from, "c100_a7", TIMConversationType.Group);
        Intent started = shadowOf(from).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals("2001: 今晚八点直播答疑", list.getAdapter().getItem(0));
        assertEquals(0, TimConversationManager.getInstance().getUnreadCount());

        ((EditText) chat.findViewById(R.id.chat_input)).setText("收到，谢谢老师");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(1)).endsWith("收到，谢谢老师"));
        assertEquals("收到，谢谢老师", TimConversationManager.getInstance().getConversations().get(0).lastText);
    }
}
