/*
 * Shows WebcastItem entries as cards in a RecyclerView, each with a cover image, a title prefixed
 * with a colored status label, a teacher name and a start time. createLiveHolder stores the
 * Context and passes the parent and the new item view to ItemSpacingHelper.setItemWidth.
 * bindLiveHolder first calls the same helper's applyEdgeSpacing with the position and item count,
 * then fills the card. setLives supplies the data and setOnItemClickListener the position
 * callback.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.SpeedRecyclerView.ItemSpacingHelper;
import com.obdera.framework.log.Logger;

import java.util.List;

public class LiveAdapter2 extends RecyclerView.Adapter {
    private List<WebcastItem> lives;
    private String logTag = "HPRclLiveAdapter";
    private LiveItemClickListener listener;
    private Context context;

    /**
     * One helper instance is used for every holder, both at creation and at bind time.
     */
    private ItemSpacingHelper speedTracker = new ItemSpacingHelper();


    public void setLives(List<WebcastItem> lives) {
        this.lives = lives;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLiveHolder((LiveHolder) holder, position);
    }

    public LiveHolder createLiveHolder(ViewGroup parent, int viewType) {
        // bindLiveHolder reads this Context for the screen width, the color and image loading, so
        // a holder must be created before any binding.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_live_card_item, parent, false);
        speedTracker.setItemWidth(parent, itemView);
        return new LiveHolder(itemView);
    }

    public void bindLiveHolder(LiveHolder liveHolder, final int position) {
        // Runs before the content is filled and is given the live count from getItemCount().
        speedTracker.applyEdgeSpacing(liveHolder.itemView, position, getItemCount());
        liveHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
        // Both sides come from the screen width: on a 1080 px screen the cover is 1080 * 2 / 3 =
        // 720 px wide and 1080 * 3 / 8 = 405 px high, a 16:9 box.
        ViewGroup.LayoutParams layoutParams = liveHolder.coverView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context) * 2 / 3;
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 3 / 8;
        liveHolder.coverView.setLayoutParams(layoutParams);

        // The lookup sits outside the try block, so a bad position throws instead of being logged.
        WebcastItem web = lives.get(position);
        try {
            String imageUrl = web.getImageUrl();//封面图
            int st = web.getStatus();
            String state = "";
            // Status 1 to 4 chooses a label. Any other value leaves the label empty, so the title
            // starts with two spaces and the color span covers no characters.
            if (st == 1)
                state = "正在直播";
            else if (st == 2)
                state = "预告";
            else if (st == 3)
                state = "录播";
            else if (st == 4)
                state = "制作中";
            // The length is taken before the title is appended, so the span colors only the status
            // label: a two-character label colors characters 0 and 1.
            int length = state.length();
            state = state + "  " + web.getTitle();
            SpannableString spString = new SpannableString(state);
            // The color is resolved with a null theme, so it comes straight from the resources.
            ForegroundColorSpan span = new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(),R.color.acc_main_color,null));
            spString.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            liveHolder.nameView.setText(spString);//名字
            liveHolder.teacherView.setText(web.getTeacher());//老师
            liveHolder.timeView.setText(web.getStartTime());//时间
            if (!TextUtils.isEmpty(imageUrl)) {
                //加载图片
                GlideUtil.loadImage(context, liveHolder.coverView, imageUrl, R.drawable.p_mrt_bg1);
            } else {
                //封面没拿到，默认图片
                liveHolder.coverView.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // If an exception happens partway through, the card keeps whatever the earlier steps
            // had already set.
            Logger.error(logTag, "免费课程填充失败");
        }
    }

    @Override
    public int getItemCount() {
        return lives == null || lives.size() == 0 ? 0 : lives.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class LiveHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView teacherView;
        TextView timeView;

        public LiveHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_live_img);
            nameView = itemView.findViewById(R.id.tv_home_live_name);
            teacherView = itemView.findViewById(R.id.tv_teache_name);
            timeView = itemView.findViewById(R.id.tv_zb_time);
        }
    }


    public interface LiveItemClickListener {
        /**
         * 点击子item
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(LiveItemClickListener listener) {
        this.listener = listener;
    }
}
