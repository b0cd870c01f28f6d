package com.obdera.baseui.share;

import com.obdera.baseui.listener.UiListenerUtils;
import com.tencent.tauth.IUiListener;

/**
 * The listener a share from a web page reports to (see UiListenerUtils).
 */
public class ShareListenerProvider {

	public static IUiListener createListener() {
		return UiListenerUtils.getUiListener();
	}
}
