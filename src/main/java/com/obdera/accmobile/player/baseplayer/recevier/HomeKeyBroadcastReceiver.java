/*
 * Maps system broadcasts to PlayerEventListener callbacks: dialogs closed by the home key go to
 * onStart, by recent apps to onSuccess, screen on goes to onFinish and screen off to onCancel. A
 * null listener makes every event do nothing.
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.player.listener.PlayerEventListener;

public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
	private PlayerEventListener listener;
	final String reasonKey = "reason";
	final String recentAppsReason = "recentapps";
	final String homeKeyReason = "homekey";

	public HomeKeyBroadcastReceiver(PlayerEventListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// android.intent.action.CLOSE_SYSTEM_DIALOGS，这个intent的itemValue是系统关闭窗口操作
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// The reason extra tells what closed the dialogs; a missing or other reason is
			// ignored.
			String reason = intent.getStringExtra(reasonKey);
			if (reason != null) {
				if (reason.equals(homeKeyReason)) {
					if (listener != null) {
						listener.onStart();
					}
				} else if (reason.equals(recentAppsReason)) {
					if (listener != null) {
						listener.onSuccess();
					}
				}
			}
		}

		// Checked apart from the dialog block, though each broadcast carries one action, so at
		// most one branch fires.
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
			if (listener != null) {
				listener.onFinish();
			}

		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (listener != null) {
				listener.onCancel();
			}

		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
		}
	}
}
