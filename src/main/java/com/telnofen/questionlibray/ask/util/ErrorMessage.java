package com.telnofen.questionlibray.ask.util;

/**
 * Text shown for a failed request: the message given, never null.
 */
public class ErrorMessage {

    public static String of(String message) {
        return message == null ? "" : message;
    }
}
