/*
 * Shows a centred spinner above one line of text and starts hidden; callers set the message and
 * switch it with show and hide.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message under it.
 */
public class LoadingView extends BaseLinearLayout {
	private TextView messageView;

	public LoadingView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		// This runs inside the base constructor; messageView has no field initializer, so the
		// value set here is kept.
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView);
		setVisibility(GONE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
