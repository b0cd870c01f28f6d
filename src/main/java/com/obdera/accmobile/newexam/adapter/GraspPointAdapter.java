/*
 * Lists knowledge points the user has not mastered. Each row shows the point name, a mastery
 * percentage on RateView and a difficulty level on RatingBar. The list is passed in once through
 * the constructor and held by reference, and a null list shows no rows.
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
 * 掌握程度的 知识点的adapter
 */

public class GraspPointAdapter extends RecyclerView.Adapter{
    private ArrayList<GraspAdvanceBean.NotMaterListBean> points ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PointHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public GraspPointAdapter(ArrayList<GraspAdvanceBean.NotMaterListBean> points){
        this.points = points;
    }

    public PointHolder createItemHolder(ViewGroup parent,int viewType){
        // The row is inflated without a parent, from the same layout SkillAdapter uses.
        View view = View.inflate(parent.getContext(), R.layout.grasp_advance_fragment_item, null);
        return new PointHolder(view);
    }

    public void bindItem(PointHolder holder,int position){
        //知识点名称
        holder.pointName.setText(points.get(position).getPointName());
        //掌握程度
        if(!TextUtils.isEmpty(points.get(position).getMastery())){
            // Spaces are removed before parsing, so " 62.5 " becomes 62.5. A value that is still
            // not numeric after stripping makes parseFloat throw.
            String parts = points.get(position).getMastery().replaceAll(" ","");
            holder.rateView.setPercenter(Float.parseFloat(parts));
        }else {
            // A null or empty mastery shows as 0.
            holder.rateView.setPercenter(Float.parseFloat("0"));
        }
        //掌握难度
        holder.rateBar.setRating(points.get(position).getPointLevel());
    }

    @Override
    public int getItemCount() {
        return points==null?0:points.size();
    }

    public class PointHolder extends RecyclerView.ViewHolder{
        private final TextView pointName;
        private final RateView rateView;
        private final RatingBar rateBar;

        public PointHolder(View view){
            super(view);
            pointName = (TextView) view.findViewById(R.id.pointname);
            rateView = (RateView) view.findViewById(R.id.rate);
            rateBar = (RatingBar) view.findViewById(R.id.ratebar);
        }
    }
}
