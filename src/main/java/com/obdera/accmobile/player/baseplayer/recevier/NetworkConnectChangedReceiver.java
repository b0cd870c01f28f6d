/*
 * Reports network changes to a PlayerEventListener as error codes: "undetect" when no network is
 * available, "detect_wifi" when the broadcast's Wi-Fi state is enabled, and "detect_4g" when the
 * active network is not Wi-Fi. A pendingReset flag, set when Wi-Fi turns on while the active
 * network is still not Wi-Fi, holds back "detect_4g" for broadcasts without a Wi-Fi state until a
 * handler message clears it five seconds later.
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.player.baseplayer.control.NetworkUtils;
import com.obdera.accmobile.player.listener.PlayerEventListener;

/** 网络监测的BroadcastReceiver */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	Context context;
	private PlayerEventListener listener;
	private boolean pendingReset = false;
	/**
	 * Message 0 clears pendingReset; the handler runs on the thread that created this receiver.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pendingReset = false;
				break;
			}
			super.handleMessage(msg);
		}

	};

	public NetworkConnectChangedReceiver(PlayerEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (NetworkUtils.isNetworkAvailable(context)) {
			// 5 is the default when the extra is absent, which the last branch below treats as a
			// broadcast without a Wi-Fi state.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 5);
			if (listener != null && wifiState == WifiManager.WIFI_STATE_ENABLED) {
				listener.onError("detect_wifi");
			}
			if (!NetworkUtils.isWifiConnected(context)) {//不是wifi
				if (listener == null) {
					return;
				}
				if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					// 5秒后清除该标记
					pendingReset = true;
					handler.sendEmptyMessageDelayed(0, 5000);
				} else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					listener.onError("detect_4g");
				} else if (wifiState == 5) {
					if (pendingReset) {
						// Wi-Fi is checked again here; if it has connected since, the flag is
						// cleared early, and otherwise nothing is reported.
						if (NetworkUtils.isWifiConnected(this.context)) {
							pendingReset = false;
						}
					} else {
						if (NetworkUtils.isWifiConnected(this.context)) {
							pendingReset = false;
						} else if (listener != null) {
							listener.onError("detect_4g");
						}
					}
				}
			}
		} else {
			if (listener != null) {
				listener.onError("undetect");
			}
		}
	}
}
