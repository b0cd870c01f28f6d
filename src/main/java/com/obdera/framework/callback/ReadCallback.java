package com.obdera.framework.callback;

import android.content.Context;

import com.obdera.framework.config.AppPreference;

/**
 * What a screen does when the server says its signature has expired (code 101): the private key
 * the signatures are made with is forgotten, so the next request signs with the site's key.
 */
public class ReadCallback {

    public static void reset(Context context) {
        AppPreference.getInstance().remove(AppPreference.PRIVATE_KEY);
    }
}
