package com.obdera.framework.crypto;

/** The MD5 hex digest under the name some callers use. */
public class HashUtil {

    public static String hash(String source) {
        return DigestUtil.digest(source);
    }

}
