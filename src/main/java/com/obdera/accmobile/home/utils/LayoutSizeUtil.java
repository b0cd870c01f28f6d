/*
 * Sizes home-page views from the screen width. Images are laid out three to a row and text labels
 * four to a row. Each result is written into the view's existing layout params, and the same view
 * is returned.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.framework.util.DensityUtils;

public class LayoutSizeUtil {

	/**
	 * 主页ImageView大小控制
	 */
	public final static ImageView sizeImageView(Context context,
			ImageView image) {
		// Three columns share the width left after four 15dp gaps, with height set at two thirds
		// of width. For example, on a 1080px screen with dip2px(15) = 45, this gives (1080 - 180)
		// / 3 = 300 wide and 200 high.
		int width = (ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(15) * 4) / 3;
		int height = width * 2 / 3;

		// The view must already have layout params, for example from inflation into a parent.
		// Otherwise this is null and the next line fails.
		ViewGroup.LayoutParams lParams = image.getLayoutParams();
		lParams.height = height;
		lParams.width = width;

		image.setLayoutParams(lParams);

		return image;
	}

	/**
	 * 主页TextView大小控制
	 */
	public final static TextView sizeTextView(Context context,
			TextView textView) {
		// Four columns share the width left after 30dp plus five 15dp gaps. For example, with
		// 1080px, dip2px(30) = 90 and dip2px(15) = 45, this gives (1080 - 90 - 225) / 4 = 191
		// after integer division.
		int width = ((ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(30)) - DensityUtils.dip2px(15) * 5) / 4;
		int height = DensityUtils.dip2px(30);

		ViewGroup.LayoutParams lParams = textView.getLayoutParams();
		lParams.height = height;
		lParams.width = width;

		textView.setLayoutParams(lParams);

		return textView;
	}

}
