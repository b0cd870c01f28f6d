package com.obdera.lib.util;

import android.content.Context;

import com.obdera.framework.config.AppPreference;

/** The signed-in user's name, as the app's preferences keep it ("userName"). */
public class UserUtil {

    public static String getUserName(Context context) {
        return AppPreference.getInstance().getString("userName", "");
    }
}
