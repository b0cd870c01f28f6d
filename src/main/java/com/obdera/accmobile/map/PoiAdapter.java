/*
 * Binds a caller-owned list of PoiInfo to rows that show name and address, with a selection icon
 * on the row at selectedIndex. The list reference is kept, not copied, so the owner changes it and
 * calls notifyDataSetChanged. getView reuses inflated rows through a holder stored in the view
 * tag.
 */
package com.obdera.accmobile.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obdera.accmobile.R;

import java.util.List;

/**
 *（地点列表适配器）
 */
public class PoiAdapter extends BaseAdapter {
	private List<PoiInfo> poiList;
	private Context context;
	/**
	 * 当前选择项编号
	 */
	private int selectedIndex;

	/**
	 * selectedIndex starts at 0, so the first row is marked until setSelectedIndex is called.
	 */
	public PoiAdapter(Context context, List<PoiInfo> poiList) {
		this.poiList = poiList;
		this.context = context;
		this.selectedIndex = 0;
	}

	@Override
	public int getCount() {
		return poiList == null ? 0 : poiList.size();
	}

	/**
	 * 设置选择项编号
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; positions come from the ListView, which uses getCount.
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder poiViewHolder = null;
		// Only new rows are inflated and have their child views looked up; recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			poiViewHolder = new PoiViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.location_item_poi, null, false);
			poiViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_poi_name);
			poiViewHolder.addressView = (TextView) convertView
					.findViewById(R.id.tv_poi_address);
			poiViewHolder.selectIcon = (ImageView) convertView
					.findViewById(R.id.img_cur_point);
			convertView.setTag(poiViewHolder);
		} else {
			poiViewHolder = (PoiViewHolder) convertView.getTag();
		}
		if (poiList != null && poiList.size() > 0) {
			PoiInfo poiInfo = poiList.get(position);
			poiViewHolder.addressView.setText(poiInfo.address);
			poiViewHolder.nameView.setText(poiInfo.name);
			// Non-selected rows clear the icon explicitly, because a recycled row may still show
			// the icon from an earlier position.
			if (selectedIndex == position) {
				poiViewHolder.selectIcon
						.setImageResource(R.drawable.position_is_select);
			} else {
				poiViewHolder.selectIcon.setImageDrawable(null);
			}
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one row so getView does not call findViewById again for a
	 * recycled row.
	 */
	private class PoiViewHolder {
		private TextView nameView;
		private TextView addressView;
		private ImageView selectIcon;
	}

}
