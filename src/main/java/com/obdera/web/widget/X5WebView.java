package com.obdera.web.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页视图: an X5 web view with the settings every page uses (scripts, DOM storage, zoom to fit);
 * links load in place unless a page sets its own client.
 */
public class X5WebView extends WebView {
	private boolean shareFlag;

	public X5WebView(Context context) {
		super(context);
		init();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/** Marks the page as one the user may share. */
	public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
	}

	public boolean isShareFlag() {
		return shareFlag;
	}
}
