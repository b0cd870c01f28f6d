package com.obdera.baseui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter of a FancyCoverFlow: each card comes from getCoverFlowItem.
 */
public abstract class CoverFlowAdapter extends BaseAdapter {

	public abstract View getCoverFlowItem(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}
}
