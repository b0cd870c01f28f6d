package com.obdera.framework.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest every request signature (pkey, securecode, file names) is made with: MD5 of the
 * UTF-8 bytes, written as 32 lowercase hex digits; digest(s, 16) is the 16-digit short form (digits
 * 9 to 24). md5 is a second name still called by files under other work this session.
 */
public class DigestUtil {

    public static String digest(String source) {
        if (source == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(source.getBytes("UTF-8"));
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** length 16 gives the middle 16 digits of the digest; any other length the whole digest. */
    public static String digest(String source, int length) {
        String full = digest(source);
        if (full != null && length == 16) {
            return full.substring(8, 24);
        }
        return full;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

}
