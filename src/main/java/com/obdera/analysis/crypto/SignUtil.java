package com.obdera.analysis.crypto;

import com.obdera.framework.crypto.DigestUtil;

/** The request signature: the MD5 hex digest of {@link DigestUtil}. */
public class SignUtil {

    public static String sign(String source) {
        return DigestUtil.digest(source);
    }
}
