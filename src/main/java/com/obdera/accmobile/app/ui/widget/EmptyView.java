package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The empty / failed state of a list (see ErrorView): a picture, a message and a retry button.
 */
public class EmptyView extends ErrorView {

	public EmptyView(Context context) {
		super(context);
	}

	/** The layout that holds the picture, message and button. */
	public LinearLayout getContentLayout() {
		return (LinearLayout) get_view();
	}

	public View getContentView() {
		return get_view();
	}

	public void showText() {
		getMessageText().setVisibility(View.VISIBLE);
	}

	public void setImageVisible(boolean visible) {
		getLogo().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public View getView() {
		return get_view();
	}

	public View getRetryView() {
		return getRetryButton();
	}

	public void setTipText(String text) {
		setErrText(text);
	}

	public void setIcon(Drawable icon) {
		getLogo().setImageDrawable(icon);
	}
}
