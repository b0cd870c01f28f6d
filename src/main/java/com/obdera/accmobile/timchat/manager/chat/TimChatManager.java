package com.obdera.accmobile.timchat.manager.chat;

import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.business.TimGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The messages of each conversation; sending one records it in its conversation. */
public class TimChatManager {

    /** One chat message. */
    public static class ChatItem {
        public final String sender;
        public final String text;
        public final long time;

        ChatItem(String sender, String text, long time) {
            this.sender = sender;
            this.text = text;
            this.time = time;
        }
    }

    private static final TimChatManager INSTANCE = new TimChatManager();

    private final Map<String, List<ChatItem>> messages = new HashMap<>();

    public static TimChatManager getInstance() {
        return INSTANCE;
    }

    private static String key(String peer, boolean group) {
        return (group ? "G:" : "C:") + peer;
    }

    public synchronized List<ChatItem> getMessages(String peer, boolean group) {
        List<ChatItem> list = messages.get(key(peer, group));
        return list == null ? new ArrayList<ChatItem>() : new ArrayList<>(list);
    }

    /** Sends the user's text; an empty text is not sent. Returns whether it was sent. */
    public synchronized boolean send(String peer, boolean group, String text) {
        if (text == null || text.trim().isEmpty() || peer == null || peer.isEmpty()) {
            return false;
        }
        add(peer, group, ImAccount.getInstance().getId(), text.trim());
        TimConversationManager.getInstance().onMessage(peer, group, text.trim(), false);
        if (group) {
            TimGroupManager.getInstance().join(peer);
        }
        return true;
    }

    /** A message that arrived from the peer (or from a member of the group). */
    public synchronized void receive(String peer, boolean group, String sender, String text) {
        add(peer, group, sender, text);
        TimConversationManager.getInstance().onMessage(peer, group, text, true);
    }

    private void add(String peer, boolean group, String sender, String text) {
        String key = key(peer, group);
        List<ChatItem> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(new ChatItem(sender, text, System.currentTimeMillis()));
    }

    /** Forgets all messages (on log out). */
    public synchronized void clear() {
        messages.clear();
    }
}
