/*
 * Flat RecyclerView adapter that lists the children of one PracticeInfo, with the list chosen by
 * its title. One title key lists practice items and the other lists resource data entries.
 * getItemCount and bindVideoViewHolder switch on the same title, so the row count and row contents
 * come from the same list. Each bound row captures its item and hands it, cast to S, to the
 * callback when its menu view is tapped.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.accmobile.hlsplayer.entity.ResourceItem;
import com.obdera.accmobile.hlsplayer.viewholder.VideoViewHolder;
import com.obdera.accmobile.wzwpractice.entity.PracticeInfo;

public class VideoChildAdapter<S> extends RecyclerView.Adapter {

    private PracticeInfo data;
    private ResultCallback<S> listener;
    /**
     * Overwritten on every bind. Click listeners read the local copy taken after the switch, not
     * this field.
     */
    private S selected;

    public VideoChildAdapter(PracticeInfo data, ResultCallback<S> listener) {
        this.data = data;
        this.listener = listener;
    }

    // Library callbacks delegate to the typed holder methods below.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        bindVideoViewHolder((VideoViewHolder) holder, p);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_child_item, parent, false);
        return new VideoViewHolder(v);
    }

    public void bindVideoViewHolder(final VideoViewHolder holder, int p) {
       if (data != null) {
           // A null title throws NullPointerException in the switch. An unknown title binds
           // nothing, but getItemCount then returns 0, so no row reaches this point.
           switch (data.getTitle()) {
               case "\u5b9e\u8bad":
                   // p must be below the count getItemCount() computed from the same list.
                   PracticeItem practiceItem = data.getPracticeItems().get(p);
                   holder.videoNameText.setText(practiceItem.getTitle());
                   selected = (S)practiceItem;
                   break;
               case "\u8d44\u6e90":
                   ResourceItem datum = (ResourceItem) data.getDatumList().get(p);
                   holder.videoNameText.setText(datum.getTitle());
                   selected = (S)datum;
           }
           // Copying into a final local fixes the item for this row. Reading selected inside
           // onClick would return whichever row was bound last.
           final S clicked = selected;
           holder.childMenu.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   listener.onResult(clicked);
               }
           });
       }
    }

    @Override
    public int getItemCount() {
        // Null-safe: a null info, an unknown title or a null list gives 0 rows.
        int count = 0;
        if (data != null) {
            switch (data.getTitle()) {
                case "\u5b9e\u8bad":
                    count = data.getPracticeItems() != null ? data.getPracticeItems().size() : 0;
                    break;
                case "\u8d44\u6e90":
                    count = data.getDatumList() != null ? data.getDatumList().size() : 0;
                    break;
            }
        }

        return count;
    }
}
