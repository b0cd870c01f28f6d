/*
 * A started service that hands the "path" extra to an UploadLogTask. It stops itself for that
 * start id when the task's handler receives its result, whether the upload succeeded or failed.
 */
package com.obdera.startup.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.obdera.startup.service.task.UploadLogTask;

/**
 * Uploads the log file named by the "path" extra (see UploadLogTask), then stops.
 */
public class UpLoadLogService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String path = intent == null ? null : intent.getStringExtra("path");
		// With no intent or no path there is nothing to upload, so this start ends at once.
		// Stopping by start id lets a newer start keep the service running.
		if (path == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new UploadLogTask(this, ".txt", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				stopSelf(startId);
			}
		}).execute(path);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
