package com.obdera.accmobile.oldversionrecord.datamanager.util;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/**
 * appkey生成类
 */
public class AppKeyProvider  {

    /**
     * Read once, when the class is first loaded.
     */
    public static String examApiKey = ConfigManager.getInstance().getProperty("examapi");

    public static String getKey() {

        if (BaseApplication.domainSuffix.equals("@site1.example")) {
            return "APP_KEY_1";
        } else if (BaseApplication.domainSuffix.equals("@site2.example")) {
            return "APP_KEY_2";
        } else if (BaseApplication.domainSuffix.equals("@site3.example")) {
            return "APP_KEY_3";
        } else if (BaseApplication.domainSuffix.equals("@site4.example")) {
            return "APP_KEY_1";
        } else if (BaseApplication.domainSuffix.equals("@site5.example")) {
            return "APP_KEY_4";
        } else if (BaseApplication.domainSuffix.equals("@site6.example")) {
            return "APP_KEY_5";
        } else if (BaseApplication.domainSuffix.equals("@site7.example")) {
            return "APP_KEY_6";
        } else if (BaseApplication.domainSuffix.equals("@site8.example")) {
            return "APP_KEY_7";
        } else if (BaseApplication.domainSuffix.equals("@site9.example")) {
            return "APP_KEY_8";
        } else {

            // An unmatched suffix gets the same key as site1 and site4.
            return "APP_KEY_1";
        }

    }

}
