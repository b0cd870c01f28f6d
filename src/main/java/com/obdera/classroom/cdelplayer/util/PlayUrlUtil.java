package com.obdera.classroom.cdelplayer.util;

import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;

/**
 * The online play address of a video: the settings' "courseapi" host (or the server address the
 * IP request chose) with the video id, where the data comes from, and the time it was asked at.
 */
public class PlayUrlUtil {

    public static String getPlayUrl(String videoId, String dataFrom, String ip, String timestamp) {
        String host = StringUtil.isNotEmpty(ip) ? "http://" + ip
                : ConfigManager.getInstance().getProperties().getProperty("courseapi", "");
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(videoId)) {
            return "";
        }
        return host + "/play/" + videoId + "?from=" + dataFrom + "&time=" + timestamp;
    }
}
