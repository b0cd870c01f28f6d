/*
 * Resolves a live-stream address into a playable one by sending a Volley GET to the given URL,
 * reading the JSON reply and reporting back through PlayCallback. With no network it fails at once
 * with code 404. Otherwise the outcome is a single onReady or onFailure(205, ...) call on the
 * callback, when one is set. That outcome covers a reply with code "1" and a non-empty url, any
 * other code, unparseable JSON, or a transport error. All failures pass needUnlock as true.
 */
package com.obdera.classplayer.player.decode;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.e.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：实现HTTP直播的地址获取 
 *  
 */
public class HlsUrlFetcher {
    /**
     * 根据原始地址获取播放地址
     *
     * @param url 直播地址
     */
    public static void fetchPlayUrl(final String url, final String localPath,
                                    final PlayCallback callback) {
        // The connectivity check runs before any request is built, so offline callers get the 404
        // failure during this call.
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
            Logger.log("HLS-Request-url", url);
            StringRequest request = new StringRequest(
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseResponse(response);
                }

                public void parseResponse(String response) {
                    Logger.log("player m3u8 location:", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A missing code does not equal "1", so such a reply lands in the
                        // status-error branch.
                        String code = obj.optString("code");
                        if ("1".equals(code)) {
                            String originUrl = obj.optString("url");
                            if (!TextUtils.isEmpty(originUrl)) {
                                PlayItem playInfo = new PlayItem();
                                // A non-empty spareDomain is handed to UrlUtils before onReady is
                                // called, so that call already comes after the host change.
                                String spareDomain = obj.optString("spareDomain");
                                if (!TextUtils.isEmpty(spareDomain)) {
                                    // 保存返回的备用域名
                                    UrlUtils.setServerHost(spareDomain);
                                }
                                playInfo.setUrl(originUrl);
                                // The item carries index 6 here, while the local paths in this
                                // package set 2 or 1; its title is the resolved URL and the
                                // caller's localPath passes through unchanged.
                                playInfo.setIndex(6);
                                playInfo.setTitle(originUrl);
                                playInfo.setLocalPath(localPath);
                                if (callback != null) {
                                    callback.onReady(playInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(205, "获取播放地址失败，请与客服联系", true);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(205, "播放地址状态异常，错误码：" + code, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(205, "播放地址解析，请与客服联系", true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        callback.onFailure(205, "获取播放地址失败，请与客服联系", true);
                    }
                }
            });
            // Only queueing happens here; the listeners above run later, when the request
            // completes, not within fetchPlayUrl.
            BaseVolleyApplication.getInstance().addToRequestQueue(request);
        } else {
            if (callback != null) {
                callback.onFailure(404, "网络异常，请检查网络重试", true);
            }
        }
    }
}
