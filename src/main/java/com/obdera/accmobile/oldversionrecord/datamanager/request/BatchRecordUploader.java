/*
 * Uploads several stored records in one POST and clears them locally once the server accepts them.
 * upload() builds a signed parameter map from UploadParams and AnalysisPrefs and queues it on the
 * application request queue, and the Volley listeners pass the reply to handleResponse. On an
 * accepted code, the guids given to the constructor are deleted from UploadDataDao, the callback
 * registered for the record type is notified and the handler gets message 1001; network errors
 * send 1003. A -6 reply triggers a token refresh and another upload, bounded by retryCount.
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

public class BatchRecordUploader {
	private UploadParams params;
	/**
	 * The local records to delete after acceptance; handleResponse uses this array, not the guid
	 * list sent from the params data.
	 */
	private String[] guids;
	private Handler handler;
	/**
	 * Counts -6 replies across re-uploads from this instance and is reset only when a reply is
	 * accepted.
	 */
	private int retryCount = 0;

	public BatchRecordUploader(Handler handler, String[] guids, UploadParams params) {
		this.params = params;
		this.handler = handler;
		this.guids = guids;
	}




    public void upload() {
        String url = AppKeyProvider.examApiKey + "/mapi/classroom/versionm/record/saveBatchMessageB";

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
            // The signature joins uid, platform source, version, time, type, app key and token in
            // this order; the same time string is also sent as "time", so both carry one value.
            String pkey = DigestUtil.digest(params.getUid() + platformSource + version + time + type
                    + AppKeyProvider.getKey() + token);

            param.put("ltime", AnalysisPrefs.getInstance().getLtime());
            param.put("guidList", params.getData());
            param.put("online", params.getOnline());
            param.put("pkey", pkey);
            param.put("platformSource", platformSource);
            param.put("time", time);
            param.put("type", params.getType());
            param.put("uid", params.getUid());
            param.put("userID", params.getUid());
            param.put("version", version);
            Logger.log("UploadDataRequest", StringUtil.buildUrl(url, param));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().getRequestQueue().add(request);
    }




	private void handleResponse(String response) {
		if (StringUtil.isNotEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				String code = json.optString("code");
				// Codes "1" and "-3" take the same path. Any other code except "-6", and an empty
				// or unparsable reply, leaves the local records in place and sends nothing to the
				// handler.
				if (code.equals("1") || code.equals("-3")) {
					if (guids.length > 0) {
						for (String guid : guids) {
							UploadDataDao.deleteByGuid(guid);
						}
					}

					UploadCallback callback = TaskCallbackRegistry
							.getInstance().get(params.getType());
					if (callback != null) {
						callback.onResult(response);
					}

					if (handler != null) {
						Message message = new Message();
						message.what = 1001;
						handler.sendMessage(message);
					}
					retryCount = 0;
				} else if (code.equals("-6")) {
					// The count rises before the token fetch. The first two -6 replies take it to
					// 1 and 2, each followed by a re-upload; a third makes it 3, so the token is
					// refreshed but upload() is not called again.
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
