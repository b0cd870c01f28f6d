package com.obdera.startup.listener;

/**
 * Told that a download succeeded, with the local paths; a caller overrides onSuccess or
 * onDownloadSuccess.
 */
public abstract class OnDownloadSuccessListener {
	public void onSuccess(String... paths) {
		onDownloadSuccess(paths);
	}

	public void onDownloadSuccess(String... paths) {
	}
}
