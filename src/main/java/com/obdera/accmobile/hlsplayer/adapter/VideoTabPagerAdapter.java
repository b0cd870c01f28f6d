/*
 * Holds the fragments and titles for a ViewPager's pages, filled by addFragment in matching order
 * so index i in both lists describes one page. Instead of destroying fragments as pages leave
 * range, it hides them and shows them again when the page is instantiated, so they stay attached.
 * createTabView builds a custom tab view from the same titles and shows the expand icon only on
 * the tab whose position equals longClickedPos.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTabPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Parallel to titles. addFragment is the only method here that adds to either list, so both
     * stay the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Context context;

    public VideoTabPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        // Kept so the show and hide transactions can be run directly on the pager's own manager.
        this.fragmentManager = fm;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        // The superclass call reuses the fragment already added for this position or adds
        // getItem(position). The show then undoes any hide applied in destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of the change not being restored.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass is not called, so the fragment is not detached and is only hidden until
        // instantiateFragment shows it again.
        Fragment fragment =  fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public View createTabView(final int position, int longClickedPos) {
        // Inflated with a null parent, so the root layout params from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.hls_videolist_tabitem, null);
        TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
        tabName.setText(titles.get(position));
        ImageView ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
        // Passing -1, or any position with no tab, hides the expand icon on every tab.
        if (position == longClickedPos) {
            ivExpand.setVisibility(View.VISIBLE);
        } else {
            ivExpand.setVisibility(View.GONE);
        }
        return view;
    }
}
