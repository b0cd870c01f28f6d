package com.obdera.framework.crypto;

/** The MD5 hex digest under the name some callers use. */
public class MD5Util {

    public static String md5(String source) {
        return DigestUtil.digest(source);
    }
}
