package com.obdera.framework.crypto;

import android.util.Base64;

/** Bytes written as Base64 text. */
public class BytesEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
