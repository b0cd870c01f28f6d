/*
 * Runs archive extraction off the calling thread. extract picks a handler from the last
 * dot-separated segment of the file path and queues that handler's extract call on one shared
 * single-thread executor, so extractions run one after another in the order they were submitted. A
 * lazily created process-wide instance holds that executor and the most recently chosen handler,
 * and double-checked locking on a volatile field creates it.
 */
package com.obdera.accmobile.home.activities.datafree.a;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ArchiveManager extends ArchiveHandler {
    private ArchiveHandler extractor;
    private Executor executor;
    private static volatile ArchiveManager instance;

    protected ArchiveManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static ArchiveManager getInstance() {
        if (instance == null) {
            synchronized (ArchiveManager.class) {
                if (instance == null) {
                    instance = new ArchiveManager();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void extract(final String filePath, final String destDir, final String password, final ArchiveCallback callback) {
        // The handler is chosen and stored while holding the monitor, but the extraction itself
        // runs later on the executor thread.
        final ArchiveHandler handler = createExtractor(getFileType(filePath));
        extractor = handler;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.extract(filePath, destDir, password, callback);
            }
        });
    }

    private String getFileType(String filePath) {
        Log.i(tag, "getFileType: " + filePath);
        String fileType = null;
        if (!TextUtils.isEmpty(filePath)) {
            // Splitting on a literal dot and taking the last piece yields the extension:
            // "dir/a.tar.rar" gives "rar", and a path with no dot yields the whole path.
            String[] split = filePath.split("\\.");
            fileType = split[split.length - 1];
        }
        return fileType;
    }

    private ArchiveHandler createExtractor(String fileType) {
        ArchiveHandler handler = null;
        switch (fileType) {
            // Only "rar" maps to a handler; any other type leaves the result null.
            case "rar":
                handler = new RarExtractor();
                break;
        }
        return handler;
    }
}
