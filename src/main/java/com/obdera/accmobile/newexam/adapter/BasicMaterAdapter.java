/*
 * Shows a list of mastery points, each row with the point's name, a RateView filled from its
 * mastery figure and a RatingBar set to its level. Rows come from one item layout, and a null list
 * gives no rows.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.widget.RateView;

import java.util.ArrayList;

/**
 * 基本掌握的知识点的adapter: the point's name, its mastery ring and its level, as the other grasp lists.
 */
public class BasicMaterAdapter extends RecyclerView.Adapter {
    private ArrayList<GraspAdvanceBean.BasicMaterListBean> points;

    public BasicMaterAdapter(ArrayList<GraspAdvanceBean.BasicMaterListBean> points) {
        this.points = points;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout_ attributes are not applied to
        // the row.
        View view = View.inflate(parent.getContext(), R.layout.grasp_advance_fragment_item, null);
        return new PointHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PointHolder holder = (PointHolder) viewHolder;
        GraspAdvanceBean.BasicMaterListBean point = points.get(position);
        holder.pointName.setText(point.getPointName());
        String mastery = point.getMastery();
        // Mastery arrives as text: null or empty gives 0, otherwise spaces are stripped before
        // parsing, so " 75.5 " becomes 75.5f; text that is still not a number makes parseFloat
        // throw NumberFormatException.
        holder.rateView.setPercenter(TextUtils.isEmpty(mastery) ? 0 : Float.parseFloat(mastery.replaceAll(" ", "")));
        holder.rateBar.setRating(point.getPointLevel());
    }

    @Override
    public int getItemCount() {
        return points == null ? 0 : points.size();
    }

    class PointHolder extends RecyclerView.ViewHolder {
        final TextView pointName;
        final RateView rateView;
        final RatingBar rateBar;

        PointHolder(View view) {
            super(view);
            pointName = (TextView) view.findViewById(R.id.pointname);
            rateView = (RateView) view.findViewById(R.id.rate);
            rateBar = (RatingBar) view.findViewById(R.id.ratebar);
        }
    }
}
