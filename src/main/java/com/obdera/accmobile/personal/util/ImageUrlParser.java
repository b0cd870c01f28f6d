package com.obdera.accmobile.personal.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the addresses of uploaded images from what the picture uploader hands back: its markup,
 * one {@code <img src="..."/>} a picture. Gives an empty list for any other text.
 */
public class ImageUrlParser {

    private static final Pattern SOURCE = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]*)\"");

    public static List<String> parse(String response) {
        List<String> urls = new ArrayList<>();
        if (response == null) {
            return urls;
        }
        Matcher m = SOURCE.matcher(response);
        while (m.find()) {
            urls.add(m.group(1));
        }
        return urls;
    }
}
