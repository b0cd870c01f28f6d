package com.obdera.zikao.phone.course.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The home page's panel about asking the teachers.
 */
public class FaqPanel {
	private final TextView view;

	public FaqPanel(Activity activity) {
		view = new TextView(activity);
		view.setText("向老师提问");
	}

	public View getView() {
		return view;
	}
}
