/*
 * Keeps a tab indicator and a ViewPager on the same index in both directions. A selection in the
 * indicator reaches the helper through the indicator's page link listener and moves the pager
 * without animation; a page change in the pager sets the indicator's item. setAdapter picks the
 * pager adapter from the adapter's type: fragments for IndicatorAdapter, page views for Adapter,
 * and none otherwise. It then hands the same adapter to the indicator for the tabs.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins a tab indicator and a ViewPager: a tap on a tab shows its page, a swipe selects its tab.
 * An IndicatorAdapter gives both the tabs and the pages' fragments; an Adapter gives the tabs only.
 */
public class IndicatorViewHelper {

	/** Tabs, and the pages as views (getContentView); a page-less adapter leaves the pager as it is. */
	public abstract static class Adapter extends Indicator.IndicatorAdapter {
		/**
		 * Made once on first use and reused, so the pager and notifyDataSetChanged share one
		 * instance.
		 */
		private PagerAdapter viewPagerAdapter;

		public View getContentView(int position, View convertView, ViewGroup container) {
			return null;
		}

		@Override
		public void notifyDataSetChanged() {
			// The pager is updated before the indicator's observers rebuild the tabs.
			if (viewPagerAdapter != null) {
				viewPagerAdapter.notifyDataSetChanged();
			}
			super.notifyDataSetChanged();
		}

		PagerAdapter getViewPagerAdapter() {
			if (viewPagerAdapter == null) {
				viewPagerAdapter = new PagerAdapter() {
					@Override
					public int getCount() {
						return Adapter.this.getCount();
					}

					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}

					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						View page = getContentView(position, null, container);
						// A View can have only one parent, so a page the subclass returns while
						// still attached elsewhere is detached before it is added.
						if (page.getParent() instanceof ViewGroup) {
							((ViewGroup) page.getParent()).removeView(page);
						}
						container.addView(page);
						return page;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						container.removeView((View) object);
					}
				};
			}
			return viewPagerAdapter;
		}
	}

	/**
	 * Tabs and pages. A subclass overrides one of the fragment methods: each leads to the next,
	 * so whichever it writes is the one used.
	 */
	public abstract static class IndicatorAdapter extends Adapter {
		protected final FragmentManager fragmentManager;
		private PagerAdapter pagerAdapter;

		public IndicatorAdapter(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Fragment getItem(int position) {
			return getFragmentForPage(position);
		}

		public Fragment getFragmentForPage(int position) {
			return getFragment(position);
		}

		public Fragment getFragment(int position) {
			return null;
		}

		public int getItemPosition(Object object) {
			// By default the pager is told every page stays where it is, so destroyItem keeps the
			// fragments; a subclass returns POSITION_NONE to have one rebuilt.
			return PagerAdapter.POSITION_UNCHANGED;
		}

		PagerAdapter getPagerAdapter() {
			if (pagerAdapter == null) {
				pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
					@Override
					public Fragment getItem(int position) {
						return IndicatorAdapter.this.getItem(position);
					}

					@Override
					public int getCount() {
						return IndicatorAdapter.this.getCount();
					}

					@Override
					public int getItemPosition(Object object) {
						return IndicatorAdapter.this.getItemPosition(object);
					}

					/** A page its adapter drops (POSITION_NONE) goes, so getItem builds it anew. */
					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						if (getItemPosition(object) == POSITION_NONE) {
							// The removal runs at once rather than later, so the pager's next
							// instantiateItem for that position finds no stored fragment and calls
							// getItem again.
							fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
						} else {
							// FragmentPagerAdapter's default detaches the fragment but keeps it,
							// ready to reattach when the page returns.
							super.destroyItem(container, position, object);
						}
					}
				};
			}
			return pagerAdapter;
		}

		@Override
		public void notifyDataSetChanged() {
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
			super.notifyDataSetChanged();
		}
	}

	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	public interface OnIndicatorSelectedListener {
		void onIndicatorSelected(int preSelect, int select);
	}

	public interface OnTabClickListener {
		void onTabClick(int position, int preSelect);
	}

	protected Indicator indicatorView;
	protected ViewPager viewPager;
	private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
	private OnIndicatorSelectedListener onIndicatorSelectedListener;
	private OnTabClickListener onTabClickListener;

	public IndicatorViewHelper(Indicator indicator, ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicator.setPageLinkListener(new Indicator.OnItemSelectListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// On a tab tap the pager is on another page, so the tap listener runs and the
				// pager jumps there. When the selection came from a swipe, the pager is already on
				// that page and neither happens.
				if (IndicatorViewHelper.this.viewPager.getCurrentItem() != select) {
					if (onTabClickListener != null) {
						onTabClickListener.onTabClick(select, preSelect);
					}
					IndicatorViewHelper.this.viewPager.setCurrentItem(select, false);
				}
				if (onIndicatorSelectedListener != null) {
					onIndicatorSelectedListener.onIndicatorSelected(preSelect, select);
				}
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Read before the indicator moves. A swipe from page 0 to 1 gives (0, 1); on a tap
				// the indicator has already moved, so tapping tab 2 from tab 0 gives (2, 2).
				int pre = indicatorView.getCurrentItem();
				// With FixedIndicatorView, a tap's echo back here finds the item already selected
				// and returns, so the two listeners do not loop.
				indicatorView.setCurrentItem(position, true);
				if (onIndicatorPageChangeListener != null) {
					onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
				}
			}
		});
	}

	public void setAdapter(Indicator.IndicatorAdapter adapter) {
		// This check comes first because this IndicatorAdapter is also an Adapter and would
		// otherwise take the page-view path.
		if (adapter instanceof IndicatorAdapter) {
			viewPager.setAdapter(((IndicatorAdapter) adapter).getPagerAdapter());
		} else if (adapter instanceof Adapter && adapter.getCount() > 0) {
			final Adapter pages = (Adapter) adapter;
			// Probes position 0 to learn whether this adapter supplies page views at all; null
			// means none yet.
			if (pages.getContentView(0, null, viewPager) != null) {
				viewPager.setAdapter(pages.getViewPagerAdapter());
			} else {
				// pages made just after the adapter is set (the binding screen) join once the set-up has run
				viewPager.post(() -> {
					if (pages.getContentView(0, null, viewPager) != null) {
						viewPager.setAdapter(pages.getViewPagerAdapter());
					}
				});
			}
		}
		indicatorView.setAdapter(adapter);
	}

	public void setCurrentItem(int item, boolean anim) {
		// The pager moves first, so when the indicator's link listener runs it finds the pager
		// already there and skips the tap listener.
		viewPager.setCurrentItem(item, anim);
		indicatorView.setCurrentItem(item, anim);
	}

	public int getCurrentItem() {
		return indicatorView.getCurrentItem();
	}

	public int getPreSelectItem() {
		return indicatorView.getPreSelectItem();
	}

	public Indicator getIndicator() {
		return indicatorView;
	}

	public Indicator getIndicatorView() {
		return indicatorView;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setScrollBar(Indicator.ScrollBar scrollBar) {
		indicatorView.setScrollBar(scrollBar);
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.onIndicatorPageChangeListener = listener;
	}

	public void setOnIndicatorSelectedListener(OnIndicatorSelectedListener listener) {
		this.onIndicatorSelectedListener = listener;
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.onTabClickListener = listener;
	}
}
