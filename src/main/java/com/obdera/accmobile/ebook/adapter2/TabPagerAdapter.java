/*
 * Serves one fragment per page from a list and takes each page's title from a parallel subject
 * list at the same position; the page count comes from the fragment list alone.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdera.accmobile.ebook.entity.a.ShelfOrder;

import java.util.List;

/**
 * 科目标签页: one page per subject, titled with the subject's name.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<ShelfOrder.OrderItem> subjects;

    /**
     * Both lists are kept as given; subjects needs an entry for every fragment, or getPageTitle
     * fails at the positions that have none.
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ShelfOrder.OrderItem> subjects) {
        super(fm);
        this.fragments = fragments;
        this.subjects = subjects;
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
        return subjects.get(position).getEduSubjectName();
    }
}
