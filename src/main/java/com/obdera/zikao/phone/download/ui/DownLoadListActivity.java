/*
 * Shows one courseware's videos for downloading and keeps each row in step with a shared download
 * queue. Setup reads the intent extras, builds the course store and the queue, and loads the video
 * list from the local store, refreshing it from the server when the cache has expired. Download
 * progress arrives as broadcasts, and the receiver updates the matching CourseVideo and redraws
 * the adapter. Row taps start, pause or play a video, or toggle its selection in edit mode. A
 * right-hand title button cycles through three layouts: no bar, a download bar, and delete plus
 * filter bars.
 */
package com.obdera.zikao.phone.download.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.zikao.phone.app.ui.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.frame.cache.CacheManager;
import com.obdera.frame.cwarepackage.download.DownloadFiles;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadSettings;
import com.obdera.framework.log.Logger;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.lib.util.UserUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.baseui.widget.XListView;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.app.helper.PurchaseChecker;
import com.obdera.zikao.phone.course.bean.CourseVideo;
import com.obdera.zikao.phone.course.dao.CourseDao;
import com.obdera.zikao.phone.course.dao.CourseStore;
import com.obdera.zikao.phone.course.request.CourseListRequest;
import com.obdera.zikao.phone.download.adapter.DownloadListAdapter;
import com.obdera.zikao.phone.player.PlayController;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DownLoadListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Title shown in the title bar and handed on to the player; it is one of five values initData
	 * requires before the page can open.
	 */
	private String className;
	private Button leftButton;
	private View deleteLayout, checkLayout, downloadLayout;
	CheckBox downloadedCheckBox;
	private TextView titleText, downloadTypeText;
	private Button downloadAllButton, deleteButton, controlButton, editButton;
	private Button rightButton;
	private Button selectAllButton;
	private PopupWindow popupWindow;
	private LoadingLayout loadingLayout;
	CheckBox seedCheckBox;
	private DownloadReceiver downloadReceiver;
	private IntentFilter filter;
	private DownloadListAdapter adapter;
	/**
	 * Guards the progress and completion broadcasts (cmd 5 and 6); while false those two updates
	 * are dropped.
	 */
	boolean canUpdate = true;
	/**
	 * True between showLoading and hideLoading; the receiver ignores every broadcast while it is
	 * set, so rows are not updated during a reload.
	 */
	private boolean loading = false;
	/**
	 * Raw list from CourseDao that can mix CourseVideo items with String entries; every loop skips
	 * the Strings, and DownloadIndex positions count both kinds.
	 */
	ArrayList videoList;

	private boolean editMode = false;
	private boolean operateMode = false;
	boolean allSelected = false;
	boolean deleting = false;
	/**
	 * Number of selected videos, shown on the delete button; the select-all, filter, row-toggle
	 * and operate-mode paths each reset or adjust it.
	 */
	int selectedCount;
	/**
	 * Download state read from the course store; 1 is the only value that lets a purchased user
	 * download or skip the download-url request.
	 */
	int downloadState;
	XListView listView;

	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	String cwareId;
	private String cwareUrl;
	String cwId;
	DownloadQueue downloadQueue;
	CourseStore courseStore;
	String courseId;
	/**
	 * Days shown in the wait message when a purchased course is not yet downloadable; with 0 a
	 * fixed string resource is shown instead.
	 */
	int remainingDays = 0;
	private PurchaseChecker purchaseChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// courseStore is assigned only after initData's checks pass, so the download-url request
		// is skipped when the page is closing for missing extras.
		if (courseStore != null) {
			requestDownloadUrl();
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.download_video_list_layout);
	}

	@Override
	protected void initData() {
		className = getIntent().getStringExtra("classTitle");
		cwareId = getIntent().getStringExtra("cwareID");
		cwareUrl = getIntent().getStringExtra("cwareurl");
		cwId = getIntent().getStringExtra("cwid");
		courseId = PageExtra.getSubjectId();
		// All five values must be non-empty; if any is missing a toast asks the user to refresh
		// the chapter data and the activity finishes early, leaving courseStore, purchaseChecker
		// and downloadQueue null.
		if (!StringUtil.isNotEmpty(className) || !StringUtil.isNotEmpty(cwareId)
				|| !StringUtil.isNotEmpty(cwareUrl)
				|| !StringUtil.isNotEmpty(cwId) || !StringUtil.isNotEmpty(courseId)) {
			ToastUtil.showLong(context, "请刷新章节数据重新进入下载");
			finish();
			return;
		}
		courseStore = new CourseStore(context);
		purchaseChecker = new PurchaseChecker(DownLoadListActivity.this);
		downloadQueue = new DownloadQueue(this.context, PageExtra.getUserId(), cwId, cwareId, cwareUrl, PageExtra.getSessionId(), courseStore);
	}

	@Override
	protected void findViews() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading);
		downloadLayout = findViewById(R.id.download_download_layout);
		deleteLayout = findViewById(R.id.download_delete_layout);
		checkLayout = findViewById(R.id.download_check_layout);

		downloadedCheckBox = (CheckBox) findViewById(R.id.check_downloaded);
		seedCheckBox = (CheckBox) findViewById(R.id.check_hadseed);
		downloadTypeText = (TextView) findViewById(R.id.download_type_text);
		titleText = (TextView) findViewById(R.id.titlebarTextView);

		downloadAllButton = (Button) findViewById(R.id.download_all_button);
		deleteButton = (Button) findViewById(R.id.download_delete_button);
		selectAllButton = (Button) findViewById(R.id.select_all_button);
		editButton = (Button) findViewById(R.id.download_edit);

		listView = (XListView) findViewById(R.id.videoListView);
		controlButton = (Button) findViewById(R.id.download_control_button);

		leftButton = (Button) findViewById(R.id.leftButton);
		rightButton = (Button) findViewById(R.id.rightButton);

		/** 刷新 */
		this.listView.setPullRefreshEnable(true);
		this.listView.setPullLoadEnable(false);

		this.leftButton.setVisibility(View.VISIBLE);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("批量");

		this.titleText.setText(this.className);
		// Type 0 is labelled video and any other value audio; the download_type_text click toggles
		// the same setting between 0 and 1.
		if (DownloadSettings.getInstance().getDownloadType() == 0) {
			downloadTypeText.setText("默认下载效果：视频");
		} else {
			downloadTypeText.setText("默认下载效果：音频");
		}
	}

	@Override
	protected void setListeners() {
		seedCheckBox.setOnCheckedChangeListener(this);
		downloadedCheckBox.setOnCheckedChangeListener(this);
		deleteButton.setOnClickListener(this);
		controlButton.setOnClickListener(this);
		downloadTypeText.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		downloadAllButton.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(scrollListener);
		editButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		// The pull-refresh listener gets the user id, the courseware id and a fixed code alongside
		// itself.
		listView.setXListViewListener(new PullRefreshListener(this), new String[] { PageExtra.getUserId(), cwareId, "1105" });
	}

	@Override
	protected void initHandler() {
		handler = new ResultHandler(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The queue is rebuilt on every resume, so each return to the page starts from a fresh
		// view of the queue before loadData builds the adapter on it.
		this.downloadQueue = new DownloadQueue(context, PageExtra.getUserId(), cwId,
				cwareId, cwareUrl, PageExtra.getSessionId(), courseStore);
		loadData();
		// Paired with the unregister in onPause; registering here on every resume keeps the two
		// calls balanced.
		registerDownloadReceiver();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(downloadReceiver);
		super.onPause();
	}

	@Override
	protected void release() {
		BaseApplication.getInstance().cancelRequests(tag);
		hideLoading();
		dismissPopup();
	}

	/** 进入页面获取数据 */
	private void loadData() {
		// Local data is shown at once; a network reload follows only when the network is up and
		// the cached course-detail entry for this user and courseware has expired.
		if (loadLocalCourses()) {
			setupAdapter();
			String apiString = "/Course/getCourseDetail" + PageExtra.getUserId()
					+ cwId;
			boolean cacheExpired = CacheManager.isExpired(1, apiString);
			// 如果有网且缓存过期
			if (NetUtil.isNetworkAvailable(this) && cacheExpired) {
				// 刷新列表
				loadCourseList();
			}
		} else {
			// 如果本地没有数据，请求接口
			if (NetUtil.isNetworkAvailable(this)) {
				// With no local rows the server is the only source, so without a network the page
				// shows a toast and drops the loading overlay.
				loadCourseList();
			} else {
				// 没网直接toast
				ToastUtil.showToast(context, R.string.global_no_internet);
				hideLoading();
			}
		}
	}

	private void requestDownloadUrl() {
		downloadState = courseStore.getDownloadState(courseId, PageExtra.getUserId());
		// Only purchased courses whose stored state is not 1 ask the server for download access;
		// otherwise no request is sent.
		if (PageExtra.isBuy() && downloadState != 1) {
			String userId = PageExtra.getUserId();
			String time = DateUtil.format(new Date());
			String classID = "1";
			// The pkey signs the request by hashing user id, class id, timestamp, course id and a
			// configured key property, in that order; the same time value is also sent, so a
			// different order or time would give a different key.
			String key = HashUtil.hash(userId + classID + time + courseId
					+ properties.getProperty("PERSONAL_KEY"));
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("time", time);
			maps.put("userID", userId);
			maps.put("courseID", courseId);
			maps.put("pkey", key);
			maps.put("platformSource", "1");
			// A random long is appended to each URL.
			maps.put("random", String.valueOf(new Random().nextLong()));
			String url = properties.getProperty("courseapi")+ properties.getProperty("COURSE_DOWNLOAD_URL");
			url = StringUtil.buildUrl(url, maps);
			// Method 0 is a Volley GET; the reply goes to DownloadUrlSuccessListener, and failures
			// go to DownloadUrlErrorListener.
			StringRequest request = new StringRequest(
					0, url,
					new DownloadUrlSuccessListener(this),
					new DownloadUrlErrorListener(this));
			Logger.info(tag, "downloaded_url = " + url);
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		}
	}

	/**
	 * Starts the list's refresh animation and queues a course-list request under this activity's
	 * tag, so release can cancel it.
	 */
	final void loadCourseList() {
		listView.startRefresh();
		CourseListRequest courseListRequest = new CourseListRequest(
				cwId,
				new CourseListSuccessListener(this),
				new CourseListErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(courseListRequest,
				tag);
	}

	final void setupAdapter() {
		// An empty or null list counts as a failure: the user gets a toast and the list gets no
		// adapter; the loading overlay is hidden in both cases.
		if (this.videoList != null && this.videoList.size() > 0) {
			this.adapter = new DownloadListAdapter(this.context, this.videoList,
					this.downloadQueue.getQueue(), this.editMode);
			this.listView.setAdapter(this.adapter);

		} else {
			ToastUtil.showToast(context, "抱歉，获取数据失败，请重试");
			this.listView.setAdapter(null);
		}
		hideLoading();
	}

	/**
	 * Reuses the existing adapter and only hands it the current queue; a new adapter is built only
	 * if none exists, and nothing happens while videoList is null.
	 */
	final void refreshAdapter() {
		if (this.videoList != null) {
			if (this.adapter != null) {
				this.adapter.setQueue(this.downloadQueue.getQueue());
			} else {
				this.adapter = new DownloadListAdapter(this.context, this.videoList,
						this.downloadQueue.getQueue(), this.editMode);
				this.listView.setAdapter(this.adapter);
			}
		}
	}

	/** 先从本地加载缓存数据 */
	@SuppressWarnings("unchecked")
	final boolean loadLocalCourses() {
		// Also raises the loading overlay, so broadcasts are ignored until setupAdapter or the
		// no-network branch hides it.
		showLoading();
		String userName = UserUtil.getUserName(context);
		this.videoList = CourseDao.getVideos(cwareId,
				userName, PageExtra.getUserId());
		if (this.videoList != null && this.videoList.size() > 0) {
			return true;
		}
		return false;
	}

	/** 注册下载广播的接收器 */
	private void registerDownloadReceiver() {
		// The receiver and filter are created once and reused on later resumes; only the
		// download-update action is listened for.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			filter = new IntentFilter();
			filter.addAction("com.obdera.frame.downloadUpdate");
		}
		this.registerReceiver(downloadReceiver, filter);
	}

	private void showLoading() {
		loading = true;
		loadingLayout.show();
	}

	private void hideLoading() {
		loading = false;
		loadingLayout.hide();
	}

	/**
	 * Maps each broadcast to one row: cmd is the event code, index is the row's position in
	 * videoList, and cwareID restricts events to this courseware.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored during a reload and in edit mode, so queue changes made then
			// are not reflected in the rows.
			if (loading || editMode) {
				return;
			}
			int cmd = intent.getIntExtra("cmd", -1);
			DownloadIndex index = (DownloadIndex) intent
					.getSerializableExtra("index");
			String cwareID = intent.getStringExtra("cwareID");
			// A broadcast without a courseware id is accepted; one naming another courseware is
			// ignored.
			if (StringUtil.isNotEmpty(cwareID)) {
				if (!cwareID.equals(cwareId)) {
					return;
				}
			}
			if (videoList == null) {
				return;
			}
			CourseVideo video = null;
			switch (cmd) {
			// cmd -1, the default when the extra is missing, marks the row as status 4 and removes
			// its index from the queue, so a later tap starts it again.
			case -1:
				if (!isValidIndex(index)) {
					break;
				}
				Object temp = videoList.get(index.getIndex());
				if (temp != null && !(temp instanceof String)) {
					ToastUtil.showToast(context, "下载失败");
					video = (CourseVideo) temp;
					video.setDownloadStatus(4);
					try {
						downloadQueue.getQueue().remove(index);
						refreshAdapter();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 0:
				// 全部结束
				if (!NetUtil.isNetworkAvailable(context)) {
					ToastUtil.showToast(context, "网络异常，取消全部下载");
				}
				// An all-finished event resets the whole queue, with an extra toast when the
				// network is down.
				resetDownloadQueue();
				break;
			case 5:
				// 更新进度
				if (!canUpdate || !isValidIndex(index)) {
					return;
				}
				// Sizes and percent come straight from the intent, each defaulting to 0 when
				// absent.
				Object obj = videoList.get(index.getIndex());
				if (obj != null && !(obj instanceof String)) {
					int downloadSize = intent.getIntExtra("downloadSize", 0);
					int size = intent.getIntExtra("size", 0);
					int percent = intent.getIntExtra("percent", 0);
					video = (CourseVideo) obj;
					video.setDownloadSize(downloadSize);
					video.setSize(size);
					video.setPercent(percent);
					refreshAdapter();
				}
				break;
			case 6:
				// 下载完成
				if (!canUpdate || !isValidIndex(index)) {
					return;
				}
				Object endObj = videoList.get(index.getIndex());
				if (endObj != null && !(endObj instanceof String)) {
					video = (CourseVideo) endObj;
					video.setFinished(true);
					refreshAdapter();
				}
				break;
			case 7:
				// 解压失败
				if (!isValidIndex(index)) {
					break;
				}
				Object errorEndObj = videoList.get(index.getIndex());
				if (errorEndObj != null && !(errorEndObj instanceof String)) {
					video = (CourseVideo) errorEndObj;
					video.setDownloadStatus(4);
					// The toast chosen depends on whether the expected file is on disk: if it is,
					// the user is told to re-download or contact support; if not, the storage card
					// is reported as full.
					String path = courseStore.getPath(cwareId, video.getVideoId());
					if (FileUtil.exists(path)) {
						ToastUtil.showToast(context, "解压失败，请重新下载或联系客服");
					} else {
						ToastUtil.showToast(context, "解压失败，存储卡空间不足");
					}
					try {
						downloadQueue.getQueue().remove(index);
						refreshAdapter();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 8:
				// 解压完成
				if (!isValidIndex(index)) {
					break;
				}
				Object endOjb = videoList.get(index.getIndex());
				if (endOjb != null && !(endOjb instanceof String)) {
					// On unzip success the row leaves the queue, its downloaded size is set to the
					// full size, status becomes 1 (downloaded), and its path is read from
					// CourseDao so a tap can play it.
					downloadQueue.getQueue().remove(index);
					video = (CourseVideo) endOjb;
					video.setDownloadSize(video.getSize());
					video.setDownloadStatus(1);
					video.setPath(CourseDao.getVideoPath(cwareId,
							video.getVideoId()));
					refreshAdapter();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Keeps videoList.get from being called with a null index or one outside 0..size-1.
		 */
		private boolean isValidIndex(DownloadIndex index) {
			return index != null && videoList != null && index.getIndex() >= 0
					&& index.getIndex() < videoList.size();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.leftButton:
			// 返回
			finish();
			overridePendingTransition(R.anim.major_anim,
					R.anim.activity_left_out);
			break;
		case R.id.rightButton:
			// From edit mode, exitOperateMode clears selections and sets operateMode, so the check
			// below then hides every bar; one tap in edit mode returns to the plain list.
			if (editMode) {
				// 退出编辑，回到操作状态
				exitOperateMode();
			}
			if (operateMode) {
				// 隐藏操作栏
				exitEditMode();
			} else {
				// 显示操作栏
				showDownloadLayout();
			}
			break;
		case R.id.start_download_all_button:
			startAllDownloads();
			dismissPopup();
			break;
		case R.id.stop_download_all_button:
			batchPause();
			dismissPopup();
			break;
		case R.id.download_edit:
			enterEditMode();
			break;
		case R.id.download_control_button:
			// 下载,暂停
			showPopupMenu();
			break;
		case R.id.download_all_button:
			// 下载全部
			downloadAllVideos();
			break;
		case R.id.download_type_text:
			// 下载效果
			int tp = 0;
			if (DownloadSettings.getInstance().getDownloadType() == 1) {
				tp = 0;
				downloadTypeText.setText("默认下载效果：视频");
			} else {
				tp = 1;
				downloadTypeText.setText("默认下载效果：音频");
			}
			DownloadSettings.getInstance().setDownloadType(tp);
			break;
		case R.id.select_all_button:
			// 全选
			seedCheckBox.setChecked(false);
			downloadedCheckBox.setChecked(false);
			selectedCount = 0;
			if (allSelected) {
				allSelected = false;
				for (Object obj : videoList) {
					if (obj instanceof CourseVideo) {
						((CourseVideo) obj).setSelected(false);
					}
				}
			} else {
				allSelected = true;
				// Only CourseVideo items are counted, so a list of 2 String entries and 5 videos
				// gives selectedCount 5.
				for (Object obj : videoList) {
					if (obj instanceof CourseVideo) {
						((CourseVideo) obj).setSelected(true);
						selectedCount += 1;
					}
				}
			}
			updateDeleteCount();
			refreshAdapter();
			break;
		case R.id.download_delete_button:
			// 批量删除
			batchDelete();
			break;
		default:
			break;
		}
	}

	/** 删除选中项 */
	private void batchDelete() {
		// The deleting flag blocks a second batch delete while one is running, and a delete with
		// nothing selected does nothing.
		if (deleting) {
			return;
		}
		if (selectedCount == 0) {
			return;
		}
		if (videoList != null) {
			deleting = true;
			final ProgressDialog dialog = DialogUtil
					.createProgressDialog(context, "批量删除处理中...");
			dialog.setCancelable(false);
			dialog.show();
			// The dialog is not cancelable and is passed to the thread, so it stays up while the
			// thread runs.
			new BatchDeleteThread(this, dialog).start();
		}
	}

	private void batchPause() {
		if (videoList != null) {
			final ProgressDialog dialog = DialogUtil
					.createProgressDialog(context, "批量暂停处理中...");
			dialog.setCancelable(false);
			dialog.show();
			new BatchPauseThread(this, dialog).start();
		}
	}

	/** 全部暂停下载，重置下载队列 */
	void resetDownloadQueue() {
		if (videoList != null) {
			// index counts every element, String entries included, so it matches the positions
			// stored in DownloadIndex keys.
			int index = 0;
			CourseVideo video = null;
			for (Object obj : videoList) {
				if (obj instanceof CourseVideo) {
					if (obj != null) {
						video = (CourseVideo) obj;
						DownloadIndex key = new DownloadIndex(index);
						// 不是已下载状态
						if (video.getDownloadStatus() > 1) {
							if (downloadQueue.getQueue().contains(key)) {
								video.setDownloadStatus(4);
							}
						}
					}
				}
				index++;
			}
			downloadQueue.getQueue().clear();
			refreshAdapter();
		}
	}

	/** 全部开始下载 */
	private void startAllDownloads() {
		// Shares the batchDownloading flag with downloadAllVideos, so only one batch start runs at
		// a time; nothing starts when the queue reports it cannot download.
		if (batchDownloading) {
			return;
		}
		if (videoList != null) {
			if (downloadQueue.canDownload()) {
				batchDownloading = true;
				final ProgressDialog dialog = DialogUtil
						.createProgressDialog(context, "批量下载处理中...");
				dialog.setCancelable(false);
				dialog.show();
				new BatchStartThread(this, dialog).start();
			}
		}
	}

	boolean batchDownloading = false;

	/** 全部加入下载队列 */
	private void downloadAllVideos() {
		if (batchDownloading) {
			return;
		}
		if (videoList != null) {
			if (downloadQueue.canDownload()) {
				batchDownloading = true;
				final ProgressDialog dialog = DialogUtil
						.createProgressDialog(context, "批量下载处理中...");
				dialog.setCancelable(false);
				dialog.show();
				new DownloadAllThread(this, dialog).start();
			}
		}
	}

	/**
	 * Edit mode needs an adapter; it hides the download bar, shows the delete and filter bars, and
	 * tells the adapter to draw selection state.
	 */
	private void enterEditMode() {
		if (this.adapter == null) {
			return;
		}
		this.adapter.editMode = true;
		this.editMode = true;
		this.operateMode = false;
		seedCheckBox.setChecked(false);
		this.downloadedCheckBox.setChecked(false);
		this.downloadLayout.setVisibility(View.GONE);
		this.deleteLayout.setVisibility(View.VISIBLE);
		this.checkLayout.setVisibility(View.VISIBLE);
		this.downloadedCheckBox.setVisibility(View.VISIBLE);
		rightButton.setText("完成");
		this.refreshAdapter();
	}

	/**
	 * Resets all three bars to hidden; this assumes an adapter exists, which the earlier entry
	 * into a mode required.
	 */
	private void exitEditMode() {
		this.editMode = false;
		this.operateMode = false;
		this.adapter.editMode = false;
		rightButton.setText("批量");
		this.deleteLayout.setVisibility(View.GONE);
		this.downloadLayout.setVisibility(View.GONE);
		this.checkLayout.setVisibility(View.GONE);
	}

	private void showDownloadLayout() {
		if (this.adapter == null) {
			return;
		}
		this.adapter.editMode = false;
		this.editMode = false;
		this.operateMode = true;
		rightButton.setText("隐藏");
		this.downloadLayout.setVisibility(View.VISIBLE);
		this.checkLayout.setVisibility(View.GONE);
		this.deleteLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns from edit mode to the download bar, clearing every selection and the count so a
	 * later edit starts empty.
	 */
	private void exitOperateMode() {
		this.editMode = false;
		this.operateMode = true;
		this.adapter.editMode = false;
		selectedCount = 0;
		rightButton.setText("操作");
		this.deleteLayout.setVisibility(View.GONE);
		this.downloadLayout.setVisibility(View.VISIBLE);
		this.checkLayout.setVisibility(View.GONE);
		seedCheckBox.setChecked(false);
		this.downloadedCheckBox.setChecked(false);

		if (videoList != null) {
			for (Object obj : videoList) {
				if (obj instanceof CourseVideo) {
					if (obj != null) {
						((CourseVideo) obj).setSelected(false);
					}
				}
			}
			this.refreshAdapter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions are one ahead of videoList; tapping position 3 reads videoList.get(2),
		// and that same index keys the queue.
		int index = position - 1;
		Object temp = videoList.get(index);
		if (!(temp instanceof String)) {
			if (temp != null) {
				CourseVideo video = (CourseVideo) temp;
				if (editMode) {
					// The count follows the toggle: selecting adds one and deselecting subtracts
					// one.
					video.setSelected(!video.isSelected());
					if (video.isSelected()) {
						selectedCount += 1;
					} else {
						selectedCount -= 1;
					}
					updateDeleteCount();
					this.adapter.editMode = true;
					this.refreshAdapter();
				} else {
					// Unpurchased users may act only on videos whose free flag is not "0"; a "0"
					// video opens the purchase check.
					if (!PageExtra.isBuy()) {
						if (video.getFree().equals("0")) {
							purchaseChecker.check(false);
							return;
						}
					} else {
						// Purchased users must wait until the stored download state is 1; before
						// that a toast says how long remains.
						downloadState = courseStore.getDownloadState(courseId, PageExtra.getUserId());
						if (downloadState != 1) {
							if (remainingDays > 0) {
								ToastUtil.showToast(
										context,
										"抱歉，数据正为您准备中，" + remainingDays
												+ "日后就可以下载，如已过7天请下拉刷新我的课程后，重试");
							} else {
								ToastUtil.showToast(context,
										R.string.download_after_seven_days);
							}
							return;
						}
					}
					DownloadIndex downloadIndex = new DownloadIndex(index);
					// A row already in the queue is paused on tap; otherwise what happens depends
					// on its status.
					if (downloadQueue.getQueue().contains(downloadIndex)) {
						// 如果包含，说明最初是队列状态
						this.downloadQueue.pause(downloadIndex, video);
						this.refreshAdapter();
					} else {
						// The media type the queue returns is passed to start for status 0 and
						// status 4.
						int adapter = this.downloadQueue.getMediaType(video,"0");
						// Status 0 (never downloaded) and status 4 (stopped part-way) both start a
						// download if the queue allows one; status 1 plays the file only if it
						// exists on disk.
						if (video.getDownloadStatus() == 0) {
							if (this.downloadQueue.canDownload()) {
								// 开始下载
								this.downloadQueue.start(downloadIndex, video,
										adapter);
								this.refreshAdapter();
							}
						} else if (video.getDownloadStatus() == 1) {
							// 已下载状态，播放
							if (DownloadFiles.exists(context, video.getPath())) {
								playVideo(index);
							}
						} else if (video.getDownloadStatus() == 4) {
							// 之前下载过，但是没有下载完，暂停状态
							if (this.downloadQueue.canDownload()) {
								this.downloadQueue.start(downloadIndex, video,
										adapter);
								this.refreshAdapter();
							}
						}
					}
				}
			}
		}
	}

	/** 播放已下载的视频 */
	private void playVideo(int position) {
		// The player gets the whole list and the tapped position, so it can move between videos;
		// the position must point at a CourseVideo, or the cast fails.
		Intent intent = new Intent(this, PlayController.class);
		Bundle b = new Bundle();
		b.putInt("index", position);
		b.putString("cwID", cwId);
		b.putString("cwareID", cwareId);
		b.putString("cwareUrl", cwareUrl);
		b.putString("cName", className);
		b.putSerializable("videos", videoList);
		CourseVideo video = (CourseVideo) videoList.get(position);
		b.putInt("length", video.getLength());
		intent.putExtras(b);
		startActivity(intent);
	}

	final void updateDeleteCount() {
		// A negative count is never shown; the button keeps its last text instead.
		if (selectedCount >= 0) {
			deleteButton.setText("删除 ( " + selectedCount + " )");
		}
	}

	private void clearSelections() {
		if (videoList != null) {
			for (Object obj : videoList) {
				if (obj instanceof CourseVideo) {
					if (obj != null) {
						((CourseVideo) obj).setSelected(false);
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttton, boolean isChecked) {
		int id = buttton.getId();
		switch (id) {
		case R.id.check_downloaded:
			// The two filter boxes exclude each other; checking one unchecks the other, and that
			// listener's clearing runs before this loop selects the new set.
			selectedCount = 0;
			if (isChecked) {
				seedCheckBox.setChecked(false);
				for (Object obj : videoList) {
					if (obj instanceof CourseVideo) {
						CourseVideo temp = (CourseVideo) obj;
						// Selects only downloaded videos (status 1), e.g. 3 downloaded out of 8
						// gives a count of 3.
						if (temp.getDownloadStatus() == 1) {
							selectedCount += 1;
							temp.setSelected(true);
						} else {
							temp.setSelected(false);
						}
					}
				}
			} else {
				clearSelections();
			}
			updateDeleteCount();
			this.refreshAdapter();
			break;
		case R.id.check_hadseed:
			selectedCount = 0;
			CourseVideo temp;
			if (isChecked) {
				downloadedCheckBox.setChecked(false);
				for (Object obj2 : videoList) {
					if (obj2 instanceof CourseVideo) {
						if (obj2 != null) {
							temp = (CourseVideo) obj2;
							// The seed filter selects watched videos instead of downloaded ones,
							// counting the same way.
							if (temp.isWatched()) {
								temp.setSelected(true);
								selectedCount += 1;
							} else {
								temp.setSelected(false);
							}
						}
					}
				}
			} else {
				clearSelections();
			}
			updateDeleteCount();
			this.refreshAdapter();
			break;
		default:
			break;
		}
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	private void showPopupMenu() {
		// The popup is inflated once and reused; its start-all and stop-all buttons report to this
		// activity's onClick, which dismisses it after acting.
		if (popupWindow == null) {
			LinearLayout mPopupView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.download_button_dialog, null);
			((Button) mPopupView.findViewById(R.id.start_download_all_button))
					.setOnClickListener(this);
			((Button) mPopupView.findViewById(R.id.stop_download_all_button))
					.setOnClickListener(this);
			// Built with focusable set to false, so touches still reach the activity, where
			// dispatchTouchEvent closes it.
			popupWindow = new PopupWindow(mPopupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			mPopupView.setVisibility(View.VISIBLE);
			popupWindow.setContentView(mPopupView);
		}
		popupWindow.showAsDropDown(controlButton);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch anywhere closes an open popup before normal dispatch continues.
		dismissPopup();
		return super.dispatchTouchEvent(ev);
	}

}
