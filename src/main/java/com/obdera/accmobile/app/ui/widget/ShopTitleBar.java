/*
 * Shop title bar whose right control is an image view rather than a button, plus a selectNum text
 * view. Both are exposed through getters so callers can set them after initView.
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

public class ShopTitleBar extends TitleBar {
	private ImageView rightImage;
	private TextView selectNum;
	public ShopTitleBar(Context context) {
		super(context);
	}
	
	@Override
	public View initView() {
		View inflate = View.inflate(_context, R.layout.phone_view_titlebar_shop, null);
		left_button = (Button) inflate.findViewById(R.id.bar_left_btn);
		title_text = (TextView) inflate.findViewById(R.id.bar_title);
		// The bar_right_btn ID is cast to ImageView here, so this method does not assign the
		// inherited right_button.
		rightImage = (ImageView) inflate.findViewById(R.id.bar_right_btn);
		selectNum = (TextView) inflate.findViewById(R.id.select_num);
		title_text.setSelected(true);
		// 增加触控区域
		DensityUtils.expandTouchArea(left_button, 100, 100, 100, 100);
		DensityUtils.expandTouchArea(rightImage, 100, 100, 100, 100);
		return inflate;
	}
	
	/**
	 * Sets the text and forces the title visible, whatever visibility the layout gave it.
	 */
	public void showTitle(String title) {
		title_text.setText(title);
		title_text.setVisibility(View.VISIBLE);
	}
	public TextView getSelectNum(){
		return selectNum;
	}
	
	public ImageView getRightImage(){
		return rightImage;
	}
}
