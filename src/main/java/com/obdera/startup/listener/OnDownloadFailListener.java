package com.obdera.startup.listener;

/**
 * Told that a download failed, with the reason; a caller overrides onFail or onDownloadFail.
 */
public abstract class OnDownloadFailListener {
	public void onFail(String message) {
		onDownloadFail(message);
	}

	public void onDownloadFail(String message) {
	}
}
