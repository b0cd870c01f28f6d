package com.obdera.web.bridge;

import com.obdera.web.js.JsCallback;

/**
 * Holds the command handler that every page's JsBridge hands script commands to.
 */
public class WebBridgeRegistrar {
	private static JsCallback callback;

	public static void register(JsCallback jsCallback) {
		callback = jsCallback;
	}

	public static JsCallback getCallback() {
		return callback;
	}
}
