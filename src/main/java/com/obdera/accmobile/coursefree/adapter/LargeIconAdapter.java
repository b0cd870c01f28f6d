/*
 * Shows CourseVideo items as rows with a title, a duration line and an icon loaded through
 * GlideUtil. The list comes from setItems. The context used for image loading is captured from the
 * parent when a holder is created, so it is available only once onCreateViewHolder has run before
 * binding.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.List;

public class LargeIconAdapter extends RecyclerView.Adapter {

	private List<CourseVideo> items;
	private Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((LargeIconHolder) holder,  position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Does not notify the RecyclerView; callers must refresh it after replacing the list.
	 */
	public void setItems(List<CourseVideo> items) {
		this.items = items;
	}

	public LargeIconHolder createHolder(ViewGroup parent, int viewType) {
		// Kept for GlideUtil.loadImage in bindItem.
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_large_icon, parent, false);
		return new LargeIconHolder(view);
	}

	public void bindItem(final LargeIconHolder holder, int position) {
		CourseVideo bean = items.get(position);
		// A null item leaves the holder's previous title, info and icon unchanged.
		if(bean != null){
			holder.titleView.setText(bean.getTitle());
			holder.infoView.setText(bean.getDuration());
			// The icon is only requested when the remark is non-empty. Otherwise the icon view shows
			// the placeholder.
			if(!TextUtils.isEmpty(bean.getRemark())){
				GlideUtil.loadImage(context, holder.iconView, bean.getRemark(), R.drawable.p_mrt_bg2_1);
			} else {
				holder.iconView.setImageResource(R.drawable.p_mrt_bg2_1);
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items==null?0:items.size();
	}

	public class LargeIconHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public TextView infoView;
		public ImageView iconView;

		public LargeIconHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_mfx_tname);
			infoView = (TextView) itemView.findViewById(R.id.tv_mfx_tinfo);
			iconView = (ImageView) itemView.findViewById(R.id.iv_mfx_ticon);
		}
	}

}
