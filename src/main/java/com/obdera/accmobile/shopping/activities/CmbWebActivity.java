/*
 * Runs a bank card payment inside a WebView. Once the login session is refreshed, it asks the shop
 * server for a signed request for the order amount passed in the intent. It then posts that signed
 * string to a bank address read from configuration and shows the page that comes back.
 * requestPayUrl, parseResponse and postToBank form that chain, and each step runs only when the
 * one before it succeeded; a server reply that is not a success switches the screen to the error
 * layout. The WebViewClient watches each navigation for the success address, returns result code
 * 666 and closes the activity, and it hands URLs to CMBKeyboardFunc before WebView's default
 * handling.
 */
package com.obdera.accmobile.shopping.activities;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CmbWebActivity extends BaseModelActivity {

	protected ProgressBar progressBar;
	protected WebView webView;
	private TextView errorMsg;
	private TextView errorRetry;
	private LinearLayout errorLayout;
	/**
	 * When true, a finished page load no longer copies the page title into the title bar.
	 */
	protected boolean titleLocked = false;
	/**
	 * The order amount from the orderMoneyStr extra, sent to the server as totalFee; it becomes
	 * null when the extra is absent, because getStringExtra returns null for a missing key.
	 */
	String orderMoney = "";
	/**
	 * Read only when the network is down: if true, the URL is loaded anyway; otherwise the error
	 * layout is shown.
	 */
	private boolean hasLoaded = false;

	@Override
	protected void init() {
		setContentView(R.layout.activity_baseweb_cmb);
	}

	@Override
	protected void findViews() {
		// The amount is read before requestPayUrl starts, so the refresh callback can put it into
		// the request.
		orderMoney = getIntent().getStringExtra("orderMoneyStr");
		requestPayUrl();
	}

	@Override
	protected void setListeners() {
		progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		// WebChromeClient reports progress as 0 to 100, so a maximum of 100 lets the value be set
		// directly.
		progressBar.setMax(100);
		errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
		errorMsg = (TextView) findViewById(R.id.web_error_msg);
		errorRetry = (TextView) findViewById(R.id.web_error_retry);
		webView = (WebView) findViewById(R.id.base_web_wenView);
		titleBar.getLeft_button().setVisibility(View.GONE);

	}

	public void setTitleText(String title) {
		titleBar.getTitle_text().setText(title);
	}

	@Override
	protected void updateUI() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);// 不缓存表单
		settings.setSavePassword(false);// 不保存密码
		settings.setSupportZoom(false);// 不支持缩放
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A new keyboard helper is created for every navigation the WebView asks about.
				CMBKeyboardFunc fun = new CMBKeyboardFunc(CmbWebActivity.this);
				// The success address is a signal rather than a page to show: the activity returns
				// result 666 and finishes, but the same URL still goes through HandleUrlCall
				// below.
				if (url.equalsIgnoreCase("http://cmbpaysuccess/")) {
					setResult(666);
					finish();
				}
				// URLs the helper does not handle fall back to WebView's default decision;
				// returning true tells the WebView not to load the URL itself.
				if (!fun.HandleUrlCall(webView, url)) {
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden and, unless titleLocked, the page title is copied into
				// the title bar; any lower value shows the bar at that percentage, for example 40
				// gives a bar at 40 of 100.
				if (newProgress == 100) {
					updateProgress(false, newProgress);
					if (!titleLocked) {
						setTitleText(view.getTitle());
					}
				} else {
					updateProgress(true, newProgress);
				}
				super.onProgressChanged(view, newProgress);

			}
		});

	}

	@Override
	protected void initExtra() {
		loadUrlOrShowError();
	}

	private String getUrl() {
		return "";
	}

	/**
	 * With a network the URL from getUrl is loaded. Without one, it is loaded only if hasLoaded is
	 * true; otherwise the error layout appears, and its retry button calls this method again.
	 */
	private void loadUrlOrShowError() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			Logger.info("request", "H5 - 链接" + getUrl());
			webView.loadUrl(getUrl());
		} else {
			if (hasLoaded) {
				Logger.info("request", "H5 - 链接" + getUrl());
				webView.loadUrl(getUrl());
			} else {
				showError();
			}
		}
	}

	private void updateProgress(boolean shown, int progress) {
		// 进度条
		if (shown) {
			progressBar.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	private void showError() {
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		// The retry listener is set again on every call and replaces the earlier one, so a tap
		// repeats the same network check.
		errorRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUrlOrShowError();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void requestPayUrl() {
		// The pay request is built only after the session refresh succeeds; onFail does nothing,
		// so the screen stays as it was.
		LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
			@Override
			public void onSuccess() {
				// totalFee is set on the CMB_PAY_REQUEST constant before ShopUrlFactory turns that
				// constant into a URL.
				OrderApiType.CMB_PAY_REQUEST.putParam("totalFee", orderMoney);
				String url = ShopUrlFactory.getInstance().getUrl(
						OrderApiType.CMB_PAY_REQUEST);
				String logString = url == null ? "" : url;
				Log.v("CMBpay", logString);
				StringRequest request = new StringRequest(url,
						new Response.Listener<String>() {
							public void onResponse(String response) {
								String logString = response == null ? ""
										: response;
								Log.v("CMBpay", logString);
								webView.loadUrl("");// 清空前一次的请求url
								Map<String, String> map = parseResponse(response);
								// Only a reply whose code is 1 carries a signBack string to post.
								// Anything else shows the error layout, including a null body or
								// one that cannot be parsed.
								if ("1".equals(map.get("code"))) {
									String requestMsg = map.get("signBack");
									postToBank(requestMsg);
								} else {
									showError();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Network errors are only logged; the error layout is not shown
								// for them.
								String logString = error == null ? "err"
										: error.toString();
								Log.v("Alipay", logString);

							}
						});
				// Volley delivers the listeners above on the main thread, which is why they can
				// touch webView.
				BaseApplication.getInstance().getRequestQueue().add(request);
			}

			@Override
			public void onFail() {

			}
		});
	}

	/**
	 * Reduces the reply to a code and, on success, the signBack value. A null response gives an
	 * empty map, whose missing code fails the caller's check. If code is 1 but signBack is absent,
	 * getString throws after code was put as 1, and the catch overwrites it with 0.
	 */
	private Map<String, String> parseResponse(String response) {
		Map<String, String> map = new HashMap<String, String>();
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if ("1".equals(jsonObject.getString("code"))) {
					map.put("code", "1");
					map.put("signBack", jsonObject.getString("signBack"));
				} else {
					map.put("code", "0");
				}
			} catch (JSONException e) {
				map.put("code", "0");
			}
		}
		return map;
	}

	/**
	 * Sends the signed string as the form field jsonRequestData, in a UTF-8 POST body, to the
	 * NORMAL_ENVIRONMENT address from configuration. Any exception is printed and the WebView
	 * keeps its current page.
	 */
	private void postToBank(String requestMsg) {
		try {
			StringBuilder temp = new StringBuilder();
			temp.append("jsonRequestData=").append(requestMsg);
			String orderData = temp.toString();
			String url = ConfigManager.getInstance().getProperties()
					.getProperty("NORMAL_ENVIRONMENT");
			Logger.log("CMBpay", orderData + "");
			webView.postUrl(url, EncodingUtils.getBytes(orderData, "UTF-8"));// 后台返回的signBack串，提交给CMB的接口，得到html代码
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
