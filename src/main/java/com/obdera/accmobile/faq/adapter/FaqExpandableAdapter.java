/*
 * Feeds an ExpandableListView from a list of FaqMajor groups, reading counts and items straight
 * from the list on every call. Group rows show the major's name with an arrow that points down
 * while the group is expanded. Child rows show getTopicName of each entry. Both row kinds reuse
 * convertView and keep the label TextView in a ViewHolder stored as the view's tag.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.FaqItem;
import com.obdera.accmobile.faq.entity.FaqMajor;

import java.util.List;

/**
 * Two-level list. Each FaqMajor is a group, and its getItems() entries are the children, read as
 * FaqItem when bound.
 */
public class FaqExpandableAdapter extends BaseExpandableListAdapter {
	private List<FaqMajor> groups;
	private LayoutInflater inflater;

	public FaqExpandableAdapter(Context context, List<FaqMajor> mGroups) {
		this.groups = mGroups;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null list reports zero groups, so the list view never asks for children or group views
		// in that case.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose getItems() is null counts as having no children.
		return groups.get(groupPosition).getItems() != null ? groups
				.get(groupPosition).getItems().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups != null ? groups.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems() != null ? groups
				.get(groupPosition).getItems().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when none is offered for reuse; its holder goes into the tag
			// so reused rows skip the label lookup.
			convertView = inflater.inflate(R.layout.faq_major_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.major_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setTextColor(Color.parseColor("#5A5959"));
		holder.label.setText(groups.get(groupPosition).getName());
		// The arrow is not kept in the holder and is looked up on every bind.
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.group_icon);
		imageView.setVisibility(View.VISIBLE);
		// The icon is reset on every bind because a reused row may come from a group in the other
		// expanded state.
		if (isExpanded) {
			imageView.setImageResource(R.drawable.icon_arrow_down);
		} else {
			imageView.setImageResource(R.drawable.icon_arrow);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_topic_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.topic_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setTextColor(Color.parseColor("#2f92cd"));
		holder.label.setText(groups.get(groupPosition).getItems()
				.get(childPosition).getTopicName());
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_arrow);
		imageView.setVisibility(View.VISIBLE);
		// Child rows always show the same right arrow, whatever their position.
		imageView.setImageResource(R.drawable.icon_arrow);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ViewHolder {
		public TextView label;
	}
}
