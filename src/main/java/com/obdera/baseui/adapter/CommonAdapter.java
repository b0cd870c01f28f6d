/*
 * Adapts a list of items to a list widget. getView inflates a new row only when the widget has
 * none to reuse, keeps the subclass's holder on the row as its tag, and binds the item at that
 * position.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row inflates getLayoutId, keeps the holder that
 * createHolder makes from it (as the row's tag), and bindItem fills it.
 */
public abstract class CommonAdapter<T, H> extends BaseAdapter {
	protected Context context;
	protected List<T> dataList;
	protected LayoutInflater inflater;

	public CommonAdapter(Context context, List<T> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 rather than failing.
		this.dataList = list == null ? new ArrayList<T>() : list;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract int getLayoutId();

	public abstract H createHolder(View view);

	public abstract void bindItem(T item, H holder);

	public void setList(List<T> list) {
		this.dataList = list == null ? new ArrayList<T>() : list;
		// The given list is held as is, and the widget is told to redraw its rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(), parent, false);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A reused row already carries the holder set when it was inflated, so this cast holds
			// as long as every row comes from this method.
			holder = (H) convertView.getTag();
		}
		bindItem(getItem(position), holder);
		return convertView;
	}
}
