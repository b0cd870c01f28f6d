/*
 * Abstract grid adapter for answer-card cells. getView binds each position to an AnswerItemView by
 * asking the subclass for that position's AnswerItemData, and routes taps to onAnswerSelected with
 * the same position, while subclasses also supply getCount and numColumns.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.accmobile.R;

import org.solvetra.qskinloader.m;

public abstract class AnswerCardAdapter extends BaseAdapter {

    private Context context;

    public AnswerCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the recycled view when one is given, so any convertView passed in must be an
     * AnswerItemView. A fresh click listener is set on every bind so that a tap reports the
     * position now shown, not one from an earlier bind.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        AnswerItemView answerItemView = (AnswerItemView) view;
        if (answerItemView == null) {
            answerItemView = new AnswerItemView(context);
        }
        answerItemView.load(this, position);
        answerItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerSelected(position);
            }
        });
        m.a(answerItemView).b("background", R.color.common_content_bg_color).b(true);
        return answerItemView;
    }

    public abstract int numColumns();

    public abstract AnswerItemView.AnswerItemData getAnswerItemData(int position);

    public abstract void onAnswerSelected(int position);
}
