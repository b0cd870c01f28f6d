/*
 * Supplies a ViewPager with titled fragment pages held in a list; the order of addPage calls fixes
 * each page's position for getItem, getPageTitle and getCount.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamRecordPagerAdapter extends FragmentPagerAdapter {
	Context context;
	List<PageItem> pages = new ArrayList<PageItem>();

	public ExamRecordPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	/**
	 * FragmentPagerAdapter keeps fragments it has created by position, so pages are best added
	 * before the pager uses the adapter.
	 */
	public void addPage(PageItem page) {
		pages.add(page);
	}

	@Override
	public Fragment getItem(int index) {
		return pages.get(index).getFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	public static class PageItem {
		private String title;
		private Fragment fragment;

		/**
		 * The bundle is kept in args only; the fragment's own arguments are not set here.
		 */
		public PageItem(String title, Fragment fragment, Bundle b) {
			super();
			this.title = title;
			this.fragment = fragment;
			args = b;
		}

		public String getTitle() {
			return title;
		}

		private Bundle args;

		public Fragment getFragment() {
			return fragment;
		}
	}
}
