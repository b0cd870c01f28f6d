package com.obdera.classroom.cwarepackage.util;

import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.framework.util.StringUtil;

/**
 * The address a course-ware file is downloaded from: the packed (zip) file of the media type and
 * quality chosen, else the plain one; "" while the server has none (the file is still being
 * made).
 */
public class CwareUrlBuilder {

    /** mediaType 1 is audio, any other value video. host completes an address given without one. */
    public static String buildUrl(DownloadItem item, int mediaType, String host) {
        String url;
        if (mediaType == 1) {
            url = firstOf(item.getZipAudioUrl(), item.getAudioUrl());
        } else if ("1".equals(CwareConfig.getInstance().getVideoQuality())) {
            url = firstOf(item.getZipVideoHDUrl(), item.getZipVideoUrl(), item.getVideoHDUrl(), item.getVideoUrl());
        } else {
            url = firstOf(item.getZipVideoUrl(), item.getVideoUrl());
        }
        return complete(url, host);
    }

    /** The address a file is played from online: the plain file of the media type and quality. */
    static String buildPlayUrl(DownloadItem item, int mediaType, String host) {
        String url;
        if (mediaType == 1) {
            url = item.getAudioUrl();
        } else if ("1".equals(CwareConfig.getInstance().getVideoQuality())) {
            url = firstOf(item.getVideoHDUrl(), item.getVideoUrl());
        } else {
            url = item.getVideoUrl();
        }
        return complete(url, host);
    }

    private static String firstOf(String... urls) {
        for (String url : urls) {
            if (StringUtil.isNotEmpty(url) && !"null".equals(url)) {
                return url.trim();
            }
        }
        return "";
    }

    private static String complete(String url, String host) {
        if (StringUtil.isEmpty(url) || url.startsWith("http") || StringUtil.isEmpty(host) || !host.startsWith("http")) {
            return url;
        }
        return host + (url.startsWith("/") ? "" : "/") + url;
    }
}
