/*
 * Lists the user's unfinished downloads for one media type and lets them start, pause, select and
 * delete them. Rows come from the database through loadItems into one flat list of course ware,
 * chapter and video objects, and refreshList wraps that list in a new DownloadListAdapter. A
 * DownloadController runs the transfers, and its DownloadCallback writes progress to the
 * download_video table and post-processes finished files. A local broadcast receiver, registered
 * in onResume and removed in onPause, copies progress, completion and error events into the
 * in-memory rows. Batch start, pause and delete run on worker threads and post message 100 or 101
 * to handler so the list is refreshed on the main thread.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadListAdapter;
import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.download.PaperDownloader;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.player.ui.widget.DeleteConfirmDialog;
import com.obdera.accmobile.player.ui.widget.DeleteConfirmDialog.DialogContent;
import com.obdera.statistics.StatisticsManager;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadState;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.util.CwareUrlUtil;
import com.obdera.download.task.DownloadIndex;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * 下载中的页面
 */
public class DownloadingActivity extends BaseModelActivity implements OnClickListener {

	// 顶部删除、全部开始、全选控件
	private RelativeLayout deleteLayout;
	/**
	 * Doubles as the start-all and pause-all button; its text follows whether the controller
	 * currently holds any download index.
	 */
	private TextView toggleButton;
	private ListView listView;
	private ImageView selectAllButton;
	private TextView selectAllText, deleteButton;
	private LocalBroadcastManager broadcastManager;
	// 正在下载数据
	private DownloadController downloadManager;
	private DownloadReceiver receiver;
	private IntentFilter receiverFilter;
	private DownloadListAdapter adapter;
	/**
	 * Number of CourseVideo rows in items, recounted by refreshList; updateSelectedCount compares
	 * the checked count against it to pick the select-all icon.
	 */
	private int totalVideoCount;
	private RelativeLayout emptyLayout;
	/**
	 * Created in initExtra; worker threads and click handlers post 100 (refresh rows and toggle
	 * text) or 101 (reload after a batch delete) to it.
	 */
	protected Handler handler;
	/**
	 * Read from the launching intent, 0 when absent; it is appended as a string to every
	 * DownloadIndex and database query, so only rows of this type appear.
	 */
	private int mediaType;
	private int selectedCount = 0;
	/**
	 * False from a touch scroll until the list is idle again; progress broadcasts are ignored
	 * meanwhile, so rows are not rebound while the user drags.
	 */
	private boolean scrollIdle = true;
	/**
	 * Set before the delete thread starts and cleared when it ends, so a second tap on delete
	 * during the run returns at once.
	 */
	private boolean deleting = false;
	/**
	 * Re-entry guard for downloadAll, set only once a download root exists and cleared at the end
	 * of the worker thread.
	 */
	private boolean batchDownloading = false;
	private boolean editMode = false;
	private boolean allSelected = false;
	/**
	 * Raw list mixing CourseWare, CourseChapter and CourseVideo rows; the selection loops treat
	 * each chapter as belonging to the last course ware before it and each video to the last
	 * chapter before it.
	 */
	private ArrayList items;
	/**
	 * Position of the last match from findDownloadItem, or -1; the receiver's completion case
	 * reads it.
	 */
	private int foundIndex = -1;

	@Override
	protected void init() {
		setContentView(R.layout.downloading_layout);
	}

	@Override
	protected void findViews() {
		Intent intent = getIntent();
		// Falls back to 0 when the intent carries no "mediaType" extra.
		mediaType = intent.getIntExtra("mediaType", 0);
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		// Two download threads by default, four when the config enables multi-thread download.
		int downloadThreadSize = 2;
		if (CwareConfig.getInstance().isMultiThreadDownload()) {
			downloadThreadSize = 4;
		}
		// The receiver later swaps this for DownloadState.getController() on each broadcast, so
		// later start and pause calls go to whichever controller that returns.
		downloadManager = new DownloadController(activity, downloadThreadSize, SplashActivity.class,
				new DownloadCallback());
	}

	@Override
	protected void setListeners() {
		emptyLayout = (RelativeLayout) findViewById(R.id.nullLayout);
		listView = (ListView) findViewById(R.id.downloadingList);
		deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
		toggleButton = (TextView) findViewById(R.id.toosButton);
		selectAllButton = (ImageView) findViewById(R.id.all_button);
		selectAllText = (TextView) findViewById(R.id.all_text);
		deleteButton = (TextView) findViewById(R.id.delete_button);
		// The right title button toggles edit mode; its text switches between delete and cancel.
		this.titleBar.getRight_button().setText("删除");
		this.titleBar.getTitle_text().setText("正在下载");
	}

