/*
 * Web-page title bar with left, title, right and close views. Callers can set and show the title
 * and remove the right button.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DensityUtils;

/**
 * 网页界面的TitleBar
 */
public class WebTitleBar extends TitleBar {
	public View closeButton;

	public WebTitleBar(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View inflate = View.inflate(_context,
				R.layout.phone_view_titlebar_web, null);
		left_button = (Button) inflate.findViewById(R.id.bar_left_btn);
		title_text = (TextView) inflate.findViewById(R.id.bar_title);
		right_button = (Button) inflate.findViewById(R.id.bar_right_btn);
		closeButton = inflate.findViewById(R.id.btn_close);
		title_text.setSelected(true);
		// 增加触控区域
		DensityUtils.expandTouchArea(left_button, 100, 100, 100, 100);
		DensityUtils.expandTouchArea(right_button, 100, 100, 100, 100);
		return inflate;

	}

	@Override
	public Button getLeft_button() {
		return left_button;
	}

	/**
	 * Unlike the WebTaxTitleBar version, this has no null check, so it must be called after
	 * initView has bound title_text.
	 */
	public void showTitle(String title) {
		title_text.setText(title);
		title_text.setVisibility(View.VISIBLE);
	}

	public void hideRightButton() {
		// GONE rather than INVISIBLE, so the button also gives up its layout space.
		right_button.setVisibility(View.GONE);
	}
}
