/*
 * On each connectivity broadcast, it checks the active network and, if that network is connected
 * and the service's finished flag is false, asks the service to start its sync thread.
 */
package com.obdera.zikao.phone.app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Starts another sync round when the network comes back while the service still has work.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	private final SyncService service;

	ConnectivityReceiver(SyncService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network gives null, which skips the restart.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Every connected broadcast passes this test, so start requests can repeat while work
		// remains.
		if (info != null && info.isConnected() && !service.finished) {
			service.startSyncThread();
		}
	}
}
