/*
 * Sends a GET request and turns the JSON reply into one PlagCheckListener callback. When code is
 * "1" it calls onSuccess with the plagFlag value. Otherwise it calls onFailure with the server
 * msg, a fixed parse-failure text, or the transport error message.
 */
package com.obdera.accmobile.home.plagiarism;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.obdera.framework.net.request.HttpStringRequest;

/**
 * 功能描述：请求并回调 plagFlag<br>
 */
public class PlagCheckRequest extends HttpStringRequest {
    private PlagCheckListener listener;

    public PlagCheckRequest(String url, PlagCheckListener _listener) {
        super(Request.Method.GET, url, null);
        // listener is stored without a null check and every callback path dereferences it, so it
        // must be non-null.
        listener = _listener;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                // optString yields an empty string when plagFlag is absent, so onSuccess can still
                // receive an empty flag.
                String plagFlag = jsonObject.optString("plagFlag");
                listener.onSuccess(plagFlag);
            } else {
                listener.onFailure(jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            // A body that is not JSON is logged and reported to onFailure.
            e.printStackTrace();
            listener.onFailure("解析数据失败");
        }
    }

    @Override
    public void onError(String errorMsg) {
        listener.onFailure(errorMsg);
    }


    public interface PlagCheckListener {
        void onSuccess(String result);

        void onFailure(String msg);
    }
}
