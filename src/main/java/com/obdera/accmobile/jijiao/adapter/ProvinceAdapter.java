/*
 * Backs a two-level expandable list where each province is a group row and its regions are the
 * child rows, all drawn as plain TextViews. The adapter reads the list it is given on every call,
 * so changing that list changes what the next redraw shows. Tapping a region first stores that
 * region's province through RegionActivity.setCurrentProvince and then hands the region to the
 * callback. Because of that order, code run by the callback can already read the chosen province.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.api.DataCallback;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.ui.RegionActivity;

import java.util.List;

/**
 * 地区列表：省为组，其下的地区为子项；点选一个地区时记下它的省（登录页要用），再把地区交给回调
 */
public class ProvinceAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<Province> provinces;
	/**
	 * Receives the tapped Region. It runs on the UI thread from the row's click listener, after
	 * the current province has been set.
	 */
	private final DataCallback<Region> callback;

	public ProvinceAdapter(Context context, List<Province> provinces, DataCallback<Region> callback) {
		this.context = context;
		this.provinces = provinces;
		this.callback = callback;
	}

	@Override
	public int getGroupCount() {
		return provinces.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Region> regions = provinces.get(groupPosition).getRegions();
		// A province whose region list is null shows no children. Since the list then never asks
		// for child views, getChild never reaches the null list.
		return regions == null ? 0 : regions.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinces.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return provinces.get(groupPosition).getRegions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only inside one group.
		// hasStableIds returning false keeps the list from relying on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView; otherwise a new one is created.
		// Padding, colour and text are set again on every bind, so no style from a previous use
		// stays behind.
		TextView view = textView(convertView);
		view.setPadding(32, 24, 32, 24);
		view.setTextColor(Color.rgb(0x3f, 0x3f, 0x3f));
		view.setText(provinces.get(groupPosition).getTitle());
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final Region region = (Region) getChild(groupPosition, childPosition);
		TextView view = textView(convertView);
		// The child's 64 left padding against the group's 32 indents regions under their province.
		view.setPadding(64, 20, 32, 20);
		view.setTextColor(Color.rgb(0x00, 0x8d, 0xe9));
		view.setText(region.getTitle());
		// A new listener is set on each bind and replaces the one a recycled row carried. It
		// captures this bind's group position and region, so a tap always reports the row as it
		// was last drawn.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegionActivity.setCurrentProvince(provinces.get(groupPosition));
				callback.onResult(region);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns convertView when it is a TextView and a fresh TextView otherwise. Any other recycled
	 * view type is dropped.
	 */
	private TextView textView(View convertView) {
		return convertView instanceof TextView ? (TextView) convertView : new TextView(context);
	}
}
