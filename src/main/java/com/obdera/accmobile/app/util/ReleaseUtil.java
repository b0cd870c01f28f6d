package com.obdera.accmobile.app.util;

import com.obdera.accmobile.app.misc.UserIconUtils;

/**
 * Frees the avatar images kept in memory when their screen closes (see UserIconUtils).
 */
public class ReleaseUtil {

    public static void release() {
        UserIconUtils.clearCache();
    }
}
