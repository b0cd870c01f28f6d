package com.obdera.chinaacc.phone.course.ui;

import android.net.Uri;

/**
 * The address the older course list watches: a screen that changes the user's local courses
 * notifies it so the list reloads.
 */
public final class CourseActivity {

	public static final Uri CONTENT_URI = Uri.parse("content://com.obdera.chinaacc.phone.course/user_course");

	private CourseActivity() {
	}
}
