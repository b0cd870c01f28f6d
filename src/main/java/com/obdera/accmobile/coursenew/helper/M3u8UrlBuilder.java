/*
 * Builds the player's M3U8 request URL by adding courseware id, video id and effect type to the
 * PlayerApiType.M3U8 parameters and passing them to PlayerUrlFactory.
 */
package com.obdera.accmobile.coursenew.helper;

import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.framework.net.request.RequestParams;

public class M3u8UrlBuilder {

    public static String build(String videoId, String cwareId, String effectType) {
        RequestParams api = PlayerApiType.M3U8;
        api.addParam("cwareID", cwareId);
        api.addParam("videoID", videoId);
        api.addParam("effectType", effectType);
        return new PlayerUrlFactory().buildUrl(api);
    }

}
