package com.obdera.accmobile.timchat.business;

import java.util.LinkedHashSet;
import java.util.Set;

/** The class groups the user has chatted in. */
public class TimGroupManager {

    private static final TimGroupManager INSTANCE = new TimGroupManager();

    private final Set<String> groups = new LinkedHashSet<>();

    public static TimGroupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void join(String groupId) {
        groups.add(groupId);
    }

    public synchronized boolean isMember(String groupId) {
        return groups.contains(groupId);
    }

    /** Forgets the groups (on log out). */
    public synchronized void reset() {
        groups.clear();
    }
}
