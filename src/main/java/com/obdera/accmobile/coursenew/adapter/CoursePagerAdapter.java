/*
 * Feeds a ViewPager with fragments and tab titles added in pairs through addFragment, kept aligned
 * by index. Pages are attached when instantiated and detached, not removed, when destroyed, each
 * change in its own committed transaction on the manager passed to the constructor.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentManager  fragmentManager;
    public CoursePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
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

    /**
     * getCount reads the list directly, so pages should be added before the adapter is set on the
     * pager, or the pager must be notified afterwards.
     */
    public void addFragment(Fragment fragment, String title) {

        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return attachFragment(container,position);
    }

    public Fragment  attachFragment(ViewGroup container ,int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position ) ;
        fragmentManager.beginTransaction().attach(fragment).commit();
        return fragment ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Picks the fragment by its position in the list instead of the object argument, so
        // positions must stay fixed once pages exist.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().detach(fragment).commit();
    }
}
