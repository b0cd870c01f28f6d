package com.obdera.accmobile.message.helper;

import com.obdera.accmobile.message.entity.ChatMessage;

import java.util.Comparator;

/**
 * Newest service notice first: by release time ("yyyy-MM-dd HH:mm:ss", which the parser keeps in
 * content); notices with no time go last.
 */
public class MessageSortComparator implements Comparator<ChatMessage> {

    @Override
    public int compare(ChatMessage first, ChatMessage second) {
        String a = first.getContent() == null ? "" : first.getContent();
        String b = second.getContent() == null ? "" : second.getContent();
        return b.compareTo(a);
    }
}
