/*
 * Shows the exam centers of one subject, plus an optional "continue" row that reopens the newest
 * uncompleted paper stored in ExamDao. initData reads the arguments, sets the layout, wires the
 * continue row and creates the message handler. loadData builds the CenterController on its first
 * call. On later calls it refreshes the continue row, reloads the centers and asks for fresh data
 * only after 30 seconds have passed. The handler gets a message code and picks between the list it
 * carries and the centers stored locally for the subject and user.
 */
package com.obdera.accmobile.exam.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.controller.CenterController;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 试卷中心页面
 */
public class ExamCenterFragment extends AppBasePageFragment {

	/**
	 * Starting at 0 makes the first shouldRefresh call return true, because the current epoch
	 * millis are far above the interval.
	 */
	private long lastRequestTime = 0;
	/**
	 * Given in seconds; shouldRefresh multiplies it by 1000 before comparing with a millisecond
	 * difference.
	 */
	private int refreshIntervalSeconds = 30;

	private SubjectInfo2 subject;
	private CenterController controller;
	private View view;
	private Context context;
	private Handler handler;

	private boolean showContinueExam;// 是否显示继续练习
	private RelativeLayout continueExamLayout;
	/**
	 * First uncompleted paper found by refreshContinueExam; while null, the row is hidden and
	 * clicks do nothing.
	 */
	private ExamPaper2 continueRecord;
	/** 是否购买课程 */
	private boolean buyCourse;

	/**
	 * The argument keys here must match those read in initData and loadData.
	 */
	public static ExamCenterFragment newInstance(boolean showContinueExam, SubjectInfo2 subject,
			boolean buyCourse) {
		Bundle args = new Bundle();
		args.putBoolean("isShowContinueExam", showContinueExam);
		args.putSerializable("subject", subject);
		args.putBoolean("isBuyCourse", buyCourse);
		ExamCenterFragment fragment = new ExamCenterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		context = getContext();
		// Must be read before initContinueExamView, which branches on it; both flags default to
		// false when missing.
		showContinueExam = getArguments().getBoolean("isShowContinueExam", false);
		buyCourse = getArguments().getBoolean("isBuyCourse");
		setContentLayout(R.layout.exam_center_listview);
		initContinueExamView();
		initHandler();
	}

	private void initContinueExamView() {
		if (showContinueExam) {
			// The layout field is only assigned in this branch, and refreshContinueExam touches it
			// only under the same flag.
			continueExamLayout = (RelativeLayout) findView(R.id.rl_continue_exam);
			continueExamLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (continueRecord != null) {
						startContinueExam(continueRecord);
					}
				}
			});
		} else {
			findView(R.id.rl_continue_exam).setVisibility(View.GONE);
			findView(R.id.hori_line).setVisibility(View.GONE);
		}
	}

	protected void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ArrayList<ExamCenter> centers = (ArrayList<ExamCenter>) msg.obj;
					// 数据为空时从本地加载试卷中心信息
					if (centers == null || centers.isEmpty()) {
						// An empty or null result falls back to the centers stored for this
						// subject and user.
						centers = ExamDao.getCenters(subject.getEduSubjectId(), AppPreferences.getUid());
					} else {
						// A non-empty list passes a key made of the configured property, the
						// subject id and the user id to AppExitUtil.clearCache.
						String key = ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE")
								+ subject.getEduSubjectId() + AppPreferences.getUid();
						AppExitUtil.clearCache(key);
					}
					controller.setCenters(centers);
					// The local fallback can also be empty, which only shows a toast.
					if (centers.isEmpty()) {
						ToastUtil.showToast(context, R.string.exam_center_null);
					}
					break;
				case -1:// 本地加载
					centers = ExamDao.getCenters(subject.getEduSubjectId(), AppPreferences.getUid());
					controller.setCenters(centers);
					break;
				case 2:
					// Code 2 shows the empty state and hides the center list.
					showEmptyView();
					controller.centerListView.setVisibility(View.GONE);
					break;
				case 21:// 本地缓存
					centers = ExamDao.getCenters(subject.getEduSubjectId(), AppPreferences.getUid());
					controller.setCenters(centers);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public TitleBar getTitleBar() {
		return null;
	}

	/** 开始做题 */
	private void startContinueExam(ExamPaper2 record) {
		Intent intent = new Intent(context, DoQuestionActivity.class);
		ExamCenter paperCenter = new ExamCenter();
		paperCenter.setCenterId(record.getCenterId());
		paperCenter.setCenterName(record.getCenterName());
		paperCenter.setSubjectId(record.getSubjectId());
		ExamPaper paper = new ExamPaper();
		paper.setPaperName(record.getPaperName());
		paper.setPaperId(record.getPaperId());
		try {
			// The record id is a string; if it is not numeric, the trace is printed and the paper
			// keeps its default record id.
			paper.setRecordId(Integer.parseInt(record.getRecordId()));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		intent.putExtra("center", paperCenter);
		intent.putExtra("paper", paper);
		intent.putExtra("cmd", 0);
		intent.putExtra("subject", subject);
		context.startActivity(intent);
	}

	/** 刷新未做完试卷信息 */
	public void refreshContinueExam() {
		if (showContinueExam) {
			continueRecord = null;
			ArrayList<ExamPaper2> records = ExamDao.queryUncompletedPapers(subject.getEduSubjectId());
			Log.d("--->", "---" + (records == null ? 0 : records.size()));
			if (records != null && records.size() >= 1) {
				continueRecord = records.get(0);
			}
			if (continueRecord != null) {
				continueExamLayout.setVisibility(View.VISIBLE);
			} else {
				continueExamLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void loadData() {
		super.loadData();
		// A null view marks the first load; subject is read here rather than in initData, so the
		// handler and refreshContinueExam need this call to have run.
		if (view == null) {
			view = getView();
			subject = (SubjectInfo2) getArguments().getSerializable("subject");
			controller = new CenterController<ExamCenterFragment>(context, subject, view,
					ExamCenterFragment.this, buyCourse);
			refreshContinueExam();
		} else {
			refreshContinueExam();
			if (controller != null) {
				// Centers are reloaded on every later visit, but loadCenters runs at most once per
				// interval.
				controller.reloadCenters();
				if (shouldRefresh()) {
					controller.loadCenters();
				}
			}
		}
	}

	/**
	 * Returns true and stamps lastRequestTime only when more than 30 seconds passed; e.g. last at
	 * 100000 ms, now 125000 gives 25000, false, stamp unchanged; at 131000 it gives true and
	 * stamps 131000.
	 */
	public boolean shouldRefresh(){
		boolean needRefresh = true;
		long curMilli = System.currentTimeMillis();
		try {
			long diff = curMilli - lastRequestTime;
			if (diff > refreshIntervalSeconds * 1000) {
				needRefresh = true;
				lastRequestTime = curMilli;
			}else{
				needRefresh = false;
			}
		} catch (Exception e) {
		}
		return needRefresh;
	}
	
	/**
	 * 显示空视图
	 */
	public void showEmptyView() {
		// Replaces the loading indicator with a text-only message and no button.
		hideLoading();
		stateView.resetView();
		stateView.setErrorText("暂时没有题目，认真看视频课程吧");
		stateView.showView();
		stateView.setButtonVisible(false);
	}

	public void hideEmptyView() {
		// Reverses showEmptyView by showing the loading indicator again.
		showLoading();
		stateView.hideView();
	}
}
