/*
 * Opens the mock-exam web page in a WebView for the courseware passed in the "cware" extra.
 * onCreate builds the login URL carrying user, course, version, time and a pkey digest, sets up
 * the WebView with two JavaScript interfaces, installs its clients, and only then loads the URL.
 * Links to other hosts or to non-http schemes go to an outside app, while page script can close
 * the screen through the "exam" interface, which hands off to a main-thread Handler.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.PackageUtil;
import com.obdera.web.bridge.JsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class ExamWebActivity extends Activity {

	private Context context;
	private WebView webView;
	/**
	 * Fixed at 1 and used only inside the pkey digest; it is not sent as its own URL parameter.
	 */
	private final int examType = 1;

	/**
	 * Replaced by loadExamUrl before anything is loaded.
	 */
	private String examUrl = ConfigManager.getInstance().getProperty("courseapi")
			+ "/mobilewap/wap/moniexam/login/loginExam.shtm?userID=YOUR_USER_ID&flag=&eduSubjectID=149&pkey=YOUR_PKEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_web);
		context = this;
		// Order matters: the URL is built first, initWebView creates webView, and the clients and
		// loadUrl below need it.
		loadExamUrl();
		initWebView();
		bindWebClients();
		onPostSetup();

		// The time parameter holds a space between its date and time parts, so spaces are encoded
		// as %20 here.
		webView.loadUrl(examUrl.replace(" ", "%20"));

	}

	/**
	 * 载入考试URL地址
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadExamUrl() {
		Intent intent = getIntent();
		CourseWare cware = (CourseWare) intent.getSerializableExtra("cware");
		String courseId = cware.getCourseId();
		// Device local time at one-second precision; the same string goes into both the digest and
		// the URL.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		String privateKey = AppPreferences2.getInstance().getPrivateKey();// 从服务器获取的私有密钥
		String version = PackageUtil.getPackageInfo(this).versionName;
		String userId = AppPreferences.getUid();// 网站用户ID
		// The digest covers user id, course id, exam type, version, time and private key in this
		// exact order; reordering the fields changes pkey.
		String pkey = DigestUtil.digest(userId + courseId + examType
				+ version + time + privateKey);
		// A fresh random number makes each generated URL differ.
		String random = String.valueOf(new Random().nextLong());
		examUrl = ConfigManager.getInstance().getProperty("courseapi")
				+ "/mobilewap/wap/moniexam/login/loginExam.shtm?userID=" + userId + "&time=" + time + "&eduSubjectID="
				+ courseId + "&version=" + version
				+ "&platformSource=1&pkey=" + pkey + "&random=" + random;
		// 只记录地址，不记录带签名的参数
		Logger.log("request", examUrl.substring(0, examUrl.indexOf("?")));

	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.exam_web_webview);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 使用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		JsExitBridge jsExitBridge = new JsExitBridge();
		// Exposes close() to page script as exam.close().
		webView.addJavascriptInterface(jsExitBridge, "exam");
		JsBridge bridge = new JsBridge(webView) {
		};
		webView.addJavascriptInterface(bridge, "JavaScriptInterface");
	}

	private void bindWebClients() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This client is replaced by ExamWebViewClient below, so it does not handle later
				// URL loads.
				if (!isExamSiteUrl(url)) {
					openExternally(url);
					return true;
				}
				view.loadUrl(url);
				JsExitBridge jsExitBridge = new JsExitBridge();
				webView.addJavascriptInterface(jsExitBridge, "exam");
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		// This later call replaces the client set above, making ExamWebViewClient the one in
		// effect.
		webView.setWebViewClient(new ExamWebViewClient());
	}

	private void onPostSetup() {
	}

	/**
	 * Accepts only http or https URLs whose host matches, ignoring case, the host of the
	 * configured courseapi base; a null URL or a missing base host gives false.
	 */
	private boolean isExamSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String baseHost = Uri.parse(ConfigManager.getInstance().getProperty("courseapi")).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
	}

	private void openExternally(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.log("request", "no activity for url");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * js调用安卓退出
	 */
	class JsExitBridge {

		@JavascriptInterface
		public void close() {
			// JavaScript interface calls run off the main thread, so finish is posted to
			// closeHandler, which was created on the main thread with the activity.
			closeHandler.sendEmptyMessage(1);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler closeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1 finishes the activity; other codes are ignored.
			switch (msg.what) {
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 处理键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history, back asks for confirmation and confirming finishes the activity
		// instead of going back a page; without history the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
			new AlertDialog.Builder(this).setMessage("确认退出机考系统？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 继承 WebViewClient
	 * 
	 * 当加载的网页需要重定向的时候就需要回调这个函数告知我们应用程序是否需要接管webview来加载这个url
	 */
	class ExamWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Same rule as the replaced client: outside URLs open externally, in-site URLs load in
			// this WebView, and true is returned either way.
			if (!isExamSiteUrl(url)) {
				openExternally(url);
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}
}
