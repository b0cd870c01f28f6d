/*
 * Centered loading dialog with the MyDialogStyle theme, an animated image and a message line. The
 * layout is set and its views are found in the constructor, so setMessage and setHorizontal can be
 * chained right after creation. LoadingAnimationUtil starts the animation whenever window focus
 * changes.
 */
package com.obdera.accmobile.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.util.LoadingAnimationUtil;

public class LoadingDialog extends Dialog {
	private ImageView imageView;
	private TextView messageText;
	private LinearLayout contentLayout;
	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.login_loading_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		imageView = (ImageView) findViewById(R.id.tv_loadingImageView);
		messageText = (TextView) findViewById(R.id.tv_loadingmsg);
		contentLayout = (LinearLayout) findViewById(R.id.id_ll_loadingLinearLayout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both gaining and losing focus, since hasFocus is not checked.
		LoadingAnimationUtil.startAnimation(context, imageView);
	}

	public LoadingDialog setMessage(String message) {
		messageText.setText(message);
		return this;
	}

	/**
	 * Passing false changes nothing; true places the image and text side by side, with the image
	 * in wrap-content params and centered vertically.
	 */
	public LoadingDialog setHorizontal(boolean horizontal) {
		if (horizontal) {
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(params);
		}
		return this;
	}
}
