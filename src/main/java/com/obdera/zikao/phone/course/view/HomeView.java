package com.obdera.zikao.phone.course.view;

import android.view.View;
import android.widget.FrameLayout;

import com.obdera.zikao.phone.user.view.BaseView;

/**
 * The home screen's view: its content frame holds one panel at a time.
 */
public class HomeView extends BaseView {

	public void clearContent() {
		getContentFrame().removeAllViews();
	}

	public void setContent(View content) {
		if (content.getParent() != null) {
			((FrameLayout) content.getParent()).removeView(content);
		}
		getContentFrame().addView(content);
	}

	/** While a popup is open the panels under it take no input. */
	public void setInteractive(boolean interactive) {
		FrameLayout frame = getContentFrame();
		for (int i = 0; i < frame.getChildCount(); i++) {
			frame.getChildAt(i).setEnabled(interactive);
		}
	}
}
