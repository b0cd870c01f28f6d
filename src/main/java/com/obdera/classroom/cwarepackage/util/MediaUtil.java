package com.obdera.classroom.cwarepackage.util;

import android.content.Context;

import com.obdera.classroom.cwarepackage.DownloadItem;

/** The media type and folder downloads are made in (see CwarePathUtil). */
public class MediaUtil {

    public static int getMediaType(DownloadItem item) {
        return CwarePathUtil.getMediaType(item);
    }

    public static String getDownloadPath(Context context) {
        return CwarePathUtil.getDownloadRoot(context);
    }
}
