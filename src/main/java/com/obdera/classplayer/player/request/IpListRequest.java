/*
 * Volley GET for the server IP list. getUrl assembles a signed query each time the URL is read.
 * parseNetworkResponse turns the JSON reply into its ip field, or into an error when the body is
 * not JSON or code is not 1.
 */
package com.obdera.classplayer.player.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述:获取ip列表请求
 * */
public class IpListRequest extends StringRequest {
	private final String tag = "GetIPsRequest";
	private String deviceId;
	private String schoolId;

	public IpListRequest(String deviceId, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The URL given to super is empty because getUrl is overridden, and Volley reads the
		// request URL through getUrl.
		super(Method.GET, "", listener, errorListener);
		this.deviceId = deviceId;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			// The body is decoded with the charset from the response headers; an unsupported one
			// falls back to the platform default.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		JSONObject obj;
		try {
			Logger.info(tag,parsed);
			obj = new JSONObject(parsed);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError());
		}
		// optInt yields 0 for a missing or non-numeric code, so such replies become errors.
		if (obj.optInt("code") != 1) {
			return Response.error(new VolleyError("获取IP列表失败"));
		}

		// A reply without ip still succeeds, with an empty result.
		String result = obj.optString("ip");

		return Response.success(result,
				HttpHeaderParser.parseCacheHeaders(response));

	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		// Volley may read the URL more than once, and each read takes a new timestamp and digest.
		String time = DateUtil.format(new Date());
		params.put("ptime", time);
		params.put("deviceID", deviceId);
		String paltFormSource = "1";
		params.put("platformSource", paltFormSource);
		// The digest joins deviceId, the same time sent as ptime, and a fixed string, so the
		// signature matches the timestamp in the query.
		params.put("pkey",
				DigestUtil.digest(deviceId + time + "your-iplist-secret"));
		params.put("schoolID", schoolId);
		params.put("siteID", AppConfig.getSiteId());
		return StringUtil.buildUrl(
				"http://manage.mobile.example/analysisApi" + "/getiplist.shtm", params);
	}

}
