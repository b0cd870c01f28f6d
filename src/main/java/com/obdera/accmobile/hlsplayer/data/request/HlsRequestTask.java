/*
 * Fixes the method and the address once, at construction: a new PlayerUrlFactory turns the params
 * into the URL handed to HttpTask.
 */
package com.obdera.accmobile.hlsplayer.data.request;

import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.framework.net.request.RequestEngine;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.HttpTask;

/**
 * 播放器接口的 GET 请求：地址和查询参数由 PlayerUrlFactory 按请求类型给出
 */
public class HlsRequestTask extends HttpTask {

    public HlsRequestTask(RequestParams params, RequestEngine request) {
        super(GET, new PlayerUrlFactory().getUrl(params));
    }
}
