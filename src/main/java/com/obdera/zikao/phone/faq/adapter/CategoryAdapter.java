/*
 * Feeds a list view one padded TextView per Category name, treating a null list as empty.
 */
package com.obdera.zikao.phone.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao.phone.faq.entity.Category;

import java.util.List;

/** The rows of a board's question categories: one name each. */
public class CategoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<Category> categories;

	public CategoryAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never calls getItem or getView on it.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list would throw here, but that cannot happen while getCount reports zero rows.
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 24, 24, 24);
		view.setText(categories.get(position).getName());
		return view;
	}
}
