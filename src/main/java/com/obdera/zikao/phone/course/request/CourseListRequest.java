/*
 * A Volley request that fetches a courseware's chapters and videos and delivers them as one flat
 * list. The URL joins the courseapi base from ConfigManager with the cwId and the current user ID.
 * parseNetworkResponse decodes the body as UTF-8, runs the static parse, and turns any failure
 * into a ParseError. deliverResponse then passes the list to the listener.
 */
package com.obdera.zikao.phone.course.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.framework.util.ConfigManager;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.bean.CourseVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chapters and videos of a courseware from the courseapi host, as one list: each chapter's
 * title (String) followed by its videos. The answer is {"code":1,"chapterList":[{"chapterName",
 * "videoList":[...]}]}; any other code is an error.
 */
@SuppressWarnings("rawtypes")
public class CourseListRequest extends Request<ArrayList> {
	private final Response.Listener<ArrayList> listener;

	public CourseListRequest(String cwId, Response.Listener<ArrayList> listener, Response.ErrorListener errorListener) {
		// cwId and the user ID are concatenated without URL encoding, so they must already be
		// URL-safe.
		super(Method.GET, ConfigManager.getInstance().getProperties().getProperty("courseapi")
				+ "/zikao/course/videos?cwID=" + cwId + "&userID=" + PageExtra.getUserId(), errorListener);
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		// A code other than 1, including a missing one, becomes a JSONException carrying the code
		// text, which parseNetworkResponse reports as a ParseError.
		if (json.optInt("code") != 1) {
			throw new JSONException("code " + json.optString("code"));
		}
		ArrayList list = new ArrayList();
		JSONArray chapters = json.optJSONArray("chapterList");
		// The null checks in the loop conditions let a missing chapterList or videoList yield no
		// entries instead of failing. For example, two chapters with 3 and 0 videos give a list of
		// 5: a title, 3 videos, then a title.
		for (int i = 0; chapters != null && i < chapters.length(); i++) {
			JSONObject chapter = chapters.getJSONObject(i);
			list.add(chapter.optString("chapterName"));
			JSONArray videos = chapter.optJSONArray("videoList");
			for (int j = 0; videos != null && j < videos.length(); j++) {
				list.add(CourseVideo.fromJson(videos.getJSONObject(j)));
			}
		}
		return list;
	}

	@Override
	protected Response<ArrayList> parseNetworkResponse(NetworkResponse response) {
		try {
			// The cache headers of the response decide how long Volley may serve this entry from
			// its cache.
			return Response.success(parse(new String(response.data, "UTF-8")), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(ArrayList response) {
		listener.onResponse(response);
	}
}
