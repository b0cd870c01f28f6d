/*
 * Uploads a single stored record, identified by its guid, and removes it locally once the server
 * accepts it. upload() signs and fills the POST parameters from UploadParams and AnalysisPrefs,
 * picks the payload field by record type and queues the request; replies reach handleResponse
 * through the Volley listeners. Acceptance deletes the record, notifies the callback registered
 * for the type and sends message 1001 to the handler; network errors send 1003. A RETRY_CODE reply
 * refreshes the token and uploads again while retryCount stays below 3.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.oldversionrecord.datamanager.TaskCallbackRegistry;
import com.obdera.accmobile.oldversionrecord.datamanager.UploadCallback;
import com.obdera.accmobile.oldversionrecord.datamanager.util.AppKeyProvider;
import com.obdera.accmobile.oldversionrecord.datamanager.db.UploadDataDao;
import com.obdera.accmobile.oldversionrecord.datamanager.model.AnalysisPrefs;
import com.obdera.accmobile.oldversionrecord.datamanager.model.UploadParams;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordUploader {
	/**
	 * Both fields are read each time upload() runs, so every retry rebuilds the request from their
	 * current values.
	 */
	public UploadParams params;
	public Handler handler;
	private final int OK_CODE = 1;
	private final int RETRY_CODE = -6;
	/**
	 * Shared with the anonymous TokenFetcher in handleResponse, which checks it before each
	 * re-upload.
	 */
	private int retryCount = 0;

	public RecordUploader(UploadParams params, Handler handler) {
		this.params = params;
		this.handler = handler;
	}


    public void upload() {
        String url = AppKeyProvider.examApiKey + "/mapi/classroom/versionm/record/saveBatchMessage";

        StringRequestWithBody request = new StringRequestWithBody(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.log("UploadDataRequest", response);
                handleResponse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("UploadDataRequest", "error:" + error.toString());
                if (handler != null) {
                    handler.sendEmptyMessage(1003);
                }
            }
        });
        try {
            Map<String, String> param = request.getParams();
            String time = DateUtil.format(new Date());
            String type = params.getType();
            String platformSource = AnalysisPrefs.getInstance().getPlatformSource();
            String token = AnalysisPrefs.getInstance().getTimeout();
            String version = AnalysisPrefs.getInstance().getVersion();
            // Unlike the batch signature, the guid is joined in after type and before the app key
            // and token; the time string is the same one sent as "time".
            String pkey = DigestUtil.digest(params.getUid() + platformSource + version + time + type
                    + params.getGuid() + AppKeyProvider.getKey() + token);


            param.put("appkey", AnalysisPrefs.getInstance().getAppkey());
            param.put("guid", params.getGuid());
            param.put("ltime", AnalysisPrefs.getInstance().getLtime());
            param.put("online", params.getOnline());
            param.put("platformSource", platformSource);
            param.put("pkey", pkey);
            param.put("uid", params.getUid());
            param.put("userID", params.getUid());
            param.put("version", version);
            param.put("time", time);
            param.put("type", type);
            // Only "qz", "cware" and "cwareNew" add a payload field. For any other type the data
            // is not sent, though the request is still signed and queued.
            if (type.equals("qz")) {
                param.put("paperScores", params.getData());
            } else if (type.equals("cware")) {
                param.put("studyKcjyTime", params.getData());
            }else if (type.equals("cwareNew")) {
                param.put("studyVideoJson", params.getData());
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().getRequestQueue().add(request);
    }






    private void handleResponse(String response) {
		if (StringUtil.isNotEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				
				// The response should carry a numeric code. A missing or non-numeric code gives
				// 0, which matches none of the codes handled below, so nothing further is
				// done.
				int code = json.optInt("code", 0);
				// -3 is handled the same as OK_CODE; the record is deleted from UploadDataDao
				// before the callback and the handler are told.
				if (code == OK_CODE || code == -3) {
					UploadDataDao.deleteByGuid(params.getGuid());
					UploadCallback callback = TaskCallbackRegistry.getInstance().get(params.getType());
					if (callback != null) {
						callback.onResult(response);
					}

					if (handler != null) {
						Message message = new Message();
						message.what = 1001;
						handler.sendMessage(message);
					}
					retryCount = 0;
				} else if (code == RETRY_CODE) {
					// The count rises before the token fetch, so the first two -6 replies each
					// lead to a re-upload (count 1, then 2). The third (count 3) refreshes the
					// token without uploading again.
					retryCount++;
					// 无效tiken重新获取
					new TokenFetcher() {
						@Override
						public void onTokenReceived() {
							if (retryCount < 3) {
								upload();
							}

						}
					}.fetchToken(BaseApplication.context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
