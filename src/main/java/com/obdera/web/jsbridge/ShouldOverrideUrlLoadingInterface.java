package com.obdera.web.jsbridge;

import com.tencent.smtt.sdk.WebView;

/**
 * Lets a page decide about a link before the web view loads it; true means handled.
 */
public interface ShouldOverrideUrlLoadingInterface {
	boolean shouldOverrideUrlLoading(WebView view, String url);
}
