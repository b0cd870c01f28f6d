package com.obdera.frame.cache;

import com.obdera.framework.util.AppExitUtil;

/** The freshness of cached server data, kept by {@link AppExitUtil}. */
public class CacheManager {

    public static boolean isExpired(int days, String key) {
        return AppExitUtil.isExpired(days, key);
    }
}
