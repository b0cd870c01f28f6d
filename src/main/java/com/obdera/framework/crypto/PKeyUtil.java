package com.obdera.framework.crypto;

/** The pkey signature: the MD5 hex digest of {@link DigestUtil}. */
public class PKeyUtil {

    public static String encode(String source) {
        return DigestUtil.digest(source);
    }
}
