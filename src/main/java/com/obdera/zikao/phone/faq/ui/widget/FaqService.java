/*
 * Builds the question board's Volley requests and queues them on BaseApplication's request queue.
 * Categories and question submission report through the caller's Handler via send, while answers
 * go straight to a Volley listener. loadAnswerList reads the questionId set by setQuestionId, so
 * that setter must be called first.
 */
package com.obdera.zikao.phone.faq.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.zikao.phone.app.data.UserSession;
import com.obdera.zikao.phone.faq.entity.Category;
import com.obdera.zikao.phone.faq.entity.Chapter;
import com.obdera.zikao.phone.faq.entity.Question;
import com.obdera.zikao.phone.faq.task.CategoryRequest;
import com.obdera.zikao.phone.faq.util.FaqApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The question board's requests: a topic's categories, sending a question, and a question's
 * answers. Results go to the caller's handler as message SUCCESS (obj: the categories, or the new
 * question's id) or FAILURE (obj: the server's message, or null).
 */
public class FaqService {
	/**
	 * Used as Message.what, so the handlers shown branch on SUCCESS and treat anything else as
	 * failure.
	 */
	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;

	private final Context context;
	private final FaqApi api = new FaqApi();
	/**
	 * Null until setQuestionId is called; loadAnswerList builds its URL from it.
	 */
	private String questionId;

	public FaqService(Context context) {
		this.context = context;
	}

	public void loadCategories(final Handler handler, String topicId) {
		CategoryRequest request = new CategoryRequest(api.getCategoryUrl(topicId),
				new Response.Listener<List<Category>>() {
					@Override
					public void onResponse(List<Category> response) {
						send(handler, SUCCESS, response);
					}
				}, failure(handler), context);
		BaseApplication.addToRequestQueue(request);
	}

	/**
	 * Posts a question of its user (the signed-in user when the question names none): its text,
	 * title, board, category and origin, the extra parameters of the screen it was asked from, the
	 * answer code, the chapter and the question type.
	 */
	public void submitQuestion(final Handler handler, Question question, HashMap<String, String> extraParams,
			String code, Chapter chapter, int type) {
		final Map<String, String> params = new HashMap<String, String>();
		// The extra parameters go in first, so any named field put afterwards with the same key
		// replaces them; an extra "type" of "5" gives way to the type argument.
		if (extraParams != null) {
			putAll(params, extraParams);
		}
		// A question without its own uid is sent as the signed-in user's.
		put(params, "userID", question.getUid() != null ? question.getUid() : UserSession.getUid());
		put(params, "title", question.getTitle());
		put(params, "content", question.getContent());
		put(params, "boardID", question.getBoardId());
		put(params, "categoryID", question.getCategoryId());
		put(params, "questionID", question.getQuestionId());
		put(params, "questionKey", question.getQuestionKey());
		put(params, "pageID", question.getPageId());
		put(params, "courseCode", question.getCourseCode());
		put(params, "chapterCode", question.getChapterCode());
		put(params, "createTime", question.getCreateTime());
		put(params, "flag", question.getFlag());
		put(params, "code", code);
		// A null chapter leaves chapterID out entirely, because put skips null values.
		put(params, "chapterID", chapter == null ? null : chapter.getId());
		put(params, "type", String.valueOf(type));
		StringRequest request = new StringRequest(Request.Method.POST, api.getAskUrl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Only code 1 succeeds; a missing code reads as 0, and a missing
							// "questionID" is sent on as "".
							if (json.optInt("code") == 1) {
								send(handler, SUCCESS, json.optString("questionID"));
							} else {
								// The null fallback means an absent "msg" reaches the handler as
								// null, which the ask handlers replace with their own failure
								// text.
								send(handler, FAILURE, json.optString("msg", null));
							}
						} catch (JSONException e) {
							send(handler, FAILURE, null);
						}
					}
				}, failure(handler)) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		BaseApplication.addToRequestQueue(request);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/** Fetches the answers of the question set by setQuestionId, as their texts in order. */
	public void loadAnswerList(final Response.Listener<List<String>> listener) {
		StringRequest request = new StringRequest(api.getAnswerListUrl(questionId),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<String> answers = new ArrayList<String>();
						try {
							JSONArray array = new JSONObject(response).optJSONArray("answerList");
							for (int i = 0; array != null && i < array.length(); i++) {
								answers.add(array.getJSONObject(i).optString("content"));
							}
						} catch (JSONException e) {
							// A parse failure partway discards the answers already read, so the
							// listener gets an empty list rather than a partial one.
							answers.clear();
						}
						listener.onResponse(answers);
					}
				}, null);
		BaseApplication.addToRequestQueue(request);
	}

	private static Response.ErrorListener failure(final Handler handler) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				send(handler, FAILURE, null);
			}
		};
	}

	static void send(Handler handler, int what, Object obj) {
		// Message.obtain takes a pooled message with the handler as its target, and the handler
		// runs it on its own thread.
		Message msg = Message.obtain(handler, what, obj);
		handler.sendMessage(msg);
	}

	private static void putAll(Map<String, String> to, Map<String, String> from) {
		for (Map.Entry<String, String> e : from.entrySet()) {
			put(to, e.getKey(), e.getValue());
		}
	}

	private static void put(Map<String, String> params, String key, String value) {
		// Null values are left out of the body instead of being sent, for both the named fields
		// and the extra parameters.
		if (value != null) {
			params.put(key, value);
		}
	}
}
