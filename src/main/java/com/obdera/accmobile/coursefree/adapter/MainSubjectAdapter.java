/*
 * Lists majors, each row showing a MajorEduDetailBean's name above a vertical container. That
 * container gets one EduItemView per MessageDetailBean in the major's message list. The child
 * views are rebuilt on every bind, using the context saved by the constructor.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MessageDetailBean;
import com.obdera.accmobile.coursefree.widget.EduItemView;

import java.util.List;

public class MainSubjectAdapter extends BaseRecyclerAdapter {
	/**
	 * The constructor's context, kept for building each EduItemView.
	 */
	private Context context4;

	public MainSubjectAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context4 = context;
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType,
			LayoutInflater inflater) {
		return inflater.inflate(R.layout.coursefree_main_subject_item,
				parent, false);
	}

	@Override
	public BaseViewHolder newViewHolder(View itemView, int viewType) {
		return createHolder(itemView, viewType);
	}

	public MainSubjectHolder createHolder(View itemView, int viewType) {
		return new MainSubjectHolder(itemView);
	}

	@Override
	protected void onBindItem(BaseViewHolder holder, int position) {
		bindItem((MainSubjectHolder) holder, position);
	}

	protected void bindItem(MainSubjectHolder holder,
			int position) {
		// Items must be MajorEduDetailBean, and the message list has to be non-null for the loop
		// below.
		List<MessageDetailBean> list = ((MajorEduDetailBean) dataList
				.get(position)).getMessageList();
		holder.titleView.setText(((MajorEduDetailBean) dataList.get(position)).getMajorName());
		// Holders are recycled, so without this clear the children from an earlier row would
		// remain and the new ones would be appended after them.
		holder.containerLayout.removeAllViews();
		for (MessageDetailBean bean : list) {
			// A fresh EduItemView is made per message, and only the view it returns is added to
			// the container.
			EduItemView test = new EduItemView(context4, bean);
			holder.containerLayout.addView(test.getView());
		}
	}

	class MainSubjectHolder extends BaseViewHolder {
		public TextView titleView;
		public LinearLayout containerLayout;

		public MainSubjectHolder(View itemView) {
			super(itemView);
			titleView = ( TextView ) itemView.findViewById(R.id.tv_title);
			containerLayout = ( LinearLayout ) itemView.findViewById(R.id.ll_item_container);
		}
	}
}
