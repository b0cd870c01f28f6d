/*
 * Shows paper-book and e-book products as a selectable list, with each row's short name and price.
 * Tapping a row does four things in order: it reports the product id to
 * ChooseClassBuyActivity.toggleProduct, flips that position's selected flag, redraws the row, and
 * hands the whole selection array to the registered listener. Selection is stored per adapter
 * position in a SparseBooleanArray, so it is tied to positions rather than to product ids.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursefree.callback.ActionClickListener;
import com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;

import java.util.List;

public class ChooseClassBuyAdapter extends BaseRecyclerAdapter {

	private ActionClickListener selectListener;
	/**
	 * Positions never written read back as false, so every row starts unselected until it is
	 * tapped.
	 */
	private SparseBooleanArray selectedItems = new SparseBooleanArray();
	private boolean enabled = false;


	public ChooseClassBuyAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	private boolean isItemSelected(int position) {
		return selectedItems.get(position);
	}

	private void setItemSelected(int position, boolean selected) {
		selectedItems.put(position, selected);
	}

	/**
	 * 设置点击事件
	 */
	public void setSelectListener(ActionClickListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType,
			LayoutInflater inflater) {
		return inflater.inflate(R.layout.coursefree_classes_select_view_item,
				parent, false);
	}

	@Override
	public BaseViewHolder newViewHolder(View itemView, int viewType) {
		return createHolder(itemView, viewType);
	}

	public ChooseClassHolder createHolder(View itemView, int viewType) {
		return new ChooseClassHolder(itemView);
	}

	@Override
	protected void onBindItem(BaseViewHolder holder, int position) {
		bindItem((ChooseClassHolder) holder, position);
	}

	protected void bindItem(ChooseClassHolder holder,
			final int position) {
		// Items are expected to be PaperBookListBean or EBookListBean. Any other type keeps
		// description empty, pid null and cost 0, so the row is hidden by the check below.
		Object classBuyManager = dataList.get(position);
		String description = "";
		String pid = null;
		double cost = 0;
		if (classBuyManager instanceof PaperBookListBean) {
			PaperBookListBean listBean = (PaperBookListBean) dataList
					.get(position);
			description = listBean.getShortName();
			pid = String.valueOf(listBean.getProductID());
			cost = listBean.getPrice();
		}
		if (classBuyManager instanceof EBookListBean) {
			EBookListBean listBean = (EBookListBean) dataList.get(position);
			description = listBean.getShortName();
			pid = String.valueOf(listBean.getProductID());
			cost = listBean.getPrice();
		}
		// With a name present the text reads, for example, "Accounting ¥ 12.5" for a price of
		// 12.5, since cost is a double concatenated as-is. With an empty name the row's root
		// layout is set to GONE.
		if (StringUtil.isNotEmpty(description)) {
			holder.descriptionView.setText(description + " ¥ " + cost);
		} else {
			holder.rootLayout.setVisibility(View.GONE);
		}

		// Styling is driven by the stored flag, so the rebind triggered by notifyItemChanged in
		// the click handler shows the new state.
		if (isItemSelected(position)) {
			holder.descriptionView.setTextColor(StartupConfig.themeColor);
			holder.rootLayout
					.setBackgroundResource(R.drawable.mfx_selected_shape);
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.descriptionView.setTextColor(Color.parseColor("#555555"));
			holder.rootLayout.setBackgroundResource(R.drawable.mfx_select_shape);
			holder.selectedIcon.setVisibility(View.GONE);
		}

		// Copied into finals so the anonymous click listener can capture this row's values.
		final double finalCost = cost;
		final String finalPid = pid;
		holder.descriptionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive price passes false to toggleProduct and a price of 0 or below passes
				// true. This call happens before the selection flag is flipped.
				if (finalCost > 0) {
					ChooseClassBuyActivity.toggleProduct(finalPid, false);
				} else {
					ChooseClassBuyActivity.toggleProduct(finalPid, true);
				}
				if (isItemSelected(position)) {
					setItemSelected(position, false);
				} else {
					setItemSelected(position, true);
				}
				// Rebinds only this row so its text color, background and tick icon follow the new
				// flag.
				notifyItemChanged(position);
				if (selectListener != null) {
					// The listener receives the adapter's own array, which holds every position
					// toggled so far, including ones switched back to false.
					selectListener.onClick(selectedItems);
				}

			}
		});

	}

	class ChooseClassHolder extends BaseViewHolder {
		TextView descriptionView;
		RelativeLayout rootLayout;
		ImageView selectedIcon;

		public ChooseClassHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView
					.findViewById(R.id.rl_select_root_view);
			descriptionView = (TextView) itemView
					.findViewById(R.id.tv_description);
			selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
		}

	}
}
