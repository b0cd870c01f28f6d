/*
 * Holds the name text and menu container of one row in a flat RecyclerView list of videos, found
 * once by id.
 */
package com.obdera.accmobile.hlsplayer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
	public TextView videoNameText;
	public View childMenu;

	public VideoViewHolder(View itemView) {
		super(itemView);
		videoNameText = (TextView) itemView.findViewById(R.id.videoNameTextView);
		childMenu  = itemView.findViewById(R.id.rl_child_menu);
	}
}
