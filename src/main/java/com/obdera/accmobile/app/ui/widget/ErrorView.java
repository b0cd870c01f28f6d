/*
 * Wraps an inflated error layout that has a message, a retry button and a logo, and implements the
 * BaseErrorView contract on top of them. initView must run before any setter, because every setter
 * writes to the views it binds. setNoNet picks between the two preset states, which differ only in
 * the logo image and show the same message text.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.BaseErrorView;
import com.obdera.framework.util.DensityUtils;

/**
 * 
 * 网络加载异常组件
 * 
 */
public class ErrorView extends BaseErrorView {
	private TextView messageText;
	private Button retryButton;
	private ImageView logoImage;

	public ErrorView(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(this._context, R.layout.app_error_view, null);
		this.messageText = ((TextView) view.findViewById(R.id.phone_error_textview));
		this.retryButton = ((Button) view.findViewById(R.id.re_btj));
		this.logoImage = ((ImageView) view.findViewById(R.id.iv_error_logo));
		return view;
	}

	public ImageView getLogo() {
		return this.logoImage;
	}

	public void setLogoResource(int resId) {
		this.logoImage.setImageResource(resId);
	}

	@Override
	public void setErrText(CharSequence text) {
		this.messageText.setText(text);
	}

	@Override
	public void setRetryText(CharSequence text) {
		this.retryButton.setText(text);
	}

	@Override
	public void setErrText(int resId) {
		// Resolves the string id through DensityUtils before setting it, rather than passing the
		// id straight to the TextView.
		this.messageText.setText(DensityUtils.getString(resId));
	}

	@Override
	public void setRetryClickListener(View.OnClickListener listener) {
		this.retryButton.setOnClickListener(listener);
	}

	/** Shows the no-network state (true) or the failed-request state (false). */
	public void setNoNet(boolean noNet) {
		if (noNet) {
			showWwnState();
		} else {
			showWnrState();
		}
	}

	@Override
	public void showWnrState() {
		setLogoResource(R.drawable.image_wnr);
		this.messageText.setText("网络不给力，稍后再试试吧～");
	}

	@Override
	public void showWwnState() {
		setLogoResource(R.drawable.image_wwn);
		this.messageText.setText("网络不给力，稍后再试试吧～");
	}

	public TextView getMessageText() {
		return messageText;
	}

	public Button getRetryButton() {
		return retryButton;
	}

	@Override
	public void setShown(boolean show) {
		// Visibility is handed to the base class's showView and hideView rather than set directly
		// on the view.
		if (show) {
			super.showView();
		} else {
			super.hideView();
		}
	}

	@Override
	public void setRetryVisible(boolean isShow) {
		// Hiding uses INVISIBLE, not GONE, so the button keeps its space and the message does not
		// shift.
		if (isShow)
			this.retryButton.setVisibility(View.VISIBLE);
		else
			this.retryButton.setVisibility(View.INVISIBLE);
	}

	public void setMessageDrawable(Drawable topDraw) {
		// Places the drawable above the message at its intrinsic size; clearMessageDrawable
		// removes all four compound drawables.
		this.messageText.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
	}

	public void clearMessageDrawable() {
		this.messageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

}
