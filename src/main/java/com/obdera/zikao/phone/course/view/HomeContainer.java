package com.obdera.zikao.phone.course.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.ui.HomeMainActivity;

/**
 * The logged-out home page: a scrolling column the screen fills with the login tip or the faq
 * panel. It needs a refresh once the login state differs from the one it was built for.
 */
public class HomeContainer {
	private final ScrollView view;
	private final LinearLayout contentLayout;
	private boolean builtForLogin;

	public HomeContainer(HomeMainActivity activity) {
		view = new ScrollView(activity);
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		view.addView(contentLayout);
		builtForLogin = PageExtra.isLogin();
	}

	public View getView() {
		return view;
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public boolean needsRefresh() {
		return builtForLogin != PageExtra.isLogin();
	}

	public void refresh() {
		contentLayout.removeAllViews();
		builtForLogin = PageExtra.isLogin();
	}
}
