package com.obdera.framework.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** External storage: whether it is there, where it is, and how much room a folder's volume has. */
public class SdCardUtil {

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardUsable() {
        return isMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    private static File existingParent(String path) {
        File f = new File(path);
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f;
    }

    /** Free bytes on the volume of the path (the nearest folder that exists); 0 when none does. */
    public static long getAvailableBytes(String path) {
        File f = path == null ? null : existingParent(path);
        if (f == null) {
            return 0;
        }
        StatFs fs = new StatFs(f.getPath());
        return fs.getAvailableBytes();
    }

    public static long getAvailableSpaceMb(String path) {
        return getAvailableBytes(path) / (1024 * 1024);
    }

    /** Whether the volume of the path has at least that many megabytes free. */
    public static boolean hasEnoughSpace(String path, int megabytes) {
        return getAvailableSpaceMb(path) >= megabytes;
    }

    public static String getAvailableSize(Context context, String path) {
        return Formatter.formatFileSize(context, getAvailableBytes(path));
    }

    public static String getTotalSize(Context context, String path) {
        File f = path == null ? null : existingParent(path);
        long total = f == null ? 0 : new StatFs(f.getPath()).getTotalBytes();
        return Formatter.formatFileSize(context, total);
    }

    /** The roots of the storage volumes that are mounted: the primary external storage first. */
    public static String[] getSdCardPaths() {
        List<String> paths = new ArrayList<String>();
        if (isMounted()) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths.toArray(new String[0]);
    }

    /** Whether the text has at most that many characters. */
    public static boolean checkLength(String text, int max) {
        return text == null || text.length() <= max;
    }
}
