package com.obdera.common.util;

import android.content.Context;

import com.obdera.framework.util.DeviceIdUtil;

/** The device id of {@link DeviceIdUtil}. */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }
}
