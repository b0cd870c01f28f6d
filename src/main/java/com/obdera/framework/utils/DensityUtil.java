package com.obdera.framework.utils;

import android.content.Context;

import com.obdera.framework.util.DensityUtils;

/** dp to px under the name some callers use. */
public class DensityUtil extends DensityUtils {

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dip2px(context, (float) dp);
    }
}
