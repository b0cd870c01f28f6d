/*
 * Caches the views of one group row from the item_video_group layout. VideoListAdapter writes the
 * chapter title into chapterName and picks the expand icon shown on groupIcon.
 */
package com.obdera.accmobile.player.viewmodel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class GroupViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    public TextView chapterName;
    public ImageView groupIcon;
    public View topLine;
    public View line;

    public GroupViewHolder(View v) {
        super(v);
        chapterName = (TextView) v.findViewById(R.id.chapter_name);
        groupIcon = (ImageView) v.findViewById(R.id.group_icon);
        topLine = v.findViewById(R.id.line_top);
        line = v.findViewById(R.id.line);
    }
}
