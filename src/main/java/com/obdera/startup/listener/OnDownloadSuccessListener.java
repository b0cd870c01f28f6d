package com.obdera.startup.listener;

/**
 * Told that a download succeeded, with the local paths.
 */
public abstract class OnDownloadSuccessListener {
	public void onSuccess(String... paths) {
	}
}
