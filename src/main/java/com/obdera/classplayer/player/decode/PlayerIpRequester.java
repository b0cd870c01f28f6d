/*
 * Asks the server for one preferred address. On success it rewrites the play item's host to that
 * address, sets index 7 and passes the item to onDecoded. The response is '#'-separated, and only
 * its first field is used as the address. An empty first field, an empty split and a network error
 * all produce onFailure with code 104 and a false flag.
 */
package com.obdera.classplayer.player.decode;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.classplayer.player.request.ServerIpRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.player.bean.PlayItem;

import java.util.Date;

/**
 * 播放指定ip的请求
 */
public class PlayerIpRequester {

    private String tag = "PlayerRequestIPUtil";
    private String url;
    private PlayCallback listener;
    /**
     * Holds the item from the latest requestIp call. The response callback reads this field, so a
     * second call before the first response arrives changes which item gets rewritten.
     */
    private PlayItem playItem;

    public PlayerIpRequester(String url, PlayCallback listener){
        this.url = url;
        this.listener = listener;
    }

    public void requestIp(PlayItem player) {
        playItem = player;
        DateUtil.format(new Date());
        ServerIpRequest serverIpRequest = new ServerIpRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // split drops trailing empty fields, so a response of just '#' yields an empty
                // array and reaches the outer else branch. An empty string yields one empty field
                // and fails the isNotEmpty test instead.
                String[] strings = response.split("#");
                if (strings.length > 0) {
                    String ip = strings[0];
                    String binary = "";
                    if (strings.length > 1) {
                        binary = strings[1];
                    }
                    if (StringUtil.isNotEmpty(ip)) {
                        String host = StringUtil.replaceHost(playItem.getTitle(), ip);
                        Logger.info(tag, "优先请求指定ip，地址" + host);
                        playItem.setIndex(7);
                        playItem.setTitle(host);
                        if (listener != null)
                            listener.onDecoded(playItem);
                    } else {
                        if (listener != null)
                            listener.onFailure(104, "加载视频资源超时，点击重试", false);
                    }
                } else if (listener != null) {
                    listener.onFailure(104, "加载视频资源超时，点击重试", false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onFailure(104, "加载视频资源超时，点击重试", false);
            }
        });
        BaseVolleyApplication.getInstance().addToRequestQueue(serverIpRequest);
    }

}
