/*
 * Builds the signed request URL for fetching countdown information for one class. It reads the
 * session's ltime and sign key, the current formatted time and the app version, and hashes them
 * with a configured key into pkey. It then appends the class ID, platform source, ltime, time,
 * version and pkey as query parameters to the configured courseapi address plus the
 * GET_COUNTDOWNMESSAGE_INFO path.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CountdownMessageUtil {
    /**
     * 获取倒计时信息的请求地址
     *
     * @return
     */
    public static String fetchCountdownMessage(Context context, String classID) {
        Map<String, String> params = new HashMap<>();
        String ltime = AppPreferences2.getInstance().getLtime();
        String secretKey = AppPreferences2.getInstance().getSignKey();
        String time = TimeUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(context);
        // The digest input joins classID, version, the platform source "1", time, the sign key and
        // PERSONAL_KEY3 in that order. The same time and version strings also go into the query,
        // so each is read once and reused rather than recomputed.
        String pkey = classID + version + "1" + time + secretKey
                + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        pkey = DigestUtil.digest(pkey);
        params.put("majorID", classID);
        params.put("platformSource", "1");
        params.put("ltime", ltime);
        params.put("time", time);
        params.put("version", version);
        params.put("pkey", pkey);
        return StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties().getProperty("GET_COUNTDOWNMESSAGE_INFO"), params);
    }
}
