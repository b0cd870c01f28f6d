package com.obdera.web.callback;

/**
 * Page-load events of an X5ProgressWebView; a screen overrides the ones it needs.
 */
public abstract class X5WebViewCallBack implements WebViewCallback {

	public void onPageStarted(String url) {
	}

	public void onPageFinished(String url) {
	}

	public void onReceivedTitle(String title) {
	}

	@Override
	public void onUrlChanged(String url) {
	}
}
