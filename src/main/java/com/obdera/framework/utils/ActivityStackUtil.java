package com.obdera.framework.utils;

import com.obdera.framework.util.AppExitUtil;

/** Closes every screen opened since start ({@link AppExitUtil}). */
public class ActivityStackUtil {

    public static void finishAll() {
        AppExitUtil.finishAll();
    }
}
