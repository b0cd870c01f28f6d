/*
 * Rewrites a secure video address to point at a chosen play address: the first 'host/sec' in it
 * becomes playIp plus '/ssec'.
 */
package com.obdera.classplayer.player.decode;

import com.obdera.framework.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 安全地址
 */
public class SecureUrl {

    public static String buildSecureUrl(String playIp, String secureUrl) {

        String newPlayIp = playIp + "/ssec";
        String host = "";
        try {
            URL url = new URL(secureUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // An unparseable secureUrl leaves host empty, so the result is an empty string.
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(newPlayIp)) {
            return "";
        }

        String match = host + "/sec";
        return secureUrl.replaceFirst(match, newPlayIp);
    }

}
