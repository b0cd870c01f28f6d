/*
 * Shows up to six medal icons, loading each URL through Universal Image Loader with one shared set
 * of display options. The click listener is attached when a holder is created, so
 * setOnMedalClickListener has to be called before the RecyclerView creates its holders; holders
 * created while no listener is set never report clicks. setMedals replaces the list and calls
 * notifyDataSetChanged itself.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.Medal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter {

    private OnMedalClickListener listener;
    private List<Medal> medals;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder medalViewHolder, int i) {
        bindViewHolder((MedalViewHolder) medalViewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public MedalAdapter(Context context, List<Medal> medals) {
        this.medals = medals;
        // Holders are inflated with this inflater from the constructor's Context, not from the
        // parent's Context.
        this.inflater = LayoutInflater.from(context);
        // Built once and shared by every bind. The same placeholder drawable is passed to each of
        // showImageOnLoading, showImageForEmptyUri and showImageOnFail.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.xunz_icon_moren)
                .showImageForEmptyUri(R.drawable.xunz_icon_moren)
                .showImageOnFail(R.drawable.xunz_icon_moren)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                // 设置图片缩放方式
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                // 构建完成
                .build();
    }

    public void setOnMedalClickListener(OnMedalClickListener listener) {
        this.listener = listener;
    }

    public MedalViewHolder createHolder(ViewGroup parent, int viewType) {
        // A click reports getAdapterPosition at the moment of the tap rather than a position
        // captured at bind time.
        final MedalViewHolder holder = new MedalViewHolder(inflater.inflate(R.layout.info_medal_rcllist_item, parent, false));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMedalClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    public void bindViewHolder(MedalViewHolder holder, final int position) {
        // Any exception from the lookup or the display call is swallowed.
        try {
            ImageLoader.getInstance().displayImage(medals.get(position).getIconUrl(), holder.icon, displayOptions);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at 6, so a list of 9 medals shows positions 0 to 5 only.
        return medals.size() <= 6 ? medals.size() : 6;
    }

    public void setMedals(List<Medal> items) {
        this.medals = items;
        notifyDataSetChanged();
    }

    class MedalViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public MedalViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_medal_icon);
        }
    }

    public interface OnMedalClickListener {
        void onMedalClick(View view, int position);
    }
}
