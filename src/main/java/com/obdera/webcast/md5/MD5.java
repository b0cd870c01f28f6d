/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two lowercase
 * hex digits, giving 32 characters.
 */
package com.obdera.webcast.md5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 直播登录签名用的 MD5：32 位小写十六进制，取 16 位时为中间的 16 位
 */
public class MD5 {

    public static String Md5(String text, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, so byte -1 prints as ff rather
                // than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            // Any length other than 16 returns all 32 digits.
            return length == 16 ? hex.substring(8, 24) : hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
