package com.obdera.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id the server knows this device by: the Android id, or, where the device gives none,
 * a random id made once and kept in the app's preferences.
 */
public class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_id";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static synchronized String getDeviceId(Context context) {
        String id = getAndroidId(context);
        if (id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
