/*
 * Supplies the subject-selection pager with one tab title and one SubjectDetailFragment per major
 * in the list it shares with ShakeSubjectSelectActivity, so changes to that list show up after
 * notifyDataSetChanged.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * @说明 摇一摇界面的科目选择界面的Tab 适配器
 */
public class ShakeSubjectTabAdapter extends IndicatorViewHelper.IndicatorAdapter {

    private static final String TAG = ShakeSubjectTabAdapter.class.getSimpleName();
    private Context context;
    private List<FaqMajor> subjects;

    public ShakeSubjectTabAdapter(Context context, FragmentManager fm, List<FaqMajor> subjects) {
        super(fm);
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The inflated layout's root must be a TextView, since the view is cast to one below.
            convertView = LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, container, false);
        }
        TextView textView = (TextView) convertView;
        try {
            textView.setText(subjects.get(position).getName());
        } catch (Exception e) {
            Logger.error("wangxiao", TAG + "getViewForTab: ");
        }
        // Padding is in pixels: 20 on left and right.
        textView.setPadding(20, 0, 20, 0);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return SubjectDetailFragment.newInstance(subjects.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
        // rebuild it, so the clear button's reset states are redrawn.
        return PagerAdapter.POSITION_NONE;
    }
}
