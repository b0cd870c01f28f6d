/*
 * Decides every link itself and reports nearly all of them as handled, so navigation goes only
 * through the branches below. The optional loading view is shown on page start and hidden on page
 * finish. The sync handler is only stored and handed back; nothing here uses it.
 */
package com.obdera.web.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.obdera.web.bridge.WebSyncHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page's client: shows the loading view while a page loads, loads links in place, hands
 * tel: and mailto: links to the system, and closes the page on a close:// link.
 */
public class ReadCallback extends WebViewClient {
	public static final String CLOSE_SCHEME = "close://";

	public interface CloseListener {
		void onClose();
	}

	protected Activity activity;
	private View loadingView;
	private CloseListener closeListener;
	private WebSyncHandler syncHandler;

	public ReadCallback(Activity activity, View loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setSyncHandler(WebSyncHandler syncHandler) {
		this.syncHandler = syncHandler;
	}

	public WebSyncHandler getSyncHandler() {
		return syncHandler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			// A null address is the one case left to the web view, by returning false.
			return false;
		}
		if (url.startsWith(CLOSE_SCHEME)) {
			if (closeListener != null) {
				closeListener.onClose();
			}
			// Returns true even when no listener is set. A close link therefore never loads;
			// without a listener the page simply stays.
			return true;
		}
		if (url.startsWith("tel:") || url.startsWith("mailto:")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
