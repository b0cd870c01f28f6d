/*
 * Keeps the open audio player screens so finishAll can close them together. addActivity first
 * prunes screens already finishing, then puts the given one last with no duplicate; finishAll
 * finishes each one still live and empties the list.
 */
package com.obdera.accmobile.musicplayer.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的音频播放页，可一起关闭
 */
public class MusicActivityManager {

    private static MusicActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized MusicActivityManager getInstance() {
        if (instance == null) {
            instance = new MusicActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        // Remove then add keeps one entry per activity, moved to the end when it is added again.
        activities.remove(activity);
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after finishing, so later adds start from a clean list.
        activities.clear();
    }
}
