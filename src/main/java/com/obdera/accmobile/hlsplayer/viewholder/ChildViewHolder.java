/*
 * Holds the views of one video row in an expandable list. They are found once by id in the
 * constructor, so the adapter can set them directly through the public fields.
 */
package com.obdera.accmobile.hlsplayer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

public class ChildViewHolder extends AbstractExpandableItemViewHolder {
	public TextView videoNameText;
	public View childMenu;
	public ImageView pointIcon;
	public TextView videoLengthText;
	public TextView downloadTag;
	public TextView lastPositionText;
	public LinearLayout tapLayout;

	public ChildViewHolder(View itemView) {
		super(itemView);
		// Each lookup expects the layout to contain that id with the widget type of the cast, and
		// a different widget type throws ClassCastException.
		videoNameText = (TextView) itemView.findViewById(R.id.videoNameTextView);
		childMenu = itemView.findViewById(R.id.rl_child_menu);
		pointIcon = (ImageView) itemView.findViewById(R.id.point_iv);
		videoLengthText = (TextView) itemView.findViewById(R.id.videoLengthTextView);
		downloadTag = (TextView) itemView.findViewById(R.id.tv_is_download);
		lastPositionText = (TextView) itemView.findViewById(R.id.tv_lastposition);
		tapLayout = (LinearLayout)itemView.findViewById(R.id.ll_tap);
	}
}
