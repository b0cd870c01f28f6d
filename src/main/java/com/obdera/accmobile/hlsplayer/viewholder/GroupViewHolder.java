/*
 * Holds the views of one chapter header row in an expandable list: the chapter name, a group icon,
 * and the top and bottom divider lines, each found once by id.
 */
package com.obdera.accmobile.hlsplayer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

public class GroupViewHolder extends AbstractExpandableItemViewHolder {

	public TextView chapterNameText;
	public ImageView groupIcon;
	public View lineTop;
	public View lineBottom;

	public GroupViewHolder(View itemView) {
		super(itemView);
		chapterNameText  = (TextView) itemView.findViewById(R.id.chapter_name);
		groupIcon = (ImageView) itemView.findViewById(R.id.group_icon);
		// The divider views are kept as plain View, so any widget type fits those ids.
		lineTop = itemView.findViewById(R.id.line_top);
		lineBottom= itemView.findViewById(R.id.line);
	}


}
