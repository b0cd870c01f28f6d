package com.obdera.accmobile.timchat.business;

import com.obdera.accmobile.message.state.MessageFlag;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's conversations, most recent first, each with its last text and unread count; each change tells the main
 * tabs' message icons whether anything is unread (MessageFlag, tag "tag_hvae_unread_main_tab").
 */
public class TimConversationManager {

    /** One conversation: a peer (user id) or a group id. */
    public static class Conversation {
        public final String peer;
        public final boolean group;
        public String lastText = "";
        public int unread;

        Conversation(String peer, boolean group) {
            this.peer = peer;
            this.group = group;
        }
    }

    private static final TimConversationManager INSTANCE = new TimConversationManager();

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    public static TimConversationManager getInstance() {
        return INSTANCE;
    }

    /** Records a message of the conversation; a message from the peer counts as unread. */
    public synchronized void onMessage(String peer, boolean group, String text, boolean fromPeer) {
        String key = (group ? "G:" : "C:") + peer;
        Conversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new Conversation(peer, group);
        }
        conversation.lastText = text;
        if (fromPeer) {
            conversation.unread++;
        }
        conversations.put(key, conversation);
        postUnread();
    }

    public synchronized void markRead(String peer, boolean group) {
        Conversation conversation = conversations.get((group ? "G:" : "C:") + peer);
        if (conversation != null) {
            conversation.unread = 0;
        }
        postUnread();
    }

    public synchronized List<Conversation> getConversations() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        java.util.Collections.reverse(list);
        return list;
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            count += conversation.unread;
        }
        return count;
    }

    /** Forgets the conversations (on log out). */
    public synchronized void clear() {
        conversations.clear();
        postUnread();
    }

    public void postUnread() {
        MessageFlag flag = new MessageFlag();
        flag.setFlag(getUnreadCount() > 0);
        EventBus.getDefault().post(flag, "tag_hvae_unread_main_tab");
    }
}
