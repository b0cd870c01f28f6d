/*
 * Shows a share panel: an inflated dialog layout whose row is filled with four items, each an icon
 * and a label taken from the same index of the Drawables and Names arrays. The items are built in
 * a posted Runnable after the constructor returns. Each item reports its index to the listener set
 * with setItemClick.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;

public class ShareView extends RelativeLayout {

	private RelativeLayout rl_bg;

	private LinearLayout rl_share;

	private TextView tv_cancel;

	/**
	 * Must have the same length as Names, since initItems indexes both arrays with the same
	 * counter.
	 */
	private int[] Drawables = {

	R.drawable.btn_share_wx, R.drawable.btn_share_pyq, R.drawable.btn_share_qq,

	R.drawable.btn_share_weibo, };

	private String[] Names = {

	"微信好友", "微信朋友圈", "QQ", "微博" };

	private ItemClickListener clickListener;

	public ShareView(Context context) {
		super(context);
		initView();

	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.view_share_dlg, this);
		rl_share = (LinearLayout) view.findViewById(R.id.rl_share);
		tv_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
		rl_bg = (RelativeLayout) view.findViewById(R.id.rl_share_bg);

		// Posting defers item creation to the row's message queue, so the items do not exist yet
		// when a constructor returns.
		rl_share.post(new Runnable() {
			public void run() {
				initItems();
			}
		});
	}

	private void initItems() {
		for (int i = 0; i < Drawables.length; i++) {

			View view = View.inflate(getContext(), R.layout.view_share_item, null);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_share);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_share_name);
			iv_icon.setImageResource(Drawables[i]);
			tv_name.setText(Names[i]);
			// Each item takes weight 1 with MATCH_PARENT width and is 135 dp tall; the item ids
			// start at 1.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(135));
			params.weight = 1;
			view.setId(i + 1);
			view.setLayoutParams(params);
			rl_share.addView(view);
			final int position = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The index 0 to 3 matches the arrays; a listener must be set before any item
					// is clicked.
					clickListener.onClick(position);
				}
			});
		}
	}

	public void setItemClick(ItemClickListener itemClickListener) {
		clickListener = itemClickListener;
	}

	/**
	 * 确定当前分享监听者需要实现的方法
	 */
	public interface ItemClickListener {
		/**
		 * 每个Item的事件
		 */
		void onClick(int position);
	}

	/**
	 * 获取取消按钮
	 */
	public TextView getTv_cancel() {
		return tv_cancel;
	}

	/**
	 * 获取按钮背景
	 * 
	 * @return rl_bg
	 */
	public RelativeLayout getRl_background() {
		return rl_bg;
	}
}
