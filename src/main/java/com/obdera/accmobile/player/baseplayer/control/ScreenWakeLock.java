/*
 * Keeps the screen on and bright during playback with a PowerManager wake lock. The lock is a
 * static field shared by every instance, and acquireWakeLock releases any held lock before taking
 * a new one, so repeated calls never stack locks. releaseWakeLock releases it and clears the
 * field.
 */
package com.obdera.accmobile.player.baseplayer.control;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.obdera.framework.log.Logger;

/**
 * 播放时保持屏幕
 * 
 */
public class ScreenWakeLock {
	private static ScreenWakeLock instance;
	protected static PowerManager.WakeLock wakeLock;
	private Activity activity;

	public ScreenWakeLock(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Creates the shared instance on first call; later calls ignore their activity argument and
	 * keep the first one.
	 */
	public static ScreenWakeLock getInstance(Activity activity) {
		if (instance == null) {
			instance = new ScreenWakeLock(activity);
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void acquireWakeLock() {
		Logger.info("", "屏幕唤醒打开");
		if (wakeLock != null) {
			wakeLock.release();
		}
		// 获得新的锁
		wakeLock = ((PowerManager) activity
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, activity
						.getLocalClassName());
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		Logger.info("", "屏幕唤醒关闭");
		// 释放锁
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
