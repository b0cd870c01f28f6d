/*
 * Turns headset broadcasts into PlayerEventListener.onMessage codes: a "state" extra of 0 or 1
 * gives "pulg_out" or "pulg_in", and a media key event with the headset hook key gives
 * "keycode_headsethook".
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.accmobile.player.listener.PlayerEventListener;

/**
 * 获取耳机状态的监听器
 * 
 */
public class PlayerHeadPhonePlugReceiver extends BroadcastReceiver {
	private PlayerEventListener listener;

	public PlayerHeadPhonePlugReceiver(PlayerEventListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The state extra is checked first, so an intent with both extras reports only the plug
		// state; state values other than 0 and 1 are ignored.
		if (intent.hasExtra("state")) {
			int hasHeadPulg = intent.getIntExtra("state", 0);
			if (hasHeadPulg == 0) {
				if (listener != null) {
					listener.onMessage("pulg_out");
				}
			} else if (hasHeadPulg == 1) {
				if (listener != null) {
					listener.onMessage("pulg_in");
				}
			}
		} else if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
			KeyEvent event = (KeyEvent) intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
				if (listener != null) {
					listener.onMessage("keycode_headsethook");
				}
			}
		}

	}
}
