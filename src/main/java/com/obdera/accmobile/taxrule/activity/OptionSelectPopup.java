/*
 * Shows a full-screen, single-choice list popup anchored below a view, and reports the row the
 * user picks. The constructor inflates the layout and wires the list at once, but the PopupWindow
 * is created only on the first show() and reused after that. Picking a row moves the check mark to
 * that row and tells the adapter which entity is selected, for three known adapter types. It then
 * closes the popup and passes the picked item to OptionSelectedListener. Any close, including a
 * tap on the transparent background, reaches PopupDismissListener.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.adapter.FilterOptionAdapter;
import com.obdera.accmobile.taxrule.adapter.OrganizationAdapter;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.FilterEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.framework.util.AppInfoUtil;

import java.util.List;

/**
 * @描述:结果界面选项条件选择弹出框
 */
public class OptionSelectPopup implements View.OnClickListener {

	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Mark image of the last row clicked in this popup; it is hidden before the next row's mark is
	 * shown, so only one row shows as picked.
	 */
	private ImageView markView;
	private BaseAdapter adapter;
	/**
	 * A click at row position reads items.get(position), so this list must hold the same entries
	 * in the same order as the adapter's rows.
	 */
	private List items;
	private OptionSelectedListener optionSelectedListener;
	private PopupDismissListener dismissListener;

	public OptionSelectPopup(Context context, List items, BaseAdapter adapter) {
		this.context = context;
		this.items = items;
		this.adapter = adapter;
		initView();
	}

	public void setOnOptionSelectedListener(
			OptionSelectedListener optionSelectedListener) {
		this.optionSelectedListener = optionSelectedListener;
	}

	public void setOnDismissListener(
			PopupDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void initView() {
		// 加载布局文件
		contentView = LayoutInflater.from(context).inflate(
				R.layout.laws_search_result_option_select_popupwindow,
				null);
		// 透明背景
		contentView.findViewById(R.id.v_background).setOnClickListener(this);
		listView = (ListView) contentView.findViewById(R.id.lv_option_select);
		// Only the layout-params call depends on this check; the adapter and click listener below
		// are set for every adapter type.
		if (adapter instanceof FilterOptionAdapter)
			listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));// 筛选列表高度不固定，其他多选列表高度固定
			// The adapter passed in is the one drawn here and the one told about the selection
			// below.
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// 单选操作
					if (markView != null) {
						markView.setVisibility(View.GONE);
					}
					ImageView mark = (ImageView) view
							.findViewById(R.id.iv_option_select_item_mark);
					markView = mark;
					markView.setVisibility(View.VISIBLE);
					// Each known adapter gets the item cast to the entity type it expects. Any
					// other adapter gets only the mark change.
					if (adapter instanceof CategoryAdapter) {
						((CategoryAdapter) adapter).setSelected((CategoryEntity) items
								.get(position));
					} else if (adapter instanceof OrganizationAdapter) {
						((OrganizationAdapter) adapter)
								.setSelected((OrganizationEntity) items.get(position));
					} else if (adapter instanceof FilterOptionAdapter) {
						((FilterOptionAdapter) adapter)
								.setSelected((FilterEntity) items.get(position));
					}
					// The popup closes before the listener hears of the pick.
					popupWindow.dismiss();
					if (optionSelectedListener != null) {
						optionSelectedListener.onSelected(items.get(position));
					}
				}
			});
	}

	/*
	 * 弹框显示
	 */
	public void show(View view) {

		// Created on the first show and kept afterwards. The true flag makes the window focusable,
		// which is what lets an outside tap close it.
		if (popupWindow == null) {
			// 点击其他地方会让弹窗消失
			popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);
		}
		// 显示之前先让其消失，保证只有一个弹框，否则会出现多个弹框重叠的情况
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// 在view下方显示弹框
		popupWindow.showAsDropDown(view, 0, AppInfoUtil.dpToPx(context, 0.0F));
		// The listener is set again on every show and reads dismissListener only when the popup
		// closes, so a listener set after show() is still called.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	/**
	 * Receives the raw entry from items at the clicked position; the caller casts it to the type
	 * it gave the popup.
	 */
	public interface OptionSelectedListener {
		public void onSelected(Object item);
	}

	public interface PopupDismissListener {
		public void onDismiss();
	}

	@Override
	public void onClick(View v) {
		// Only the transparent background is registered with this listener; tapping it closes the
		// popup, which also triggers the dismiss listener.
		switch (v.getId()) {
			case R.id.v_background:
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}
}
