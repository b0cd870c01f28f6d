package com.telnofen.questionlibray.ask.config;

/**
 * Limits of asking.
 */
public class AskConfig {

    /** Pictures one question may carry. */
    public static int maxImageCount = 3;
}
