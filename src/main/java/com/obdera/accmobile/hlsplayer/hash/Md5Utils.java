/*
 * Computes the MD5 digest of a string's default-charset bytes, either as 16 raw bytes or as a
 * 32-character lowercase hex string. Both methods catch any exception, print it and return null.
 */
package com.obdera.accmobile.hlsplayer.hash;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class Md5Utils {

    private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    static String salt = "YOUR_SALT";

    public static String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Maps the signed byte to 0..255 and then to two hex digits. For example, -1 becomes 255,
     * giving 15 and 15, which is "ff", and 10 becomes "0a".
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * @param strSrc
     *            要加密的字符串
     */
    public static String md5Hex(String strSrc) {
        String resultString = null;
        try {
            // getBytes uses the platform's default charset, so non-ASCII input hashes differently
            // under different charsets. A null input throws inside the try block, and the method
            // returns null.
            resultString = new String(strSrc);
            resultString = toHexString(MessageDigest.getInstance("MD5").digest(
                    resultString.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static byte[] md5Bytes(String strSrc) {
        byte[] b = null;
        try {
            String strTemp = new String(strSrc);
             b = MessageDigest.getInstance("MD5").digest(
                    strTemp.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
