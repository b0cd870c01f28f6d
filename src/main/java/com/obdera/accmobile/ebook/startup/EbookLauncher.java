package com.obdera.accmobile.ebook.startup;

import android.content.Context;

import com.obdera.accmobile.ebook.common.SyncTimeStore;

/**
 * 电子书模块的启动: gives the book-store store its preferences file before anything reads it.
 */
public class EbookLauncher {
    public static void init(Context context) {
        SyncTimeStore.prefs = context.getSharedPreferences("ebook_sync", Context.MODE_PRIVATE);
    }
}
