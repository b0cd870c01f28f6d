/*
 * Posts a single stored record to the upload endpoint through Volley, with the record's data
 * placed in a field chosen by its type. execute builds the URL and the signed parameters.
 * handleResponse parses the numeric code: when the code is accepted it deletes the record and
 * fires the type callback, and on -6 it runs BottomImageLoader and then resends. Results go to the
 * optional handler as 1001 on success or 1003 on a network error.
 */
package com.obdera.datamanager.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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

/**
 * 上传单条记录
 */
public class SingleUploadTask
{
	public UploadRecord record;
	
	public Handler handler;
	
	/**
	 * Compared against the integer parsed from the response code; -3 is accepted alongside it.
	 */
	private final int successCode = 1;
	
	private final int expiredCode = -6;
	
	/**
	 * Counts consecutive -6 responses and is reset by an accepted one.
	 */
	private int retryCount = 0;

	public SingleUploadTask(UploadRecord record, Handler handler)
	{
		this.record = record;
		this.handler = handler;
	}

	public void execute()
	{
		String url = "";
		// An UPLOAD_DATA_API property overrides the default path; in both cases the path is
		// appended to courseapi.
		String apiPath = ConfigManager.getInstance().getProperty("UPLOAD_DATA_API");
		if (!TextUtils.isEmpty(apiPath)){
			url = ConfigManager.getInstance().getProperty("courseapi") +apiPath;
		}else{
			url = ConfigManager.getInstance().getProperty("courseapi")+"/mapi/classroom/versionm/record/saveBatchMessage";
		}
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
			String sk = ConfigManager.getInstance().getProperty("SAVE_KEY");
			String signkey = AnalysisPrefs.getInstance().getSignKey();
			String version = AnalysisPrefs.getInstance().getVersion();
			// The SAVE_KEY config value is used when set; otherwise the device default key is
			// used.
			if (TextUtils.isEmpty(sk)){
				sk = DeviceIdHelper.getDefaultKey();
			}
			// Unlike the batch signature, this one includes the guid. The order is uid,
			// platformSource, version, time, type, guid, key, signkey.
			String signSource = record.getUid() + platformSource + version + time
	                + type + record.getGuid() +  sk + signkey;
			String pkey = DigestUtil.digest(signSource);
			params.put("appkey", AnalysisPrefs.getInstance().getAppKey());
			params.put("guid", record.getGuid());
			params.put("ltime", AnalysisPrefs.getInstance().getLtime());
			params.put("online", record.getOnline());
			params.put("platformSource", platformSource);
			params.put("pkey", pkey);
			params.put("uid", record.getUid());
			params.put("userID",  record.getUid());
			params.put("version", version);
			params.put("time", time);
			params.put("type", type);
			// The data goes under a field named by type; a type other than these three sends no
			// data field.
			if(type.equals("qz")){
				 params.put("paperScores", record.getData());
			 }else if(type.equals("cware")){
				 params.put("studyKcjyTime", record.getData());
			 }else if(type.equals("cwareNew")){
				 params.put("studyVideoJson", record.getData());
			 }
		}
		catch (AuthFailureError e)
		{
			e.printStackTrace();
		}
		BaseVolleyApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void handleResponse(String data)
	{
		if (StringUtil.isNotEmpty(data))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(data);
				// A missing code makes optString return an empty string, so parseInt throws. The
				// NumberFormatException handler below swallows it, with no deletion and no
				// message.
				int code = Integer.parseInt(jsonObject.optString("code"));
				// An accepted code deletes just this record's guid and runs the callback for its
				// type.
				if(code == successCode || code == -3){
					UploadRecordStore.delete(record.getGuid());
	                UploadCallback uploadCallback = CallbackRegistry.getInstance().get(record.getType());
	                if (uploadCallback != null)
	                {
	                    uploadCallback.onResult(data);
	                }
	                // Null when started by saveAndUpload, so that path sends no message.
	                if(null != handler)
	                {
						Message msg = new Message();
						msg.what = 1001;
						handler.sendMessage(msg);
	                }
					this.retryCount = 0;
				}else if(code == expiredCode)
				{
					// Same retry rule as the batch task: counts 1 and 2 retry and 3 stops, giving
					// at most two retries.
					this.retryCount++;
					BottomImageLoader imageLoader = new BottomImageLoader()
					{
						
						@Override
						public void onComplete()
						{
							if(retryCount < 3)
							{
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
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
