/*
 * Supplies a view pager with a fixed list of fragments, with one page per fragment in list order,
 * and passes each position straight to the list.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the practice function grid (TopOneFragment, TopTwoFragment).
 */
public class FunctionPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FunctionPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a failure; getItem has no such guard, but
        // the pager asks for no item when the count is zero.
        return fragments == null ? 0 : fragments.size();
    }
}
