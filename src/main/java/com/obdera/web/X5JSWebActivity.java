package com.obdera.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.callback.WebViewCallback;
import com.obdera.web.client.BaseWebChromeClient;
import com.obdera.web.client.ReadCallback;
import com.obdera.web.jsbridge.ShouldOverrideUrlLoadingInterface;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页界面基类: the subclass gives the title bar, the page's address and title, and its script
 * object with the name the page calls it by; onCreate wires them up and loads the page last.
 * Back steps through the page's history before the screen closes.
 */
public abstract class X5JSWebActivity extends FragmentActivity {
	protected X5WebView webView;
	protected TitleBar titleBar;
	protected TitleBar titleBarView;
	protected JsBridge jsBridge;
	protected JsBridge jsInterface;
	protected BaseWebChromeClient chromeClient;
	protected ReadCallback webClient;
	protected ProgressBar progressBar;
	protected View loadingView;
	private ShouldOverrideUrlLoadingInterface overrideInterface;
	private WebViewCallback webViewCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.x5web_js_layout);
		webView = (X5WebView) findViewById(R.id.basex5_web);
		loadingView = findViewById(R.id.x5_shoploading_view);
		progressBar = (ProgressBar) findViewById(R.id.base_web_progressBar);
		progressBar.setMax(100);
		// createTitleBar may return null: the page then shows no title bar.
		titleBar = createTitleBar();
		titleBarView = titleBar;
		if (titleBar != null) {
			((FrameLayout) findViewById(R.id.base_web_title)).addView(titleBar.get_view());
			if (titleBar.getLeft_button() != null) {
				titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stepBackOrClose();
					}
				});
			}
		}
		chromeClient = new BaseWebChromeClient(this);
		if (titleBar != null) {
			chromeClient.setTitleView(titleBar.getTitle_text());
		}
		chromeClient.setDefaultTitle(setTitle());
		chromeClient.setProgressBar(progressBar);
		webView.setWebChromeClient(chromeClient);
		webViewCallback = setX5WebViewCallBack();
		webClient = new ReadCallback(this, loadingView) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (webViewCallback != null) {
					webViewCallback.onUrlChanged(url);
				}
				if (overrideInterface != null) {
					return overrideInterface.shouldOverrideUrlLoading(view, url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
		webClient.setCloseListener(new ReadCallback.CloseListener() {
			@Override
			public void onClose() {
				finish();
			}
		});
		webView.setWebViewClient(webClient);
		if (webView.getX5WebViewExtension() != null) {
			// Downloads are handed to another app.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition,
						String mimetype, long contentLength) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
		}
		// The subclass sets its own clients and views over the defaults above.
		onSetView();
		// The subclass sets jsBridge or jsInterface; the one set is added under its name.
		setJSFunction();
		JsBridge bridge = jsBridge != null ? jsBridge : jsInterface;
		if (bridge != null) {
			String name = jsFunction();
			webView.addJavascriptInterface(bridge, name != null ? name : "JavaScriptInterface");
		}
		String url = webUrl();
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	/** 页面地址 */
	protected abstract String webUrl();

	/** 页面标题; empty leaves the title the page gives */
	protected abstract String setTitle();

	/** The name the page's scripts call the script object by. */
	protected abstract String jsFunction();

	/** Sets jsBridge or jsInterface. */
	protected abstract void setJSFunction();

	/** Called once the web view and title bar are in place, before the page loads. */
	protected abstract void onSetView();

	public abstract TitleBar createTitleBar();

	/** Told each address the page goes to; null by default. */
	public WebViewCallback setX5WebViewCallBack() {
		return null;
	}

	/** Lets the page decide about links before the web view loads them. */
	public void setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface overrideInterface) {
		this.overrideInterface = overrideInterface;
	}

	private void stepBackOrClose() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}
}
