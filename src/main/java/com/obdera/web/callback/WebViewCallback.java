package com.obdera.web.callback;

/**
 * Told each address the page's web view goes to.
 */
public interface WebViewCallback {
	void onUrlChanged(String url);
}
