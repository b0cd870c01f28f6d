/*
 * Sends a request and reduces the reply to a success flag and a message, which go straight to the
 * callback instead of being parsed into entities. onSuccess reads code and msg from the JSON body.
 * onError reports a fixed network-error message. Both paths end in buildDataCallBack with a
 * DataResult that has only success and message set.
 */
package com.obdera.accmobile.home.plagiarism;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的状态码和消息，直接通过CallBack传递
 */
public class CallbackStringRequest<S> extends HttpStringRequest {
    /**
     * 读取报文结果并传递
     */
    private DataCallback<S> callback;
    public CallbackStringRequest (String uri, Map<String, String> params, DataCallback<S> callback) {
        super(1, uri, params);
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        DataResult<S> response = new DataResult<S>(1);
        try {
            // 解析返回的状态码，和String
            JSONObject job = new JSONObject(body);
            // code is read as a string, and optString converts numbers, so both a numeric 1 and
            // the string "1" count as success.
            String code = job.optString("code");
            String msg = job.optString("msg");

            // The server's msg is passed on in both branches, so failures carry the server's own
            // text.
            if ("1".equals(code)) {
                response.setSuccess(true);
                response.setMessage(msg);
            } else {
                response.setSuccess(false);
                response.setMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON is reported as a failure with a parse-error message instead
            // of being thrown.
            response.setSuccess(false);
            response.setMessage("解析数据失败");
        }
        // 传递读取的数据
        callback.buildDataCallBack(response);
    }

    @Override
    public void onError(String error) {
        DataResult<S> response = new DataResult<S>(1);
        response.setSuccess(false);
        response.setMessage("网络错误");
        callback.buildDataCallBack(response);
    }
}
