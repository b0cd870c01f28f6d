/*
 * Runs as an unbound background service that listens for connectivity changes and a custom login
 * broadcast, and asks UploadManager to upload stored records when the device goes from offline to
 * online. The receiver is registered in onCreate and removed in onDestroy, which also empties the
 * upload queue. The networkConnected flag is kept across broadcasts so that one upload attempt is
 * made per reconnect instead of one per connectivity event.
 */
package com.obdera.accmobile.oldversionrecord.datamanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.obdera.accmobile.oldversionrecord.datamanager.model.AnalysisPrefs;
import com.obdera.framework.log.Logger;

/**
 * 处理日志的服务
 */
public class OldVersionCdelDataService extends Service {
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetworkInfo;
	public static String loginAction = "com.obdera.data.action.login";
	private DataBroadCastReceiver receiver;
	/**
	 * True after a reconnect has been handled, and set back to false only when both mobile and
	 * Wi-Fi report disconnected.
	 */
	private boolean networkConnected;

	/**
	 * 构造函数
	 */
	public OldVersionCdelDataService() {
		super();

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only works when it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new DataBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(loginAction);
		// 注册接收网络变化
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Dropping the waiting batches means the handler finds an empty queue and starts nothing
		// more after the service is gone.
		UploadManager.getInstance().clearQueue();
	}

	public class DataBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ConnectivityManager cmanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobInfo = cmanager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = cmanager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Acts only on the offline-to-online edge, so a login broadcast that arrives while the
			// flag is already true falls to the else branch and starts no upload.
			if (!networkConnected
					&& (wifiInfo.isConnected() || mobInfo.isConnected())) {
				networkConnected = true;
				// 可以接收到登录的广播
				if (action
						.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)
						|| action.equals(loginAction)) {
					try {
						connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						activeNetworkInfo = connectivityManager
								.getActiveNetworkInfo();
						if (activeNetworkInfo != null
								&& activeNetworkInfo.isAvailable()) {
							// Uploads only when a user id is stored, because every UploadDataDao
							// query filters rows by that id.
							if (!AnalysisPrefs.getInstance().getUid()
									.equals("")) {
								UploadManager.getInstance().upload();
							}
							Logger.info("upload", "net 1");
						} else {
							Logger.info("uploadData", "net offline");
						}
					} catch (Exception e) {
						// 上传网络更新报错
						Logger.info("uploadData", "net update error");
					}
				}
			} else {
				if (!wifiInfo.isConnected() && !mobInfo.isConnected()) {
					networkConnected = false;
				}
			}

		}
	}

}
