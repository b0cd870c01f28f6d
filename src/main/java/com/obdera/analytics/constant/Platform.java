package com.obdera.analytics.constant;

/** The platform the usage statistics are kept for. */
public class Platform {
    public static final String ANDROID_MOBILE = "android_mobile";
}
