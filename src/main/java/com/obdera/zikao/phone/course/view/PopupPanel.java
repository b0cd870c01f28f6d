package com.obdera.zikao.phone.course.view;

import android.view.View;
import android.widget.TextView;

import com.obdera.zikao.phone.course.ui.HomeMainActivity;

/**
 * A panel laid over the home content (opened once after the splash); closing it gives the home
 * screen back its input.
 */
public class PopupPanel {
	private final HomeMainActivity activity;
	private final TextView view;

	public PopupPanel(HomeMainActivity activity) {
		this.activity = activity;
		view = new TextView(activity);
		view.setText("选择要学习的课程");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		activity.contentFrame.addView(view);
	}

	public void close() {
		activity.contentFrame.removeView(view);
		activity.setCurrentTabView(null);
	}

	public void refresh() {
		view.invalidate();
	}
}
