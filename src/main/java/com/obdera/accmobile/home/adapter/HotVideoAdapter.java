/*
 * Binds NewsItem videos to cards that show a 16:9 cover, a title and a user name, and reports the
 * tapped position through an optional listener. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindViewHolder, and createHolder stores the parent's Context for the image load
 * and size math in binding. Margins alternate between even and odd positions so that pairs of
 * cards sit evenly side by side. setVideos replaces the list without notifying the view.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;

import java.util.List;

public class HotVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<NewsItem> videos;
    /**
     * Log tag used when filling a holder fails.
     */
    private String tag = "HPRclLiveAdapter";
    private OnVideoClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((VideoViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setVideos(List<NewsItem> videos) {
        this.videos = videos;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hp_hotvideo_item, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindViewHolder(VideoViewHolder holder, final int position) {
        // The click reports the position captured at bind time, not the current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        final NewsItem video = videos.get(position);
        // An exception while setting text or loading the cover is logged, and the sizing below is
        // still applied.
        try {
            holder.teacherName.setText(video.getUser());
            holder.videoName.setText(video.getTitle());
            String imgUrl = video.getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideUtil.loadImage(context, holder.coverImage, imgUrl, R.drawable.p_mrt_bg1);
            } else {
                holder.coverImage.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(tag, "免费课程填充失败");
        }
        Resources r = context.getResources();
        int padding_size_default = r.getDimensionPixelSize(R.dimen.padding_size_default);
        // The cover is half the screen minus one default padding wide, and 9/16 of that high. With
        // a 1080 px screen and 30 px padding it is 540 - 30 = 510 wide and 510 * 9 / 16 = 286
        // high, by integer division.
        int imgWidth = ScreenUtils.getScreenWidth(context) * 1 / 2 - padding_size_default;
        LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(imgWidth, imgWidth * 9 / 16);
        holder.imageContainer.setLayoutParams(imgLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Even positions get a full left margin and a half right margin, and odd positions the
        // reverse. An even item and the odd item after it are therefore half + half = one padding
        // apart, and top and bottom margins are always half.
        if (position % 2 == 0) {
            // 偶数
            layoutParams.setMargins(padding_size_default, padding_size_default / 2, padding_size_default / 2, padding_size_default / 2);
        } else {
            // 奇数
            layoutParams.setMargins(padding_size_default / 2, padding_size_default / 2, padding_size_default, padding_size_default / 2);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int i) {
        // Every position is its own view type, so a holder is only reused for the same position.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0.
        if (videos == null || videos.size() == 0) {
            return 0;
        }
        return videos.size();
    }

    public void setOnItemClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView teacherName, videoName;
        ImageView coverImage;
        RelativeLayout imageContainer;

        VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_video_img);
            teacherName = itemView.findViewById(R.id.tv_video_teacher_name);
            videoName = itemView.findViewById(R.id.tv_video_name);
            imageContainer = itemView.findViewById(R.id.rl_video_img);

        }
    }

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

}
