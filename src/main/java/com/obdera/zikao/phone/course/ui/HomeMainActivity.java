/*
 * Home screen of the course tab, switching between a course list for logged-in users and a login
 * tip or FAQ panel otherwise. onResume drives the state. When no popup panel is open or the user
 * id differs from lastUid, it closes open panels and then either refreshes or reloads the course
 * list, or shows the login content; otherwise it only refreshes the open popup. A content observer
 * on changeUri sets hasChanged, so the next logged-in resume forces a full reload. Back presses
 * close the popup, then the side panel, and then need a double press to exit.
 */
package com.obdera.zikao.phone.course.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.frame.util.ClickTimer;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.zikao.phone.course.view.CourseListPanel;
import com.obdera.zikao.phone.course.view.FaqPanel;
import com.obdera.zikao.phone.course.view.HomeContainer;
import com.obdera.zikao.phone.course.view.HomeView;
import com.obdera.zikao.phone.course.view.LoginTipView;
import com.obdera.zikao.phone.course.view.PopupPanel;
import com.obdera.zikao.phone.course.view.SidePanel;
import com.obdera.zikao.phone.user.ui.BaseInjectActivity;
import com.obdera.zikao.phone.user.view.BaseView;

/**
 * home page.
 * 
 * 
 */
public class HomeMainActivity extends BaseInjectActivity {
	public static final Uri changeUri = Uri.parse("content://observer/change");
	public FrameLayout contentFrame;
	private HomeContainer containerView;
	private HomeView viewController;
	private PopupPanel currentTabView;
	private View loginView;
	private FaqPanel faqView;
	private SidePanel courseSideView;
	private ClickTimer exitHelper;
	private CourseListPanel courseListPresenter;
	private String lastUid;
	private ContentObserver contentObserver;

	/**
	 * A non-null panel makes the main view non-interactive and hides the side panel; passing null
	 * restores both.
	 */
	public void setCurrentTabView(PopupPanel tabView) {
		this.currentTabView = tabView;
		if (tabView == null) {
			viewController.setInteractive(true);
			if (this.courseSideView != null) {
				this.courseSideView.getView().setVisibility(View.VISIBLE);
			}
		} else {
			viewController.setInteractive(false);
			if (this.courseSideView != null) {
				this.courseSideView.getView().setVisibility(View.GONE);
			}
		}
	}

	public void setCourseSideView(SidePanel courseSlideView) {
		this.courseSideView = courseSlideView;
	}

	@Override
	protected void initData() {
		contentFrame = viewController.getContentFrame();
		contentObserver = new NetworkChangeObserver();
		// Observes changeUri and its descendants, since notifyForDescendants is true; the observer
		// is unregistered in onDestroy.
		getContentResolver().registerContentObserver(changeUri, true,
				contentObserver);
		exitHelper = new ClickTimer();
	}

	@Override
	protected void bindListeners() {
		viewController.setClickListener(this);
	}

	/**
	 * @param isLogin
	 */
	private void showContent(boolean isLogin) {
		// The first call builds the container; later calls refresh it only when it reports that it
		// needs it.
		if (containerView == null) {
			containerView = new HomeContainer(this);
		} else if (containerView.needsRefresh()) {
			containerView.refresh();
		}

		viewController.clearContent();
		viewController.setContent(containerView.getView());
		// Only one of the login tip and the FAQ panel sits in the content layout at a time.
		if (!isLogin) {
			showLoginView();
		} else {
			showFaqView();
		}
	}

	private void showFaqView() {
		if (this.faqView == null) {
			faqView = new FaqPanel(this);
		}
		if (this.loginView != null) {
			containerView.getContentLayout().removeView(this.loginView);
		}
		// Removing before adding keeps the view from being added twice, because a view that
		// already has a parent cannot be added again.
		containerView.getContentLayout().removeView(this.faqView.getView());
		containerView.getContentLayout().addView(this.faqView.getView());
	}

	private void showLoginView() {
		if (this.loginView == null) {
			loginView = new LoginTipView().create(this);
		}
		if (this.faqView != null) {
			containerView.getContentLayout().removeView(this.faqView.getView());
		}
		containerView.getContentLayout().removeView(this.loginView);
		containerView.getContentLayout().addView(this.loginView);
	}

	/**
	 * The first call creates the panel, records lastUid and consumes the fromSplash flag by
	 * opening a popup once. Later calls reload only if the stored user id has changed.
	 */
	private void refreshCourses() {
		if (this.courseListPresenter == null) {
			this.courseListPresenter = new CourseListPanel(this);
			viewController.clearContent();
			viewController.setContent(this.courseListPresenter.getView());
			lastUid = PageExtra.getUserId();

			if (MainTabActivity.fromSplash) {
				MainTabActivity.fromSplash = false;
				setCurrentTabView(new PopupPanel(this));
			}
		} else {
			if (!PageExtra.getUserId().equals(this.lastUid)) {
				reloadCourses();
			}
		}
	}

	private void reloadCourses() {
		if (this.courseListPresenter == null) {
			this.courseListPresenter = new CourseListPanel(this);
		}
		viewController.clearContent();
		viewController.setContent(this.courseListPresenter.getView());
		this.courseListPresenter.reload();
		// lastUid is updated after the reload so the next resume with the same user does not
		// reload again.
		lastUid = PageExtra.getUserId();
	}

	public void onLoginChanged() {
		showContent(PageExtra.isLogin());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rightButton && !PageExtra.isLogin()) {
			startActivity(new Intent(this, LoginAccountActivity.class));
		}
	}

	class NetworkChangeObserver extends ContentObserver {
		public NetworkChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// onResume reads this flag and clears it, then reloads rather than refreshes the
			// course list.
			hasChanged = true;
		}
	}

	private boolean hasChanged = false;

	@Override
	protected void onResume() {
		// For example, returning with no popup and the same user refreshes the courses. With an
		// open popup and a new user id, the popup and side panel close and the content is rebuilt.
		if (this.currentTabView == null
				|| !PageExtra.getUserId().equals(this.lastUid)) {
			if (this.currentTabView != null) {
				this.currentTabView.close();
				if (this.courseSideView != null) {
					this.courseSideView.close();
				}
			}
			if (PageExtra.isLogin()) {
				viewController.setTitle("我的课程");
				viewController.getRootLayout().getTitleBar().getRightButton().setVisibility(View.GONE);

				if (hasChanged) {
					hasChanged = false;
					reloadCourses();
				} else {
					refreshCourses();
				}
			} else {
				viewController.getRootLayout().getTitleBar().getRightButton().setVisibility(View.VISIBLE);
				// Stored so that a later login under a different id counts as a user change and
				// reloads the course list.
				lastUid = PageExtra.getUserId();
				viewController.setTitle(R.string.site_name);

				viewController.setRightText("登录");
				showContent(PageExtra.isLogin());
			}
		} else {
			this.currentTabView.refresh();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		// Back returns true in all three branches, so the system never handles it here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.currentTabView != null) {
				this.currentTabView.close();
			} else if (this.courseSideView != null) {
				this.courseSideView.close();
			} else {
				perfromBackPress();
			}
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	private void perfromBackPress() {
		if (exitHelper.isDoubleClick()) {
			AppUtil.exit(context);
		} else {
			ToastUtil.showToast(context, R.string.click_back_button);
			exitHelper.recordClick();
		}
	}

	@Override
	protected BaseView createView() {
		viewController = new HomeView();
		return viewController;
	}

}
