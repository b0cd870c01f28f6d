package com.obdera.web.bridge;

import android.content.Context;

import com.obdera.web.entity.WebShareParams;
import com.obdera.web.listener.WebActionListener;

/**
 * Hands the web pages' requests for native screens to the handler the app registers at start.
 */
public class WebLauncher {
	private static WebActionListener handler;

	public static void setHandler(WebActionListener actionListener) {
		handler = actionListener;
	}

	public static WebActionListener getHandler() {
		return handler;
	}

	/** Opens the forum page the params name; nothing opens before a handler is registered. */
	public static void launch(Context context, WebShareParams params) {
		if (handler != null && params != null) {
			handler.openForumPage(context, params);
		}
	}

	/** Opens the native screen an action string names. */
	public static void handleAction(Context context, String action) {
		if (handler != null && action != null) {
			handler.handleAction(context, action);
		}
	}
}
