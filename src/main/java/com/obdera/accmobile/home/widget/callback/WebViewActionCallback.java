package com.obdera.accmobile.home.widget.callback;

import com.tencent.smtt.sdk.WebView;

/** What a store page asks of the app: log in, copy a code, refresh part of the page. */
public interface WebViewActionCallback {

    void onLogin(WebView webView, String url);

    void onCopyCode(WebView webView, String code);

    void onLocalRefresh(WebView webView, String to);
}
