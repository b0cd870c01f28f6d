/*
 * Checks whether a URL answers an HTTP HEAD request and reports the outcome through one of two
 * abstract callbacks. The constructor starts its own thread at once, so a check begins when an
 * instance is created and both callbacks run on that worker thread, not the caller's. A status
 * from 200 to 399 counts as reachable, so 302 calls onReachable and 404 calls onUnreachable. An
 * exception, or a url that StringUtil.isNotNull rejects, also ends in onUnreachable. Exactly one
 * callback runs per instance, from the finally block, before the connection is closed.
 */
package com.obdera.player.e;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查地址是否可以连接
 */
public abstract class ConnectivityChecker {
    private String tag = "CheckNetState";
    public ConnectivityChecker(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                Logger.info(tag, "start check net");
                
                HttpURLConnection urlConnection = null;
                boolean result = false;
                int state = 0;
                try {
                    if (StringUtil.isNotNull(url)) {
                        URL urlT = new URL(url);
                        urlConnection = (HttpURLConnection) urlT
                                .openConnection();
                        // Connection setup may take up to 7 seconds and reading the response up to
                        // 4, so a silent host is reported unreachable after at most about 11
                        // seconds.
                        urlConnection.setConnectTimeout(7 * 1000);
                        urlConnection.setReadTimeout(4 * 1000);
                        urlConnection.setDoInput(true);
                        // HEAD returns only the status line and headers, so the media body is
                        // never downloaded.
                        urlConnection.setRequestMethod("HEAD");
                        urlConnection.setRequestProperty("Content-Type",
                                "text/html");
                        urlConnection.setRequestProperty("Accept-Charset",
                                "utf-8");
                        urlConnection.setRequestProperty("contentType", "utf-8");
                        state = urlConnection.getResponseCode();
                        // state stays 0 if no response arrives, which the log below shows for
                        // failed checks.
                        result = (state >= 200 && state < 400);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                    Logger.error(tag, "Network-error");
                } finally {
                    Logger.info(tag, "check ip 地址 url:" + url + " state:"
                            + state);
                    if (result) {
                        onReachable();
                    } else {
                        onUnreachable();
                    }

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    protected abstract void onReachable();

    protected abstract void onUnreachable();
}
