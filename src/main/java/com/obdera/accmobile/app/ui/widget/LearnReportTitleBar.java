/*
 * Title bar variant that binds the base left button, title and right button. It also exposes a
 * right icon and a left text view as public fields for callers to fill.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DensityUtils;

/**
 * 学习报告titleBar
 */
public class LearnReportTitleBar extends TitleBar {

	public LearnReportTitleBar(Context context) {
		super(context);
	}

	/**
	 * Both extra views are null until initView has run, since only initView assigns them.
	 */
	public ImageView rightIcon;
	public TextView leftText;

	@Override
	public View initView() {
		View inflate = View.inflate(_context,
				R.layout.phone_view_learn_report_titlebar, null);
		left_button = (Button) inflate.findViewById(R.id.bar_left_btn);
		title_text = (TextView) inflate.findViewById(R.id.bar_title);
		right_button = (Button) inflate.findViewById(R.id.bar_right_btn);
		rightIcon = (ImageView) inflate.findViewById(R.id.iv_right_btn);
		leftText = (TextView) inflate.findViewById(R.id.tv_left_text);
		// Marks the title selected so that marquee ellipsizing, if the layout sets it, can scroll
		// the text.
		title_text.setSelected(true);
		// 增加触控区域
		DensityUtils.expandTouchArea(left_button, 100, 100, 100, 100);
		DensityUtils.expandTouchArea(right_button, 100, 100, 100, 100);
		return inflate;
	}
}
