package com.obdera.accmobile.home.widget.callback;

public interface WebViewActionCallback {
}
