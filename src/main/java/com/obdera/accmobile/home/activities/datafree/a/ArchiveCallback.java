package com.obdera.accmobile.home.activities.datafree.a;

/** What an extraction reports, on the main thread: its start, each entry done, its end. */
public interface ArchiveCallback {

    void onStartArchiver();

    void onProgressArchiver(int done, int total);

    void onEndArchiver();
}
