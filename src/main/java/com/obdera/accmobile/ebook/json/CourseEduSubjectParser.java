/*
 * Turns a JSON reply carrying a code, a message and a CourseEduSubjectList array into one
 * ShelfOrder wrapped in a one-element list. parse hands the raw response straight to
 * parseSubjects, which reads the header fields first and then converts each array entry into an
 * OrderItem.
 */
package com.obdera.accmobile.ebook.json;

import android.text.TextUtils;

import com.obdera.accmobile.ebook.entity.a.ShelfOrder;
import com.obdera.accmobile.ebook.entity.a.ShelfOrder.OrderItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseEduSubjectParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(DataResult<S> grandpa, String response) {
		return parseSubjects(response);
	}

	public List<S> parseSubjects(String response) {
		// A null or empty response, like malformed JSON, yields null rather than an empty list.
		if (!TextUtils.isEmpty(response)) {
			List<S> result = new ArrayList<S>();
			ShelfOrder shelfOrder = new ShelfOrder();
			try {
				JSONObject jsonObject = new JSONObject(response);
				String msg = jsonObject.optString("msg");
				int code = jsonObject.optInt("code");
				shelfOrder.setCode(code);
				shelfOrder.setMsg(msg);
				List<OrderItem> orderItems = new ArrayList<OrderItem>();
				JSONArray jsonArray = jsonObject.optJSONArray("CourseEduSubjectList");
				// Items are set only when the array holds entries; with a missing or empty array
				// the ShelfOrder still goes back carrying just code and msg.
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.optJSONObject(i);
						OrderItem order = new OrderItem();
						// Absent keys fall back to the opt defaults, so a missing OrderNo reads as
						// 0.
						int orderNo = jsonObj.optInt("OrderNo");
						int courseEduID = jsonObj.optInt("CourseEduID");
						int eduSubjectID = jsonObj.optInt("EduSubjectID");
						String eduSubjectName = jsonObj.optString("EduSubjectName");
						String operator = jsonObj.optString("operator");
						order.setOrderNo(orderNo);
						order.setCourseEduID(courseEduID);
						order.setEduSubjectID(eduSubjectID);
						order.setEduSubjectName(eduSubjectName);
						order.setOperator(operator);
						orderItems.add(order);
					}
					shelfOrder.setItems(orderItems);
				}
				// The cast is unchecked, so callers must treat S as ShelfOrder.
				result.add((S) shelfOrder);
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
