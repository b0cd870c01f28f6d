/*
 * Supplies the tab labels and the page fragments for an IndicatorViewHelper pager, with one tab
 * for each SubjectInfo2 in the list. getView builds a text label, or reuses the one passed in, and
 * getItem creates the page fragment, choosing its class from the type given to the constructor.
 * setSubjects replaces the list that getCount, getView and getItem all read.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.ui.fragment.ExamCenterFragment;
import com.obdera.accmobile.home.fragment.ExamJikaoFragment;
import com.obdera.accmobile.home.fragment.ExamQuanzhenFragment;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.framework.log.Logger;

import java.util.List;

public class CourseTabAdapter extends IndicatorViewHelper.IndicatorAdapter {
    private Context context;
    private List<SubjectInfo2> subjects;
    /**
     * Picks the fragment class in getItem: 0 and 3 share one branch, 1 has its own, and any other
     * value falls to the last branch.
     */
    private int type;

    public CourseTabAdapter(FragmentManager fm, List<SubjectInfo2> subjects, Context context, int type) {
        super(fm);
        this.subjects = subjects;
        this.context = context;
        this.type = type;
    }

    public void setSubjects(List<SubjectInfo2> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        TextView textView = null;
        if (convertView == null) {
            // The inflated root is cast to TextView, so the tab layout's root view must be a
            // TextView.
            convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.course_mycourse_tab_text, container, false);
            textView = (TextView) convertView;
        } else {
            textView = (TextView) convertView;
        }
        // An exception here, such as a position outside the list, is logged, and the label keeps
        // whatever text it had before.
        try {
            textView.setText(subjects.get(position).getSubjectName());
        } catch (Exception e) {
            Logger.error("FaqPersonalAdapter", e.toString());
        }
        // Sets 20 raw pixels of padding on the left and right on every call, overriding any
        // horizontal padding from the layout.
        textView.setPadding(20,0,20,0);
        return textView;
    }

    @Override
    public Fragment getItem(int pos) {
        BaseFragment fragment;
        // Types 0 and 3 pass the subject through ExamCenterFragment.newInstance. Every other type
        // builds a fragment with no arguments, and the block below gives it the subject in a
        // Bundle under "subject".
        if (type == 0 || type == 3) {
            fragment = ExamCenterFragment.newInstance(false, subjects.get(pos),true);
        } else if (type == 1) {
            fragment = new ExamJikaoFragment();
        } else {
            fragment = new ExamQuanzhenFragment();
        }
        // This is the exact opposite of the first branch, so the subject is delivered once for
        // every type, either through newInstance or through setArguments.
        if (type != 0 && type != 3) {
            SubjectInfo2 sub = subjects.get(pos);
            Bundle bundle = new Bundle();
            bundle.putSerializable("subject", sub);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
