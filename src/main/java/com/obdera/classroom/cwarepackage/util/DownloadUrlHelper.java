package com.obdera.classroom.cwarepackage.util;

import com.obdera.classroom.cwarepackage.DownloadItem;

/** The download address of a course-ware file (see CwareUrlBuilder). */
public class DownloadUrlHelper {

    public static String getDownloadUrl(DownloadItem item, int mediaType, String host) {
        return CwareUrlBuilder.buildUrl(item, mediaType, host);
    }
}
