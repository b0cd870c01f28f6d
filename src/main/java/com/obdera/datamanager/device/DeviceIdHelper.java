package com.obdera.datamanager.device;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.DeviceIdUtil;

/** The device id, and the key the upload signature uses when the site gives none (its digest). */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getDeviceId() {
        return DeviceIdUtil.getDeviceId(BaseVolleyApplication.context);
    }

    public static String getDefaultKey() {
        return DigestUtil.digest(DeviceIdUtil.getDeviceId(BaseVolleyApplication.context));
    }
}
