/*
 * Runs a one-shot upload of the stored all-catch records off the main thread. onStartCommand
 * checks the network, then a worker thread runs uploadAll and stops the service for that start id.
 * uploadAll repeats fetch, send, delete through AllCatchDao. send wraps each batch with the device
 * fields from common() in an AllCatchToJson, writes it with Gson, and reports success only on HTTP
 * 200.
 */
package com.obdera.accmobile.app.allcatch;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.gson.Gson;
import com.obdera.accmobile.app.allcatch.bean.AllCatchCommon;
import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.allcatch.bean.AllCatchToJson;
import com.obdera.accmobile.app.allcatch.db.AllCatchDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the all-catch records (see ActivityHolder) to the server, 50 at a time, oldest first:
 * POST of {"data":[...],"common":{...}} as JSON to the settings' mobileapi + UPLOAD_ALL_CATCH. A
 * batch the server took is deleted; the first failure stops the run. Stops itself when done.
 */
public class UpLoadAllCatchDataService extends Service {
	private static final String TAG = "UpLoadAllCatchData";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without a network the start ends at once; START_NOT_STICKY means the system does not
		// restart the service after killing it, so only a later start tries again.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadAll();
				// stopSelf(startId) stops the service only if no newer start has arrived since, so
				// a later start keeps it running for its own thread.
				stopSelf(startId);
			}
		}, TAG).start();
		return START_NOT_STICKY;
	}

	/** Sends batch after batch until the table is empty or a batch fails. */
	void uploadAll() {
		while (AllCatchDao.count() > 0) {
			List<AllCatchData> batch = AllCatchDao.fetchBatch();
			// An empty batch while count is above zero also ends the loop, so it cannot spin; a
			// failed send leaves the batch stored for the next run.
			if (batch.isEmpty() || !send(batch)) {
				return;
			}
			// Deletion comes only after a 200 answer, so a crash between send and delete sends the
			// batch again next time rather than losing it.
			AllCatchDao.deleteBatch();
		}
	}

	private boolean send(List<AllCatchData> batch) {
		AllCatchToJson json = new AllCatchToJson();
		json.setList(batch);
		json.setCommon(common());
		HttpURLConnection connection = null;
		try {
			java.util.Properties properties = ConfigManager.getInstance().getProperties();
			// Both values come from the settings file; with no mobileapi the address is only the
			// path, new URL throws, and the catch turns that into false.
			String url = properties.getProperty("mobileapi", "")
					+ properties.getProperty("UPLOAD_ALL_CATCH", "/UPLOAD_ALL_CATCH");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(new Gson().toJson(json).getBytes("UTF-8"));
			out.close();
			// Any other status, such as 500 or a redirect, counts as a failure and stops the run.
			return connection.getResponseCode() == 200;
		} catch (Exception e) {
			Logger.error(TAG, "上传失败: " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private AllCatchCommon common() {
		AllCatchCommon common = new AllCatchCommon();
		common.setAppKey(AppInfoUtil.getAppKey(this));
		common.setAppVersion(AppInfoUtil.getVersionName(this));
		// The same platformSource value "1" that SplashRequester's version check sends in its
		// query.
		common.setPlatformSource("1");
		common.setDeviceId(AppInfoUtil.getDeviceId(this));
		common.setOsVersion(Build.VERSION.RELEASE);
		common.setModel(Build.MODEL);
		return common;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
