/*
 * Shows an error message in a full-width white panel inside a popup window, with cancel and
 * confirm buttons below it. Cancel dismisses the popup. Confirm runs only the listener given to
 * setOnConfirmClickListener, so that listener has to dismiss the popup if it should close.
 * setSingleButton hides cancel, which leaves confirm alone in the row.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 出错提示浮层：一段提示和取消、确定按钮（setSingleButton 后只留确定），取消即收起
 */
public class ErrorPopup extends PopupWindow {

	private final TextView messageText;
	private final Button cancelButton;
	private final Button confirmButton;

	public ErrorPopup(Activity activity) {
		super(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 16);
		root.setBackgroundColor(Color.WHITE);
		messageText = new TextView(activity);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTextColor(Color.rgb(0x3f, 0x3f, 0x3f));
		root.addView(messageText);
		LinearLayout buttons = new LinearLayout(activity);
		cancelButton = new Button(activity);
		cancelButton.setText("取消");
		// Cancel needs no caller setup: a tap on it always closes the popup.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton = new Button(activity);
		confirmButton.setText("确定");
		// Zero width with weight 1 shares the row equally between the two buttons, and the confirm
		// button gets its own copy of the params.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancelButton, half);
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(half));
		root.addView(buttons);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key events, including back, while it is shown.
		setFocusable(true);
		// A black background at alpha 0x80 (about half opacity) is drawn behind the panel.
		setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	/** 只留确定按钮 */
	public void setSingleButton() {
		// GONE removes cancel from the layout, so confirm, the only weighted child left, stretches
		// across the whole row.
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Until this is called, a tap on confirm does nothing.
	 */
	public void setOnConfirmClickListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
}
