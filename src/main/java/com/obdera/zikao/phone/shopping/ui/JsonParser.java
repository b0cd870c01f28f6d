package com.obdera.zikao.phone.shopping.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the selection centre's answers. */
class JsonParser {

	/** The addresses of a major's introduction pages ("introList": [{"url"}]); null when there is no list. */
	static List<String> parserIntroList(JSONObject json) {
		JSONArray array = json.optJSONArray("introList");
		if (array == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && item.optString("url").length() > 0) {
				urls.add(item.optString("url"));
			}
		}
		return urls;
	}
}
