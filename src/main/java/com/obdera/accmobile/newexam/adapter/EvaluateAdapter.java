/*
 * Binds evaluation entries to two-line rows made by TwoLineRow: the first line is the entry's
 * content and the second its reply-to text. The list is held as given, and null gives no rows.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.EvaluateBean;

import java.util.List;

/**
 * 我的评价: each comment I wrote over the comment it answers.
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.Holder> {
    private final List<EvaluateBean> evaluates;

    public EvaluateAdapter(List<EvaluateBean> evaluates) {
        this.evaluates = evaluates;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(TwoLineRow.create(parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EvaluateBean evaluate = evaluates.get(position);
        holder.title.setText(evaluate.getContent());
        holder.info.setText(evaluate.getReplyTo());
    }

    @Override
    public int getItemCount() {
        return evaluates == null ? 0 : evaluates.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        Holder(View row) {
            super(row);
            title = TwoLineRow.first(row);
            info = TwoLineRow.second(row);
        }
    }
}
