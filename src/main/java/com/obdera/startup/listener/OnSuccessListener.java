package com.obdera.startup.listener;

/**
 * Told that a download succeeded, with the local paths.
 */
public interface OnSuccessListener {
	void onSuccess(String... paths);
}
