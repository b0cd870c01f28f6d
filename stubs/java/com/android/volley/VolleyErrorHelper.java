// Stand-in for the Volley HTTP library fork: a message for the user that tells a timeout, a server
// error and a missing connection apart.
package com.android.volley;

import android.content.Context;

import java.net.SocketTimeoutException;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        if (error instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) error;
            if (volleyError.getCause() instanceof SocketTimeoutException) {
                return "连接超时，请稍后重试";
            }
            if (volleyError.networkResponse != null) {
                return "服务器错误（" + volleyError.networkResponse.statusCode + "），请稍后重试";
            }
            return "网络不可用，请检查网络连接";
        }
        return "未知错误，请稍后重试";
    }
}
