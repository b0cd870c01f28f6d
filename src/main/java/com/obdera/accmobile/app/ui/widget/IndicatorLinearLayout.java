/*
 * Draws a bar under the tab titles of a ViewPager and keeps the titles' selected state and color
 * in step with the current page. setViewPager gives each child present at that moment a click
 * handler that jumps to its page, and adds a page-change listener. During a swipe, onPageScrolled
 * stores the page and fraction and redraws, so the bar slides. onPageSelected and the first call
 * use select, which colors the current title and snaps the bar into place. The children must
 * therefore already be added when setViewPager is called.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager: a bar under the current page's title follows the
 * swipe, and a tap on a title shows its page.
 */
public class IndicatorLinearLayout extends LinearLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	/**
	 * Index of the tab the bar starts from; the scroll listener and select both write it, and
	 * dispatchDraw reads it.
	 */
	private int position;
	/**
	 * Fraction of the way toward the next tab, from 0 up to 1; select resets it to 0.
	 */
	private float offset;

	public IndicatorLinearLayout(Context context) {
		this(context, null);
	}

	public IndicatorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(0xFF1E88E5);
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// Only children present now get a click handler; tabs added later do not switch pages.
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				position = pos;
				offset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int pos) {
				select(pos);
			}
		});
		// Marks the pager's current page right away, so the bar and colors are right before any
		// swipe.
		select(pager.getCurrentItem());
	}

	/**
	 * Child i is taken to be the title of page i; only TextView children get their color changed.
	 */
	private void select(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(i == pos);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == pos ? 0xFF1E88E5 : 0xFF333333);
			}
		}
		position = pos;
		offset = 0;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws the children first, so the bar is drawn on top of them.
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		// Clamps the index so a page index past the last child uses the last tab.
		View tab = getChildAt(Math.min(position, getChildCount() - 1));
		// Moves the bar by a fraction of the tab's width; for a tab at left 0 and 200 px wide,
		// offset 0.5 puts the bar's left edge at 100.
		float left = tab.getLeft() + offset * tab.getWidth();
		// The bar is 3 dp tall, at the bottom of this layout, and as wide as the tab it starts
		// from.
		float height = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - height, left + tab.getWidth(), getHeight(), paint);
	}
}
