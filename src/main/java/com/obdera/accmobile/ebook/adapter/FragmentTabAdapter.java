/*
 * Backs a tabbed pager with a fixed list of fragments and takes each page's title from the title
 * list at the same index.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private Context context;
	private ArrayList<String> titles;

	public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context, ArrayList<String> titles) {
		super(fm);
		fragmentManager = fm;
		this.fragments = fragments;
		this.context = context;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must have at least as many entries as fragments, or this lookup throws
		// IndexOutOfBoundsException.
		return titles.get(position);
	}
}
