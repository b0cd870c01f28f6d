/*
 * Fetches a board's categories with a Volley GET and parses the body on Volley's worker thread,
 * then hands the list to the listener on delivery. The parsing lives in the static parse so it can
 * run without a request. Bad JSON, a code other than 1 or an undecodable body ends up as a
 * ParseError for the error listener instead of a list.
 */
package com.obdera.zikao.phone.faq.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.zikao.phone.faq.entity.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a board's question categories. The answer is {"code":1,"categoryList":[{"categoryID",
 * "categoryName","boardID"}]}; any other code is an error.
 */
public class CategoryRequest extends Request<List<Category>> {
	private final Response.Listener<List<Category>> listener;

	public CategoryRequest(String url, Response.Listener<List<Category>> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	public static List<Category> parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		// optInt gives 0 when "code" is missing or not a number, so such a body also throws here.
		if (json.optInt("code") != 1) {
			throw new JSONException("code " + json.optString("code"));
		}
		List<Category> categories = new ArrayList<Category>();
		JSONArray array = json.optJSONArray("categoryList");
		// A missing "categoryList" yields an empty list rather than an error, while a non-object
		// entry makes getJSONObject throw and fails the whole parse.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// optString gives "" for any missing field, so a Category never gets null fields from
			// here.
			categories.add(new Category(item.optString("categoryID"), item.optString("categoryName"),
					item.optString("boardID")));
		}
		return categories;
	}

	@Override
	protected Response<List<Category>> parseNetworkResponse(NetworkResponse response) {
		// Catching Exception covers both JSONException from parse and UnsupportedEncodingException
		// from the String constructor, and both become ParseError.
		try {
			return Response.success(parse(new String(response.data, "UTF-8")),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(List<Category> response) {
		// Volley calls this on the main thread, so the listener may touch views.
		listener.onResponse(response);
	}
}
