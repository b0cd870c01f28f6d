/*
 * Adapter for nearby users in which each cell shows a head image, a name, a sex icon and a
 * distance band. It reads HomeEntry fields under other names: getDate gives the image URL, getUrl
 * the name, getSubtitle the sex text and getImageUrl the distance in metres as text. Images load
 * through the shared universal image loader, which shows a default head picture while loading, for
 * an empty URI and on failure.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeEntry;
import com.obdera.accmobile.home.widget.HeadImageListener;
import com.obdera.framework.log.Logger;

import java.util.List;

public class NearbyUserAdapter extends BaseAdapter implements ListAdapter {
	private List<HomeEntry> users;

	private Context context;

	private LayoutInflater inflater;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;

	public NearbyUserAdapter(List<HomeEntry> users, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.users = users;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// The default head shows while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled view before it loads, and images are cached
		// both in memory and on disk.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_gender_boy)
				.showImageForEmptyUri(R.drawable.head_gender_boy)
				.showImageOnFail(R.drawable.head_gender_boy).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
				.build();
		imageListener = new HeadImageListener();
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyUserHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearby_user_gridview_item,
					null);
			holder = new NearbyUserHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.sexIcon = (ImageView) convertView
					.findViewById(R.id.im_find_sex);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.user_distance);

			holder.headImage = (ImageView) convertView
					.findViewById(R.id.head_image);
			convertView.setTag(holder);
		} else {
			holder = (NearbyUserHolder) convertView.getTag();
		}
		// getDate supplies the head image URL for this entry.
		String imgUrl = users.get(position).getDate();
		Logger.info("info","position:"+position+"  url:"+imgUrl);
		if (!TextUtils.isEmpty(imgUrl)) {
			try {
				imageLoader.displayImage(imgUrl,holder.headImage,displayOptions,imageListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// An empty URL sets the default head directly instead of going through the loader.
			holder.headImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.head_gender_boy));
		}

		holder.nameText.setText(users.get(position).getUrl());
		// "男" shows the male icon and "女" the female icon. Anything else, including null, hides
		// the icon with INVISIBLE, so it still takes up its space.
		if("男".equals(users.get(position).getSubtitle())){
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.sexIcon.setImageResource(R.drawable.find_icon_nan);
        } else if("女".equals(users.get(position).getSubtitle())){
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.sexIcon.setImageResource(R.drawable.find_icon_nv);
        } else {

			holder.sexIcon.setVisibility(View.INVISIBLE);
		}
		// 100000 is the fallback when the distance text is missing or not an integer; it formats
		// as the beyond-10km band.
		int distance = 100000;
		try{
			distance = Integer.parseInt(users.get(position).getImageUrl());
		}catch(Exception e){
			e.printStackTrace();
		}
		String distanceTxt = formatDistance(distance);
		holder.distanceText.setText(distanceTxt);

		return convertView;
	}

	/**
	 * 将距离 distance 的数字转化成 对应的String
	 */
	public String formatDistance(int distance) {
		// Bands use strict upper bounds: 99 gives "100m内", 100 gives "300m内", 9999 gives "10km内",
		// and 10000 or more gives "10km以外". Negative values land in the first band. The starting
		// "未知" is never returned, because the last test catches every value the earlier ones miss.
		String disStr ="未知";
		if(distance<100){
			disStr = "100m内";
		}else if(distance<300){
			disStr = "300m内";
		}else if(distance<500){
			disStr = "500m内";
		} else if(distance<700){
			disStr = "700m内";
		}  else if(distance<1000){
			disStr = "1km内";
		}  else if(distance<2000){
			disStr = "2km内";
		}  else if(distance<3000){
			disStr = "3km内";
		}  else if(distance<5000){
			disStr = "5km内";
		} else if(distance<7000){
            disStr = "7km内";
        } else if(distance<10000){
			disStr = "10km内";
		} else if(distance>=10000){
			disStr = "10km以外";
		}
		return disStr;
	}
	static class NearbyUserHolder {

		TextView nameText;

		ImageView sexIcon;

		TextView distanceText;

		ImageView headImage;
	}

}
