/*
 * Sends note insert and delete requests through the application's Volley queue. Each method first
 * checks connectivity and, when offline, reports an error to the callback. Otherwise it builds a
 * StringRequestWithBody for the given URL, adds body parameters from PlayerUrlFactory for the
 * matching API type, and queues the request. A non-empty response goes to onSuccess, and a failure
 * passes the VolleyError text to onError.
 */
package com.obdera.accmobile.player.signing;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

public class NoteRequester {


  /**
   * 插入笔记
   */
  public static void insertNote(Context context, String url,
      final ResultCallback<String> callback) {
    if (NetworkUtil.isNetworkAvailable(context)) {
      if (callback != null) {
        // onComplete fires before the request is queued, so callers get it ahead of onSuccess or
        // onError, not after them.
        callback.onComplete();
      }

      StringRequestWithBody request = new StringRequestWithBody(url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          // An empty or null response body triggers no callback at all, neither success nor error.
          if (callback != null && StringUtil.isNotEmpty(response)) {
            callback.onSuccess(response);
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          if (callback != null) {
            callback.onError(error.toString());
          }
        }
      });

      try {
        // If getParams throws AuthFailureError, the trace is printed and the request is still
        // queued without these parameters.
        request.getParams().putAll(
            new PlayerUrlFactory().buildParams(PlayerApiType.INSERT_NOTE));
      }
      catch (AuthFailureError e) {
        e.printStackTrace();
      }
      BaseApplication.getInstance().addToRequestQueue(request);
    }
    else if (callback != null) {
      // When the device is offline and the callback is null, nothing happens.
      callback.onError("请连接网络");
    }

  }

  /**
   * 删除笔记
   */
  public static void deleteNote(Context context, String url,
      final ResultCallback<String> callback) {
    if (NetworkUtil.isNetworkAvailable(context)) {
      if (callback != null) {
        callback.onComplete();
      }

      StringRequestWithBody request = new StringRequestWithBody(url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          if (callback != null && StringUtil.isNotEmpty(response)) {
            callback.onSuccess(response);
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          if (callback != null) {
            callback.onError(error.toString());
          }
        }
      });

      try {
        // Same flow as insertNote; only the DELETE_NOTE parameter set differs.
        request.getParams().putAll(
            new PlayerUrlFactory().buildParams(PlayerApiType.DELETE_NOTE));
      }
      catch (AuthFailureError e1) {
        e1.printStackTrace();
      }
      BaseApplication.getInstance().addToRequestQueue(request);
    }
    else if (callback != null) {
      callback.onError("请连接网络");
    }

  }

}
