package com.obdera.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * The base of the app's preference classes: {@link #preferences} is the app's one preferences
 * file, opened on the application context.
 */
public abstract class BasePreference {

    public static final String FILE_NAME = "app_preferences";

    protected SharedPreferences preferences;

    protected BasePreference() {
        preferences = open();
    }

    /** The app's preferences file. */
    public static SharedPreferences open() {
        return BaseVolleyApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
