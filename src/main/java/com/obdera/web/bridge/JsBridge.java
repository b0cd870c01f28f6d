package com.obdera.web.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.obdera.web.js.JsCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页脚本对象: added to a page's web view under the page's interface name. A screen subclasses it
 * with its own @JavascriptInterface methods; the methods here hand the common commands to the
 * handlers the app registers (WebBridgeRegistrar, WebLauncher).
 */
public abstract class JsBridge {
	protected WebView webView;
	protected Context context;

	public JsBridge(WebView webView) {
		this.webView = webView;
		this.context = webView != null ? webView.getContext() : null;
	}

	/** A bridge on the system web view (the exam page's): the commands go by its context. */
	public JsBridge(android.webkit.WebView webView) {
		this.context = webView != null ? webView.getContext() : null;
	}

	/** 分享: the share json {"share":{"url","icon","title","content"}} */
	@JavascriptInterface
	public void share(String json) {
		command("share", json);
	}

	/** 进入直播间: {"zb_code","userName","userID"} */
	@JavascriptInterface
	public void jumpLiveRoom(String json) {
		command("jumpLiveRoom", json);
	}

	/** 打开客服 */
	@JavascriptInterface
	public void goToCustomerService() {
		command("goToCustomerService");
	}

	/** 原生登录 */
	@JavascriptInterface
	public void callNativeLogin() {
		command("callNativeLogin");
	}

	/** 打开原生界面: open_cus, login, register, shopCart, Online */
	@JavascriptInterface
	public void jumpToNative(String action) {
		WebLauncher.handleAction(context, action);
	}

	private void command(String command, String... args) {
		JsCallback callback = WebBridgeRegistrar.getCallback();
		if (callback == null) {
			return;
		}
		if (args.length == 0) {
			callback.handleCommand(command);
		} else {
			callback.handleCommand(command, args);
		}
	}
}
