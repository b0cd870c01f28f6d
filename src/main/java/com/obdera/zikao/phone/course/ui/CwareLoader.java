/*
 * Replaces CwareAdapter's load with a network fetch. It builds a URL from the courseapi property
 * and the current subject and user, then queues a Volley request tagged with the activity's class
 * name. On a code-1 answer it saves the list, puts it into both this adapter and the activity, and
 * sets itself as the list's adapter. Any other code, unreadable JSON or a network error goes to
 * failed.
 */
package com.obdera.zikao.phone.course.ui;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.adapter.CwareAdapter;
import com.obdera.zikao.phone.course.entity.Cware;
import com.obdera.zikao.phone.course.ui.service.CwareService;
import com.obdera.zikao.phone.user.data.cache.CacheType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the current subject's coursewares (bought, or free) from the courseapi host, keeps them
 * on the device and shows them on the screen's list. The answer is {"code":1,"cwareList":[...]}.
 */
class CwareLoader extends CwareAdapter {
	private final CwareActivity activity;
	private final Context context;
	/**
	 * Picks the storage key prefix and whether the list is saved as free.
	 */
	private final CacheType cacheType;
	/**
	 * Picks only the free query parameter; CwareRefreshListener passes the same value for both
	 * types.
	 */
	private final CacheType requestType;

	CwareLoader(CwareActivity activity, Context context, CacheType cacheType, CacheType requestType) {
		super(new ArrayList<Cware>());
		this.activity = activity;
		this.context = context;
		this.cacheType = cacheType;
		this.requestType = requestType;
	}

	@Override
	public void load() {
		String url = ConfigManager.getInstance().getProperties().getProperty("courseapi")
				+ "/zikao/course/cwares?subjectID=" + PageExtra.getSubjectId() + "&userID=" + PageExtra.getUserId()
				+ "&free=" + (requestType == CacheType.Free_Cware ? "1" : "0");
		BaseApplication.addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optInt("code") != 1) {
						failed();
						return;
					}
					List<Cware> loaded = new ArrayList<Cware>();
					JSONArray array = json.optJSONArray("cwareList");
					// A missing cwareList gives an empty list rather than a failure, so an empty
					// list is saved and the empty view is shown.
					for (int i = 0; array != null && i < array.length(); i++) {
						loaded.add(Cware.fromJson(array.getJSONObject(i)));
					}
					new CwareService(context).saveCwares(loaded, cacheType == CacheType.Free_Cware,
							CacheKeys.prefix(cacheType) + PageExtra.getSubjectId());
					cwares = loaded;
					// Both references point at the same new list, so failed can later test whether
					// anything was loaded.
					activity.cwares = loaded;
					activity.listView.stopRefresh();
					activity.listView.setAdapter(CwareLoader.this);
					activity.courseView.showEmpty(loaded.isEmpty());
				} catch (JSONException e) {
					failed();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				failed();
			}
		}), activity.getClass().getSimpleName());
	}

	private void failed() {
		activity.listView.stopRefresh();
		ToastUtil.showToast(context, R.string.global_generic_server_down);
		// Rows from an earlier successful load stay visible; the empty view appears only when the
		// activity has no coursewares.
		activity.courseView.showEmpty(activity.cwares == null || activity.cwares.isEmpty());
	}
}
