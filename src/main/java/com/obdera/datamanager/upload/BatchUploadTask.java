/*
 * Posts one batch of records, packed as guid JSON inside a single synthetic record, to the batch
 * endpoint through Volley. execute builds the signed parameters and enqueues the request. On an
 * accepted code, handleResponse deletes the batch's records from the store, notifies the callback
 * for the type and reports 1001 to UploadManager's handler; a network error reports 1003. A -6
 * code runs BottomImageLoader and, when it completes, resends through execute up to a retry limit.
 */
package com.obdera.datamanager.upload;

import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.datamanager.CallbackRegistry;
import com.obdera.datamanager.UploadCallback;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.db.UploadRecordStore;
import com.obdera.datamanager.device.DeviceIdHelper;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.loader.BottomImageLoader;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchUploadTask
{
	private UploadRecord record;

	private Handler handler;

	/**
	 * Ids of every record in the batch, deleted from the store after an accepted response.
	 */
	private String[] guids;

	/**
	 * Counts consecutive -6 responses and is reset by an accepted one.
	 */
	private int retryCount = 0;

	public BatchUploadTask(Handler handler, String[] guids, UploadRecord record)
	{
		this.record = record;
		this.handler = handler;
		this.guids = guids;
	}

	public void execute()
	{
		// The path is fixed; only the courseapi base comes from config.
		String url = ConfigManager.getInstance().getProperty("courseapi") + "/mapi/classroom/versionm/record/saveBatchMessageB";
		
		StringRequestWithBody request = new StringRequestWithBody(Request.Method.POST, url, new Response.Listener<String>()
		{
			public void onResponse(String response)
			{
				logResponse(response);
			}

			public void logResponse(String response)
			{
				Logger.log("UploadDataRequest", response);
				handleResponse(response);
			}
		}, new Response.ErrorListener()
		{
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Logger.log("UploadDataRequest", "error:" + error.toString());
				// Network or HTTP errors send 1003, which makes UploadManager move to the next
				// batch while these records stay stored.
				if(handler != null){
	                 handler.sendEmptyMessage(1003);
				}
			}
		});
		try
		{
			Map<String, String> params = request.getParams();
			String time = DateUtil.format(new Date());
			String type = record.getType();
			String platformSource = AnalysisPrefs.getInstance().getPlatformSource();
			String signkey = AnalysisPrefs.getInstance().getSignKey();
			String version = AnalysisPrefs.getInstance().getVersion();
			// Concatenates uid, platform source, version, time, type, the device default key and
			// signkey in that order. time is computed once, so the signed value matches the time
			// parameter sent.
			String signSource = record.getUid() + platformSource + version + time
	                + type + DeviceIdHelper.getDefaultKey() + signkey;
			String pkey = DigestUtil.digest(signSource);
			params.put("ltime", AnalysisPrefs.getInstance().getLtime());
			// guidList carries the whole JSON built by UploadManager.buildGuidJson.
			params.put("guidList", record.getData());
			params.put("online", record.getOnline());
			params.put("pkey", pkey);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("type", record.getType());
			params.put("uid", record.getUid());
			params.put("userID",  record.getUid());
			params.put("version", version);
			Logger.log("UploadDataRequest", StringUtil.buildUrl(url, params));
		}
		catch (AuthFailureError e)
		{
			e.printStackTrace();
		}
		// Sent through the application's shared Volley queue; the response arrives on the
		// listeners above.
		BaseVolleyApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void handleResponse(String data)
	{
		if (StringUtil.isNotEmpty(data))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.optString("code");
				// Codes 1 and -3 are both treated as accepted. Other codes, apart from -6, leave
				// the records stored and send no message.
				if(code.equals("1") || code.equals("-3")){
					if(this.guids.length > 0)
					{
						for(String guid:this.guids)
						{
							UploadRecordStore.delete(guid);
						}
					}
	                UploadCallback uploadCallback = CallbackRegistry.getInstance().get(record.getType());
	                if (uploadCallback != null)
	                {
	                    uploadCallback.onResult(data);
	                }
	                if(null != handler)
	                {
						Message msg = new Message();
						msg.what = 1001;
						handler.sendMessage(msg);
	                }
					this.retryCount = 0;
				}else if(code.equals("-6")){
					// Trace: the first -6 sets the count to 1 and retries, the second sets it to 2
					// and retries, and the third sets it to 3 and stops, so there are at most two
					// retries. Each retry calls execute again, which rebuilds time and pkey.
					this.retryCount++;
					BottomImageLoader imageLoader = new BottomImageLoader()
					{
						
						@Override
						public void onComplete()
						{
							if(retryCount < 3){
								execute();
							}
						}
					};
					imageLoader.load(BaseVolleyApplication.context, AnalysisPrefs.getInstance().getPlatformSource());
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
