package com.obdera.framework.utils;

import com.obdera.framework.crypto.BytesEncoder;

import java.nio.charset.Charset;

/** A text's UTF-8 bytes written as Base64. */
public class Base64Utils {

    public static String encode(String text) {
        return BytesEncoder.encode(text.getBytes(Charset.forName("UTF-8")));
    }
}
