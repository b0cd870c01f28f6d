package com.obdera.analysis.constants;

import com.obdera.analytics.constant.Platform;

/** The platform the usage statistics are kept for. */
public class PlatformType {
    public static final String ANDROID_MOBILE = Platform.ANDROID_MOBILE;
}
