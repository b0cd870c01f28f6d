/*
 * Serves a prebuilt list of fragments to a ViewPager, titling each page with the topic at the same
 * index. The two lists must line up by position: getCount follows fragments, so a topics list
 * shorter than fragments throws in getPageTitle.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<TopicLibBean> topics;

    public TopicPagerAdapter(List<TopicLibBean> topics, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.topics = topics;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragments list gives an empty pager rather than an exception.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getTopicName();
    }
}
