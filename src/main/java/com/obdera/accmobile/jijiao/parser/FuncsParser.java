package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.jijiao.entity.Funcs;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能列表解析
 */

public class FuncsParser<S> extends BaseParser<S> {

	/**
	 * Returns null unless code is the string "1" and funcsList has at least one entry. Otherwise
	 * there is one Funcs per element, in server order.
	 */
	@Override
	public List<S> parse(DataResult<S> result, String data) {
		List<S> list = null;

		try {
			JSONObject obj = new JSONObject(data);
			String code = obj.optString("code");
			if ("1".equals(code)) {
				JSONArray array = obj.optJSONArray("funcsList");
				if (array != null && array.length() > 0) {
					list = new ArrayList<S>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = array.optJSONObject(i);
						Funcs funcs = new Funcs();
						
						// Missing fields become empty strings. orderNo is kept as a string, so no
						// numeric ordering is applied here.
						funcs.setId(obj1.optString("id"));
						funcs.setImage(obj1.optString("image"));
						funcs.setOrderNo(obj1.optString("orderNo"));
						funcs.setName(obj1.optString("name"));
						funcs.setType(obj1.optString("type"));
						funcs.setUrl(obj1.optString("url"));
						
						list.add((S) funcs);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
