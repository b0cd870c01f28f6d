/*
 * A list adapter that shows each SelectableItem's name, with a select icon visible only for
 * selected items. It keeps the very list object passed in, so callers change selection on those
 * items and then call updateItems to redraw. Rows reuse recycled views through a tag-stored view
 * holder.
 */
package com.obdera.accmobile.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.notice.model.SelectableItem;

import java.util.List;

public class MyClassListAdapter extends BaseAdapter {
	private List<SelectableItem> items;
	private Context context;

	public MyClassListAdapter(Context context, List<SelectableItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows no rows; getItem and getView still need a non-null list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyClassViewHolder holder;
		// Inflates and looks up child views only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new MyClassViewHolder();
			convertView = View.inflate(context, R.layout.myclass_list_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.select_img);
			convertView.setTag(holder);
		} else {
			holder = (MyClassViewHolder) convertView.getTag();
		}

		SelectableItem item = items.get(position);

		holder.name.setText(item.getName());
		// Both branches set visibility, because a recycled row may carry the previous item's
		// state.
		if (item.isSelected()) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so names stay in line across
			// rows.
			holder.selectIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private class MyClassViewHolder {
		TextView name;
		ImageView selectIcon;
	}

	// 仅刷新显示，不替换数据源
	public void updateItems(List<SelectableItem> item) {
		// The argument is only checked for being non-null. Changes show only if they were made to
		// the list given to the constructor.
		if (item != null) {
			this.notifyDataSetChanged();
		}
	}

}
