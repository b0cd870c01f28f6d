package com.obdera.startup.listener;

/**
 * Told that a download failed, with the reason.
 */
public interface OnFailListener {
	void onFail(String message);
}
