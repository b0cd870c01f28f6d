/*
 * Stores a private key and repeats a key fetch on the main looper. init stores the key and fetches
 * once, start schedules a fetch every timeout milliseconds (120000, two minutes, by default), and
 * release stops the loop. Each fetch goes through BottomImageLoader for the mobile platform and is
 * skipped while the application context is unset.
 */
package com.obdera.startup.core;

import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.startup.config.StartupPlatform;
import com.obdera.startup.loader.BottomImageLoader;

/**
 * Keeps the request keys fresh for the app's life: init fetches them once; start refreshes them
 * every timeout (the login session's length) until release.
 */
public class StartupManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String privateKey;
	private long timeout = 120000L;
	private boolean running;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			loadKeys();
			// The loop reschedules only while running, so a release that comes during a fetch
			// still ends it.
			if (running) {
				handler.postDelayed(this, timeout);
			}
		}
	};

	public void init(String privateKey) {
		this.privateKey = privateKey;
		loadKeys();
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void start() {
		// Removing any pending run first keeps a second start from leaving two loops going.
		handler.removeCallbacks(refresh);
		running = true;
		handler.postDelayed(refresh, timeout);
	}

	public void release() {
		running = false;
		handler.removeCallbacks(refresh);
	}

	private void loadKeys() {
		if (BaseVolleyApplication.context == null) {
			return;
		}
		new BottomImageLoader() {
		}.load(BaseVolleyApplication.context, StartupPlatform.ANDROID_MOBILE);
	}
}
