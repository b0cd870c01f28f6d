/*
 * Pages a list of fragments for a FragmentPagerAdapter in list order: the page count is the list
 * size and page n is element n, so the list must not be null.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the question records screen (finished, offline, unfinished), in the list's order.
 */
public class DoQuestionRecordPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public DoQuestionRecordPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
