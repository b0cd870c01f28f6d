/*
 * Supplies an indicator pager with one tab and one FaqDetailFragment per subject in the list. Each
 * tab is a TextView showing the subject name. Each fragment is built fresh, with the subject and
 * the isMyFaq flag in its arguments and the shared JumpListener set on it. setSubjects swaps the
 * list that all three methods read.
 */
package com.obdera.accmobile.faq.adapter;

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
import com.obdera.accmobile.faq.ui.FaqDetailFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.framework.log.Logger;

import java.util.List;

public class FaqSubjectPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {
    private List<SubjectInfo2> subjects;
    private Context context;
    private FaqDetailFragment.JumpListener callback;
    private boolean isMyFaq = true; // true: "我的提问"   false:"他人问答"

    public FaqSubjectPagerAdapter(FragmentManager fm, FaqDetailFragment.JumpListener callback
            , List<SubjectInfo2> list, Context context) {
        super(fm);
        this.subjects = list;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Replaces the reference only; the pager sees the new list after its owner reports a data
     * change.
     */
    public void setSubjects(List<SubjectInfo2> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is the value of PagerAdapter.POSITION_NONE, which makes a ViewPager drop and rebuild
        // each page after a data change instead of keeping the old fragments.
        return -2;
    }


    @Override
    public View getTabView(int itemPosition, View convertView, ViewGroup container) {
        TextView titleView = (TextView) (convertView == null ? LayoutInflater.from(this.context)
                .inflate(R.layout.course_mycourse_tab_text, container, false) : convertView);
        // An index out of range or a null list is caught and logged, and the tab keeps whatever
        // text it already had.
        try {
            titleView.setText(this.subjects.get(itemPosition).getSubjectName());
        } catch (Exception e) {
            Logger.error("FaqPersonalAdapter", e.toString());
        }
        // setPadding takes raw pixels, so this is 20px on the left and right whatever the screen
        // density.
        titleView.setPadding(20, 0, 20, 0);
        return titleView;
    }


    @Override
    public Fragment getFragment(int position) {
        FaqDetailFragment mFragmentNew = new FaqDetailFragment();
        SubjectInfo2 item = subjects.get(position);
        Bundle b = new Bundle();
        b.putSerializable("subject", item);
        b.putBoolean("isMyFaq", isMyFaq);
        mFragmentNew.setArguments(b);
        // The listener is set on the instance rather than stored in the Bundle.
        mFragmentNew.setJumpListener(callback);
        return mFragmentNew;
    }
}
