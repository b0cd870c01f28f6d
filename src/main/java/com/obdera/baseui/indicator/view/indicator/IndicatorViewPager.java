package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * A tab indicator joined to a ViewPager (see IndicatorViewHelper), with its fragment adapter.
 */
public class IndicatorViewPager extends IndicatorViewHelper {

	public abstract static class IndicatorFragmentPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {
		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
	}

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		super(indicator, viewPager);
	}
}
