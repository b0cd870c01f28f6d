/*
 * Pages through a fixed list of prepared views, adding each to the ViewPager when requested and
 * removing it when released. Each page object is the view itself, which isViewFromObject checks by
 * identity.
 */
package com.obdera.accmobile.ebook.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的adapter
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private int count;
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
        // The count is fixed here, so views added to the list later are not paged.
        this.count = views==null?0:views.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // An addView failure is printed and swallowed, and the view is still returned as the page.
        try {
            ((ViewPager) container).addView(views.get(position % count), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(position % count);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position % count));
    }
}
