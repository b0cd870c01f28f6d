/*
 * Lists weak knowledge points as numbered rows, each labelled with its 1-based position and the
 * point's name, and forwards row taps with the position to WeakPointClickListener. The list and
 * listener are injected through setters, and setPointList does not notify, so the caller must
 * refresh.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.WeakNessBean;

import java.util.List;

/**
 * 薄弱点adapter
 */

public class WeakPointAdapter extends RecyclerView.Adapter {
    /**
     * Null until setPointList is called; getItemCount treats null as empty.
     */
    private List<WeakNessBean.GetWeakPointsBean> pointList;
    private WeakPointClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WeakPointHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    public WeakPointHolder createItemHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.newexam_item_weak_question, group, false);
        return new WeakPointHolder(view);
    }

    public void bindItem(WeakPointHolder holder, final int position) {
        // The number comes from the adapter position, not the data: position 0 with a point named
        // X shows 知识点1: X.
        holder.titleText.setText("知识点" + (position + 1) + ": " + pointList.get(position).getPointName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setClickListener before taps; the position is the one captured at bind
                // time.
                clickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pointList == null ? 0 : pointList.size();
    }

    public void setPointList(List<WeakNessBean.GetWeakPointsBean> pointList) {
        // Stores the reference without notifying.
        this.pointList = pointList;
    }

    public class WeakPointHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView pointImage;

        public WeakPointHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_weakNess);
            pointImage = (ImageView) itemView.findViewById(R.id.iv_weakNess);
        }
    }

    public void setClickListener(WeakPointClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * item点击接口
     */
    public interface WeakPointClickListener {
        /**
         * Implementations receive the tapped row view and its position in the point list.
         */
        void onItemClick(View view, int position);
    }
}
