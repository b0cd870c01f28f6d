package com.obdera.framework.config;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/**
 * The app's running configuration: the site id (the application's site code), the session values
 * of {@link AppPreference}, the site's settings, and the e-book module's configuration once set.
 */
public class AppConfig extends AppPreference {

    /** The key files stored on the device are encrypted under. */
    public static final String ENCRYPT_KEY = "accmobile-local-key";
    /** The e-book module's configuration, set when the application starts it. */
    public static Object ebookConfig;

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static String getSiteId() {
        return BaseVolleyApplication.siteCode;
    }

    public static String getSdkVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public static String getAppKey() {
        return AppInfoUtil.getAppKey(BaseVolleyApplication.appContext);
    }

    public static String getUid() {
        return getInstance().getString("preference_uid", "");
    }

    public static String getPkey() {
        return getInstance().getPrivateKey();
    }

    public String getSkey() {
        return getSessionKey();
    }

    public Properties getProperties() {
        return ConfigManager.getInstance().getProperties();
    }

    public void setSelectIds(String ids) {
        putString("selectids", ids);
    }

    /** Whether the site has the gold-coin shop (settings key "goldmall" = "1"). */
    public boolean isGoldMallEnabled() {
        return "1".equals(ConfigManager.getInstance().getProperty("goldmall"));
    }
}
