package com.obdera.chinaacc.phone.shopping.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;

/** Pays the order's sum (extra "orderMoneyStr") in installments on the shop's installment page. */
public class FQPayWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		OrderApiType apiType = getApiType();
		apiType.putParam("orderMoneyStr", getIntent().getStringExtra("orderMoneyStr"));
		webView.loadUrl(ShopUrlFactory.getInstance().getUrl(apiType));
	}

	/** The shop's page of this kind of installments. */
	protected OrderApiType getApiType() {
		return OrderApiType.FQpay;
	}
}
