/*
 * Draws a bar in one colour for the selected tab inside the bounds passed to draw. It is either a
 * strip along the tab's bottom or a fill of the whole tab.
 */
package com.obdera.baseui.indicator.view.indicator.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obdera.baseui.indicator.view.indicator.Indicator;

/**
 * A solid bar in one colour under the selected tab (or behind it): height in dp, width the tab's
 * unless set.
 */
public class IndicatorScrollBar implements Indicator.ScrollBar {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float density;
	protected int height;
	protected int width;
	protected IndicatorScrollBarStyle.Mode mode;

	public IndicatorScrollBar(Context context, int color, int heightDp) {
		this(context, color, heightDp, IndicatorScrollBarStyle.Mode.BOTTOM);
	}

	public IndicatorScrollBar(Context context, int color, int heightDp, IndicatorScrollBarStyle.Mode mode) {
		this.density = context.getResources().getDisplayMetrics().density;
		this.paint.setColor(color);
		// Converts dp to pixels, truncated: 3 dp at density 2 gives 6.
		this.height = (int) (heightDp * density);
		this.mode = mode;
	}

	/** Width in pixels; 0 is the tab's width. */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		// Takes pixels, unlike the constructor, which takes dp.
		this.height = height;
	}

	@Override
	public void draw(Canvas canvas, int left, int top, int right, int bottom) {
		// A width of 0 or less means the tab's width; a larger width is capped to the tab's width.
		int barWidth = width > 0 ? Math.min(width, right - left) : right - left;
		// Centres the bar: a tab from 100 to 300 with width 80 gives 100 + (200 - 80) / 2 = 160,
		// so the bar runs from 160 to 240.
		int barLeft = left + (right - left - barWidth) / 2;
		if (mode == IndicatorScrollBarStyle.Mode.CENTENT_BACKGROUND) {
			canvas.drawRect(barLeft, top, barLeft + barWidth, bottom, paint);
		} else {
			canvas.drawRect(barLeft, bottom - height, barLeft + barWidth, bottom, paint);
		}
	}
}
