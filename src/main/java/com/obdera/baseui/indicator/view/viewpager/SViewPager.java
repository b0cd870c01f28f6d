/*
 * Lets swiping be turned off, while code can still change pages.
 */
package com.obdera.baseui.indicator.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only by code.
 */
public class SViewPager extends ViewPager {
	private boolean canScroll = true;

	public SViewPager(Context context) {
		super(context);
	}

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With swiping off, returns false, so the pager never takes touches from its pages and
		// never starts a drag.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item) {
		// Animates the change only while swiping is on; otherwise the page jumps straight there.
		super.setCurrentItem(item, canScroll);
	}
}
