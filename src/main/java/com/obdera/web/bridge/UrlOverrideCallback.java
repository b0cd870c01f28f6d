package com.obdera.web.bridge;

import com.obdera.web.jsbridge.ShouldOverrideUrlLoadingInterface;

/**
 * Lets a page decide about a link before its X5ProgressWebView loads it; true means handled.
 */
public interface UrlOverrideCallback extends ShouldOverrideUrlLoadingInterface {
}
