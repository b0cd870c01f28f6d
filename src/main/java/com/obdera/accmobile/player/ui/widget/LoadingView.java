/*
 * Shows a vertical panel with a spinning progress bar above a white loading message, built in
 * code. init replaces the base setup and calls initLayout, initProgressBar and initMessageView in
 * that order. initLayout hides the panel, so it stays GONE until someone makes it visible, as this
 * class itself only offers hide().
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.startup.ui.BaseLinearLayout;

public class LoadingView extends BaseLinearLayout {
	ProgressBar progressBar;
	TextView messageView;
	public LoadingView(Context context) {
		super(context);
	}
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void init(Context context) {
		// messageView is created last, so setMessage and setTextColor only work once init has run.
		initLayout();
		initProgressBar(context);
		initMessageView(context);
	}
	private void initLayout() {
		hide();
		setOrientation(LinearLayout.VERTICAL);
		setPadding(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centered gravity takes effect only when the parent is a LinearLayout, since these are
		// LinearLayout parameters.
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
	}
	private void initProgressBar(Context context) {
		progressBar = new ProgressBar(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.topMargin = dpToPx(30);
		// A default ProgressBar is indeterminate; its spinner is replaced here by
		// progress_drawable.
		progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.progress_drawable));
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(View.VISIBLE);
		addView(progressBar);
	}
	private void initMessageView(Context context) {
		messageView = new TextView(context);
		messageView.setTextColor(0xFFFFFFFF);
		messageView.setText("正在加载, 请稍后");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(30));
		messageView.setLayoutParams(params);
		addView(messageView);
	}
	public void setMessage(CharSequence text) {
		messageView.setText(text);
	}
	public void setTextColor(int color) {
		messageView.setTextColor(color);
	}
	public void hide() {
		setVisibility(View.GONE);
	}
}
