package com.obdera.web.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.web.bridge.JsBridge;
import com.obdera.web.callback.X5WebViewCallBack;
import com.obdera.web.jsbridge.ShouldOverrideUrlLoadingInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 带进度条的网页视图: an X5WebView under a thin progress bar. The page title goes into the title
 * view set with setTitle; a page may decide about links and hear page events. The common script
 * object is there from the start; a page's own one under the same name takes its place.
 */
public class X5ProgressWebView extends FrameLayout {
	/** The inner web view (the three names are the same view). */
	public X5WebView x5WebView;
	public X5WebView webView;
	public X5WebView innerWebView;
	private ProgressBar progressBar;
	private TextView titleView;
	private ShouldOverrideUrlLoadingInterface overrideInterface;
	private X5WebViewCallBack callBack;

	public X5ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public X5ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		x5WebView = new X5WebView(context);
		webView = x5WebView;
		innerWebView = x5WebView;
		addView(x5WebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setJsFunction(new JsBridge(x5WebView) {});
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density)));
		x5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (titleView != null && title != null && !title.startsWith("http")) {
					titleView.setText(title);
				}
				if (callBack != null) {
					callBack.onReceivedTitle(title);
				}
			}
		});
		x5WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (callBack != null) {
					callBack.onUrlChanged(url);
				}
				if (overrideInterface != null) {
					return overrideInterface.shouldOverrideUrlLoading(view, url);
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (callBack != null) {
					callBack.onPageStarted(url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (callBack != null) {
					callBack.onPageFinished(url);
				}
			}
		});
	}

	public void loadUrl(String url) {
		x5WebView.loadUrl(url);
	}

	/** The view that shows the page's title. */
	public void setTitle(TextView titleView) {
		this.titleView = titleView;
	}

	/** Adds the page's script object under the name the pages use. */
	public void setJsFunction(JsBridge jsBridge) {
		x5WebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
	}

	public void setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface overrideInterface) {
		this.overrideInterface = overrideInterface;
	}

	public void setX5WebViewCallBack(X5WebViewCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void setScrollBarStyle(int style) {
		x5WebView.setScrollBarStyle(style);
	}
}
