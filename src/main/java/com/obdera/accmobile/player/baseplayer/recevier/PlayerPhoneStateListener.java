/*
 * Forwards call-state changes to PlayerEventListener.onWarning, reusing the headset codes: ringing
 * sends "pulg_in", while idle and off-hook both send "pulg_out".
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.accmobile.player.listener.PlayerEventListener;

/**
 * 电话状态监听器
 * 
 */
public class PlayerPhoneStateListener extends PhoneStateListener {
	private PlayerEventListener listener;

	public PlayerPhoneStateListener(PlayerEventListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Other states send nothing; incomingNumber is only passed on to the superclass.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (listener != null) {
				listener.onWarning("pulg_out");
			}

			break;
		case TelephonyManager.CALL_STATE_RINGING://响铃
			if (listener != null) {
				listener.onWarning("pulg_in");
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK: // 打电话时
			if (listener != null) {
				listener.onWarning("pulg_out");
			}
			break;
		default:
			break;
		}


		super.onCallStateChanged(state, incomingNumber);
	}
}
