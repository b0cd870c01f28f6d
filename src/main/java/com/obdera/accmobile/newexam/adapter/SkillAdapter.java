/*
 * Lists skill points using the same row layout and binding as GraspPointAdapter. Each row shows
 * the name, mastery on RateView and level on RatingBar. It also forwards row clicks to a listener
 * of GraspAdvanceAdapter's callback type. The list is held by reference from the constructor, and
 * a null list shows no rows.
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
 * 技巧的 adapter
 */

public class SkillAdapter extends RecyclerView.Adapter{

    private ArrayList<GraspAdvanceBean.SkillMaterListBean> skills ;

    /**
     * Uses GraspAdvanceAdapter's callback interface rather than one declared here.
     */
    private GraspAdvanceAdapter.OnItemClickListener listener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindItem((SkillHolder)holder,position) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public SkillAdapter(ArrayList<GraspAdvanceBean.SkillMaterListBean> skills){
        this.skills = skills;
    }

    public SkillHolder createItemHolder(ViewGroup parent, int viewType){
        View view = View.inflate(parent.getContext(), R.layout.grasp_advance_fragment_item, null);
        return new SkillHolder(view);
    }

    /**
     * The click handler captures position as it was at bind time.
     */
    public void bindItem(SkillHolder holder,final int position){
        //知识点名称
        holder.pointName.setText(skills.get(position).getPointName());
        //掌握程度
        if(!TextUtils.isEmpty(skills.get(position).getMastery())){
            // Spaces are stripped before parsing, so "80 " becomes 80. An empty or null mastery
            // falls to 0, and a non-numeric value makes parseFloat throw.
            String parts = skills.get(position).getMastery().replaceAll(" ","");
            holder.rateView.setPercenter(Float.parseFloat(parts));
        }else {
            holder.rateView.setPercenter(Float.parseFloat("0"));
        }
        //掌握难度
        holder.rateBar.setRating(skills.get(position).getPointLevel());
        //条目的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called on every click when it is set, and position is the value captured when the
                // item was bound.
                if (listener != null) listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return skills==null ?0:skills.size();
    }

    public class  SkillHolder extends RecyclerView.ViewHolder{
        private final TextView pointName;
        private final RateView rateView;
        private final RatingBar rateBar;

        public SkillHolder(View view){
            super(view);
            pointName = (TextView) view.findViewById(R.id.pointname);
            rateView = (RateView) view.findViewById(R.id.rate);
            rateBar = (RatingBar) view.findViewById(R.id.ratebar);
        }
    }
}
