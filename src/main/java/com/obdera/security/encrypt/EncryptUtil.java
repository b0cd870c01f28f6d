package com.obdera.security.encrypt;

import com.obdera.framework.crypto.DigestUtil;

/** The request key (pkey): the MD5 hex digest of {@link DigestUtil}. */
public class EncryptUtil {

    public static String encrypt(String source) {
        return DigestUtil.digest(source);
    }
}
