/*
 * Web view client that loads each navigated URL in the same view and, for URLs containing the
 * fixed host string, copies that URL's cookies into Global.JSESSIONID.
 */
package com.obdera.accmobile.app.misc;

import com.obdera.webcast.consts.Global;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CookieWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		String cookie = CookieManager.getInstance().getCookie(url);
		if(url.indexOf("m.learning.example") != -1){
			Global.JSESSIONID = cookie;
		}
		// Returning true tells the WebView that the client has handled the navigation itself
		// through the loadUrl call above.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

}
