package com.obdera.zikao.phone.course.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

/**
 * The logged-in home page: the list of the user's courses.
 */
public class CourseListPanel {
	private final ListView view;

	public CourseListPanel(Activity activity) {
		view = new ListView(activity);
	}

	public View getView() {
		return view;
	}

	/** The user changed: the list of the previous user goes. */
	public void reload() {
		view.setAdapter(null);
	}
}
