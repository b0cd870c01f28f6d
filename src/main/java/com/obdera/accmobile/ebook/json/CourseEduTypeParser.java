/*
 * Converts a JSON reply with code, msg and a CourseEduTypeList array into one BookSummary holding
 * a SummaryItem per array entry, returned as a one-element list; parse simply delegates to
 * parseTypes.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.entity.BookSummary;
import com.obdera.accmobile.ebook.entity.BookSummary.SummaryItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseEduTypeParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(DataResult<S> grandpa, String response) {
		return parseTypes(response);
	}

	public List<S> parseTypes(String response) {
		List<S> result = new ArrayList<S>();
		BookSummary bookSummary = new BookSummary();
		List<SummaryItem> summaryItems = new ArrayList<BookSummary.SummaryItem>();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("code");
			String msg = json.optString("msg");
			bookSummary.setCode(code);
			bookSummary.setMsg(msg);
			// getJSONArray throws when the key is missing or not an array, so unlike the optional
			// header fields, a reply without CourseEduTypeList makes the whole parse return null.
			JSONArray jsonArray = json.getJSONArray("CourseEduTypeList");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject jsonObject = jsonArray.optJSONObject(index);
					// These keys start lower-case, unlike CourseEduID in the subject list.
					int courseEduID = jsonObject.optInt("courseEduID");
					String courseEduName = jsonObject.optString("courseEduName");
					String simpleName = jsonObject.optString("simpleName");
					String columnImg = jsonObject.optString("columnImg");
					SummaryItem summaryItem = new SummaryItem(courseEduID, courseEduName, simpleName, columnImg);
					summaryItems.add(summaryItem);
				}
				bookSummary.setItems(summaryItems);
			}
			// The cast is unchecked, so S must be usable as BookSummary.
			result.add((S) bookSummary);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

}
