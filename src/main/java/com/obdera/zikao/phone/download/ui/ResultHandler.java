package com.obdera.zikao.phone.download.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The end of a batch action of the video list, on the main thread (message DELETED, PAUSED or STARTED, obj: its
 * progress dialog): the dialog closes and the list shows the new states.
 */
class ResultHandler extends Handler {
	static final int DELETED = 1;
	static final int PAUSED = 2;
	static final int STARTED = 3;
	private final DownLoadListActivity activity;

	ResultHandler(DownLoadListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ProgressDialog) {
			((ProgressDialog) msg.obj).dismiss();
		}
		switch (msg.what) {
		case DELETED:
			activity.deleting = false;
			activity.selectedCount = 0;
			activity.allSelected = false;
			activity.updateDeleteCount();
			break;
		case STARTED:
			activity.batchDownloading = false;
			break;
		default:
			break;
		}
		activity.refreshAdapter();
	}
}
