/*
 * Builds the app's general title bar from an inflated layout. It binds the left button, right
 * button and title text that the base class declares, plus a close icon, a right image and a left
 * text. initView must run before setTitle or the getters can return bound views, and the public
 * fields are assigned there as well.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.DensityUtils;

public class TitleBar extends BaseTitleBar {
	private ImageView closeButton;
	/** The close button (the same view as getCloseButton). */
	public ImageView closeView;
	public ImageView rightImage;
	public TextView leftText;

	public TitleBar(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(this._context, R.layout.phone_view_titlebar, null);
		this.left_button = ((Button) view.findViewById(R.id.bar_left_btn));
		this.closeButton = ((ImageView) view.findViewById(R.id.iv_close_btn));
		this.closeView = this.closeButton;
		this.title_text = ((TextView) view.findViewById(R.id.bar_title));
		this.right_button = ((Button) view.findViewById(R.id.bar_right_btn));
		this.rightImage = (ImageView) view.findViewById(R.id.iv_right_btn);
		leftText = (TextView) view.findViewById(R.id.tv_left_text);
		this.title_text.setSelected(true);
		// Only the left and right buttons are passed to expandTouchArea; the close icon and right
		// image are not.
		DensityUtils.expandTouchArea(this.left_button, 100, 100, 100, 100);
		DensityUtils.expandTouchArea(this.right_button, 100, 100, 100, 100);
		return view;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		// Does nothing if initView has not bound the title text; otherwise it also makes the title
		// visible.
		if (this.title_text != null) {
			this.title_text.setSelected(true);
			this.title_text.setText(title);
			this.title_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取标题栏右侧按钮
	 * 
	 */
	public Button getRightButton() {
		return this.right_button;
	}
	public ImageView getCloseButton() {
		return this.closeButton;
	}

}
