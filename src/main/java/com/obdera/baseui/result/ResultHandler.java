package com.obdera.baseui.result;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every screen result the base screens receive to the listeners registered for results
 * (a module that starts a screen for a result from outside an activity).
 */
public class ResultHandler {

	public interface ResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static final List<ResultListener> listeners = new ArrayList<ResultListener>();

	public static synchronized void register(ResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregister(ResultListener listener) {
		listeners.remove(listener);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<ResultListener> copy;
		synchronized (ResultHandler.class) {
			copy = new ArrayList<ResultListener>(listeners);
		}
		for (ResultListener listener : copy) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
