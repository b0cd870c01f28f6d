/*
 * Pages through a ready-made list of fragments and titles each page with the subject name at the
 * same index of subjectList, so both lists have to line up and subjectList must be at least as
 * long as the fragment list.
 */
package com.obdera.accmobile.newexam.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obdera.accmobile.newexam.entity.QbCourseClassBean;

import java.util.ArrayList;
import java.util.List;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList;

    public <S> SubjectPagerAdapter(Activity activity, FragmentManager supportFragmentManager,
                                   List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList, ArrayList<Fragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
        this.subjectList = subjectList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment, so the pager reuses these instances instead of creating new
        // ones.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Zero pages when no fragment list was given.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return subjectList.get(position).getEduSubjectName();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports every page as unchanged, so notifyDataSetChanged does
        // not recreate pages already shown.
        return super.getItemPosition(object);
    }
}
