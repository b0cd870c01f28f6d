package com.obdera.framework.util;

/** Saves an image a page links to into a local file. */
public class ImageLinkUtil {

    public static boolean save(String url, String filePath) {
        return FileDownloader.download(url, filePath);
    }
}
