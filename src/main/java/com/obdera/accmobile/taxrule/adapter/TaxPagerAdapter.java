/*
 * Builds the tabs of a fragment pager from a list of titles. setTitles makes one fragment per
 * title, using the local-law list fragment for the local title and the general list for the rest,
 * then asks the pager to refresh. getCount and getItem read the fragment list, while getView draws
 * each tab label from the kept titles, so the two lists must stay the same length. Until setTitles
 * is called there are no tabs.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.fragment.LocalTaxListFragment;
import com.obdera.accmobile.taxrule.fragment.TaxListFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the law channel screen: one list per title; the local laws ("地方法规") read the
 * located area, every other title (channels and saved laws) its own list.
 */
public class TaxPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {

    /**
     * Used only to inflate the tab labels in getView.
     */
    private final Context context;
    /**
     * Holds the caller's own list, not a copy, and getView reads it by position, so the caller
     * should not grow or shrink it without calling setTitles again.
     */
    private List<String> titles = new ArrayList<String>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public TaxPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        // Cleared first so that a second call replaces the old tabs instead of appending to them;
        // three titles always give exactly three fragments.
        fragments.clear();
        for (String title : titles) {
            fragments.add("地方法规".equals(title) ? new LocalTaxListFragment(title) : new TaxListFragment(title));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled tab view when one is given; the layout's root must be a TextView
            // because of the cast below.
            convertView = LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles.get(position));
        // 20 raw pixels on each side, not scaled by screen density.
        textView.setPadding(20, 0, 20, 0);
        return convertView;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
