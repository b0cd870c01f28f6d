/*
 * Shows practice functions as cards with a picture, title, description and a badge image, both
 * images loaded through AppUtil from URLs in the bean. Each bind first sets both images to
 * saturation 1, then, for three column types only, sets them to saturation 0 based on one bean
 * flag, choosing isBuy in debug mode and isFree otherwise. setCapacityList replaces the data and
 * refreshes the whole list; taps forward the position to CapacityClickListener.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.List;

/**
 * 能力练习adapter
 */

public class CapacityAdapter extends RecyclerView.Adapter {
    private List<CapacityBean.FunctionListBean> capacityList;
    /**
     * Captured in createItemHolder and used by bindItem for image loading and saturation calls.
     */
    private Context context;
    private CapacityClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CapacityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    public CapacityHolder createItemHolder(ViewGroup group, int i) {
        context = group.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.newexam_capacity_adapter_item, group, false);
        return new CapacityHolder(view);
    }

    public void bindItem(CapacityHolder holder, final int position) {
        AppUtil.loadImage(context, holder.picImage, capacityList.get(position).getImg());
        holder.titleText.setText(capacityList.get(position).getFunctionName());
        holder.contentText.setText(capacityList.get(position).getDescription());
        AppUtil.loadImage(context, holder.typeImage, capacityList.get(position).getIdenImg());
        // Saturation is reset before the type check because a recycled holder may still carry
        // saturation 0 from another row.
        AppUtil.setImageSaturation(1, holder.picImage);
        AppUtil.setImageSaturation(1, holder.typeImage);
        // Any column type outside these three always keeps saturation 1.
        if (TextUtils.equals(capacityList.get(position).getColumnType(), "A10002")
                || TextUtils.equals(capacityList.get(position).getColumnType(), "A10007")
                || TextUtils.equals(capacityList.get(position).getColumnType(), "A10008")) {
            // In debug mode an isBuy value of 2 sets saturation 0; otherwise an isFree value of 1
            // does. Any other value keeps saturation 1.
            if (AppPreferences.isDebugMode()) {
                if (capacityList.get(position).getIsBuy() == 2) {
                    AppUtil.setImageSaturation(0, holder.picImage);
                    AppUtil.setImageSaturation(0, holder.typeImage);
                }
            } else {
                if (capacityList.get(position).getIsFree() == 1) {
                    AppUtil.setImageSaturation(0, holder.picImage);
                    AppUtil.setImageSaturation(0, holder.typeImage);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setClickListener before taps; the position is the one captured at bind
                // time.
                clickListener.OnItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list never set counts as empty.
        return capacityList == null ? 0 : capacityList.size();
    }

    public class CapacityHolder extends RecyclerView.ViewHolder {
        private final ImageView picImage;
        private final ImageView typeImage;
        private final TextView titleText;
        private final TextView contentText;

        public CapacityHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.capacity_pic);
            typeImage = (ImageView) itemView.findViewById(R.id.capacity_type);
            titleText = (TextView) itemView.findViewById(R.id.capacity_title);
            contentText = (TextView) itemView.findViewById(R.id.capacity_content);
        }
    }

    public void setClickListener(CapacityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCapacityList(List<CapacityBean.FunctionListBean> capacityList) {
        this.capacityList = capacityList;
        // Refreshes every row, since no change range is known.
        notifyDataSetChanged();
    }

    /**
     * item点击接口
     */
    public interface CapacityClickListener {
        /**
         * Implementations receive the tapped card view and its position in the capacity list.
         */
        void OnItemClick(View view, int position);
    }

}
