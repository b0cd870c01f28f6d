/*
 * Sends a note upload request to the given URL and records its outcome in a DataResult: true when
 * the JSON response carries code "1", false for another code or on a request error.
 */
package com.obdera.accmobile.player.net.request;

import android.text.TextUtils;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;

import org.json.JSONObject;

/**
 * 上传标签请求
 */
public class NoteSyncRequest<S> extends HttpStringRequest {

	private DataCallback<S> listener;
	private DataResult<S> callback;

	public NoteSyncRequest(String url, DataCallback<S> listener) {
		super(0, url, null);
		this.listener = listener;
		callback = new DataResult<S>(1);
	}

	@Override
	public void onSuccess(String subject) {
		// An empty body or malformed JSON leaves the result unchanged.
		if (!TextUtils.isEmpty(subject)) {
			try {
				JSONObject obj = new JSONObject(subject);
				if (obj.has("code") && "1".equals(obj.getString("code"))) {
					obj.optString("msg");
					obj.optString("retNum");
					
					callback.setResult(true);
				}else {
					callback.setResult(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

	}

	@Override
	public void onError(String subject) {
		callback.setResult(false);
	}

	
}
