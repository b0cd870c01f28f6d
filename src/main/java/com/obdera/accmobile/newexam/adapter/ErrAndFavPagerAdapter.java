/*
 * Pages a list of fragments with fixed tab titles: the first page is titled 按章节 and the second
 * 按知识点. A null list gives no pages, and any page past the second gets an empty title.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two pages of the wrong and favourite questions screen: by chapter and by point.
 */
public class ErrAndFavPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"按章节", "按知识点"};
    private final List<Fragment> fragments;

    public ErrAndFavPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : "";
    }
}
