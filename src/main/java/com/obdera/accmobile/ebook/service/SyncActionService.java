/*
 * Runs a background sync of one book's reading actions when started with a bookId extra.
 * onStartCommand starts a new thread with a SyncTask for each such start while the network is
 * available. The task reads the stored sync time for the book and uid, then creates a BookSyncer
 * and starts it. The callback stores bookmark actions, asks for the next page of 100 when a page
 * is full, and saves the callback's key as the new sync time.
 */
package com.obdera.accmobile.ebook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.SyncTimeStore;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.sync.BookSyncer;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 同步阅读轨迹服务类
 */
public class SyncActionService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 作废
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, an empty bookId or no network ends the call without starting work.
		if (intent != null) {
			String bookId = intent.getStringExtra("bookId");
			String bookName = intent.getStringExtra("bookName");
			String syncTime = intent.getStringExtra("syncTime");
			if (StringUtil.isNotEmpty(bookId)) {
				if (NetworkUtil.isNetworkAvailable(SyncActionService.this)) {
					SyncTask task = new SyncTask(bookId, bookName, syncTime);
					new Thread(task).start();
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private class SyncTask implements Runnable {

		private String syncTime;
		private String bookId;
		private String bookName;
		private final int pageSize = 100;
		private int startIndex = 1;
		private int endIndex = pageSize;
		private BookSyncer syncer;

		public SyncTask(String bookId, String bookName, String syncTime) {
			this.bookId = bookId;
			this.bookName = bookName;
			this.syncTime = syncTime;
		}

		@Override
		public void run() {
			// The value "synctime_read_out" skips syncing; syncTime must not be null here.
			if (!syncTime.equals("synctime_read_out")) {
				startSync();
			}
		}

		private void startSync() {
			syncBooks();
		}

		// 从服务器读取历史记录...
		private void syncBooks() {
			// 读取缓存的同步状态
			final ReadAction readAction = new ReadAction();
			readAction.bookId = bookId;
			// The sync time is stored per book and per uid; an empty stored value leaves
			// readAction.date unset.
			String key = bookId + AppPreferences.getUid();
			String time = SyncTimeStore.getInstance().getString(key);
			if (StringUtil.isNotEmpty(time)) {
				readAction.date = time;
			}

			// A task creates its syncer once, and later pages reuse it through setRange.
			if (syncer == null) {
				if (NetworkUtil.isNetworkAvailable(SyncActionService.this)) {
					syncer = new BookSyncer(getApplicationContext(),
							new BookSyncer.SyncCallback() {
								@Override
								public void onResult(int state, String  key,List<ReadAction> actions) {
									if (state == 1) {
										// 更新同步时间节点
										if (actions != null && actions.size() > 0) {
											for (ReadAction ra : actions) {
												// Type 1 actions with syncFlag 2 delete the matching
												// bookmark. Other type 1 actions get a progress text
												// when htmlIndex is set and are then saved. Types 2
												// to 4 only get version and bookName set on the
												// in-memory object.
												if (ra.type == 1) {
													if (ra.syncFlag == 2) {
														new BookLocalStore().deleteBookmarkByAction(ra);
														continue;
													}
													
													if (ra.htmlIndex != -1) {
														ra.extra = BookCatalog.getInstance().getProgressText(
																getApplicationContext(), ra.htmlIndex, 0);
													}
													
													new BookLocalStore().saveBookmarkAction(ra);
												
													
												}else if(ra.type == 3||ra.type == 4||ra.type == 2){
													ra.version = ReadAction.ACTION_SYNC;
													ra.bookName = bookName;
												}
												
											}

											// A full page means more may remain: after the first
											// range of 1 to 100, the next is 101 to 200.
											if (actions.size() >= pageSize) {
												startIndex = endIndex + 1;
												endIndex = endIndex + pageSize;
												syncer.setRange(
														startIndex,
														endIndex);
												syncer.start();
											}
										}

										// Here key is the callback's argument, not the local key.
										// It becomes readAction.date on the next sync of this book
										// for this uid.
										SyncTimeStore.getInstance().putString(
												bookId
														+ AppPreferences
																.getUid(),
												key);
									} else {
										// On failure the key argument is logged as the reason and
										// the stored time stays as it was.
										Logger.error("SyncActionService", "同步数据失败,原因："+key);
									}
								}
							}, readAction, startIndex, endIndex);
					syncer.start();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
