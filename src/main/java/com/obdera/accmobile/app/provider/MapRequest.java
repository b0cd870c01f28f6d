/*
 * Sends a request carrying a parameter map and reduces the JSON reply to a success flag plus
 * message for a DataCallback. Each path, whether success, error reply, bad JSON or transport
 * error, calls the callback exactly once.
 */
package com.obdera.accmobile.app.provider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

public class MapRequest extends HttpStringRequest {
    /**
     * Called on every path without a null check, so the constructor must be given a non-null
     * callback.
     */
    private DataCallback<String> callback;

    public MapRequest(String url, Map<String, String> params, DataCallback<String> callback) {
        super(1, url, params);
        this.callback = callback;
    }

    @Override
    public void onSuccess(String results) {
        try {
            JSONObject o = new JSONObject(results);
            // optString gives "" when "code" is missing, which counts as failure.
            String code = o.optString("code");
            DataResult<String> dataResult = new DataResult<String>(1);
            if (code.equals("1")) {
                dataResult.setSuccess((Boolean) true);
                callback.buildDataCallBack(dataResult);
            } else {
                dataResult.setSuccess((Boolean) false);
                // The server's "msg" becomes the message; it is "" if absent.
                dataResult.setMessage(o.optString("msg"));
                callback.buildDataCallBack(dataResult);
            }

        } catch (JSONException e) {
            // Malformed JSON is reported like a transport error, with the same network error
            // message.
            e.printStackTrace();
            DataResult<String> dataResult = new DataResult<String>(1);
            dataResult.setSuccess((Boolean) false);
            dataResult.setMessage("网络错误");
            callback.buildDataCallBack(dataResult);
        }
    }

    @Override
    public void onError(String error) {
        DataResult<String> dataResult = new DataResult<String>(1);
        dataResult.setSuccess((Boolean) false);
        dataResult.setMessage("网络错误");
        callback.buildDataCallBack(dataResult);
    }
}
