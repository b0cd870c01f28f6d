/*
 * Builds the title bar for the daily test screen by inflating its layout and binding the left
 * button and title text inherited from BaseTitleBar. It also binds a title container that this
 * class keeps and exposes to callers.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.DensityUtils;

/**
 * 每日一测标题栏
 */
public class DayTestTitleBar extends BaseTitleBar {
	private LinearLayout titleLayout;

	public DayTestTitleBar(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(this._context, R.layout.phone_view_titlebar_daytest, null);
		this.left_button = ((Button) view.findViewById(R.id.bar_left_btn));
		this.title_text = ((TextView) view.findViewById(R.id.bar_title));
		this.titleLayout = ((LinearLayout) view.findViewById(R.id.ll_bar_title));

		DensityUtils.expandTouchArea(this.left_button, 100, 100, 100, 100);
		DensityUtils.expandTouchArea(this.titleLayout, 100, 100, 100, 100);
		return view;
	}

	/**
	 * 获取标题布局
	 */
	public LinearLayout getTitleLayout() {
		// Returns null until initView has run and bound the container.
		if (titleLayout != null)
			return titleLayout;
		return null;
	}

}
