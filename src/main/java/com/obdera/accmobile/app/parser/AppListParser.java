/*
 * Turns an app list reply into UserInfo objects, one per entry of the "mlist" array, using
 * UserInfo's setters as plain string slots. Entries are read only when "code" is the string "1";
 * any other code yields an empty list.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.entity.UserInfo;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListParser<S> extends BaseParser<S> {
	@Override
	public List<S> parse(DataResult<S> cDataResult, String response) {
		List<S> infos = new ArrayList<S>();
		try {
			JSONObject o = new JSONObject(response);
			// getString throws when "code" is absent, which lands in the catch and returns an
			// empty list.
			String code = o.getString("code");
			if ("1".equals(code)) {
				JSONArray array = o.optJSONArray("mlist");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						UserInfo ui = new UserInfo();
						// getJSONObject throws on a non-object entry; entries parsed before it
						// stay in the list, so [obj, 5, obj] yields one item.
						JSONObject json = array.getJSONObject(i);
						// Each key goes to an unrelated setter, so readers must use this same
						// mapping; missing keys become empty strings.
						ui.setName(json.optString("id"));
						ui.setGrade(json.optString("appname"));
						ui.setPhone(json.optString("loginTime"));
						ui.setAddress(json.optString("mname"));
						ui.setMajor(json.optString("mid"));
						ui.setSchool(json.optString("beself"));
						ui.setCity(json.optString("delflag"));
						infos.add((S) ui);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
}
