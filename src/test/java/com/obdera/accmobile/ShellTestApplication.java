package com.obdera.accmobile;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/**
 * The app's base application with the site settings loaded, as ModelApplication.initFramework
 * does, for shell tests that run while ModelApplication is not in the build.
 */
public class ShellTestApplication extends BaseApplication {

    @Override
    protected void initFramework() {
        domain = "@site-four.example";
        ConfigManager.getInstance().load(this, domain + ".properties");
    }

    @Override
    protected void initStorage() {
    }

    @Override
    protected void initModules() {
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
