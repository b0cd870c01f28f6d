/*
 * Shows a major's course introduction as a row of tabs, each with its own WebView. initLayout sets
 * the content view and, when the network is available, shows a progress dialog and issues a Volley
 * GET to ShopApi.getIntroUrl for the major id from the intent. On a "1" response code the parsed
 * URL list drives buildTabs, which creates one tab and one WebView per URL. Only the first WebView
 * starts visible, and tab clicks swap which one is visible and current. The progress dialog is
 * closed through handler messages 1 or 2, or when any page finishes loading. Back navigates the
 * current WebView's history first, and release destroys every WebView.
 */
package com.obdera.zikao.phone.shopping.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.zikao.phone.app.ui.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.shopping.api.ShopApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ShoppingIntroduceActivity extends BaseActivity {
	static final String TAG = ShoppingIntroduceActivity.class.getSimpleName();
	/** 控件 */
	private Button leftButton;
	private LinearLayout titleLayout;
	private FrameLayout contentLayout;
	ProgressBar progressBar;
	/** 页签 */
	TextView[] tabs;
	/** 展示课程详情的WebViews */
	WebView[] webViews;
	/**
	 * The visible WebView; onBackPressed uses it for history navigation.
	 */
	WebView currentWebView;
	private String majorId;
	/**
	 * Created in initHandler. Both message 1 (success) and message 2 (failure) only dismiss the
	 * progress dialog.
	 */
	private Handler handler;
	private ProgressDialog progressDialog;
	List<String> urls;
	Response.Listener<String> successListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				if (response != null) {
					JSONObject json = new JSONObject(response);
					String scode = json.optString("code");
					// A missing code reads as "" from optString and falls into the last branch. A
					// null response does nothing, and so does a "1" whose parsed URL list is null,
					// since neither sends a message.
					if (scode.equalsIgnoreCase("1")) {// 返回正常返回数据
						urls = JsonParser.parserIntroList(json);
						if (urls != null) {
							// Tabs are built inside the response listener, before message 1 is
							// sent.
							buildTabs();
							Logger.info(TAG, "OK");
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} else if (scode.equals("-10")) {// 返回暂未返回数据
						Logger.error(TAG, "返回暂未返回数据");
						Message msg = Message.obtain();
						msg.what = 2;
						handler.sendMessage(msg);
					} else {// 输出错误码信息
						Logger.error(TAG, scode);
						Message msg = Message.obtain();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			} catch (JSONException e) {
				Logger.error(TAG, "获取数据解析失败，请稍候再试");
				Logger.error(TAG, e.getMessage());
				// A malformed body is handled like an error code and sends message 2.
				handler.sendEmptyMessage(2);
			}
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(TAG, "未获取到数据，请稍候再试");
			handler.sendEmptyMessage(2);
			Toast.makeText(getApplicationContext(), "未获取到数据，请稍候再试",
					Toast.LENGTH_SHORT).show();
		}
	};
	View.OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the tab index set in buildTabs. For example, a tab tagged 2 turns blue
			// and shows WebView 2; every other tab turns gray and its WebView turns invisible.
			int index = Integer.valueOf(v.getTag().toString());
			for (int i = 0; i < tabs.length; i++) {
				if (index == i) {
					tabs[i].setTextColor(getResources().getColor(R.color.blue));
					webViews[i].setVisibility(View.VISIBLE);
					currentWebView = webViews[i];
				} else {
					tabs[i].setTextColor(getResources().getColor(R.color.gray));
					webViews[i].setVisibility(View.INVISIBLE);
				}
			}

		}
	};
	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// One progress bar is shared by all WebViews, so a background tab's loading also moves
			// it. It hides at 100.
			progressBar.invalidate();
			ShoppingIntroduceActivity.this.progressBar.setProgress(newProgress);
			if (newProgress < 100) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	};

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link inside the same WebView.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The first page to finish also closes the fetch dialog; dismissProgress ignores later
			// calls.
			dismissProgress();
		}
	};

	@Override
	protected void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					dismissProgress();
					break;
				}
				case 2: {
					dismissProgress();
					break;
				}
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initData() {
		// Read again in requestIntro from the intent.
		majorId = getIntent().getStringExtra("Major_Id");
	}

	private View.OnClickListener leftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void initViews() {
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		titleLayout = (LinearLayout) findViewById(R.id.web_title);
		contentLayout = (FrameLayout) findViewById(R.id.web_content);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	private void checkNetworkAndLoad() {
		// Without network only a toast appears; no dialog is shown and no request is made.
		if (NetUtil.isNetworkAvailable(getApplicationContext())) {
			showProgress("正在加载,请稍后...");
			requestIntro();
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络是否连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestIntro() {
		Logger.info(TAG, "获取课程介绍");
		majorId = getIntent().getStringExtra("Major_Id");
		String url = ShopApi.getIntroUrl(majorId);
		StringRequest request = new StringRequest(Request.Method.GET,
				url, successListener, errorListener);
		// Queued on the application-wide Volley request queue.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	final void buildTabs() {
		if (urls != null) {
			final int size = urls.size();
			tabs = new TextView[size];
			webViews = new WebView[size];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixel values: 10 on the left and right.
			params.setMargins(10, 0, 10, 0);
			for (int i = 0; i < size; i++) {
				tabs[i] = new TextView(this);
				tabs[i].setTextSize(20);
				tabs[i].setGravity(Gravity.CENTER_VERTICAL);
				tabs[i].setTextColor(getResources().getColor(R.color.gray));
				tabs[i].setBackgroundResource(R.drawable.buy_tab_bg);
				tabs[i].setOnClickListener(tabClickListener);

				webViews[i] = new WebView(this);

				titleLayout.addView(tabs[i], params);
				// Each new WebView is inserted at index 0, beneath the earlier ones. Because of
				// that, visibility alone decides which page is seen.
				contentLayout.addView(webViews[i], 0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// tabClickListener reads these tags to find the tab index.
				tabs[i].setTag(i);
				webViews[i].setTag(i);

				webViews[i].setWebChromeClient(chromeClient);
				webViews[i].setWebViewClient(webViewClient);
				webViews[i].loadUrl(urls.get(i));

				// Only index 0 starts visible, current and highlighted.
				if (i != 0) {// 只显示第一个页面
					webViews[i].setVisibility(View.INVISIBLE);
				} else {
					currentWebView = webViews[i];
					tabs[i].setTextColor(getResources().getColor(R.color.blue));
				}
			}
		}
	}

	@Override
	protected void initListeners() {
		leftButton.setOnClickListener(leftClickListener);
	}

	@Override
	public void onBackPressed() {
		// Back goes through the current page history before leaving the activity.
		if (currentWebView != null && currentWebView.canGoBack()) {
			currentWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.shopping_introduce);
		// The fetch starts right after the content view is set.
		checkNetworkAndLoad();
	}

	@Override
	protected void release() {
		// Each WebView is detached from the layout before it is stopped and destroyed.
		if (webViews != null) {
			for (WebView webView : webViews) {
				if (webView != null) {
					contentLayout.removeView(webView);
					webView.stopLoading();
					webView.destroy();
				}
			}
		}
	}

	final void dismissProgress() {
		// Clears the field after cancelling, so repeated calls from the handler and from page
		// finishes do nothing.
		if (context != null && progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

	}

	private void showProgress(String msg) {
		if (context != null) {
			// Cancels any open dialog first, so at most one progress dialog exists.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = DialogUtil.createProgressDialog(this, msg);
			progressDialog.show();
		}
	}

	@Override
	protected void onStop() {
		// Dismisses any open dialog when the activity stops.
		if (progressDialog != null && context != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onStop();
	}


}
