package com.obdera.classroom.cwarepackage.util;

import com.obdera.classroom.cwarepackage.DownloadItem;

/** Play and download addresses of a course-ware file (see CwareUrlBuilder). */
public class CwareUrlUtil {

    public static String getMediaUrl(DownloadItem item, int mediaType, String host) {
        return CwareUrlBuilder.buildPlayUrl(item, mediaType, host);
    }

    public static String getDownloadUrl(DownloadItem item, int mediaType, String host) {
        return CwareUrlBuilder.buildUrl(item, mediaType, host);
    }
}
