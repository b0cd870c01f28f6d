package com.telnofen.questionlibray.ask.util;

import android.text.TextUtils;

/**
 * Text shown for a failed request: the server's message, or a general one when it gave none.
 */
public class ErrorMessage {

    public static String of(String message) {
        return TextUtils.isEmpty(message) ? "网络可能开小差了，请稍后再试" : message;
    }
}
