/*
 * Shows one courseware's downloaded videos grouped by chapter, lets the user play a video or
 * select and delete videos in bulk, and post-processes files fetched by its DownloadController.
 * loadCourses reads chapters and videos from the database into courseList and recounts totalCount,
 * and refreshList rebuilds the adapter from that list; both run on resume, after a delete and when
 * a broadcast with cmd 8 arrives. Selection is stored as flags on the CourseVideo and
 * CourseChapter objects in courseList. selectedCount is kept in step with those flags by the
 * child, chapter and select-all handlers, and updateDeleteButton reads it. Deletion runs on a
 * worker thread, which sends message 101 to messageHandler so the redraw happens on the main
 * thread. The broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.obdera.accmobile.course.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadVideoListAdapter;
import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.download.PaperDownloader;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadState;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.statistics.StatisticsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载课程列表
 * 
 */
public class DownloadEndActivity extends BaseModelActivity implements
		View.OnClickListener {
	/**
	 * Empty-state layout, shown by refreshList when courseList is null or empty.
	 */
	private RelativeLayout nullLayout;
	private TextView downloadButton;
	// 课程列表
	private ArrayList<CourseChapter> courseList = new ArrayList<CourseChapter>();
	/**
	 * Courseware passed by the caller under "downloadCware"; its cwId keys every query and delete
	 * here, so it must be non-null by the time onResume calls loadCourses.
	 */
	private CourseWare cware;
	private ExpandableListView endListView;
	private DownloadVideoListAdapter adapter;
	/**
	 * Number of selected videos. Handlers change it only when a video's flag actually flips, and
	 * it is compared with totalCount to choose the select-all icon.
	 */
	private int selectedCount = 0;
	// 底部删除按钮布局
	private RelativeLayout deleteLayout;
	private TextView deleteButton;
	private ImageView allButton;
	// 标记是否正在删除
	private boolean deleting = false;
	/**
	 * True while the delete bar is shown; a tap on a video then toggles its selection instead of
	 * playing it, and the adapter is rebuilt with this flag.
	 */
	private boolean editMode = false;
	/**
	 * Read by toggleSelectAll to decide the direction; updateDeleteButton also rewrites it from
	 * the counts.
	 */
	private boolean allSelected = false;
	/**
	 * Built in findViews; onResume and every received broadcast overwrite it with
	 * DownloadState.getController().
	 */
	private DownloadController downloadManager;
	/** 本地广播的管理者 **/
	private LocalBroadcastManager localBroadcastManager;
	private IntentFilter intentFilter;
	/**
	 * Sum of the video-list sizes over all chapters, recomputed by loadCourses.
	 */
	private int totalCount;
	private DownloadReceiver downloadReceiver;
	// mediaType 0视频课程，其他为音频课程
	private int mediaType;

	/**
	 * Created in initExtra; it only acts on message 101.
	 */
	protected Handler messageHandler;

	@Override
	protected void init() {
		setContentView(R.layout.download_end_layout);
	}

	@Override
	protected void findViews() {
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		// Defaults to 0 (video) when the extra is absent, as happens when DownloadMyActivity opens
		// this screen.
		mediaType = getIntent().getIntExtra("mediaType", 0);
		// 课程列表中获取到的课程信息，载入数据库中查询下载列表
		cware = (CourseWare) getIntent().getSerializableExtra(
				"downloadCware");
		// Concurrency limit for the controller: 2, or 4 when multi-thread download is enabled in
		// CwareConfig.
		int maxNum = 2;
		if (CwareConfig.getInstance().isMultiThreadDownload()) {
			maxNum = 4;
		}
		// The callback passed here writes sizes and completion into download_video and
		// post-processes each finished file.
		downloadManager = new DownloadController(activity, maxNum,
				SplashActivity.class, new VideoDownloadCallback());
	}

	@Override
	protected void setListeners() {
		// Views are looked up here rather than in findViews; updateUI dereferences them, so it
		// depends on this method having run first.
		nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
		downloadButton = (TextView) findViewById(R.id.downloadButton);
		endListView = (ExpandableListView) findViewById(R.id.endListView);
		deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
		allButton = (ImageView) findViewById(R.id.all_button);
		deleteButton = (TextView) findViewById(R.id.delete_button);
		titleBar.getTitle_text().setText("下载详情");
		titleBar.getRight_button().setText("删除");
	}

	@Override
	protected void updateUI() {
		downloadButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling edit mode shows or hides the delete bar and rebuilds the list so the
				// adapter gets the new mode. Selections made before leaving edit mode stay on the
				// objects and in selectedCount.
				if (editMode) {
					editMode = false;
					deleteLayout.setVisibility(View.GONE);
					titleBar.getRight_button().setText("删除");
				} else {
					editMode = true;
					deleteLayout.setVisibility(View.VISIBLE);
					titleBar.getRight_button().setText("取消");
				}
				refreshList();
			}
		});
		endListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						CourseChapter chapter = courseList.get(groupPosition);
						List<CourseVideo> videoList = chapter.getVideoList();
						CourseVideo video = videoList.get(childPosition);
						// In edit mode a tap toggles the video. The chapter is marked selected
						// only when every video in it is selected: a chapter of 3 with 2 selected
						// stays unselected until the third is tapped. Deselecting any video clears
						// the chapter flag.
						if (editMode) {
							if (video.isSelected()) {
								video.setSelected(false);
								selectedCount--;
								chapter.setSelected(false);
							} else {
								video.setSelected(true);
								selectedCount++;
								// 进来如果是删除状态，且处求选中，需要判断child是否全选中
								chapter.setSelected(true);
								for (CourseVideo tempVideo : videoList) {
									if (!tempVideo.isSelected()) {
										chapter.setSelected(false);
										break;
									}
								}
							}
							updateDeleteButton();
						} else {
							// Outside edit mode the video plays only if CwarePathUtil.checkFile
							// accepts its download path. Every branch returns true, so the click
							// is always consumed.
							if (!CwarePathUtil.checkFile(activity,
									video.getDownloadPath())) {
								return true;
							}
							playVideo(video.getVideoID());
						}
						return true;
					}
				});
	}

	@Override
	protected void initExtra() {
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 101 comes from deleteSelected's worker after it has reloaded courseList,
				// so the redraw runs on the thread that owns the views.
				switch (msg.what) {
				case 101:
					// 每次变动删除界面后，都需要重新检查当前图标状态以及界面刷新
					updateDeleteButton();
					refreshList();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void loadCourses() {
		// 通过课程ID、用户和媒体类型查询该课程下的所有视频列表信息
		courseList = DownloadDbUtils.getDownloadChaptersWithVideos(cware.getCwId(),
				AppPreferences.getUid(), mediaType + "");
		// 统计视频总数
		if (courseList != null) {
			// The count is reset before summing so repeated loads do not accumulate, and chapters
			// with a null video list add nothing. When the query returns null, totalCount keeps
			// its previous value.
			totalCount = 0;
			for (int i = 0; i < courseList.size(); i++) {
				if (courseList.get(i).getVideoList() != null) {
					totalCount = totalCount
							+ courseList.get(i).getVideoList().size();
				}
			}
		}
	}

	private void refreshList() {
		// 如果列表非空，填充数据，刷新页面
		if (courseList != null && courseList.size() > 0) {
			nullLayout.setVisibility(View.GONE);
			// A new adapter is created on every refresh with the current editMode, then every
			// group is expanded so all videos are visible.
			adapter = new DownloadVideoListAdapter(activity, courseList,editMode);
			adapter.setListener(adapterListener);
			endListView.setVisibility(View.VISIBLE);
			endListView.setAdapter(adapter);
			for (int i = 0; i < courseList.size(); i++) {
				endListView.expandGroup(i);
			}
		} else {
			// An empty or null list also forces edit mode off and restores the title button text,
			// so the screen cannot stay in delete mode with nothing to delete.
			ToastUtil.showToast(activity, "没有已下载课程");
			endListView.setVisibility(View.GONE);
			// 退出编辑状态，显示无课布局
			editMode = false;
			deleteLayout.setVisibility(View.GONE);
			titleBar.getRight_button().setText("删除");
			nullLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up downloads that finished or were deleted while another
		// screen was in front.
		downloadManager = DownloadState.getController();
		loadCourses();
		refreshList();

		// Pairs with the unregister in onPause, so the receiver is active only while this screen
		// is resumed.
		registerReceiver();
	}

	@Override
	protected void onPause() {
		// 注销receiver
		localBroadcastManager.unregisterReceiver(downloadReceiver);
		super.onPause();
	}
	
	/**
	 * Handles local broadcasts on the download update action by branching on the integer "cmd"
	 * extra. A missing cmd reads as -1 and takes the -1 branch.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		/**
		 * Reused across storage-full messages, so repeated broadcasts update one toast instead of
		 * queueing new ones.
		 */
		private Toast toast;

		@Override
		public void onReceive(Context context, Intent intent) {
			int what = intent.getIntExtra("cmd", -1);
			downloadManager = DownloadState.getController();
			switch (what) {
			case 8:
				// 下载完成，重新加载列表
				loadCourses();
				refreshList();
				break;
			case -1:
				// 下载失败，按错误类型提示
				int downloadFailType = (Integer) intent
						.getSerializableExtra("errorType");
				// The error type picks the message; values without a case show nothing.
				switch (downloadFailType) {
				case 12:
					ToastUtil.showToast(context, "下载超时");
					break;
				case 14:
					ToastUtil.showToast(context, "下载地址或存储路径为空");
					break;
				case 15:
					// The storage-full message appears only when DensityUtils.isForeground()
					// returns true, and it is centred on screen.
					if (DensityUtils.isForeground()) {
						if (toast == null) {
							toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
						} else {
							toast.setText("默认下载路径所在SD卡空间不足");
						}
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
					}
					break;
				case 11:// 对文件进行处理时异常
					ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
					break;
				case 13:
					ToastUtil.showToast(context, "下载失败");
					break;
				}
				break;
			case 0:
				// For cmd 0 a message appears only when no network is available.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.showToast(context, "网络异常，取消全部下载");
				}
				break;
			default:
				break;
			}
		}
	}

	// 添加一个关于课程列表添加或减少监听回调,便于更新底部删除菜单状态
	private DownloadVideoListAdapter.OnChapterClickListener adapterListener = new DownloadVideoListAdapter.OnChapterClickListener() {
		// Toggles a whole chapter. It flips the tapped chapter's flag, then sets every video of
		// each chapter with the same chapter ID to match. selectedCount changes only for videos
		// whose state actually changes: a chapter of 4 with 1 selected adds 3 when selected, and a
		// fully selected chapter of 4 removes 4 when cleared.
		@Override
		public void onChapterClick(CourseChapter chapter) {
			if (chapter.isSelected()) {
				// 取消全选
				chapter.setSelected(false);
				for (CourseChapter chapter1 : courseList) {
					if (chapter1.getChapterId().equals(chapter.getChapterId())) {
						List<CourseVideo> videoList = chapter1.getVideoList();
						for (CourseVideo video : videoList) {
							if (video.isSelected()) {
								selectedCount--;
							}
							video.setSelected(false);
						}
					}
				}
			} else {
				// 全选
				chapter.setSelected(true);
				for (CourseChapter chapter1 : courseList) {
					if (chapter1.getChapterId().equals(chapter.getChapterId())) {
						List<CourseVideo> videoList = chapter1.getVideoList();
						for (CourseVideo video : videoList) {
							if (!video.isSelected()) {
								selectedCount++;
							}
							video.setSelected(true);
						}
					}
				}
			}
			updateDeleteButton();
		}
	};

	private void registerReceiver() {
		// The receiver and filter are built once and reused, so each onResume registers the same
		// instance again after onPause unregistered it.
		if(downloadReceiver==null){
			// 广播
			downloadReceiver = new DownloadReceiver();
			// 广播过滤
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.obdera.frame.downloadUpdate");
		}
		// 注册下载的广播通道
		localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.downloadButton:
			Intent intent = new Intent(activity,
					DownloadVideoActivity.class);
			// Opens DownloadVideoActivity with the same courseware and media type.
			intent.putExtra("downloadCware", cware);
			intent.putExtra("mediaType", mediaType);
			startActivity(intent);
			break;

		case R.id.all_button:
			toggleSelectAll();
			break;

		case R.id.delete_button:
			deleteSelected();
			break;
		}
	}

	/**
	 * 全选、取消全选的判断与处理
	 */
	private void toggleSelectAll() {
		// The count is rebuilt from zero. Clearing leaves it at 0; selecting adds one per video,
		// so it ends equal to the number of videos in courseList.
		selectedCount = 0;
		if (allSelected) {
			// 取消全选
			allSelected = false;
			for (CourseChapter chapter : courseList) {
				chapter.setSelected(false);
				List<CourseVideo> videoList = chapter.getVideoList();
				for (CourseVideo video : videoList) {
					video.setSelected(false);
				}
			}
			allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
		} else {
			// 全选
			allSelected = true;
			for (CourseChapter chapter : courseList) {
				chapter.setSelected(true);
				List<CourseVideo> videoList = chapter.getVideoList();
				for (CourseVideo video : videoList) {
					video.setSelected(true);
					selectedCount++;
				}
			}
			allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
		}

		updateDeleteButton();
	}

	/**
	 * 删除选中视频
	 */
	private void deleteSelected() {
		// 如果正在进行删除动作，不响应新的删除请求
		if (deleting) {
			return;
		}

		// 没有选中任何视频
		if (selectedCount == 0 || courseList == null) {
			return;
		}
		// The flag is set before the dialog and worker start and is cleared by the worker at the
		// end, so further delete taps are ignored meanwhile; the non-cancelable dialog also blocks
		// input.
		deleting = true;
		final ProgressDialog dialog = LoadingDialog.create(activity,
				"批量删除处理中...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				// 找到所有选中的视频，删除数据库记录和已下载文件
				for (CourseChapter chapter : courseList) {
					// 获取chapter下所有视频
					List<CourseVideo> videoList = chapter.getVideoList();
					// For each selected video the database row is removed first. The file and the
					// statistics record are removed only when a download path is stored, and
					// exceptions from StatisticsManager are swallowed so one video does not stop
					// the batch.
					for (CourseVideo video : videoList) {
						if (video.isSelected()) {
							// 删除数据库里面对应的记录
							DownloadDbUtils.deleteDownloadVideo(cware.getCwId(), video.getVideoID(),mediaType + "");
							if (StringUtil.isNotEmpty(video.getDownloadPath())) {
								FileUtil.deleteFile(video.getDownloadPath());
								try {
									StatisticsManager.deleteVideoRecord(AppPreferences.getUid(), cware.getCwareId(), video.getVideoID());
								} catch (Exception e) {
								}
							}
						}
					}
				}
				// 清空当前选中数,刷新数据
				selectedCount = 0;
				// 重新加载数据source，界面刷新
				loadCourses();
				// loadCourses has already replaced courseList on this worker thread; message 101
				// asks the main thread to redraw from the new list.
				messageHandler.sendEmptyMessage(101);
				dialog.cancel();
				deleting = false;
			}
		}.start();
	}

	/**
	 * 更新删除按钮显示
	 */
	private void updateDeleteButton() {
		// 更新选中数
		if (selectedCount > 0) {
			// Shows the count in the button, e.g. 3 selected gives "删除 ( 3 )".
			deleteButton.setText("删除 ( " + selectedCount + " )");
		} else {
			deleteButton.setText("删除");
		}
		// 判断是否全选了，如果已选中数量大于总数 或 等于总数
		if (adapter != null) {
			// The icon is updated only once an adapter exists. Any selectedCount at or above
			// totalCount counts as all selected: 5 of 5 turns the icon on, and 4 of 5 turns it
			// off. The adapter is then notified so it redraws the selection marks.
			if (selectedCount == 0) {
				allSelected = false;
				allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
			} else {
				if (selectedCount > totalCount || selectedCount == totalCount) {
					allSelected = true;
					allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
				} else {
					allSelected = false;
					allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 播放视频
	 */
	private void playVideo(String videoId) {
		// 视频课程
		if (mediaType == 0) {
			//true：下载课程
			PlayerNavigator.startDownloadPlayer(this, cware.getCwId(),
					cware.getCwareId(), cware.getCwareName(),
					cware.getCwareLink(), cware.getMobileTitle(),
					cware.getCwareImg(), cware.getCourseId(),
					cware.getCwareSubject(), "", videoId,true);
		}
		// 音频课程
		else{
			// Any mediaType other than 0 opens the music player, which also takes the board ID and
			// teacher name. Both players receive the tapped video's ID and true as the last
			// argument.
			MusicPlayerLauncher.startPlay(this, cware.getCwId(),
					cware.getCwareId(), cware.getCwareName(), cware.getBoardId(),cware.getCwareLink(),
					cware.getMobileTitle(), cware.getCwareImg(),
					cware.getCourseId(), cware.getCwareSubject(), "", "",videoId,
					cware.getTeacherName(),true);
		}
	}

	@Override
	protected void release() {
	}

	/**
	 * Writes controller progress into the download_video table, keyed by cwID, videoID and type
	 * from the DownloadIndex, and post-processes each finished file.
	 */
	private class VideoDownloadCallback implements DownloadCallback {
		@Override
		public void updateDownloadSize(DownloadIndex index, int length) {
			// The received length goes into downloadsize. updateFileSize writes the total into
			// size, and markDownloaded later copies size over downloadSize.
			final Object[] param = new Object[] { length, index.getCwId(),
					index.getVideoId(), index.getType() };
			final String sql = "update download_video set downloadsize = ?"
					+ " where cwID = ? and videoID = ? and type = ?";
			DatabaseManager.getInstance().execSQL(sql, param);
		}

		@Override
		public void updateFileSize(DownloadIndex index,
				int totalSize) {
			final Object[] param = new Object[] { totalSize, index.getCwId(),
					index.getVideoId(), index.getType() };
			final String sql = "update download_video set size = ?"
					+ " where cwID = ? and videoID = ? and type = ?";
			DatabaseManager.getInstance().execSQL(sql, param);
		}

		@Override
		public void markDownloaded(DownloadIndex index) {
			// The value is chosen from the same CwareConfig proxy flag that picks the encoding
			// branch in processDownloadedFile.
			String isProxy = "2";
			if (CwareConfig.getInstance().isProxyEnabled()) {
				isProxy = "1";
			}
			final Object[] param = new Object[] { index.getCwId(),
					index.getVideoId(), index.getType() };
			final String sql = new StringBuilder(
					"update download_video set downloadSize = size,isDownload = 1,isproxy = ")
					.append(isProxy)
					.append(" where cwID = ? and videoID = ? and type = ?")
					.toString();
			DatabaseManager.getInstance().execSQL(sql, param);

		}

		/**
		 * Returns true when post-processing failed. Zip files are extracted and their video's
		 * database path is moved to a new directory. Other files start a PaperDownloader for the
		 * course's file list and are then encrypted.
		 */
		@Override
		public boolean processDownloadedFile(File destFile,
				DownloadIndex index) {
			// 下载结束后,加密文件
			boolean isEncodeFailed = false;
			if (destFile.getName().contains(".zip")) {
				Logger.info(tag, "下载完成，下载的是zip需要解压");
				String zipPath = destFile.getAbsolutePath();
				// 先解压，返回1表示成功
				int status = ZipExtractor.extract(getApplicationContext(),
						zipPath, index.getCwId(),
						DeviceIdUtil.getDeviceId(getApplicationContext()));
				// Only status 1 counts as success; any other value marks failure and skips the
				// path update.
				if (status != 1) {
					// 解压失败直接写入数据库，不进行下一步动作
					isEncodeFailed = true;
				} else {
					// zip所在目录
					String part = zipPath.substring(0, zipPath.lastIndexOf("/"));
					// 下载根目录
					String floderPath = part.substring(0, part.lastIndexOf("/"));
					// 新目录：根目录 + 视频ID编码 + 类型
					String newDirPath = floderPath + File.separator
							+ StringUtil.encode(index.getVideoId()) + index.getType();
					// For example, a zip at /d/cw/x/a.zip gives part /d/cw/x and root /d/cw, so
					// the new directory is /d/cw/ followed by the encoded video ID and the type.
					// The stored path is replaced whenever that differs from the zip path.
					if (zipPath != null && !zipPath.equals(newDirPath)) {
						// 更新数据库中的下载路径
						DownloadDbUtils.updateVideoPath(index.getCwId(), index.getVideoId(),
								AppPreferences.getUid(), newDirPath,
								index.getType() + "");
					}
				}
			} else {
				Logger.info(tag, "下载完成，下载的不是zip需要处理");
				// 获取fileListUrl地址
				String fileListUrl = DownloadDbUtils.getCwareUrl(index.getCwId());
				// 继续下载课程资料里的文件
				new PaperDownloader(getApplicationContext(), fileListUrl, index,
						destFile.getParentFile().getPath());
				// Proxy mode re-encodes the file in place, keyed by the device ID. Otherwise an
				// encrypted copy is written to videofile.dat beside it and the original is
				// deleted, leaving an empty videofile.mp4 that the player decrypts it into. In
				// both branches any exception marks failure.
				if (CwareConfig.getInstance().isProxyEnabled()) {
					try {
						// 使用新方法加密mp4
						Encode.reEncodefile4self(destFile.getPath(),
								DeviceIdUtil.getDeviceId(getApplicationContext()));
						// 重命名
						File mp4File = new File(destFile.getParent(),
								destFile.getName());
						// The File built above names the same path as destFile, so this renames
						// the re-encoded file to videofile.mp4 in its own directory.
						mp4File.renameTo(new File(destFile.getParent(),
								"videofile.mp4"));
					} catch (Exception e) {
						Logger.info(tag, "加密解密失败");
						e.printStackTrace();
						isEncodeFailed = true;
					}
				} else {
					try {
						// 生成加密文件
						File zipFile = new File(destFile.getParent(),
								"videofile.dat");
						// 读取原文
						InputStream source = new FileInputStream(destFile);
						boolean result = CryptoUtil.encrypt(
								source,
								zipFile,
								DeviceIdUtil
										.getDeviceId(getApplicationContext()));
						source.close();
						// When encrypt returns false the method returns true, the failure result,
						// before the original is deleted, so the plain file remains on disk.
						if (!result) {
							return true;
						}
						// 删除原文件
						FileUtil.deleteFile(destFile.getAbsolutePath());
						// 播放时解密到的文件
						File mp4File = new File(destFile.getParent(),
								"videofile.mp4");
						mp4File.createNewFile();
					} catch (Exception e) {
						Logger.info(tag, "加密解密失败");
						e.printStackTrace();
						isEncodeFailed = true;
					}
				}
			}
			return isEncodeFailed;
		}

		@Override
		public boolean shouldPauseOnMobile() {
			// Downloads pause on mobile data only when Wi-Fi is not connected and the Wi-Fi-only
			// setting is on.
			return !NetworkUtil.isWifi(getApplicationContext())
					&& CwareConfig.getInstance().isWifiOnly();
		}

	}
}
