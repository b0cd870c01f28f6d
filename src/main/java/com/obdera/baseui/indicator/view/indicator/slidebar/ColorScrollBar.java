package com.obdera.baseui.indicator.view.indicator.slidebar;

import android.content.Context;

import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;

/**
 * A bar in one colour under the selected tab, its size set in pixels.
 */
public class ColorScrollBar extends IndicatorScrollBar {

	public ColorScrollBar(Context context, int color, int heightDp) {
		super(context, color, heightDp);
	}

	public void setBarHeight(int height) {
		setHeight(height);
	}

	public void setBarWidth(int width) {
		setWidth(width);
	}
}
