/*
 * Shows a web page whose address comes from the "url" intent extra, with a visible back button and
 * the site name as the title.
 */
package com.obdera.zikao.phone.course.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.zikao.phone.course.ui.BaseActivity;
import com.obdera.zikao.phone.R;

public class WebViewActivity extends BaseActivity {

	private Button leftButton;
	private WebView webView;
	private String url;

	@Override
	protected void setLayout() {
		setContentView(R.layout.home_webview_layout);
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void initViews() {
		TextView titleBarTextView = (TextView) findViewById(R.id.titlebarTextView);
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);
		if (url != null) {
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		}
		titleBarTextView.setText(R.string.site_name);
	}

	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(new WebViewBackClickListener(this));

	}

}
