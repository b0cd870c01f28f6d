/*
 * Shows one row per OverYearListBean with its name and its labelled difficulty, practice count and
 * year, and reports a tap on a whole row with that row's position. setData replaces the list
 * without notifying the adapter, so the caller refreshes it. The listener comes from
 * setOnItemClickListener.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.OverYearListBean;

import java.util.List;

/**
 * 历年真题列表的适配器
 */
public class OverYearAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData is called, and getItemCount then returns zero.
     */
    private List<OverYearListBean> beans;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OverYearViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public class OverYearViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView difficultyText;
        public TextView practiceText;
        public TextView yearText;

        public OverYearViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            difficultyText = (TextView) itemView.findViewById(R.id.tv_hard);
            practiceText = (TextView) itemView.findViewById(R.id.tv_times);
            yearText = (TextView) itemView.findViewById(R.id.tv_year);

        }
    }

    public void setData(List<OverYearListBean> list) {
        this.beans = list;
    }


    public OverYearViewHolder createHolder(android.view.ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_over_year_paper_item, parent, false);
        return new OverYearAdapter.OverYearViewHolder(itemView);
    }


    /**
     * Each label is fixed text joined with the bean value, e.g. a difficulty of 3 shows as 难度:3.
     */
    public void bindItem(final OverYearViewHolder holder, final int position) {
        OverYearListBean bean = beans.get(position);
        holder.nameText.setText(bean.getPaperViewName());
        holder.difficultyText.setText("难度:" + bean.getPaperDifficult());
        holder.practiceText.setText("训练次数:" + bean.getPracticeNum());
        holder.yearText.setText("年份:" + bean.getPaperYear());
        // The listener captures the position given at bind time and is called without a null
        // check, so setOnItemClickListener must run before a row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    private OverYearItemClickListener listener;


    public interface OverYearItemClickListener {
        void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(OverYearItemClickListener listener) {
        this.listener = listener;
    }
}
