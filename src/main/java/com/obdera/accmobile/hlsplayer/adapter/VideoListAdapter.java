/*
 * Shows a flat RecyclerView list of HlsVideoItem names. The row whose id equals selectedVideoId is
 * drawn in the selected colour and all others in black. setVideos supplies the list without
 * redrawing, and a tap hands that row's item to the ItemSelectListener when one is set.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.constants.PlayerColors;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.player.viewmodel.listener.ItemSelectListener;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {

    private List<HlsVideoItem> videos;

    private ItemSelectListener<HlsVideoItem> listener;

    /**
     * Compared with each video's id on every bind.
     */
    private String selectedVideoId = "";

    public void setListener(ItemSelectListener<HlsVideoItem> listener) {
        this.listener = listener;
    }

    public void setVideos(List<HlsVideoItem> videos) {
        this.videos = videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoHolder((VideoViewHolder) holder, position);
    }

    /**
     * Inflates the row into the parent without attaching it, as RecyclerView requires.
     */
    public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hls_msb_videolist_item, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindVideoHolder(VideoViewHolder holder, int position) {
        final HlsVideoItem video = videos.get(position);
        // A null item leaves the row's text, colour and click listener as they were from its
        // previous binding.
        if (video != null) {
            holder.titleText.setText(video.getName());
            // equals is called on the field, so a null item id simply fails to match instead of
            // throwing.
            if (selectedVideoId.equals(video.getId())) {
                holder.titleText.setTextColor(PlayerColors.SELECTED_COLOR);
            } else {
                holder.titleText.setTextColor(Color.BLACK);
            }
            // Rebound on every bind so a recycled row reports its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(video);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so binding never runs before setVideos.
        return videos == null ? 0 : videos.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.videoname);
        }
    }

}
