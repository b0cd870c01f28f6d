/*
 * Reports a task for the signed-in user and turns the JSON reply into a DataResult for a callback.
 * The outer object holds the result and the callback; the inner request fills that result and
 * hands it over. Codes "1" and "2" both count as success.
 */
package com.obdera.accmobile.app.provider;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.http.api.ApiUrlManager;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

public class TaskProvider<S> {
    /**
     * Replaced by a fresh DataResult each time a TaskRequest is built, then filled in by its
     * handlers.
     */
    private DataResult<S> result;
    private DataCallback<S> callback;

    /**
     * The request is sent from the constructor and only when a user is signed in; otherwise the
     * callback is never invoked.
     */
    public TaskProvider(String taskId, DataCallback<S> callback) {
        this.callback = callback;
        // TASK_LEVEL is a shared constant; the params added below go onto that object itself,
        // since no copy is made here.
        RequestParams params = ApiEndpoint.TASK_LEVEL;
        if (AppPreferences.isLogin()) {
            // uid comes from preferences, and the task id is sent under "useID".
            params.addParam("uid", AppPreferences.getUid());
            params.addParam("useID", taskId);
            String url = new ApiUrlManager().buildUrl(params);
            Logger.info("accmobile_log", "TaskProviderTaskProvider: ");
            new TaskRequest<>(url).execute();
        }
    }

    /**
     * Non-static, so it writes the enclosing instance's result field and reads its callback.
     */
    private class TaskRequest<S> extends HttpStringRequest {

        public TaskRequest(String url) {
            super(0, url, null);
            result = new DataResult<>(0);
        }

        @Override
        public void onSuccess(String results) {
            try {
                Logger.info("TaskProvider", results);
                Log.d("PlayerTaskUtil", results);
                JSONObject jsonObject = new JSONObject(results);
                String code = jsonObject.optString("code");
                // A missing code gives "" and falls to failure, carrying the server's "msg".
                if ("1".equals(code) || "2".equals(code)) {
                    result.setSuccess((Boolean) true);
                } else {
                    result.setSuccess((Boolean) false);
                    String message = jsonObject.optString("msg");
                    result.setMessage(message);
                }
            } catch (JSONException e) {
                // Malformed JSON marks failure with a parse error message.
                e.printStackTrace();
                result.setSuccess((Boolean) false);
                result.setMessage("解析错误");
            }

            // A null callback means the result is dropped.
            if (callback != null)
                callback.buildDataCallBack(result);
        }

        @Override
        public void onError(String error) {
            // Transport errors fail with a network error message.
            result.setSuccess((Boolean) false);
            result.setMessage("网络错误");
            if (callback != null)
                callback.buildDataCallBack(result);
        }
    }
}
