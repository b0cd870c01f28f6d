/*
 * Builds a share listener that shows a short toast for each way a share can end: success, failure
 * or cancel. A failure is also logged.
 */
package com.obdera.baseui.listener;

import android.widget.Toast;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The listener a QQ share reports to: a short message says how the share ended.
 */
public class UiListenerUtils {

	public static IUiListener getUiListener() {
		return new IUiListener() {
			@Override
			public void onComplete(Object result) {
				toast("分享成功");
			}

			@Override
			public void onError(UiError error) {
				Logger.error("UiListener", "分享失败");
				toast("分享失败");
			}

			@Override
			public void onCancel() {
				toast("分享已取消");
			}
		};
	}

	private static void toast(String message) {
		// No toast is shown while the application context has not been set.
		if (BaseVolleyApplication.context != null) {
			Toast.makeText(BaseVolleyApplication.context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
