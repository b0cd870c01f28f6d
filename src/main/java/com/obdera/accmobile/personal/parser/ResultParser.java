/*
 * Only records on the request whether the reply's code is "1". parse always returns null, so
 * callers read the outcome from the request.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser<S> extends BaseParser<S> {
	@Override
	public List<S> parse(BaseRequest<S> request, String respData) {
		try {
			JSONObject jsobj = new JSONObject(respData);
			// 请求成功返回1
			String responseResult = jsobj.optString("code");
			if ("1".equals(responseResult)) {
				request.setSuccess(true);
			} else {
				request.setSuccess(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
