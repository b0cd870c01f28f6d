/*
 * Shows exam centres as cards, each with a name, a type icon and a cover image. The list arrives
 * through setCenters, and taps are reported to the registered listener with the bound position.
 * The context saved while a holder is created is reused when rows are bound. Cards are greyed out
 * through AppUtil.setImageSaturation(0, …) when a logged-in user's isBuy is 2, or when a
 * logged-out user's isFree is 1.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.entity.FullExeBean;

import java.util.List;

/**
 * 全真模考大厅 的adapter
 */

public class FullExamAdapter extends RecyclerView.Adapter{
    private Context context;
    private List <FullExeBean.CenterListBean> centers ;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CenterHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public CenterHolder createItemHolder(ViewGroup parent, int viewType){
        // Saved here because bindItem needs it for image loading, and a holder is always created
        // before any bind.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.newexam_fullexe_adapter_item,parent,false);
        return new CenterHolder(view);
    }

    public void bindItem(CenterHolder holder,final int position){
        holder.contentText.setText(centers.get(position).getCenterName());
        AppUtil.loadImage(context, holder.typeImage, centers.get(position).getIdenImg());
        AppUtil.loadImage(context, holder.coverImage, centers.get(position).getCenterImg());
        // Only one of isBuy or isFree decides the grey-out, chosen by the login state. In every
        // other case the cover is loaded again.
        if (AppPreferences.isLogin()) {
            if (centers.get(position).getIsBuy() == 2) {
                AppUtil.setImageSaturation(0, holder.coverImage);
                AppUtil.setImageSaturation(0, holder.typeImage);
            } else {
                AppUtil.loadImage(context, holder.coverImage, centers.get(position).getCenterImg());
            }
        } else {
            if (centers.get(position).getIsFree() == 1) {
                AppUtil.setImageSaturation(0, holder.coverImage);
                AppUtil.setImageSaturation(0, holder.typeImage);
            } else {
                AppUtil.loadImage(context, holder.coverImage, centers.get(position).getCenterImg());
            }
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnItemClickListener has to be called
                // before the user can tap a card.
                listener.OnItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return centers==null ? 0:centers.size();
    }

    /**
     * 条目点击事件 回调接口
     */
    public interface OnItemClickListener{
        void OnItemClick(View v,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setCenters(List<FullExeBean.CenterListBean> centers){
        this.centers = centers;
        notifyDataSetChanged();
    }

    public class  CenterHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final ImageView typeImage;
        private final TextView contentText;

        public CenterHolder(View view){
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.fullexe_conver);
            typeImage = (ImageView) view.findViewById(R.id.fullexe_type);
            contentText = (TextView) view.findViewById(R.id.fullexe_content);
        }
    }
}
