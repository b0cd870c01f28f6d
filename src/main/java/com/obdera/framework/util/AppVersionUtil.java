package com.obdera.framework.util;

/** The app's version under the name some callers use. */
public class AppVersionUtil extends VersionUtil {
}
