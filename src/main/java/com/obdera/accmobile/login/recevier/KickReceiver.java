/*
 * Handles two watchdog broadcasts for the login module. The first is a kick, which, depending on
 * its WatchDog_message, releases the IM startup manager, refreshes the session id, or logs out and
 * reopens the login page. The second is a warning, which opens the user-warning page, and for the
 * message "flag" opens the login page first. onReceive keeps the received context and intent in
 * fields so that restartLoginActivity and the sid-refresh listener can reuse them later. The
 * relaunched login page gets that same intent, extras included.
 */
package com.obdera.accmobile.login.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.UserWarnActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

public class KickReceiver extends BroadcastReceiver {
	private static final String TAG = KickReceiver.class.getSimpleName();
	/**
	 * Set on every onReceive. restartLoginActivity retargets and starts this same intent, so its
	 * extras reach the login page.
	 */
	private Intent intent;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			this.context = context;
			this.intent = intent;
			// A broadcast that names a package is processed only when that name matches this app's
			// package, ignoring case. A broadcast without the extra is processed as well.
			String clearMsgFrom = this.intent.getStringExtra("pakagename");
			if (StringUtil.isNotEmpty(clearMsgFrom)) {
				String pakgeName = ModelApplication.getInstance().getPackageName();
				Logger.info(TAG, pakgeName);
				Logger.info(TAG, clearMsgFrom);
				if (!clearMsgFrom.equalsIgnoreCase(pakgeName)) {
					return;
				}
			} else
				Logger.info(TAG, "intent has no packagename");

		} catch (Exception e) {

			Logger.error("accmobile_log", TAG + "onReceive: " + e.toString());

		}
		if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(this.intent.getAction())) {
			Log.i("WatchDog", "kick onReceive");
			ModelApplication app = (ModelApplication) context.getApplicationContext();

			// Targeting LoginAccountActivity here only matters for the last branch, where
			// restartLoginActivity starts this intent.
			this.intent.setClass(context, LoginAccountActivity.class);
			String message = this.intent.getStringExtra("WatchDog_message");
			if (message != null && !TextUtils.isEmpty(message)
					&& "IM_LOGOUT".equals(message)) {
				// 判断IM是否需要退出
				app.getStartupManager().release();
			} else if (message != null && !TextUtils.isEmpty(message)
					&& "SIDOVERTIME".equals(message)) {
				// session过期时刷新sid
				LoginHelper.refreshSid(loginListener);
			} else if (!TextUtils.isEmpty(message)){
				// Any other non-empty message forces a logout and reopens the login page. An empty
				// or missing message is ignored.
				restartLoginActivity();
			}
		} else if ("android.intent.action.BRAOADCAST_ACTION_WARNING".equals(intent.getAction())) {
			String message = intent.getStringExtra("WatchDog_message");
			String uid = AppPreferences.getUid();
			String userName = AppPreferences.getAccountName();
			// 消息为flag时，跳转到登录界面
			if (message != null && message.equalsIgnoreCase("flag")) {
				ModelApplication app = (ModelApplication) context.getApplicationContext();
				app.releaseStartupManager();
				intent.setClass(context, LoginAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("login", 13);
				context.startActivity(intent);
			}
			// Unlike the kick path, the warning page is always started; when the message is
			// "flag", it is started after the login page.
			intent.setClass(context, UserWarnActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("uid", uid);
			intent.putExtra("username", userName);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Used only for the SIDOVERTIME case. A failed refresh logs out and reopens the login page; a
	 * successful one needs no action.
	 */
	private LoginHelper.SidRefreshListener loginListener = new LoginHelper.SidRefreshListener() {
		@Override
		public void onRefreshFailed(String message) {
			LoginHelper.logout();
			restartLoginActivity();
			
		}
		@Override
		public void onRefreshed() {

		}
	};

	/**
	 * Login type 12 makes LoginBaseActivity show the offline dialog with the carried
	 * WatchDog_message. It also makes the login page's back action return to MainActivity.
	 */
	private void restartLoginActivity() {
		ModelApplication app = (ModelApplication) context.getApplicationContext();
		app.releaseStartupManager();
		LoginHelper.logout();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("login", 12);
		context.startActivity(intent);
	}
}
