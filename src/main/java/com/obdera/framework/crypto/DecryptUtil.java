package com.obdera.framework.crypto;

/** Reads a payload the server sends Base64-encoded (see {@link CryptoUtil#convert}). */
public class DecryptUtil {

    public static String decrypt(String payload) {
        return CryptoUtil.convert(payload);
    }
}
