/*
 * Exercises the in-memory chat through two singletons: TimChatManager holds each conversation's
 * messages, and TimConversationManager holds the conversation list with its last text and unread
 * count. Sending and receiving through the chat manager update the conversation list as well. Both
 * singletons are cleared and the own IM id is set before each case, since their state would
 * otherwise carry over between cases.
 */
package com.obdera.accmobile.timchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's rules: no empty message, a peer's message is unread until its chat is opened, clearing forgets. */
@RunWith(RobolectricTestRunner.class)
public class TimChatManagerTest {

    @Before
    public void setUp() {
        TimConversationManager.getInstance().clear();
        TimChatManager.getInstance().clear();
        // Setting the own id lets the managers tell the member's own messages from a peer's.
        ImAccount.getInstance().setId("1001");
    }

    @Test
    public void blankTextIsNotSent() {
        // Whitespace-only text counts as blank: send returns false and nothing is stored for the
        // conversation.
        assertFalse(TimChatManager.getInstance().send("2001", false, "   "));
        assertEquals(0, TimChatManager.getInstance().getMessages("2001", false).size());
    }

    @Test
    public void peerMessageIsUnreadUntilTheChatIsOpened() {
        // The boolean true marks a group conversation; the message comes from 2002, not from the
        // own id 1001.
        TimChatManager.getInstance().receive("c100_a7", true, "2002", "明天上课");
        assertTrue(TimChatManager.getInstance().send("c100_a7", true, "收到"));
        // Only the peer's message counts as unread; the member's own reply adds nothing, so the
        // count is 1.
        assertEquals(1, TimConversationManager.getInstance().getUnreadCount());
        // The conversation's last text follows the newest message, here the member's own reply.
        assertEquals("收到", TimConversationManager.getInstance().getConversations().get(0).lastText);
        TimConversationManager.getInstance().markRead("c100_a7", true);
        assertEquals(0, TimConversationManager.getInstance().getUnreadCount());
    }

    @Test
    public void clearingForgetsConversations() {
        TimChatManager.getInstance().receive("2001", false, "2001", "你好");
        // Both singletons are cleared, because clearing only one would leave the other's state
        // behind.
        TimConversationManager.getInstance().clear();
        TimChatManager.getInstance().clear();
        assertEquals(0, TimConversationManager.getInstance().getConversations().size());
        assertEquals(0, TimChatManager.getInstance().getMessages("2001", false).size());
    }
}
