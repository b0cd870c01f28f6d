package com.obdera.accmobile.ebook.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.accmobile.ebook.common.EbookApiConfig;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读轨迹同步: reads from the server the reader's actions on a book (bookmarks, notes) recorded
 * since the last sync (query.date), rows startIndex to endIndex, and hands them to the callback with
 * the server's new sync time: state 1 and the actions, or state 0 and the reason. Runs on the
 * caller's thread (the sync service's worker).
 */
public class BookSyncer {
	private final Context context;
	private final SyncCallback callback;
	private final ReadAction query;
	private int startIndex;
	private int endIndex;

	public interface SyncCallback {
		void onResult(int state, String key, List<ReadAction> actions);
	}

	public BookSyncer(Context context, SyncCallback callback, ReadAction query, int startIndex, int endIndex) {
		this.context = context;
		this.callback = callback;
		this.query = query;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public void setRange(int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public void start() {
		String time = DateUtil.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("ebookid", query.bookId);
		params.put("uid", AppPreferences.getUid());
		params.put("synctime", query.date == null ? "" : query.date);
		params.put("startIndex", String.valueOf(startIndex));
		params.put("endIndex", String.valueOf(endIndex));
		params.put("time", time);
		params.put("pkey", HashUtil.hash(query.bookId + time + BookPaths.getPersonKey()));
		String url = StringUtil.buildUrl(BookPaths.getApiBase() + EbookApiConfig.SYNC_ACTION_PATH, params);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			if (json.optInt("code") != 1) {
				callback.onResult(0, json.optString("msg", "code " + json.optInt("code")), null);
				return;
			}
			List<ReadAction> actions = new ArrayList<ReadAction>();
			JSONArray list = json.optJSONArray("actionList");
			Gson gson = new Gson();
			for (int i = 0; list != null && i < list.length(); i++) {
				actions.add(gson.fromJson(list.getJSONObject(i).toString(), ReadAction.class));
			}
			callback.onResult(1, json.optString("syncTime", time), actions);
		} catch (Exception e) {
			callback.onResult(0, String.valueOf(e.getMessage()), null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
