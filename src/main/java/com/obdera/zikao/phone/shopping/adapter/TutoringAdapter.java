package com.obdera.zikao.phone.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.zikao.phone.app.entity.TutoringItem;

import java.util.List;

/** The tutoring topics (groups) and their teachers (children). */
public class TutoringAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private List<TutoringItem> items;

	public TutoringAdapter(Context context, List<TutoringItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<TutoringItem> items) {
		this.items = items;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> teachers = items.get(groupPosition).getTeachers();
		return teachers == null ? 0 : teachers.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getTeachers().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = new TextView(context);
		view.setPadding(48, 24, 24, 24);
		view.setText(items.get(groupPosition).getName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = new TextView(context);
		view.setPadding(72, 16, 16, 16);
		view.setText((String) getChild(groupPosition, childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
