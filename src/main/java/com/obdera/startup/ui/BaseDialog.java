package com.obdera.startup.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类: no title and a clear background; the subclass sets its content in onCreate and its
 * width and gravity with setDialogLayout.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
	}

	/** Width in pixels and the window's gravity. */
	public void setDialogLayout(int width, int gravity) {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			params.gravity = gravity;
			window.setAttributes(params);
		}
	}
}
