package com.obdera.zikao.phone.course.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The tip shown on the home page about logging in to see one's courses.
 */
public class LoginTipView {

	public View create(Activity activity) {
		TextView tip = new TextView(activity);
		tip.setText("登录后查看我的课程");
		return tip;
	}
}
