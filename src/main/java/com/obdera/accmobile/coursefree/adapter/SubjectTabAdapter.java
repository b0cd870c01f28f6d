/*
 * Indicator tab adapter that shows one TextView tab per subject string, reusing convertView when
 * it is supplied.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.framework.log.Logger;

import java.util.List;

public class SubjectTabAdapter extends Indicator.IndicatorAdapter {
    private Context context;
    private List<String> subjects;

    public SubjectTabAdapter(Context context, List<String> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        // A reused convertView is cast directly, so the tab layout's root must be a TextView.
        TextView txtTab = (TextView) convertView;
        if (txtTab == null) {
            txtTab = (TextView) LayoutInflater.from(context).inflate(R.layout.coursefree_subject_tab, container, false);

        }
        // Any failure while setting the text is logged under a fixed tag, and a reused tab then
        // keeps its old text.
        try {
            txtTab.setText(subjects.get(position));
        } catch (Exception e) {
            Logger.info("FaqPersnoalAdapter", e.toString());
        }

        // The padding is 20 raw pixels on each side, not scaled for screen density.
        txtTab.setPadding(20, 0, 20, 0);
        return txtTab;
    }
}
