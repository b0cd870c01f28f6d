/*
 * Builds and sends a signed GET request asking the course API whether the user has paid for any of
 * a package's courseware ids, and reduces the JSON reply to the first paid cwid or an empty
 * string. buildRequestParams supplies the map that the constructor turns into the request URL.
 */
package com.obdera.accmobile.course.activate;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.classroom.cwarepackage.importer.CwareInfo;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否购买
 */
public class CheckBuyRequest extends BaseRequest<String> {

	public CheckBuyRequest(Map<String, String> params,
			Response.ErrorListener errorListener,
			Response.Listener<String> responseListener) {
		// The URL is the courseapi base followed by the IMOPRT_CWARE_VERIFY path, both read from
		// the config properties, with the params added by StringUtil.buildUrl.
		super(Request.Method.GET, StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("courseapi") +
				ConfigManager.getInstance().getProperties().getProperty("IMOPRT_CWARE_VERIFY"), params), errorListener,
				responseListener);
	}

	public static Map<String, String> buildRequestParams(Context context,
			List<CwareInfo> cwareInfos, String sessionKey) {
		Map<String, String> params = new HashMap<String, String>();
		StringBuilder cwid = new StringBuilder("");
		int size = cwareInfos.size();
		String pkey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
		// Ids are joined with commas and no trailing comma, e.g. ids A, B and C give "A,B,C"; an
		// empty list gives an empty string.
		for (int i = 0; i < size; i++) {
			if (i < size - 1) {
				cwid.append(cwareInfos.get(i).getCwareId() + ",");
			} else {
				cwid.append(cwareInfos.get(i).getCwareId());
			}
		}
		String cwids = cwid.toString();

		String timestamp = DateUtil.format(new Date());
		String version = AppInfoUtil.getVersionName(context);

		String ltime = AppPreferences2.getInstance().getLtime();
		String random = String.valueOf(new Random().nextLong());
		// The signature input is uid, the joined ids, the platform source "1", app version,
		// timestamp, the stored sign key and the PERSONAL_KEY3 property in that order; ltime and
		// random are sent but are not part of the digest.
		String key = sessionKey + cwids + "1" + version
				+ timestamp + AppPreferences2.getInstance().getSignKey() + pkey;
		params.put("pkey", DigestUtil.digest(key));
		params.put("time", timestamp);
		params.put("cwid", cwids);
		params.put("uid", sessionKey);
		params.put("version", version);
		params.put("ltime", ltime);
		params.put("platformSource", "1");
		params.put("random", random);
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String jsonStr = null;
		try {
			// A null response yields an empty string, which the activity treats as not bought.
			if (response != null) {
				String parsed = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				jsonStr = parseCheckResponse(parsed);

			} else {
				jsonStr = "";
			}
			return Response.success(jsonStr,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	private String parseCheckResponse(String jsonStr) {
		Logger.info("CheckBuyReq", jsonStr);
		JSONObject json;
		try {
			String result = "";
			json = new JSONObject(jsonStr);
			// Only a code of "1" is searched; the first entry with payFlag "1" wins and later paid
			// ids are ignored.
			if ("1".equals(json.optString("code"))) {
				JSONArray jsonArray = json.optJSONArray("cwidInfo");
				// A missing cwidInfo array leaves jsonArray null; the resulting exception is not a
				// JSONException, so it reaches parseNetworkResponse and becomes a ParseError,
				// which the activity reports as a network error.
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = jsonArray.optJSONObject(i);
					if ("1".equals(obj.optString("payFlag"))) {
						return obj.optString("cwid");
					}
				}
			}
			return result;

		} catch (JSONException e) {
			// Malformed JSON is logged and treated as no paid id.
			e.printStackTrace();
		}
		return "";
	}
}
