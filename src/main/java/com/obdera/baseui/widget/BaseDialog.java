package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类: no title; the subclass sets its content in onCreate and its size with setWindowSize.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Width and height in pixels. */
	public void setWindowSize(int width, int height) {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			params.height = height;
			window.setAttributes(params);
		}
	}
}
