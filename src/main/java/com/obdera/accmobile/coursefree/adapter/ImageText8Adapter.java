/*
 * Shows CourseVideo items as plain title rows through the BaseRecyclerAdapter flow. The base class
 * inflates each row through createItemView, wraps it with newViewHolder, and calls onBindItem,
 * which sets the title.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

import java.util.List;

public class ImageText8Adapter extends BaseRecyclerAdapter {

	public ImageText8Adapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType,
			LayoutInflater inflater) {
		return inflater.inflate(R.layout.coursefree_image_text8_item, parent,
				false);
	}

	@Override
	public BaseViewHolder newViewHolder(View itemView, int viewType) {
		return createHolder(itemView, viewType);
	}

	public TextHolder createHolder(View itemView, int viewType) {
		return new TextHolder(itemView);
	}

	@Override
	protected void onBindItem(BaseViewHolder holder, int position) {
		bindItem((TextHolder) holder, position);
	}

	protected void bindItem(final TextHolder holder, final int position) {
		// Items must be CourseVideo. A null entry leaves a recycled row's previous title in place.
		CourseVideo bean = ( CourseVideo ) dataList.get(position);
		if (bean != null) {
			holder.titleView.setText(bean.getTitle());
		}
	}

	class TextHolder extends BaseViewHolder {
		TextView titleView;

		public TextHolder(View itemView) {
			super(itemView);
			titleView = ( TextView ) itemView.findViewById(R.id.tv_title);

		}

	}
}
