/*
 * Caches the views of one child row, looked up once by id in the constructor so binding needs no
 * repeated searches. VideoListAdapter inflates the item_video_child layout for it. Each cast must
 * match that layout's view type, and an id absent from the layout leaves its field null.
 */
package com.obdera.accmobile.player.viewmodel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class ChildViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {

    public TextView videoName;
    public View childMenu;
    public ImageView pointIcon;
    public TextView videoLength;
    public TextView downloadStatus;
    public TextView lastPosition;
    public LinearLayout tapLayout;

    public ChildViewHolder(View v) {
        super(v);
        videoName = (TextView) v.findViewById(R.id.videoNameTextView);
        childMenu = v.findViewById(R.id.rl_child_menu);
        pointIcon = (ImageView) v.findViewById(R.id.point_iv);
        videoLength = (TextView) v.findViewById(R.id.videoLengthTextView);
        downloadStatus = (TextView) v.findViewById(R.id.tv_is_download);
        lastPosition = (TextView) v.findViewById(R.id.tv_lastposition);
        tapLayout = (LinearLayout) v.findViewById(R.id.ll_tap);
    }
}
