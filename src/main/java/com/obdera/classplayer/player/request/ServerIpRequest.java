/*
 * Volley GET for a single server IP. getUrl builds a signed query with time, platform source,
 * site, app version and a cdn flag. parseNetworkResponse returns serverIp and the msg of the
 * nested timeParam JSON, joined by '#'.
 */
package com.obdera.classplayer.player.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取单个ip请求
 *  */
public class ServerIpRequest extends StringRequest {
	private final String tag = "GetIPRequest";

	public ServerIpRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, "", listener, errorListener);

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		JSONObject obj;
		try {
			Logger.info(tag, parsed);
			obj = new JSONObject(parsed);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError());
		}
		// A missing or non-numeric code reads as 0 and becomes an error.
		if (obj.optInt("code") != 1) {
			return Response.error(new VolleyError("获取单个IP失败"));
		}
		String result = obj.optString("serverIp");
		String currentLineID="";
		try {
			// timeParam is a JSON string inside the reply; if it is missing or unparseable the
			// line ID stays empty and the response still succeeds.
			JSONObject timeParam = new JSONObject(obj.optString("timeParam"));
			currentLineID=timeParam.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// For example, serverIp "A" with a timeParam msg of "B" gives "A#B"; without a parsable
		// timeParam it gives "A#".
		return Response.success(result+"#"+currentLineID,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.format(new Date());
		params.put("time", time);
		String paltFormSource = "1";
		params.put("platformSource", paltFormSource);
		// Unlike the list request, the signature covers the platform source and time rather than a
		// device ID.
		params.put("pkey",
				DigestUtil.digest(paltFormSource + time + "your-getip-secret"));

		// schoolID is always sent as an empty value.
		params.put("schoolID", "");
		params.put("siteID", AppConfig.getSiteId());
		params.put("version", AppInfoUtil.getVersionName(BaseVolleyApplication.appContext));
		params.put("cdn","1");
		return StringUtil.buildUrl(
				"http://manage.mobile.example/analysisApi/getServerIP.shtm", params);
	}

}
