/*
 * Runs the start-up request on a new thread. buildUrl adds the current time and a digest-based
 * pkey to the caller's query, fetch reads the answer, and save stores four keys in SharedPrefsUtil
 * when the answer's code is "1". The listener, if there is one, is then called on the main thread
 * with whether the keys were stored. A failed connection, a status other than 200, or a bad answer
 * all give false.
 */
package com.obdera.startup.task.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.startup.prefs.SharedPrefsUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 启动请求: asks the start-up service (settings mobileapi + GET_LONG_TIME) for the keys that
 * signed requests use, and keeps them in SharedPrefsUtil: ltime, signKey, personalKey, midType.
 * The request is signed with pkey = digest(query time + PERSONAL_KEY1). The listener hears the end
 * on the main thread, whether the keys came or not.
 */
public class StartupHelper {
	private static final String TAG = "StartupHelper";

	public interface Listener {
		void onFinished(boolean success);
	}

	protected final String params;
	protected final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public StartupHelper(String params, Context context) {
		this.params = params;
		this.context = context;
	}

	public void start() {
		start(null);
	}

	public void start(final Listener listener) {
		final String url = buildUrl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean success = fetch(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onFinished(success);
						}
					}
				});
			}
		}, TAG).start();
	}

	String buildUrl() {
		java.util.Properties properties = ConfigManager.getInstance().getProperties();
		String host = properties.getProperty("mobileapi", "");
		String path = properties.getProperty("GET_LONG_TIME", "/GET_LONG_TIME");
		// The time uses the device's time zone; the same string is digested and, URL-encoded, sent
		// as time, so the sent value matches the one that was signed.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		// The digest input is the raw params, the time and PERSONAL_KEY1 joined with no
		// separators: with params p, time t and key k it is p + t + k.
		String pkey = DigestUtil.digest(params + time + properties.getProperty("PERSONAL_KEY1", ""));
		// The one-argument encode uses the platform's default charset; the time holds only digits,
		// dashes, colons and one space, which becomes "+".
		return host + path + "?" + params + "&time=" + java.net.URLEncoder.encode(time) + "&pkey=" + pkey;
	}

	private boolean fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// A status other than 200 ends the fetch without reading the body.
			if (connection.getResponseCode() != 200) {
				return false;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return save(new String(out.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			Logger.error(TAG, "启动请求失败: " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Keeps the keys of a {"code":1,...} answer; true when they were kept. */
	static boolean save(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// optString gives "" when code is missing and turns a numeric 1 into "1", so a string
			// 1 and a number 1 both pass.
			if (!"1".equals(obj.optString("code"))) {
				return false;
			}
			SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
			// A missing field is stored as an empty string and overwrites the key stored before.
			prefs.putString(SharedPrefsUtil.KEY_LTIME, obj.optString("ltime"));
			prefs.putString(SharedPrefsUtil.KEY_SIGN_KEY, obj.optString("signKey"));
			prefs.putString(SharedPrefsUtil.KEY_PERSONAL_KEY, obj.optString("personalKey"));
			prefs.putString(SharedPrefsUtil.KEY_MID_TYPE, obj.optString("midType"));
			return true;
		} catch (Exception e) {
			Logger.error(TAG, "启动数据解析失败: " + e);
			return false;
		}
	}
}
