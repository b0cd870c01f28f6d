/*
 * Shows CourseSection entries as rows with a circular image, a title and a content line. The image
 * URL comes from the section note, the title from the section status and the content from the
 * duration. The context Glide needs is captured from the parent in createHolder, and the list
 * comes from setItems.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseSection;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;

import java.util.List;

public class StudyHeartAdapter extends RecyclerView.Adapter {

	private List<CourseSection> items;
	private Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((StudyHeartHolder) holder,  position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Does not notify the RecyclerView; callers must refresh it after replacing the list.
	 */
	public void setItems(List<CourseSection> items) {
		this.items = items;
	}

	public StudyHeartHolder createHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_studyheart_item,
				parent, false);
		return new StudyHeartHolder(view);
	}

	public void bindItem(final StudyHeartHolder holder, int position) {
		final CourseSection bean = items.get(position);
		// A non-empty note is trimmed and loaded with Glide, showing the default drawable while
		// loading and on failure.
		if (!TextUtils.isEmpty(bean.getSectionNote())) {
			// This early return and the one below also skip setting the title and content for the
			// row.
			if (context == null) {
				Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
				return;
			}

			if (holder.imageView == null) {
				Logger.log("GlideUtil", "imageView不能为空");
				return;
			}

			Glide.with(context)
					.load(bean.getSectionNote().trim())
					.error(R.drawable.p_mrt_bg2_1)
					.placeholder(R.drawable.p_mrt_bg2_1)
					.into(holder.imageView);
		} else if (holder.imageView != null) {
			// Cancels any pending Glide load on the recycled view before the default drawable is
			// set, so a late result from an earlier row cannot replace it.
			Glide.clear(holder.imageView);
			holder.imageView.setImageResource(R.drawable.p_mrt_bg2_1);
		}
		holder.titleView.setText(bean.getSectionStatus());
		holder.contentView.setText(bean.getSectionDuration());
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items==null?0:items.size();
	}

	public class StudyHeartHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public TextView contentView;
		public CircleImageView imageView;

		public StudyHeartHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			contentView = (TextView) itemView.findViewById(R.id.tv_content);
			imageView = (CircleImageView) itemView.findViewById(R.id.iv_title);
		}
	}

}
