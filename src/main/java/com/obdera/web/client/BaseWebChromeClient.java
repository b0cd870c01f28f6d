/*
 * Mirrors load progress onto an optional bar and picks the title shown. A non-empty default title
 * wins, and it is applied whichever of setDefaultTitle and setTitleView is called last, so their
 * order does not matter. Without a default title, the page's own title is used.
 */
package com.obdera.web.client;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows a page's load progress in a progress bar and its title in the title view; a page with a
 * default title keeps it.
 */
public class BaseWebChromeClient extends WebChromeClient {
	protected Activity activity;
	private ProgressBar progressBar;
	private TextView titleView;
	private String defaultTitle;

	public BaseWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	public void setDefaultTitle(String defaultTitle) {
		this.defaultTitle = defaultTitle;
		if (titleView != null && !TextUtils.isEmpty(defaultTitle)) {
			titleView.setText(defaultTitle);
		}
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
		if (titleView != null && !TextUtils.isEmpty(defaultTitle)) {
			titleView.setText(defaultTitle);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
			progressBar.setProgress(newProgress);
			// Progress runs from 0 to 100. The bar hides once it reaches 100 and shows again when
			// a new load reports less.
			progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Titles that start with http are skipped, since they are the page's bare address rather
		// than a real title.
		if (titleView != null && TextUtils.isEmpty(defaultTitle) && !TextUtils.isEmpty(title)
				&& !title.startsWith("http")) {
			titleView.setText(title);
		}
	}
}
