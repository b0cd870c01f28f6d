package com.obdera.framework.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/** The storage volumes the app can write downloads to. */
public class StorageUtil {

    private static StorageUtil instance;

    public static synchronized StorageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new StorageUtil();
        }
        return instance;
    }

    public String[] getStoragePaths() {
        return SdCardUtil.getSdCardPaths();
    }

    /** Whether a file can be made at the path (the test file is removed again). */
    public static boolean isWritable(String path) {
        File f = new File(path);
        try {
            File parent = f.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            boolean existed = f.exists();
            boolean made = existed || f.createNewFile();
            if (made && !existed) {
                f.delete();
            }
            return made;
        } catch (IOException e) {
            return false;
        }
    }
}
