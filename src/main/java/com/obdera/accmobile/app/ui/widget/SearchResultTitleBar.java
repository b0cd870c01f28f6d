/*
 * Search-result title bar that binds a left button, a title and a location text view. No right
 * button is looked up, and getLocation hands the location view to callers.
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
 * 搜索结果的titleBar
 */
public class SearchResultTitleBar extends TitleBar {
	private TextView location;

	public SearchResultTitleBar(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View inflate = View.inflate(_context,
				R.layout.tax_view_titlebar_search_result, null);
		left_button = (Button) inflate.findViewById(R.id.bar_left_btn);
		title_text = (TextView) inflate.findViewById(R.id.bar_title);
		location = (TextView) inflate.findViewById(R.id.tv_location);
		title_text.setSelected(true);
		// 增加触控区域
		DensityUtils.expandTouchArea(left_button, 100, 100, 100, 100);
		// The location view gets the enlarged touch area in the place where the other bars expand
		// the right button.
		DensityUtils.expandTouchArea(location, 100, 100, 100, 100);
		return inflate;
	}

	public TextView getLocation() {
		return location;
	}

}
