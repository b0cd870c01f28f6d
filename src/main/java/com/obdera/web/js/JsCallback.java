package com.obdera.web.js;

/**
 * 网页脚本命令的处理者: the app registers one through WebBridgeRegistrar; every page's JsBridge
 * hands the commands its scripts send to it.
 */
public interface JsCallback {

	void handleCommand(String command);

	void handleCommand(String command, String... args);
}
