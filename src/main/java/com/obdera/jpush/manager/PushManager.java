package com.obdera.jpush.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.obdera.push.core.PushActivityCallbacks;
import com.obdera.push.notify.PushDispatcher;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's side of the push service: starts it, routes an opened notification to PushDispatcher,
 * and keeps the user's alias (the bound user), tags, quiet hours and the on/off switch. The push
 * service itself cannot be had here; what the app registers with it is kept on the device.
 */
public class PushManager {

    private static final String PREFS = "push_manager";
    private static PushManager instance;

    private final Context context;

    private final BroadcastReceiver openedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushDispatcher.dispatch(intent.getAction(), context, intent.getExtras());
        }
    };

    protected PushManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** Starts the push service and listens for opened notifications. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
            JPushInterface.init(instance.context);
            IntentFilter filter = new IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED);
            if (Build.VERSION.SDK_INT >= 33) {
                instance.context.registerReceiver(instance.openedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                instance.context.registerReceiver(instance.openedReceiver, filter);
            }
        }
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PushManager.init was not called");
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The user the pushes are addressed to: the alias; "" when none is bound. */
    public String getUid() {
        return prefs().getString("alias", "");
    }

    public void setAlias(String alias) {
        prefs().edit().putString("alias", alias == null ? "" : alias).apply();
    }

    public void setVersionTag(String version) {
        prefs().edit().putString("version_tag", version).apply();
    }

    public String getVersionTag() {
        return prefs().getString("version_tag", "");
    }

    public void setTags(Context context, String uid, Set<String> tags) {
        prefs().edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public Set<String> getTags() {
        return prefs().getStringSet("tags", new HashSet<String>());
    }

    public void setAliasAndTags(Context context, String alias, Set<String> tags) {
        setAlias(alias);
        setTags(context, alias, tags);
    }

    /** Pushes arrive only between these hours. */
    public void setPushTime(Context context, int startHour, int endHour) {
        prefs().edit().putInt("start_hour", startHour).putInt("end_hour", endHour).apply();
    }

    public int[] getPushTime() {
        return new int[]{prefs().getInt("start_hour", 0), prefs().getInt("end_hour", 23)};
    }

    public void stopPush(Context context) {
        prefs().edit().putBoolean("stopped", true).apply();
    }

    public void resumePush(Context context) {
        prefs().edit().putBoolean("stopped", false).apply();
    }

    public boolean isPushStopped() {
        return prefs().getBoolean("stopped", false);
    }

    /** Opens the app at its launcher screen, unless one of its screens is already in view. */
    public static void launchApp(Context context) {
        if (PushActivityCallbacks.isAppVisible()) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
