/*
 * Background service that, on each start command, launches a SyncRunnable thread until syncing is
 * marked finished. syncHistory, syncQuestions and syncBehaviors each lazily create and execute
 * their task with the service's handler. Tasks report back through SyncHandler; once both the
 * history and question tasks have sent DONE, the service sets finished and stops itself, and
 * behavior sync does not gate shutdown. A connectivity receiver stays registered from onCreate to
 * onDestroy.
 */
package com.obdera.zikao.phone.app.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.framework.log.Logger;

public class SyncService extends Service {
	Context context;
	private SyncHandler handler;
	private HistorySyncTask historySyncTask;
	private QuestionSyncTask questionSyncTask;
	private BehaviorSyncTask behaviorSyncTask;
	/**
	 * Set only from SyncHandler on DONE messages; both flags must be true before the service
	 * stops.
	 */
	private boolean historySynced = false;
	private boolean questionsSynced = false;

	/**
	 * Once true, further start commands no longer spawn sync threads.
	 */
	boolean finished = false;

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		// Created in onCreate on the main thread, so handleMessage runs there and the sync flags
		// are only changed on that thread.
		handler = new SyncHandler();
		registerConnectivityReceiver();
		Logger.log("SYNC", "sync start");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("SYNC", "on start command,is_done=" + finished);
		if (!finished) {
			startSyncThread();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * start sync task.
	 */
	final void startSyncThread() {
		new Thread(new SyncRunnable(this)).start();
	}

	/**
	 * stop service if all tasks are done.
	 */
	private void stopIfAllSynced() {
		if (questionsSynced && historySynced) {
			finished = true;

			stopSelf();
			Logger.log("SYNC", "同步完成数据且关闭服务");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void syncHistory() {
		// The task is created once and reused on later calls.
		if (historySyncTask == null) {
			historySyncTask = new HistorySyncTask(context, handler);
		}
		historySyncTask.execute(new String[] {});
		Logger.log("SYNC", "开始同步听课历史数据");
	}

	final void syncQuestions() {
		if (questionSyncTask == null) {
			questionSyncTask = new QuestionSyncTask(context, handler);
		}
		Logger.log("SYNC", "开始同步做题数据");
		questionSyncTask.execute(new String[] {});
	}

	final void syncBehaviors() {
		if (behaviorSyncTask == null) {
			behaviorSyncTask = new BehaviorSyncTask(context, handler);
		}
		Logger.log("SYNC", "开始同步学习行为数据");
		behaviorSyncTask.execute(new String[] {});
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate must be unregistered here so it does not outlive the
		// service.
		unregisterReceiver(connectivityReceiver);
		connectivityReceiver = null;
		if (historySyncTask != null) {
			historySyncTask.cancel();
		}
		if (behaviorSyncTask != null) {
			behaviorSyncTask.cancel();
		}
		super.onDestroy();
	}

	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	private class SyncHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HistorySyncTask.DONE:
				historySynced = true;
				stopIfAllSynced();
				break;
			case QuestionSyncTask.DONE:
				questionsSynced = true;
				stopIfAllSynced();
				break;
			default:
				break;
			}
		};
	}
}
