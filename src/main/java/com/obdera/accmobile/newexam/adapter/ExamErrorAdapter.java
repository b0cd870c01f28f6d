/*
 * Lists chapters of error-prone questions in the platform's two-line item, the chapter name above
 * a count line, and passes a tapped row's position to the optional listener. setData only stores
 * the list and refresh redraws, so new data shows once both have run in that order. A null list
 * gives no rows.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.FallibilityBean;

import java.util.List;

/**
 * The chapters of the error-prone questions, each with how many such questions it holds; a tap
 * practises the chapter's error-prone questions.
 */
public class ExamErrorAdapter extends RecyclerView.Adapter<ExamErrorAdapter.ChapterHolder> {
    private List<FallibilityBean.ListBean> data;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<FallibilityBean.ListBean> data) {
        // Stores the list as given, without copying it.
        this.data = data;
    }

    /** Shows the data set last. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ChapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterHolder holder, final int position) {
        FallibilityBean.ListBean chapter = data.get(position);
        holder.name.setText(chapter.getChapterName());
        // e.g. an error count of 7 shows "易错题7道".
        holder.count.setText("易错题" + chapter.getErrorCount() + "道");
        // Set again on each bind so a recycled row reports the position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ChapterHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ChapterHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(android.R.id.text1);
            count = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
