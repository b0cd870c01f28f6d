package com.obdera.accmobile.app.allcatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.allcatch.db.AllCatchDao;
import com.obdera.accmobile.app.session.AppPreferences;

/**
 * Follows the app's screens: the one on top (currentActivity), whether the app is in the
 * foreground, and each screen's stay (its page, the page before, when it appeared and left) as a
 * page record in the all-catch table that UpLoadAllCatchDataService sends.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
	public static final String PAGE_RECORD = "page";
	public static Activity currentActivity;
	public static Context context;

	private static final ActivityHolder instance = new ActivityHolder();
	private int startedCount;
	private String previousPage = "";
	private long appearTime;

	public static ActivityHolder getInstance() {
		return instance;
	}

	public static boolean isForeground() {
		return instance.startedCount > 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		context = activity.getApplicationContext();
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
		context = activity.getApplicationContext();
		appearTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		long now = System.currentTimeMillis();
		String page = activity.getClass().getName();
		AllCatchData data = new AllCatchData();
		// Unique per record and sorts by time as text (13-digit milliseconds, then a counter).
		data.setUpDataTime(now + "-" + Integer.toHexString(System.identityHashCode(activity)));
		data.setDateType(PAGE_RECORD);
		data.setAttachVC(previousPage);
		data.setCurrentVC(page);
		data.setPageName(activity.getClass().getSimpleName());
		data.setTime(String.valueOf(now));
		data.setUid(AppPreferences.getUserId());
		data.setAppearTime(String.valueOf(appearTime));
		data.setDisAppearTime(String.valueOf(now));
		data.setPageRestTime(String.valueOf(now - appearTime));
		AllCatchDao.insert(data);
		previousPage = page;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount = Math.max(0, startedCount - 1);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}
}
