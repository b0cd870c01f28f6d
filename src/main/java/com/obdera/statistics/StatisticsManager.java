/*
 * Stand-in for the usage-statistics agent (reports to the maker's analytics service, which is
 * not rebuilt): it keeps the site, platform, user and the recorded events of this run in memory
 * and writes them to the log when asked to submit; nothing is sent.
 */
package com.obdera.statistics;

import android.content.Context;

import com.obdera.analytics.constant.SiteDomain;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final List<String> events = new ArrayList<String>();
    private static boolean enabled;
    private static SiteDomain site;
    private static String platform;

    public static synchronized void init(Context context, SiteDomain siteDomain, String platformName) {
        site = siteDomain;
        platform = platformName;
    }

    public static synchronized void setPlatform(String platformName) {
        platform = platformName;
    }

    public static synchronized void setEnabled(boolean on) {
        enabled = on;
    }

    private static synchronized void record(String event) {
        events.add(event);
    }

    public static void setUser(String uid, String mobile, String userName) {
        record("user " + uid + " " + mobile + " " + userName);
    }

    public static void recordUser(String uid, String mobile, String userName) {
        record("register " + uid + " " + mobile + " " + userName);
    }

    public static void recordLogin(String uid, String mobile, String userName) {
        record("login " + uid + " " + mobile + " " + userName);
    }

    public static void setAccount(String name, String thirdAccount) {
        record("account " + name + " " + thirdAccount);
    }

    public static void report(String user, String cwareId, String videoId) {
        record("download " + user + " " + cwareId + " " + videoId);
    }

    public static void deleteVideoRecord(String user, String cwareId, String videoId) {
        record("delete " + user + " " + cwareId + " " + videoId);
    }

    /** Writes the recorded events to the log and forgets them. */
    public static synchronized void submit() {
        if (!enabled) {
            return;
        }
        for (String e : events) {
            Logger.info(TAG, site + "/" + platform + ": " + e);
        }
        events.clear();
    }
}
