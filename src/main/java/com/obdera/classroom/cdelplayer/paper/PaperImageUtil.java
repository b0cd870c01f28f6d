package com.obdera.classroom.cdelplayer.paper;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points the images of a handout at local copies: each img src becomes a file under
 * saveDir/images, and the map tells which address each local file is fetched from.
 */
public class PaperImageUtil {

    private static final Pattern IMG = Pattern.compile("(<img[^>]*?src=[\"'])([^\"']+)([\"'])", Pattern.CASE_INSENSITIVE);

    /** Returns "html" (the rewritten handout) and "map" (remote address to local path). */
    public static HashMap<String, Object> rewriteImages(String html, String pathUrl, String saveDir, String imageHost) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        HashMap<String, String> images = new HashMap<String, String>();
        if (html == null) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        Matcher m = IMG.matcher(html);
        while (m.find()) {
            String src = m.group(2);
            String remote = src.startsWith("http") ? src : imageHost + "/" + pathUrl + "/" + src;
            String local = saveDir + File.separator + "images" + File.separator + src.substring(src.lastIndexOf('/') + 1);
            images.put(remote, local);
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + "file://" + local + m.group(3)));
        }
        m.appendTail(out);
        result.put("html", out.toString());
        result.put("map", images);
        return result;
    }
}
