package com.obdera.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.config.AppPreference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Two things the app keeps while it runs: the screens opened since start (closed together on
 * exit), and the freshness of cached server data. A piece of data is keyed by the url it came
 * from; updateTime stamps it fresh now, isExpired(days, key) is true when it was never
 * stamped or was stamped more than that many days ago, clearCache forgets the stamp.
 */
public class AppExitUtil {

    private static final String PREFS = "cache_flags";
    private static final long DAY_MS = 24L * 3600 * 1000;

    private static Context appContext;
    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences flags() {
        Context c = appContext != null ? appContext : com.obdera.framework.BaseVolleyApplication.appContext;
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- freshness of cached data ----

    public static void updateTime(String key) {
        flags().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static boolean isExpired(int days, String key) {
        long stamp = flags().getLong(key, 0);
        return stamp == 0 || System.currentTimeMillis() - stamp > days * DAY_MS;
    }

    /** True while the app keeps no private key from the server (PrivateKeyRequest keeps the one it is sent). */
    public static boolean checkKey(int days, String key) {
        return StringUtil.isEmpty(AppPreference.getInstance().getString(AppPreference.PRIVATE_KEY, ""));
    }

    public static void clearCache(String key) {
        flags().edit().remove(key).apply();
    }

    /** Forgets every stamp, so all cached data is read from the server again. */
    public static void clearAllCache() {
        flags().edit().clear().apply();
    }

    public static void clearCache(Context context) {
        clearAllCache();
    }

    // ---- screens ----

    public static synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Closes the screens opened before the newest one, the screen that calls it (exit closes that one itself). */
    public static synchronized void finishAll() {
        Activity caller = activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && a != caller && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }

    /** Closes every screen and the one the user leaves from. */
    public static void exit(Activity activity) {
        finishAll();
        activity.finish();
    }

    /** Closes every screen and starts the package's launcher screen again. */
    public static void restartApp(String packageName) {
        Context c = appContext != null ? appContext : com.obdera.framework.BaseVolleyApplication.appContext;
        android.content.Intent intent = c.getPackageManager().getLaunchIntentForPackage(packageName);
        finishAll();
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
            c.startActivity(intent);
        }
    }
}
