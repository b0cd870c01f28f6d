/*
 * Shows the courses already downloaded for the course and subject held in PageExtra, and lets the
 * user open one course's downloaded-video list or go to the activation screen through the "导入"
 * button. Each onResume reloads the list from CourseRepository and binds a fresh adapter, so the
 * screen reflects downloads made while it was in the background. An empty or null result binds an
 * empty adapter and shows the error layout with a hint and no retry button. Both the import button
 * and a list tap do nothing unless CwarePackageUtil.isReady(context, true) returns true. A tapped
 * course's fields are passed to DownLoadListActivity as intent extras.
 */
package com.obdera.zikao.phone.download.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao.phone.app.ui.BaseActivity;
import com.obdera.frame.cwarepackage.util.CwarePackageUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.db.CourseRepository;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.entity.CourseInfo;
import com.obdera.zikao.phone.download.adapter.DownloadCourseAdapter;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;

import java.util.ArrayList;

/**
 * 下载的课程详细信息
 *
 */
public class DownloadDetailActivity extends BaseActivity
		implements OnClickListener {

	private TextView titleText;
	/** 下方列表 */
	private ListView courseListView;
	/**
	 * Replaced on every onResume by loadCourses and may be null; setupAdapter treats null the same
	 * as an empty list.
	 */
	ArrayList<CourseInfo> courseList;
	/**
	 * Kept so the item click listener reads the tapped course from the same adapter the list is
	 * showing.
	 */
	private DownloadCourseAdapter adapter;

	private Button leftButton, rightButton;

	private LoadErrLayout errLayout;

	@Override
	protected void onResume() {
		// Loading must come before setupAdapter, because setupAdapter decides between the list and
		// the empty message from courseList.
		loadCourses();
		setupAdapter();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.download_detail_layout);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		titleText.setText(PageExtra.getTopicName());

		courseListView = (ListView) findViewById(R.id.cwareListView);

		errLayout = (LoadErrLayout) findViewById(R.id.load_err);

		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("导入");
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		courseListView
				.setOnItemClickListener(new setOnDownLoadCourseClickListener());
	}

	@Override
	protected void initHandler() {

	}


	@Override
	protected void release() {

	}

	private void loadCourses() {
		courseList = CourseRepository
				.getDownloadedCourses(PageExtra
						.getCourseId(),
						PageExtra
								.getSubjectId());
	}

	/**
	 * Always binds a new adapter, even for an empty result. Without that, the list would keep
	 * showing the previous adapter's rows under the empty message.
	 */
	private void setupAdapter() {
		if (courseList != null && courseList.size() > 0) {
			adapter = new DownloadCourseAdapter(courseList, this);
			courseListView.setAdapter(adapter);
			errLayout.setShown(false);
		}else{
			adapter = new DownloadCourseAdapter(
					new ArrayList<CourseInfo>(), this);
			courseListView.setAdapter(adapter);
			errLayout.setShown(true);
			// The empty case is not a failure, so retrying is hidden and only the hint text is
			// shown.
			errLayout.setRetryVisible(false);
			errLayout.setErrText("您还未下载课程，请到视频课程中下载");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightButton:
			// When isReady returns false the tap is ignored and ActivationActivity is not started.
			if (CwarePackageUtil.isReady(context, true)) {
				Intent intent = new Intent(context, ActivationActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 课程下载列表点击事件
	 *
	 */
	private class setOnDownLoadCourseClickListener implements
			OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (CwarePackageUtil.isReady(context, true)) {
				// The position indexes the adapter's list, which is the courseList bound in
				// setupAdapter.
				CourseInfo course = (CourseInfo)adapter.getItem(
						position);
				openDownloadList(course);

			}
		}
	}

	/**
	 * 打开本节下载视频列表
	 *
	 * @param course
	 */
	public void openDownloadList(CourseInfo course) {
		// Hands over five separate extras taken from the CourseInfo rather than the object itself.
		Intent intent = new Intent(context, DownLoadListActivity.class);
		intent.putExtra("classNum", course.getClassNum());
		intent.putExtra("classTitle", course.getClassTitle());
		intent.putExtra("cwareID", course.getCwareId());
		intent.putExtra("cwareurl", course.getCwareUrl());
		intent.putExtra("cwid", course.getCwid());
		context.startActivity(intent);
	}

}
