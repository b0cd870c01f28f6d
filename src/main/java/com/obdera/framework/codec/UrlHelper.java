package com.obdera.framework.codec;

import com.obdera.framework.crypto.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Payload text of the server: decode/encode are URL (form) coding in UTF-8; decrypt reads a
 * Base64-encoded payload (see {@link CryptoUtil#convert}); convert keeps a download address.
 */
public class UrlHelper {

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decrypt(String payload) {
        return CryptoUtil.convert(payload);
    }

    /**
     * A download address as the book lists give it: plain text (its caller names the file by the part
     * after the last "/"), so it is kept as it is.
     */
    public static String convert(String url) {
        return url;
    }
}
