/*
 * Feeds a tabbed view pager in which page i shows fragments[i] and its tab shows titles[i], so the
 * list and the array run in parallel by index.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 掌握程度 pages (not mastered, basic, skilled): one fragment a level, its title by the same index.
 */
public class GraspPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Runs parallel to fragments and needs at least as many entries as there are pages, or
     * getPageTitle throws for the extra positions.
     */
    private final String[] titles;

    public GraspPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // There is no null check here, so fragments must be non-null when the pager first asks for
        // its count.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
