/*
 * RecyclerView adapter for the live-session list: each row shows a title, a time-and-teacher line,
 * a status badge, a charge label and a course image. createHolder stores the parent's context for
 * image loading. bindViewHolder first wires a click handler that reports only the position to an
 * optional listener, then fills the row when a list is set.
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
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.report.sdk.util.DateFormatter;
import com.obdera.accmobile.report.sdk.util.StringUtils;

import java.util.List;

/**
 * 直播列表适配器
 */
public class WebcastAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WebcastItem> items;
    private OnItemClickListener listener;

    /**
     * Does not notify the adapter; the caller must refresh after replacing the list.
     */
    public void setItems(List<WebcastItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WebcastViewHolder viewHolder = (WebcastViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);

    }

   /**
    * The position is captured when the row is bound, so the listener gets that value even if rows
    * shift before the tap.
    */
   public void bindViewHolder(WebcastViewHolder holder, final int position) {
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (listener != null) {
                   listener.onItemClick(position);
               }
           }
       });


       // getItemCount is 0 when items is null, so this guard only matters if bindViewHolder is
       // called directly.
       if (items != null) {
           WebcastItem webcastItem = items.get(position);
           holder.title.setText(webcastItem.getTitle());

           /*开始-结束时间 授课教师*/
           String freshTime = DateFormatter.formatTime(webcastItem.getStartTime(), true) + "-" + DateFormatter.formatTime(webcastItem.getEndTime(), false);
           // Builds start + "-" + end + " . " + teacher; start and end are formatted by
           // DateFormatter with different boolean flags, true for the start and false for the end.
           String pTime = freshTime + " . " + webcastItem.getTeacher();
           holder.time.setText(pTime);

           //直播状态
           int status = webcastItem.getStatus();
           // Statuses 1 and 3 show the play icon and 2 and 4 hide it, each with its own badge; any
           // other value leaves the badge and play icon from whatever row this view showed before.
           if (status == 1) {
               holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_zbz);
               holder.playIcon.setVisibility(View.VISIBLE);
           } else if (status == 2) {
               holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_yg);
               holder.playIcon.setVisibility(View.GONE);
           } else if (status == 3) {
               holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_lb);
               holder.playIcon.setVisibility(View.VISIBLE);
           } else if (status == 4) {
               holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_zzz);
               holder.playIcon.setVisibility(View.GONE);
           }

           //1免费
           int chargeType = webcastItem.getChargeType();
           // Charge type 1 shows the free label, and 2 makes it INVISIBLE so it still takes up
           // space; other values leave the label as it was.
           if (chargeType == 1) {
               holder.charges.setText("免费");
               holder.charges.setVisibility(View.VISIBLE);
           } else if (chargeType == 2) {
               holder.charges.setVisibility(View.INVISIBLE);
           }
           String courseImageUrl = webcastItem.getImageUrl();
           // An empty URL skips loading, and any exception from GlideUtil is printed and swallowed
           // so one bad image does not stop the bind.
           if (!StringUtils.isEmpty(courseImageUrl)) {
               try {
                   GlideUtil.loadImage(context, holder.courseImage, courseImageUrl, R.drawable.p_mrt_bg3);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       }

   }
    public WebcastViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.webcast_list_item, parent, false);
        return new WebcastViewHolder(itemView);
    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class WebcastViewHolder extends RecyclerView.ViewHolder {
        ImageView courseImage;
        ImageView flagIcon;
        TextView title;
        TextView  time;
        TextView charges;
        LinearLayout dividerLine;
        ImageView playIcon;

        WebcastViewHolder(View itemView) {
            super(itemView);
            courseImage = (ImageView) itemView.findViewById(R.id.courseimgView);
            playIcon = (ImageView) itemView.findViewById(R.id.play);
            flagIcon = (ImageView) itemView.findViewById(R.id.flagview);
            title = (TextView) itemView.findViewById(R.id.wc_title);
            time = (TextView) itemView.findViewById(R.id.wc_time);
            charges = (TextView) itemView.findViewById(R.id.wc_charges);
            dividerLine = (LinearLayout) itemView.findViewById(R.id.divider_line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
