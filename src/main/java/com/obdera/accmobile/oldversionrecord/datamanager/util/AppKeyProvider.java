/*
 * Maps the application's domain suffix to an app key string, and reads one configuration property
 * once when the class loads.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.util;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/**
 * appkey生成类
 */
public class AppKeyProvider  {

    /**
     * Read from ConfigManager during class initialization, so later changes to that property are
     * not seen.
     */
    public static String examApiKey = ConfigManager.getInstance().getProperty("examapi");

    public static String getKey() {

        // Each comparison calls equals on the constant, so a null domainSuffix matches nothing.
        if ("@site1.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_1";
        } else if ("@site2.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_2";
        } else if ("@site3.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_3";
        } else if ("@site4.example".equals(BaseApplication.domainSuffix)) {
            // Shares its key with the first suffix.
            return "APP_KEY_1";
        } else if ("@site5.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_4";
        } else if ("@site6.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_5";
        } else if ("@site7.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_6";
        } else if ("@site8.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_7";
        } else if ("@site9.example".equals(BaseApplication.domainSuffix)) {
            return "APP_KEY_8";
        } else {

            // Any suffix not listed, null included, gets the same key as the first entry.
            return "APP_KEY_1";
        }

    }

}
