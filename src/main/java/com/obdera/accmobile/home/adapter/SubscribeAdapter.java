/*
 * ListView adapter that shows one course name per row. It reuses row views through a tagged
 * ViewHolder, hides the checkbox and mark on every row, and hides the divider line on the last row
 * only.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseItem;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument; passing null there makes getCount
	 * throw NullPointerException.
	 */
	private List<CourseItem> items = new ArrayList<>();
	private Context context;
	
	public SubscribeAdapter(Context context,List<CourseItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Unlike setItemsAndRefresh, this does not notify the list, so the change shows only after a
	 * later refresh.
	 */
	public void setItems(List<CourseItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row is inflated and its children are stored in a ViewHolder tag; a recycled row
		// reads them back from that tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.home_subscribe_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.selectAll = (CheckBox) convertView.findViewById(R.id.select_all);
			holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
			holder.line = (RelativeLayout) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.selectAll.setVisibility(View.GONE);
		holder.mark.setVisibility(View.GONE);
		holder.name.setText(items.get(position).getName());
		// Both branches set visibility because a recycled row may have been the last one before;
		// with 4 items only position 3 hides its line.
		if(position == items.size() -1){
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public void setItemsAndRefresh(List<CourseItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		RelativeLayout line;
		TextView name;
		CheckBox selectAll;
		ImageView mark;
	}

}
