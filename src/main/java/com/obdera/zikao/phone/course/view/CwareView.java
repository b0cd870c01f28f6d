/*
 * Builds the courseware list screen in BaseView's content frame. Both the pull-to-refresh list and
 * the retry text are added there, and showEmpty switches which one is visible.
 */
package com.obdera.zikao.phone.course.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.XListView;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.user.view.BaseView;

/** The courseware list screen's view: the pull-to-refresh list, or a tap-to-reload text when it is empty. */
public class CwareView extends BaseView {
	private XListView listView;
	private TextView emptyView;

	@Override
	protected void onCreateContent(FrameLayout contentFrame) {
		listView = new XListView(activity);
		listView.setPullRefreshEnable(true);
		// Only pulling down refreshes; pulling up to load more stays off.
		listView.setPullLoadEnable(false);
		emptyView = new TextView(activity);
		emptyView.setText(R.string.course_empty_retry);
		emptyView.setVisibility(View.GONE);
		contentFrame.addView(listView);
		contentFrame.addView(emptyView);
		// The right title-bar button is hidden on this screen.
		getRootLayout().getTitleBar().hideRightButton();
	}

	public XListView getListView() {
		return listView;
	}

	/**
	 * One view is shown and the other is hidden: true shows the retry text and hides the list.
	 */
	public void showEmpty(boolean empty) {
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Call this only after onCreateContent has built emptyView; before that the field is null and
	 * this throws.
	 */
	public void setEmptyClickListener(View.OnClickListener listener) {
		emptyView.setOnClickListener(listener);
	}
}
