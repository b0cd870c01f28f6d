/*
 * Parses a screening-filter reply into one ScreenFilter made of FilterGroups, each with a title
 * and a list of id/name FilterOptions, returned as a one-element list. parse logs the raw response
 * and delegates to parseFilters.
 */
package com.obdera.accmobile.ebook.json;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.ebook.entity.ScreenFilter;
import com.obdera.accmobile.ebook.entity.ScreenFilter.FilterGroup;
import com.obdera.accmobile.ebook.entity.ScreenFilter.FilterGroup.FilterOption;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterListParser<S> extends BaseParser<S> {
	@Override
	public List<S> parse(DataResult<S> grandpa, String response) {
		Log.d("--->"+ "筛选数据", response);
		Log.d("--->"+ "筛选数据", response);
		return parseFilters(response);
	}

	public List<S> parseFilters(String response) {
		// Empty input or invalid JSON gives null instead of a list.
		if (!TextUtils.isEmpty(response)) {
			List<S> result = new ArrayList<S>();
			ScreenFilter filterResult = new ScreenFilter();
			try {
				JSONObject resultObject = new JSONObject(response);
				String code = resultObject.optString("code");
				// When code is not "1", a ScreenFilter is still returned, but with neither code
				// nor groups set.
				if (TextUtils.equals(code, "1")) {
					List<FilterGroup> filterGroup = new ArrayList<FilterGroup>();
					JSONArray jsonArray = resultObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							FilterGroup group = new FilterGroup();
							JSONObject jsonObj = jsonArray.optJSONObject(i);
							if (jsonObj != null) {
								String title = jsonObj.optString("title");
								JSONArray jsonArrc = jsonObj.optJSONArray("types");
								ArrayList<FilterOption> filterOption = new ArrayList<FilterOption>();
								if (jsonArrc != null && jsonArrc.length() > 0) {
									for (int j = 0; j < jsonArrc.length(); j++) {
										FilterOption option = new FilterOption();
										JSONObject typeJson = jsonArrc.optJSONObject(j);
										// Non-object option entries are skipped outright, so
										// option indexes may not match the array.
										if (typeJson == null) {
											continue;
										}
										String ID = typeJson.optString("ID");
										String name = typeJson.optString("name");
										option.setId(ID);
										option.setName(name);
										filterOption.add(option);
									}
								}
								group.setTitle(title);
								group.setOptions(filterOption);
							}
							// This also runs for null entries, adding a group with no title or
							// options, so group positions stay aligned with the array.
							filterGroup.add(group);
						}
					}
					// Code and groups are set only on the success branch.
					filterResult.setCode(code);
					filterResult.setGroups(filterGroup);
				}
				result.add((S) filterResult);
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
