package com.obdera.common.device;

import android.content.Context;

import com.obdera.framework.util.DeviceIdUtil;

/** The device id of {@link DeviceIdUtil}, as the payment pages name it. */
public class DeviceHelper {

    public static String getMachineId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }
}
