/*
 * Shows each report reason as a CheckBox in a RecyclerView. Which reasons are ticked is kept in
 * the adapter's own set, so ticks survive scrolling and view reuse. Each tick or untick updates
 * that set first and then, if a listener is set, tells the listener.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnofen.questionlibray.faqcontent.bean.Attachment;
import com.telnofen.questionlibray.faqcontent.listener.ReasonSelectListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The reasons to report an answer, each a box to tick.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReasonHolder> {

    private List<Attachment> items = new ArrayList<>();
    private ReasonSelectListener listener;
    /**
     * Ticked reasons. Attachment defines no equals or hashCode, so this set matches by object
     * identity, and ticks do not carry over to new Attachment objects given through setItems.
     */
    private final Set<Attachment> selected = new HashSet<>();

    public void setListener(ReasonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without redrawing, so call notifyChanged afterwards. A null list shows no
     * rows, because getItemCount returns 0.
     */
    public void setItems(List<Attachment> items) {
        this.items = items;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height of 48 density-independent pixels, e.g. 96 px at density 2.0.
        box.setMinHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
        return new ReasonHolder(box);
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        final Attachment reason = items.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        // Cleared before setChecked so the listener left from this view's previous row does not
        // fire and change that row's selection.
        box.setOnCheckedChangeListener(null);
        box.setText(reason.getThumbnail());
        box.setChecked(selected.contains(reason));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(reason);
                } else {
                    selected.remove(reason);
                }
                if (listener == null) {
                    return;
                }
                if (isChecked) {
                    listener.onSelected(reason);
                } else {
                    listener.onDeselected(reason);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ReasonHolder extends RecyclerView.ViewHolder {
        ReasonHolder(CheckBox itemView) {
            super(itemView);
        }
    }
}