	@Override
	protected void updateUI() {
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes items directly, since refreshList builds the adapter from
				// this same list.
				Object itemObj = items.get(position);
				if (itemObj instanceof CourseWare) {
					final CourseWare cware = (CourseWare) itemObj;
					if (editMode) {
						// Tapping a course ware flips its flag, then the loop rewrites every row
						// top down: each chapter takes the flag of the last course ware above it,
						// and each video takes the check of its chapter. With A flagged and B not,
						// all of A's chapters and videos become checked and all of B's unchecked.
						cware.setFlagged(!cware.isFlagged());
						CourseChapter courseChapter = null;
						CourseWare courseWare = null;
						for (int i = 0; i < items.size(); i++) {
							Object item = items.get(i);
							if (item instanceof CourseWare) {
								courseWare = (CourseWare) item;
							} else if (item instanceof CourseChapter) {
								courseChapter = (CourseChapter) item;
								if (courseWare.isFlagged()) {
									courseChapter.setChecked(true);
								} else {
									courseChapter.setChecked(false);
								}

							} else if (item instanceof CourseVideo) {
								CourseVideo video = (CourseVideo) item;
								if (courseChapter.isChecked()) {
									video.setChecked(true);
								} else {
									video.setChecked(false);
								}
							}
						}
						updateSelectedCount();
					}
				} else if (itemObj instanceof CourseChapter) {
					CourseChapter courseChapter = (CourseChapter) itemObj;
					if (editMode) {
						// After flipping the chapter, each course ware is first set flagged and
						// then unflagged if any following chapter with the same cwId is unchecked;
						// videos copy the check of the chapter before them. A course ware with
						// chapters c1 checked and c2 unchecked ends unflagged, and c2's videos end
						// unchecked.
						courseChapter.setChecked(!courseChapter.isChecked());
						CourseChapter cchapter = null;
						CourseWare cware = null;
						for (int i = 0; i < items.size(); i++) {
							Object item = items.get(i);
							if (item instanceof CourseWare) {
								cware = (CourseWare) item;
								cware.setFlagged(true);

							} else if (item instanceof CourseChapter) {
								cchapter = (CourseChapter) item;
								if (cware.getCwId().equals(cchapter.getCwId())) {
									if (!cchapter.isChecked()) {
										cware.setFlagged(false);
									}
								}
							} else if (item instanceof CourseVideo) {
								CourseVideo video = (CourseVideo) item;
								if (cchapter.isChecked()) {
									video.setChecked(true);
								} else {
									video.setChecked(false);
								}
							}
						}
						updateSelectedCount();
					}
				} else if (itemObj instanceof CourseVideo) {
					final CourseVideo video = (CourseVideo) itemObj;
					if (editMode) {
						// Bottom-up rule: each course ware and chapter is set on when reached,
						// then any unchecked video with a matching chapter id or cw id clears it.
						// With videos v1 checked and v2 unchecked under one chapter, that chapter
						// and its course ware end unchecked.
						video.setChecked(!video.isChecked());
						CourseWare cware = null;
						CourseChapter cchapter = null;
						for (int i = 0; i < items.size(); i++) {
							Object item = items.get(i);
							if (item instanceof CourseWare) {
								cware = (CourseWare) item;
								cware.setFlagged(true);

							} else if (item instanceof CourseChapter) {
								cchapter = (CourseChapter) item;
								cchapter.setChecked(true);
							} else if (item instanceof CourseVideo) {
								CourseVideo videoItem = (CourseVideo) item;
								if (cchapter.getChapterId().equals(videoItem.getChapterID())) {
									if (!videoItem.isChecked()) {
										cchapter.setChecked(false);
									}
								}
								if (cware.getCwId().equals(videoItem.getCwID())) {
									if (!videoItem.isChecked()) {
										cware.setFlagged(false);
									}
								}

							}
						}
						updateSelectedCount();

					} else {
						// Outside edit mode a tap starts or pauses this video; the index is the
						// key (cw id, video id, media type) that findDownloadItem and the batch
						// loops also build.
						final DownloadIndex downloadIndex = new DownloadIndex(video.getCwID(), video.getVideoID(), mediaType
								+ "");
						CwarePathUtil.ensureDirs(video);
						video.setDownloadIndex(downloadIndex);

						// An index the controller already holds is queued or running, so the tap
						// pauses it instead.
						if (downloadManager.getDownloadIndexes().contains(downloadIndex)) {
							downloadManager.pauseDownload(video);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else if (video.getDownloadStatus() == 4) {
							if (!NetworkUtil.isNetworkAvailable(activity)) {
								ToastUtil.showToast(activity, R.string.global_no_internet);
							} else if (!NetworkUtil.isWifi(activity)) {
								if (CwareConfig.getInstance().isWifiOnly()) {
									showWifiOnlyDialog();
								} else {
									final DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity);
									dialog.show();
									DialogContent content = dialog.getContent();
									// 设置标题和消息内容
									content.titleView.setText("请确认");
									content.messageView.setText("您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续");
									content.cancelView.setText("取消");
									content.confirmView.setText("继续用流量下载");
									content.cancelView.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(final View v) {
											dialog.cancel();

										}
									});
									content.confirmView.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.cancel();
											// An empty download root leaves the video untouched,
											// with no toast.
											String destFile = CwarePathUtil.getDownloadRoot(activity);
											if (StringUtil.isNotEmpty(destFile)) {
												startDownload(video, destFile);
												// The confirm click runs after message 100 below was
												// already handled, so it refreshes the rows itself.
												if (adapter != null) {
													adapter.notifyDataSetChanged();
												}
											}

										}
									});
								}
							} else {
								String destFile = CwarePathUtil.getDownloadRoot(activity);
								if (StringUtil.isNotEmpty(destFile)) {
									startDownload(video, destFile);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							}
						}
						// Sent on every non-edit video tap, so the toggle text catches up with a
						// pause or a direct start.
						handler.sendEmptyMessage(100);
					}
				}
			}
		});
		this.titleBar.getRight_button().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving edit mode hides the delete bar and restores the toggle; refreshList then
				// builds a fresh adapter with editMode false.
				if (editMode) {
					editMode = false;
					adapter.setShowCheck(editMode);
					toggleButton.setVisibility(View.VISIBLE);
					deleteLayout.setVisibility(View.GONE);
					titleBar.getRight_button().setText("删除");

					refreshList();

				} else {
					enterEditMode();
				}
			}
		});
		this.titleBar.getLeft_button().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void initExtra() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:// 刷新列表
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						// Pause-all is offered while the controller holds any index, start-all
						// otherwise.
						if (downloadManager.getDownloadIndexes().size() > 0) {
							toggleButton.setText("全部暂停");

						} else {
							toggleButton.setText("全部开始");
						}
					}
					break;
				case 101:// 删除成功
					// Posted by the delete thread: rows are reloaded from the database, recounted
					// and given a new adapter on the main thread.
					loadItems();
					updateSelectedCount();
					refreshList();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads rows from the database on every resume, since broadcasts received while paused
		// were not applied to the in-memory list.
		loadItems();
		refreshList();
		registerDownloadReceiver();
	}

	// ----------------------------------------------receiver
	private void registerDownloadReceiver() {
		// Receiver and filter are built once and reused across resume cycles; each registration
		// here is undone in onPause.
		if (receiver == null) {
			receiver = new DownloadReceiver();
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("com.obdera.frame.downloadUpdate");
		}
		broadcastManager.registerReceiver(receiver, receiverFilter);
	}

	@Override
	protected void onPause() {
		broadcastManager.unregisterReceiver(receiver);
		super.onPause();
	}

	// 下载回调：更新数据库中的下载进度，并处理下载完成的文件
	private class DownloadCallback implements com.obdera.download.core.DownloadCallback {
		@Override
		public void updateDownloadSize(DownloadIndex downloadIndex, int downloadSize) {
			// Argument order matches the four placeholders: new size first, then the three key
			// columns.
			Object[] bindArgs = { downloadSize, downloadIndex.getCwId(), downloadIndex.getVideoId(), downloadIndex.getMediaType() };
			DatabaseManager.getInstance().execSQL("update download_video set downloadsize = ? where cwID = ? and videoID = ? and type = ?",
					bindArgs);
		}

		@Override
		public void updateFileSize(DownloadIndex downloadIndex, int fileSize) {
			Object[] bindArgs = { fileSize, downloadIndex.getCwId(), downloadIndex.getVideoId(), downloadIndex.getMediaType() };
			DatabaseManager.getInstance().execSQL("update download_video set size = ? where cwID = ? and videoID = ? and type = ?",
					bindArgs);
		}

		@Override
		public void markDownloaded(DownloadIndex downloadIndex) {
			Object[] bindArgs = { downloadIndex.getCwId(), downloadIndex.getVideoId(), downloadIndex.getMediaType() };
			// downloadsize is copied from size so the row reads complete; isproxy is 1 when the
			// proxy is enabled and 2 otherwise, the same flag processDownloadedFile branches on.
			String sqlStr = "update download_video set downloadsize = size,isdownload = 1,isproxy = "
					+ (CwareConfig.getInstance().isProxyEnabled() ? "1" : "2") + " where cwID = ? and videoID = ? and type = ?";
			DatabaseManager.getInstance().execSQL(sqlStr, bindArgs);
		}

		@Override
		public boolean processDownloadedFile(File file, DownloadIndex downloadIndex) {
			// Returns true on failure and false on success; the three paths are zip extraction,
			// proxy re-encoding, and device-keyed encryption.
			String cwID = downloadIndex.getCwId();
			String videoID = downloadIndex.getVideoId();
			String mediaType = downloadIndex.getMediaType() + "";
			boolean isEncryptError = false;
			// 判断下载完成时，是否为zip包
			if (file.getName().contains(".zip")) {
				Logger.info(tag, "下载完成，下载的是zip需要解压");
				// 文件名称 就是zip文件名 filePath
				String filePath = file.getAbsolutePath();
				// 调用解压方法
				int result = ZipExtractor.extract(getApplicationContext(), filePath, cwID,
						DeviceIdUtil.getDeviceId(getApplicationContext()));
				// Result 1 counts as success; the new path drops the file name and one more
				// folder, then appends the path-name form of the video id plus the media type, so
				// .../cw1/tmp/a.zip gives .../cw1/<name>0 for type 0.
				if (result == 1) {
					String newPath = filePath.substring(0, filePath.lastIndexOf("/"));
					newPath = newPath.substring(0, newPath.lastIndexOf("/")) + File.separator + StringUtil.toPathName(videoID)
							+ mediaType;
					if (filePath != null && !filePath.equals(newPath)) {
						// The database path is rewritten only when it differs from the zip's own
						// path.
						DownloadDbUtils.updateVideoPath(cwID, videoID, AppPreferences.getUid(), newPath, mediaType);

					}
				} else {
					isEncryptError = true;
				}
			} else {
				Logger.info(tag, "下载完成，下载的不是zip需要处理");
				final String paperUrl = DownloadDbUtils.getCwareUrl(downloadIndex.getCwId());
				// Builds a PaperDownloader from the course ware URL stored in the database and the
				// video's folder; the instance is not kept.
				new PaperDownloader(getApplicationContext(), paperUrl, downloadIndex, file.getParentFile().getPath());

				if (CwareConfig.getInstance().isProxyEnabled()) {
					try {
						Encode.reEncodefile4self(file.getPath(), DeviceIdUtil.getDeviceId(getApplicationContext()));
						// dstFile names the same file that was just re-encoded in place, so the
						// rename turns the download itself into videofile.mp4.
						File dstFile = new File(file.getParent(), file.getName());
						// 重命名
						dstFile.renameTo(new File(file.getParent(), "videofile.mp4"));
					} catch (Exception e) {
						isEncryptError = true;
						Logger.info(tag, "加密解密失败");
						e.printStackTrace();
					}
				} else {
					try {
						// Otherwise an encrypted copy keyed by the device id is written to
						// videofile.dat in the same folder, and the source file is deleted, leaving
						// an empty videofile.mp4 that the player decrypts it into.
						File inputPath = new File(file.getParent(), "videofile.dat");
						InputStream is = new FileInputStream(file);
						boolean encrypted;
						try {
							// The stream is closed in finally whether encryption returns or
							// throws; a false result counts as failure and leaves the source file
							// in place.
							encrypted = CryptoUtil.encrypt(is, inputPath, DeviceIdUtil.getDeviceId(getApplicationContext()));
						} finally {
							is.close();
						}
						if (encrypted) {
							// The source is deleted only after encryption reports success.
							FileUtil.deleteFile(file.getAbsolutePath());
							File dstFile = new File(file.getParent(), "videofile.mp4");
							dstFile.createNewFile();
						} else {
							isEncryptError = true;
						}
					} catch (Exception e) {
						isEncryptError = true;
						Logger.info(tag, "加密解密失败");
						e.printStackTrace();
					}
				}
			}
			return isEncryptError;
		}

		@Override
		public boolean shouldPauseOnMobile() {
			// Pauses only when the connection is not wifi and the wifi-only setting is on; mobile
			// data with the setting off keeps downloading.
			if (!NetworkUtil.isWifi(getApplicationContext()) && CwareConfig.getInstance().isWifiOnly()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Reads "cmd": 5 is progress, 8 completion, -1 error and 0 stop all; the Toast field is reused
	 * so repeated low-space errors update one toast instead of stacking.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		private Toast toast;

		@Override
		public void onReceive(final Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);

			CourseVideo item = null;
			DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
			downloadManager = DownloadState.getController();
			// Every command except 0 needs an index, a non-empty list and a matching video, or it
			// is dropped; a missing "cmd" defaults to -1 and takes the error path.
			if (cmd != 0) {
				if (downloadIndex == null || items == null || items.isEmpty()) {
					return;
				}
				item = findDownloadItem(downloadIndex);
				if (item == null) {
					return;
				}
			}
			switch (cmd) {
			case 5:// 下载进度
				// Progress arriving during a touch scroll is dropped, not stored; the next
				// broadcast after the list settles carries current numbers.
				if (scrollIdle) {
					final int downloadSize = intent.getIntExtra("downloadSize", 0);
					final int fileSize = intent.getIntExtra("size", 0);
					final int percent = intent.getIntExtra("percent", 0);
					item.setDownloadSize(downloadSize);
					item.setFileSize(fileSize);
					item.setPercent(percent);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 8:// 下载完成
				if (foundIndex != -1) {
					// foundIndex was just set by findDownloadItem; rows are reloaded, and
					// refreshList recounts totalVideoCount after updateSelectedCount has used the
					// decremented value.
					loadItems();
					totalVideoCount--;
					updateSelectedCount();
					refreshList();
				}
				break;
			case -1:// 下载出错
				int errorType = (Integer) intent.getSerializableExtra("errorType");
				// 错误类型
				switch (errorType) {
				// Low space: the toast shows only while the app is in the foreground, and the row
				// goes back to status 4.
				case 15:
					if (DensityUtils.isForeground()) {
						if (toast == null) {
							// A duration of 0 is Toast.LENGTH_SHORT.
							toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", 0);
						} else {
							toast.setText("默认下载路径所在SD卡空间不足");
						}
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					item.setDownloadStatus(4);

					break;

				case 11:
					ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
					item.setDownloadStatus(4);
					break;
				case 14:
					ToastUtil.showToast(context, "下载地址或存储路径为空");
					item.setDownloadStatus(4);
					break;
				case 12:
					ToastUtil.showToast(context, "下载超时");
					// A timeout is the only error that sets status 3; every other error type sets
					// 4.
					item.setDownloadStatus(3);
					break;
				case 13:
					ToastUtil.showToast(context, "下载失败");
					item.setDownloadStatus(4);
					break;
				default:
					item.setDownloadStatus(4);
					break;
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 0:// 停止全部下载
				// Stop all: a toast appears if the network is down, then every row past status 1
				// is put back to 4.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.showToast(context, "网络异常，取消全部下载");
				}
				resetDownloadingStatus();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Callers rely on items having been loaded, since the count loop reads it before the null
	 * check below.
	 */
	protected void refreshList() {
		totalVideoCount = 0;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof CourseVideo) {
				totalVideoCount++;
			}
		}
		if (items != null && items.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			toggleButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
			// 如果有下载中的任务则设置为全部暂停，否则为全部开始
			adapter = new DownloadListAdapter(activity, items, downloadManager, editMode, mediaType);
			listView.setAdapter(adapter);
			if (downloadManager.getDownloadIndexes().size() > 0) {
				toggleButton.setText("全部暂停");
			} else {
				toggleButton.setText("全部开始");
			}
		} else {

			toggleButton.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			// With no rows the right button shows no text, and the toast repeats on every refresh,
			// including each resume.
			titleBar.getRight_button().setText("");
			emptyLayout.setVisibility(View.VISIBLE);

			// 如果没有下载中的任务则把当前布局设置为空页面
			ToastUtil.showToast(activity, "您还没有正在下载的数据");
		}

	}

	/**
	 * 加载所有的课件包以及该课件包下所有的视频
	 */
	private void loadItems() {
		// Replaces items with the first query's list and appends the second, both for the current
		// uid and media type; flags on the old objects are lost, and callers follow with
		// refreshList so the adapter sees the new list.
		items = DownloadDbUtils.getModifyCwareDownload(AppPreferences.getUid(), mediaType
				+ "");
		items.addAll(DownloadDbUtils.getUnexpiredCwareDownload(AppPreferences.getUid(), mediaType + ""));

	}

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling changes nothing, so the flag stays false from a touch scroll through any
			// fling until the list is idle.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollIdle = false;
			} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				scrollIdle = true;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_button:
			toggleSelectAll();
			break;
		case R.id.delete_button:
			deleteSelected();
			break;
		case R.id.toosButton:// 全部暂停/全部开始
			// Pauses everything while the controller holds any index; otherwise it runs the
			// network checks and starts all.
			if (downloadManager.getDownloadIndexes().size() > 0) {
				pauseAll();
			} else {
				startDownloadOrWarn();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 下载时使用wifi网络下载提醒Dialog
	 */
	private void showWifiOnlyDialog() {
		// Only the dismiss button is shown; the message points the user to the download settings
		// where wifi-only can be turned off.
		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity);
		dialog.show();
		DialogContent content = dialog.getContent();
		// 设置标题和消息内容
		content.titleView.setText("请确认");
		content.messageView.setText("为节省流量费用，系统设置了仅在wifi环境下下载，如需用流量下载，请到“我的”-“设置”-“下载设置”中进行调整。");
		content.cancelView.setText("知道了");
		content.confirmView.setVisibility(View.GONE);
		Logger.info(tag, "checkAvalilableDownloadPath中网络设置不对");
	}

	private void startDownloadOrWarn() {
		// Returns while a batch start thread is still running.
		if (batchDownloading || items == null) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showToast(activity, R.string.global_no_internet);
			return;
		} else if (!NetworkUtil.isWifi(activity)) {
			if (CwareConfig.getInstance().isWifiOnly()) {
				showWifiOnlyDialog();
			} else {

				final DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity);
				dialog.show();
				DialogContent content = dialog.getContent();
				// 设置标题和消息内容
				content.titleView.setText("请确认");
				content.messageView.setText("您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续");
				content.cancelView.setText("取消");
				content.confirmView.setText("继续用流量下载");
				content.cancelView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						dialog.cancel();
					}
				});
				content.confirmView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						downloadAll();
					}
				});
			}
		} else {
			downloadAll();
		}
	}

	private void downloadAll() {
		// An empty download root does nothing and leaves batchDownloading unset.
		final String destFile = CwarePathUtil.getDownloadRoot(activity);
		if (StringUtil.isNotEmpty(destFile)) {
			batchDownloading = true;
			final ProgressDialog progressDialog = LoadingDialog.create(activity, "全部开始下载处理中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < items.size(); i++) {
						Object itemObj = items.get(i);
						if (itemObj instanceof CourseWare) {

						} else if (itemObj instanceof CourseChapter) {

						} else if (itemObj instanceof CourseVideo) {
							final CourseVideo video = (CourseVideo) itemObj;
							final DownloadIndex downloadIndex = new DownloadIndex(video.getCwID(), video.getVideoID(), mediaType + "");
							CwarePathUtil.ensureDirs(video);
							video.setDownloadIndex(downloadIndex);
							// Indexes the controller already holds are skipped, so a second
							// start-all does not queue them twice.
							if (downloadManager.getDownloadIndexes().contains(downloadIndex)) {
								// 已经是下载中或等待中
								continue;
							} else {
								// Only status 4 rows are started; other statuses are left as they
								// are.
								if (video.getDownloadStatus() == 4) {
									startDownload(video, destFile);
								}
							}
						}
					}
					// Message 100 refreshes the rows and toggle text once the whole loop is done.
					handler.sendEmptyMessage(100);
					progressDialog.cancel();
					batchDownloading = false;
				}
			}.start();
		}
	}

	// 生成下载地址与保存路径后加入下载队列
	private void startDownload(DownloadItem videoItem, String downloadPath) {
		// An empty URL means the file is not ready: a toast is shown and nothing is queued.
		String videoPath = CwareUrlUtil.getDownloadUrl(videoItem, videoItem.getMediaType(), AppPreferences.getLoginSid());
		if (StringUtil.isEmpty(videoPath)) {
			ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
			Logger.info(tag, "启动继续下载时downloadUrl=" + videoPath);
			return;
		}
		// Zip downloads get pkey = digest(uid + ptime + key) plus uid and ptime, joined with "&"
		// when the path already has "?" and with "?" otherwise; spaces in the final URL become
		// %20.
		if (videoPath.contains(".zip")) {
			videoItem.setFileName(videoItem.getVideoName() + ".zip");
			String uid = AppPreferences.getUid();
			String secretKey = "YOUR_PKEY_SALT";
			String ptime = DateUtil.format(new Date());
			String text = uid + ptime + secretKey;
			String pkey = DigestUtil.digest(text);
			String url = null;
			// 拼接API参数
			if (videoPath.contains("?")) {
				url = videoPath + "&pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime;
			} else {
				url = videoPath + "?" + "pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime;
			}
			videoItem.setDownloadUrl(url.replace(" ", "%20"));
		} else {
			videoItem.setFileName(videoItem.getVideoName());
			// Non-zip URLs are rewritten through toProxyUrl when the proxy is enabled, and used as
			// they are otherwise.
			if (CwareConfig.getInstance().isProxyEnabled()) {
				videoItem.setDownloadUrl(StringUtil.toProxyUrl(videoPath));
			} else {
				videoItem.setDownloadUrl(videoPath);
			}

		}
		// Checks space (threshold 300) in the parent folder of the current path; when short, the
		// video moves under downloadPath/cwID/<path-name of video id><mediaType> and the database
		// row is updated before queueing.
		if (!SdCardUtil.hasEnoughSpace(videoItem.getDownloadPath().substring(0, videoItem.getDownloadPath().lastIndexOf("/")), 300)) {
			String newPath = downloadPath + File.separator + videoItem.getCwID() + File.separator + StringUtil.toPathName(videoItem.getVideoID()) + mediaType;
			// 更新视频保存地址到数据库
			DownloadDbUtils.updateVideoPath(videoItem.getCwID(), videoItem.getVideoID(), AppPreferences.getUid(), newPath, mediaType
					+ "");
			videoItem.setDownloadPath(newPath);
		}
		downloadManager.startDownload(videoItem);
	}

	/**
	 * Pauses only rows past status 1 that the controller holds, then posts 100 from the worker
	 * thread.
	 */
	private void pauseAll() {
		if (items == null) {
			return;
		}
		final ProgressDialog progressDialog = LoadingDialog.create(activity, "全部暂停处理中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < items.size(); i++) {
					Object itemObj = items.get(i);
					if (itemObj instanceof CourseWare) {

					} else if (itemObj instanceof CourseChapter) {

					} else if (itemObj instanceof CourseVideo) {
						final CourseVideo courseVideo = (CourseVideo) itemObj;
						final DownloadIndex downloadIndex = new DownloadIndex(courseVideo.getCwID(), courseVideo.getVideoID(),
								mediaType + "");
						if (courseVideo.getDownloadStatus() > 1 && downloadManager.getDownloadIndexes().contains(downloadIndex)) {
							courseVideo.setDownloadIndex(downloadIndex);
							downloadManager.pauseDownload(courseVideo);

						}
					}
				}
				handler.sendEmptyMessage(100);
				progressDialog.cancel();
			}
		}.start();
	}

	// 进入编辑模式
	private void enterEditMode() {
		// The adapter is null until refreshList has found at least one row, so edit mode cannot
		// start on an empty list.
		if (adapter != null) {
			editMode = true;
			adapter.setShowCheck(editMode);
			deleteLayout.setVisibility(View.VISIBLE);
			toggleButton.setVisibility(View.GONE);
			this.titleBar.getRight_button().setText("取消");
			refreshList();
		}

	}

	// 全选
	private void toggleSelectAll() {
		// Sets every row to the opposite of allSelected; updateSelectedCount then recomputes
		// allSelected from the counts.
		CourseWare cwarePackage = null;
		CourseChapter cwarePackageChapter = null;
		if (allSelected) {// 执行取消全选动作
			allSelected = false;
			for (int i = 0; i < items.size(); i++) {
				Object itemObj = items.get(i);
				if (itemObj instanceof CourseWare) {
					cwarePackage = (CourseWare) itemObj;
					cwarePackage.setFlagged(false);

				} else if (itemObj instanceof CourseChapter) {
					cwarePackageChapter = (CourseChapter) itemObj;
					cwarePackageChapter.setChecked(false);
				} else if (itemObj instanceof CourseVideo) {
					final CourseVideo video = (CourseVideo) itemObj;
					video.setChecked(false);
				}

			}
			selectAllButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
		} else {// 执行全选动作
			allSelected = true;
			for (int i = 0; i < items.size(); i++) {
				Object itemObj = items.get(i);
				if (itemObj instanceof CourseWare) {
					cwarePackage = (CourseWare) itemObj;
					cwarePackage.setFlagged(true);
				} else if (itemObj instanceof CourseChapter) {
					cwarePackageChapter = (CourseChapter) itemObj;
					cwarePackageChapter.setChecked(true);
				} else if (itemObj instanceof CourseVideo) {
					final CourseVideo video = (CourseVideo) itemObj;
					video.setChecked(true);
				}
			}
			selectAllButton.setImageResource(R.drawable.list_btn_duoxuan_s);
		}
		updateSelectedCount();
	}

	// 统计选中的视频数并刷新删除按钮与全选状态
	private void updateSelectedCount() {
		// Only checked videos count; course ware and chapter checks do not.
		selectedCount = 0;
		for (int j = 0; j < items.size(); j++) {
			Object itemObj = items.get(j);
			if (itemObj instanceof CourseWare) {

			} else if (itemObj instanceof CourseChapter) {

			} else if (itemObj instanceof CourseVideo) {
				CourseVideo videoItem = (CourseVideo) itemObj;
				if (videoItem.isChecked()) {
					selectedCount++;
				}
			}
		}

		// With 3 videos checked the button reads "删除 ( 3 )"; with none it reads "删除".
		if (selectedCount > 0) {
			deleteButton.setText("删除 ( " + selectedCount + " )");
		} else {
			deleteButton.setText("删除");
		}
		// Equal counts mean everything is selected, so 5 of 5 shows the selected icon; with zero
		// videos, 0 equals 0 and the icon also shows selected.
		if (selectedCount == totalVideoCount) {
			allSelected = true;
			selectAllButton.setImageResource(R.drawable.list_btn_duoxuan_s);
		} else {
			allSelected = false;
			selectAllButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 删除选中部分
	private void deleteSelected() {
		// Returns while a delete is running, when nothing is checked, or when no rows are loaded.
		if (deleting) {
			return;
		}
		if (selectedCount == 0) {
			return;
		}
		if (items == null) {
			return;
		}
		deleting = true;
		final ProgressDialog progressDialog = LoadingDialog.create(activity, "批量删除处理中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < items.size(); i++) {
					Object itemObj = items.get(i);
					if (itemObj instanceof CourseWare) {

					} else if (itemObj instanceof CourseChapter) {

					} else if (itemObj instanceof CourseVideo) {
						final CourseVideo video = (CourseVideo) itemObj;
						final DownloadIndex downloadIndex = new DownloadIndex(video.getCwID(), video.getVideoID(), mediaType + "");
						if (video.isChecked()) {
							// A queued or running transfer is paused before its database row and
							// controller entry are removed.
							if (downloadManager.getDownloadIndexes().contains(downloadIndex)) {
								video.setDownloadIndex(downloadIndex);
								downloadManager.pauseDownload(video);
							}
							DownloadDbUtils
									.deleteDownloadVideo(video.getCwID(), video.getVideoID(), mediaType + "");
							downloadManager.deleteDownload(video);
							try {
								// Errors from removing the statistics record are ignored, so one
								// failure does not stop the rest of the batch.
								StatisticsManager
										.deleteVideoRecord(AppPreferences.getUid(), video.getCwareID(), video.getVideoID());
							} catch (Exception e) {

							}
						}
					}
				}
				// The count is reset here, and the reload triggered by 101 recomputes it from the
				// fresh rows.
				selectedCount = 0;
				// Items are reloaded on the main thread when message 101 is handled, so
				// refreshList works on the post-delete list.
				handler.sendEmptyMessage(101);
				progressDialog.cancel();
				deleting = false;
				allSelected = false;
			}
		}.start();
	}

	/**
	 * Linear scan that rebuilds each video's index with the activity's mediaType and returns the
	 * first match, or null; foundIndex is set as a side effect.
	 */
	private CourseVideo findDownloadItem(DownloadIndex downloadIndex) {
		CourseVideo item = null;
		foundIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			Object itemObj = items.get(i);
			if (itemObj instanceof CourseWare) {

			} else if (itemObj instanceof CourseChapter) {

			} else if (itemObj instanceof CourseVideo) {
				final CourseVideo video = (CourseVideo) itemObj;
				final DownloadIndex tempIndex = new DownloadIndex(video.getCwID(), video.getVideoID(), mediaType + "");
				if (tempIndex.equals(downloadIndex)) {
					foundIndex = i;
					break;
				}
			}
		}
		if (foundIndex != -1) {
			item = (CourseVideo) items.get(foundIndex);
		}
		return item;
	}

	/**
	 * Memory-only reset: rows past status 1 become 4, statuses 0 and 1 are untouched, and no
	 * database row changes.
	 */
	private void resetDownloadingStatus() {

		if (items == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Object itemObj = items.get(i);
			if (itemObj instanceof CourseWare) {

			} else if (itemObj instanceof CourseChapter) {

			} else if (itemObj instanceof CourseVideo) {
				final CourseVideo video = (CourseVideo) itemObj;
				if (video.getDownloadStatus() > 1) {
					video.setDownloadStatus(4);
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void release() {
		// Cancels the pending network requests registered under this activity's tag.
		BaseApplication.getInstance().cancelRequests(tag);
	}
}
