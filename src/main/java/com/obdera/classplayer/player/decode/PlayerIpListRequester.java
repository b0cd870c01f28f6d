/*
 * Fetches a '#'-separated list of fallback server addresses once. On each requestIps call it
 * rewrites the play item's host to the next address and hands the item to the callback. The list
 * string is cached after the first successful fetch and ipIndex only increases, so repeated calls
 * on one instance walk the list once. A fetch error, an empty list and an exhausted list are all
 * reported through onFailure with code 404.
 */
package com.obdera.classplayer.player.decode;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.classplayer.player.request.IpListRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.player.bean.PlayItem;

/**
 * 获取备用IP列表，并遍历备用IP列表
 */
public class PlayerIpListRequester {

    private Context context;
    private String tag = "PlayerRequestIPsUtil";
    /**
     * Cached response; once this is non-empty, requestIps skips the network.
     */
    private String ipList;
    private PlayCallback listener;
    private PlayItem player;
    /**
     * Position of the next address to try; it is never reset, so starting over needs a new
     * instance.
     */
    private int ipIndex = 0;

    public PlayerIpListRequester(Context context, PlayCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestIps(PlayItem player) {
        this.player = player;
        String uuid = AppInfoUtil.getUuid(context);
        if (StringUtil.isNotEmpty(ipList)) {
            tryNextIp(ipList);
        } else {
            IpListRequest volleyIpListRequest = new IpListRequest(uuid, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ipList = response;
                    tryNextIp(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error(tag, "获取IP列表失败");
                    if (listener != null)
                        listener.onFailure(404, "获取播放ip失败，请联网重试", true);
                }
            });
            BaseVolleyApplication.getInstance().addToRequestQueue(volleyIpListRequest, tag);
        }
    }

    protected void tryNextIp(String response) {
        if (StringUtil.isNotEmpty(response)) {
            Logger.info(tag, response);
            // Example: the response a#b#c gives three addresses. Calls one to three use a, b and
            // c, leaving ipIndex at 1, 2 and 3, and the fourth call fails.
            String[] ips = response.split("#");
            if (ipIndex < ips.length) {
                String ip = ips[ipIndex];
                String host = StringUtil.replaceHost(player.getTitle(), ip);
                ipIndex++;
                Logger.info(tag, "第" + ipIndex + "次ip，地址" + host);
                // Sets index 8 on the item, distinct from the 7 set by PlayerIpRequester, before
                // passing it on.
                player.setIndex(8);
                player.setTitle(host);
                if (listener != null)
                    listener.onDecoded(player);
            } else {
                if (listener != null)
                    listener.onFailure(404, "获取播放ip失败，请联网重试", true);
            }
        } else {
            if (listener != null)
                listener.onFailure(404, "获取播放ip失败，请联网重试", true);
        }
    }

}
