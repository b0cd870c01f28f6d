package com.obdera.chinaacc.phone.shopping.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.MainActivity;

/** Opens the user's courses: the main screen on its study tab. */
public class CourseNavigator {

	public static void openMyCourse(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("target", 2);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
