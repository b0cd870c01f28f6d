package com.obdera.baseui.widget;

import android.content.Context;

/**
 * 提示对话框: a title, a message and cancel / confirm buttons (see ConfirmDialog).
 */
public class TipDialog extends ConfirmDialog {

	public TipDialog(Context context) {
		super(context);
	}
}
