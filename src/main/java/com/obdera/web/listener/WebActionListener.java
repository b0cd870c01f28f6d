package com.obdera.web.listener;

import android.content.Context;

import com.obdera.web.entity.WebShareParams;

/**
 * 网页跳转到原生界面的处理者: the app registers one through WebLauncher.setHandler.
 */
public interface WebActionListener {

	void handleAction(Context context, String action);

	void openForumPage(Context context, WebShareParams params);
}
