package com.obdera.startup.listener;

/**
 * Told that a download failed, with the reason.
 */
public abstract class OnDownloadFailListener {
	public void onFail(String message) {
	}
}
