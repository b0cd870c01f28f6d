/*
 * Card adapter for HomeDetail items: each card gets a cover image, three text lines, a status
 * badge chosen from the live-type code and a width set in code. The title view shows getPrice(),
 * and the time view shows getTitle() passed through DateUtil.formatDate with the pattern
 * yyyy-MM-dd HH:mm. createHolder stores the parent's context, which bindViewHolder needs for image
 * loading and dimension lookups. Each card click hands the item and its position to an optional
 * listener.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeDetail;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.widget.RoundAngleImageView;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * getItemCount treats a null list as empty, so bindViewHolder is not reached until setItems
     * supplies one.
     */
    List<HomeDetail> items;

    private OnLiveItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LiveViewHolder viewHolder = (LiveViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
    public interface OnLiveItemClickListener {
        void onItemClick(HomeDetail item, int position);
    }

    public void setListener(OnLiveItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Does not call notifyDataSetChanged; the caller must refresh after replacing the list.
     */
    public void setItems(List<HomeDetail> items) {
        this.items = items;
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView cover;
        ImageView statusIcon;
        TextView title;
        TextView teacher;
        TextView time;

        public LiveViewHolder(View itemView) {
            super(itemView);
            cover = (RoundAngleImageView) itemView.findViewById(R.id.raiv_zb_img);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            title = (TextView) itemView.findViewById(R.id.tv_zb_title);
            teacher = (TextView) itemView.findViewById(R.id.tv_teache_name);
            time = (TextView) itemView.findViewById(R.id.tv_zb_time);
        }
    }

   public LiveViewHolder createHolder(ViewGroup parent, int viewType) {
       context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.we_chat_zb_item, parent, false);
        return new LiveViewHolder(view);
    }

    public void bindViewHolder(LiveViewHolder holder, final int position) {
        // The position must be within items; RecyclerView only binds positions below getItemCount.
        final HomeDetail homeItem = items.get(position);
        // 主图
        if (StringUtil.isEmpty(homeItem.getUrl())) {
            // 图片地址为空时使用自定义的默认图片
            GlideUtil.loadImageResource(context,holder.cover,R.drawable.wechat_default_bg, R.drawable.p_mrt_bg1);
        } else {
            // p_mrt_bg1 is passed in both branches; only the empty-URL branch swaps the main
            // picture for wechat_default_bg.
            GlideUtil.loadImage(context, holder.cover, homeItem.getUrl(), R.drawable.p_mrt_bg1);
        }

        // 主标题
        holder.title.setText(homeItem.getPrice());
        // 老师名字
        holder.teacher.setText(homeItem.getMainSpeaker());
        // 开课时间
        holder.time.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm",homeItem.getTitle()));
        // 直播状态
        switch (homeItem.getLiveType()) {
            // getLiveType() must be non-null, because switching on a null String throws
            // NullPointerException. Codes other than 0, 1 and 2 leave the icon unchanged.
            case "1":   // 已回放
                holder.statusIcon.setImageResource(R.drawable.live_biaoqian_hf);
                break;
            case "2":   // 直播中
                holder.statusIcon.setImageResource(R.drawable.live_biaoqian_jxz);
                break;
            case "0":   // 即将开课
                holder.statusIcon.setImageResource(R.drawable.live_biaoqian_jjks);
                break;
            default:
                break;
        }

        // 设置item的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(245), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right margins are half of btn_distance each, so two neighbouring cards end up a
        // full btn_distance apart; with 20px that is 10px per side and 20px between cards. Top and
        // bottom use btn_distance_popwindow in full.
        int btnDistance = context.getResources().getDimensionPixelSize(R.dimen.btn_distance);
        int marginTB = context.getResources().getDimensionPixelSize(R.dimen.btn_distance_popwindow);
        // 设置item的上下左右距离
        params.setMargins(btnDistance / 2, marginTB , btnDistance / 2, marginTB);
        // New params are built on every bind, so any width or margin from the layout XML is
        // replaced by the DensityUtils.dip2px(245) width and the margins above.
        holder.itemView.setLayoutParams(params);

        // 添加item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item and position are captured at bind time, so a later change to the
                    // list is not seen until the row is bound again.
                    listener.onItemClick(homeItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
