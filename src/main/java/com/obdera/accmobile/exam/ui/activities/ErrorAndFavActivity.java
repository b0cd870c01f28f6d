/*
 * Shows a user's wrong-answer or favorite questions in two QuestionListFragment tabs under an
 * indicator, choosing the mode from the "from" intent extra. For from 6 or 8, updateUI requests
 * the user's subject list, buildDataCallBack takes the first subject and builds the pager, and a
 * popup under the filter button lets the user switch subject, updating subjectId and notifying the
 * two listeners. For other values the pager is built at once in findViews, using the subject id
 * from the intent. The "all" button starts DoQuestionActivity for the current subject, and
 * onDestroy resets the popup index and clears member question records for the current mode.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.util.ExamStrings;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.fragment.QuestionListFragment;
import com.obdera.accmobile.exam.view.SubjectPopupWindow;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 功能：我的收藏(我的错题)
 */
public class ErrorAndFavActivity<S> extends BaseModelFragmentActivity
		implements DataCallback {

	// 错题or收藏标示 2错题;4收藏
	public int from;

	/**
	 * Subject handed to DoQuestionActivity: read from the intent for from 2 or 4, otherwise taken
	 * from the first loaded subject or the last one picked in the popup.
	 */
	public String subjectId;
	/**
	 * True after the popup picked a subject other than the current one, false after the current
	 * one was picked again.
	 */
	public boolean subjectChanged = false;

	private Button allButton;
	// 科目选择
	private SubjectPopupWindow subjectPopup;
	// 无数据时的提示
	private String emptyHint;
	// 是否正在显示无网络提示
	private boolean noNetworkShown = false;
	// 科目请求
	private HttpRequest<S> examRequest;
	/**
	 * Subjects from the last successful request; the popup is built from this list the first time
	 * it opens.
	 */
	private List<CourseItem> subjects;
	/**
	 * Compared by reference in the pick listener, so only a different list object counts as a
	 * change.
	 */
	private CourseItem selectedSubject;
	private FixedIndicatorView indicatorView; // header
	/**
	 * Both listeners are notified on a changed pick, the select listener first; either may be
	 * null.
	 */
	private SubjectChangeListener subjectChangeListener;
	private SubjectSelectListener subjectSelectListener;
	private SViewPager viewPager;
	private IndicatorViewHelper indicatorController;

	public interface SubjectSelectListener {
		void onSubjectSelected(CourseItem subject);
	}

	public void setSubjectSelectListener(SubjectSelectListener listener) {
		subjectSelectListener = listener;
	}

	public interface SubjectChangeListener {
		void onSubjectChanged(CourseItem subject);
	}

	public void setSubjectChangeListener(SubjectChangeListener listener) {
		subjectChangeListener = listener;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.exam_error_and_fav_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume; noNetworkShown makes sure the error view is hidden on
		// reconnect only when this method showed it, and no new request is made here.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (null != errorView) {
				errorView.setErrorText("请连接网络");
				errorView.showView();
				noNetworkShown = true;
			}
		} else if (noNetworkShown) {
			noNetworkShown = false;
			errorView.hideView();
		}
	}

	@Override
	protected void init() {
		// A missing extra defaults to 6, the error-list mode that fetches its own subject list.
		from = getIntent().getIntExtra("from", 6);
		if (from == 2 || from == 4) {
			subjectId = getIntent().getStringExtra("subjectID");
		}
	}

	private void requestSubjects() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (loadingView != null) {
				loadingView.showView();
			}
			// Passing this as callback routes the response to buildDataCallBack; the "type"
			// parameter is 1 for from 6, 2 for from 8, and absent for any other value.
			examRequest = new ExamRequest<>(ExamRequestType.EXAM_GET_USER_EDUSUBJECTID, this);
			switch (from) {
			case 6:
				examRequest.getParams().put("type", "1");
				break;
			case 8:
				examRequest.getParams().put("type", "2");
				break;
			default:
				break;
			}
			examRequest.execute();
		} else {
			// Without network nothing is sent; the error view's retry button calls requestSubjects
			// again.
			errorView.setErrorText(getResources().getString(R.string.no_net));
			showErrorView();
		}
	}

	@Override
	protected void findViews() {
		indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
		viewPager = (SViewPager) findViewById(R.id._viewPager);

		indicatorView.setOnTransitionListener(new IndicatorTransitionListener()
				.setColors(ContextCompat.getColor(this, R.color.main_color), Color.GRAY));
		indicatorController = new IndicatorViewHelper(indicatorView, viewPager);
		// With two pages, a limit of 2 keeps both tab fragments alive while switching.
		viewPager.setOffscreenPageLimit(2);
		this.viewPager.setCanScroll(true); // 是否可以滑动

		// The filter button stays hidden until a non-empty subject list arrives in
		// buildDataCallBack.
		titleBar.getRight_button().setVisibility(View.GONE);
		titleBar.getRight_button().setText("筛选");

		// 全部做题
		allButton = (Button) findViewById(R.id.btn_all);
		// Also sets emptyHint, which buildDataCallBack shows when the subject list is empty.
		updateTitle();
		// For from 6 or 8 the adapter waits for the subject list and the "all" button is hidden;
		// other modes build the pager now.
		if (!isSingleSubjectMode()) {
			indicatorController.setAdapter(new SubjectPagerAdapter(getSupportFragmentManager()));
		} else {
			allButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListeners() {
		// 筛选按钮
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubjectPopup();
			}
		});
		// 返回
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 错误页面的重新请求按钮
		errorView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// requestSubjects shows the loading view again itself, and shows the error view
				// again when there is still no network.
				errorView.hideView();
				loadingView.showView();
				requestSubjects();
			}
		});
		// 全部做题按钮
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startDoQuestion();
			}
		});
	}

	@Override
	protected void updateUI() {
		// Only from 6 and 8 fetch subjects; other modes already have their pager from findViews.
		if (isSingleSubjectMode()) {
			requestSubjects();
		}
	}

	@Override
	protected void release() {
	}

	private void showSubjectPopup() {
		// Created once with the subject list current at first open; later opens reuse the same
		// popup.
		if (subjectPopup == null) {
			subjectPopup = new SubjectPopupWindow(this, subjects);
		}
		subjectPopup.show(this, 0.5f);
		subjectPopup.setPickListener(new SubjectPopupWindow.SubjectPickListener() {
			@Override
			public void onSubjectPicked(CourseItem subject) {
				// 如果点了一个不同的科目
				if (selectedSubject != subject) {
					subjectPopup.dismissPopup();
					selectedSubject = subject;
					subjectId = selectedSubject.getSubjectId();
					subjectChanged = true;
					if (subjectSelectListener != null) {
						subjectSelectListener.onSubjectSelected(subject);
					}
					if (subjectChangeListener != null) {
						subjectChangeListener.onSubjectChanged(subject);
					}
				} else {
					subjectChanged = false;
				}

			}
		});
		subjectPopup.showAsDropDown(titleBar.get_view());
	}

	private void updateTitle() {
		// Defaults are the error-set title and error hint; 4 and 8 switch both to favorites, 6
		// only changes the title, and 2 or any other value keeps the defaults.
		String title = ExamStrings.getString(R.string.error_set);
		emptyHint = getResources().getString(R.string.my_error_topics_set);
		switch (from) {
		case 4:
			emptyHint = getResources().getString(R.string.my_collections_set);
			title = ExamStrings.getString(R.string.fav_set);
			break;
		case 6:
			title = ExamStrings.getString(R.string.my_error);
			break;
		case 8:
			emptyHint = getResources().getString(R.string.my_collections_set);
			title = ExamStrings.getString(R.string.my_fav);
			break;
		default:
			break;
		}
		titleBar.getTitle_text().setText(title);
 	}

	@Override
	public void buildDataCallBack(DataResult result) {
		// Both views are hidden first so each outcome below starts from a clean state.
		if (null != errorView) {
			errorView.hideView();
		}
		if (null != loadingView) {
			loadingView.hideView();
		}
		// On failure, a data error with retry is shown.
		if (result.isSuccess()) {
			subjects = result.getData();
			// Non-empty list: the first subject becomes current, the pager is rebuilt for it and
			// the filter button appears.
			if (subjects != null && subjects.size() > 0) {
				selectedSubject = subjects.get(0);
				subjectId = selectedSubject.getSubjectId();
				indicatorController
						.setAdapter(new SubjectPagerAdapter(getSupportFragmentManager()));
				titleBar.getRight_button().setVisibility(View.VISIBLE);
			} else {
				// A null list counts as a data error with retry, while an empty list shows the
				// mode's empty hint with no retry and hides the filter button.
				if (subjects == null) {
					errorView.setErrorText(getResources().getString(R.string.error_data));
					errorView.setRetryVisible(true);
					showErrorView();
				} else if (subjects.size() == 0){
					titleBar.getRight_button().setVisibility(View.GONE);
					errorView.setRetryVisible(false);
					errorView.setErrorText(emptyHint);
					showErrorView();
				}
			}
		} else {
			errorView.setErrorText(getResources().getString(R.string.error_data));
			errorView.setRetryVisible(true);
			showErrorView();
		}
	}


	/**
	 * True for 6 and 8, the two values that request the subject list and hide the "all" button.
	 */
	private boolean isSingleSubjectMode() {
		return from == 6
				|| from == 8;
	}

	private class SubjectPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {

		/**
		 * Two tabs: index 0 passes "type" "1" to its fragment and index 1 passes "type" "0".
		 */
		private String[] titles = { ExamStrings.getString(R.string.latest),
                ExamStrings.getString(R.string.point_relate) };

		private LayoutInflater inflater;

		public SubjectPagerAdapter(FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public View getTabView(int position, View convertView, ViewGroup container) {

			TextView tabText = null;
			if (convertView == null) {
				// A convertView handed back is reused and only its text is replaced.
				tabText = (TextView) inflater.inflate(R.layout.home_tab_main_text, container, false);
			} else {
				tabText = (TextView) convertView;
			}
			tabText.setText(titles[position]);
			return tabText;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();

			// getCount is 2, so only positions 0 and 1 reach here; both fragments get the current
			// from value.
			switch (position) {
			case 0:
				fragment = new QuestionListFragment<>();
				bundle.putString("type", "1");
				bundle.putInt("from", from);
				break;
			case 1:
				fragment = new QuestionListFragment<>();
				bundle.putString("type", "0");
				bundle.putInt("from", from);
				break;
			default:
				break;
			}
			fragment.setArguments(bundle);
			return fragment;
		}


	}

	protected void startDoQuestion() {
		Intent intent = new Intent(context, DoQuestionActivity.class);
		intent.putExtra("eduSubjectId", subjectId);
		// Error modes (2, 6) send cmd 5 and favorite modes (4, 8) send cmd 7; any other from shows
		// a toast and starts nothing.
		if (from == 2 || from == 6) {
			intent.putExtra("cmd", 5);
		} else if (from == 4 || from == 8) {
			intent.putExtra("cmd", 7);
		} else {
			Toast.makeText(this, "from is null", Toast.LENGTH_SHORT).show();
			return;
		}

		// The launching class goes along as an extra, and the result comes back under request code
		// 258.
		intent.putExtra("class", context.getClass());
		((Activity) context).startActivityForResult(intent,
				258);
	}

	/**
	 * Used by onDestroy to tell clearUserRecords which record set to clear; 4, 8 and any other
	 * value pass false.
	 */
	public boolean isErrorMode() {
		return 2 == from || 6 == from;
	}

	public boolean isFavMode() {
		return 4 == from || 8 == from;
	}

	/**
	 * 页面销毁，页面的一些状态还原
	 */
	@Override
	protected  void onDestroy() {
		super.onDestroy();
		// The popup may never have been opened, so its index is reset only when it exists.
		if (subjectPopup != null) {
			subjectPopup.lastIndex=0;
		}
		MemberQuestionDao.clearUserRecords(isErrorMode());
	}
	/**
	 * Loading is hidden before the error shows, so the two views never appear together; both may
	 * be null.
	 */
	public void showErrorView() {
		if (null != loadingView) {
			loadingView.hideView();
		}
		if (null != errorView) {
			errorView.showView();
		}
	}
}
