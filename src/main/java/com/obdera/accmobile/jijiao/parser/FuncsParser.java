/*
 * Turns the function-list reply into Funcs objects, one per entry of the funcsList array, keeping
 * array order. Each string field is copied with optString, so missing fields become empty strings.
 */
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

	@Override
	public List<S> parse(DataResult<S> result, String data) {
		// Stays null unless code is "1" and funcsList has at least one entry. The caller gets
		// null, not an empty list, for both failure and no entries.
		List<S> list = null;

		try {
			JSONObject json = new JSONObject(data);
			String code = json.optString("code");
			// Code is compared as text. optString renders a numeric 1 as "1", so either form of
			// code matches.
			if ("1".equals(code)) {
				JSONArray array = json.optJSONArray("funcsList");
				if (array != null && array.length() > 0) {
					list = new ArrayList<S>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						Funcs funcs = new Funcs();
						
						funcs.setId(item.optString("id"));
						funcs.setImage(item.optString("image"));
						funcs.setOrderNo(item.optString("orderNo"));
						funcs.setName(item.optString("name"));
						funcs.setType(item.optString("type"));
						funcs.setUrl(item.optString("url"));
						
						list.add((S) funcs);
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException here can only come from the JSONObject constructor, before the list
			// is made, so null is returned.
			e.printStackTrace();
		}

		return list;
	}
}
