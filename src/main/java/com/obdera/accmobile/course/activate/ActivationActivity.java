/*
 * Imports course packages from the zip files in an import folder on external storage, one zip at a
 * time, and shows each file's status in a list. scanZipFiles collects the zip names and starts
 * importNextZip, which checks free space, parses the package info and asks the server through
 * CheckBuyRequest whether one of its courseware ids is paid. On a paid match with existing local
 * records, unzipTask extracts and records the zip on a worker thread, then posts message 10 so the
 * handler refreshes the list and moves on. Each failure instead sets a status code and advances,
 * until a result dialog ends the run.
 */
package com.obdera.accmobile.course.activate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.widget.CourseToast;
import com.obdera.accmobile.course.widget.CourseToast.ToastType;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.classroom.cwarepackage.importer.CwareInfo;
import com.obdera.classroom.cwarepackage.importer.CwareInfoParser;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.classroom.cwarepackage.importer.ZipItem;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 导入页面
 */
public class ActivationActivity extends BaseModelActivity {
	private TextView barLeft;
	private ProgressBar progressBar;
	private ListView listView;
	private List<String> zipNames; // 壳包名称
	private List<ZipItem> items; // 壳包信息列表
	private ActivationAdapter adapter;
	/**
	 * Set by matchCware to the package the server reported as paid; unzipTask, finishCware and
	 * recordImport all read it, so it must be set before unzipTask starts.
	 */
	private CwareInfo currentCware; // 当前导入的壳包
	private String currentZipPath; // 当前壳包所在路径
	private String importDir; // 导入文件夹
	private String downloadDir; // 下载路径
	private ZipItem currentItem; // 当前壳包的导入信息
	/**
	 * Fixed at scan time; importNextZip shows the result once currentIndex reaches it.
	 */
	private int zipCount; // 壳包数量
	/**
	 * Incremented only by recordImport after a successful database write; the result dialog
	 * reports zipCount minus this as failures.
	 */
	private int successCount = 0; // 导入成功的个数
	/**
	 * Starts at -1 because importNextZip increments before reading, so the first zip read is index
	 * 0; it also matches currentItem's position in items, since exactly one item is added per zip.
	 */
	private int currentIndex = -1; // 当前壳包的位置
	private String currentCwid; // 当前壳包ID
	private AlertDialog dialog;
	private Handler handler;
	/**
	 * True from the first zip that passes the space check until all zips are processed; while
	 * true, back and the left bar button ask for confirmation instead of closing.
	 */
	private boolean importing;
	/**
	 * Set by the quit dialog; importNextZip then returns at once, so no further zip is started.
	 */
	private boolean cancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// scanZipFiles reads importDir, zipNames, items, the list and progress views and the
		// handler, so it must run only after findViews, setListeners and initExtra have assigned
		// them.
		scanZipFiles(); // 扫描壳包
	}

	@Override
	protected void init() {
		setContentView(R.layout.activation_layout);

	}

	@Override
	protected void findViews() {
		items = new ArrayList<ZipItem>();
		zipNames = new ArrayList<String>();
		String zipPath = "";
		// 获取sd路径
		if (SdCardUtil.isMounted()) {
			String defaultAddress = properties.getProperty("zippath");
			zipPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + defaultAddress;
		} else {
			ToastUtil.showToast(activity,
					R.string.global_please_insert_sdcard);
			finish();
		}
		importDir = AppPreferences2.getInstance().getImportPath(zipPath);
		downloadDir = CwarePathUtil.getDownloadPath();

	}

	@Override
	protected void setListeners() {
		progressBar = (ProgressBar) this
				.findViewById(R.id.activatingProgressBar);
		listView = (ListView) this.findViewById(R.id.activationList);
		barLeft = (TextView) findViewById(R.id.bar_left);
		findViewById(R.id.bar_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.bar_title)).setText("导入");
	}

	@Override
	protected void updateUI() {
		barLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// During an import the user must confirm quitting; otherwise the activity closes
				// with result code 0, which is Activity.RESULT_CANCELED.
				if (importing) {
					showQuitDialog();
				} else {
					Intent localIntent = new Intent();
					setResult(0, localIntent);
					finish();
				}

			}
		});

	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initExtra() {
		// Created without a Looper argument, so it is bound to the thread running initExtra;
		// unzipTask posts message 10 to it from its worker thread so the list refresh and the next
		// import run on that thread.
		handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 10:
					refreshList();
					importNextZip();
					break;
				}
			}
		};
	}

	/**
	 * 扫描SD卡上的壳包
	 */
	private void scanZipFiles() {
		// If the import folder does not exist nothing is imported and no message is shown.
		if (FileUtil.exists(importDir)) {
			File file = new File(importDir);
			// Only files ending in .zip are taken; listFiles returns null when the folder cannot
			// be read, which the next check treats like an empty folder.
			File[] zipFiles = file.listFiles(FileUtil.getSuffixFilter(".zip"));
			if (zipFiles != null && zipFiles.length > 0) {
				zipNames.clear();
				for (File zipFile : zipFiles) {
					zipNames.add(zipFile.getName());
				}
				zipCount = zipNames.size();
				// 开始导入壳包
				if (zipCount > 0) {
					importNextZip();
				} else {
					CourseToast.showToast(this, ToastType.WARNING,String.format(getString(R.string.import_sd_no_zip),
							importDir));
				}
			} else {
				CourseToast.showToast(this, ToastType.WARNING,String.format(getString(R.string.import_sd_no_zip),
						importDir));
			}
		}
	}

	/**
	 * 解析下一个壳包
	 */
	private void importNextZip() {
		if (cancelled) {
			return;
		}
		currentIndex++;
		// Past the last zip: mark the import finished, hide the progress bar and show the success
		// and failure counts.
		if (currentIndex >= zipCount) {
			importing = false;
			refreshList();
			progressBar.setVisibility(View.INVISIBLE); // 隐藏进度条
			showResultDialog(); // 显示导入结果
		} else {
			// The item starts with the zip file name and is added before any check, so even a zip
			// that fails at once appears with its status.
			currentItem = new ZipItem();
			String zipFileName = zipNames.get(currentIndex);
			currentItem.setName(zipFileName);
			currentZipPath = importDir + File.separator + zipFileName;
			items.add(currentItem);
			refreshList();
			// A missing file and too little space both end as status 10, and the next zip starts
			// by a direct recursive call.
			if (!isZipReady()) {
				currentItem.setStatus(10); // 空间不足
				refreshList();
				importNextZip();
			} else {
				importing = true;
				final List<CwareInfo> infos = CwareInfoParser
						.parse(currentZipPath);
				// An empty parse result gets status 8; otherwise the row is renamed to the first
				// package's prefix and suffix.
				if (infos.size() > 0) {
					// 设置包名
					currentItem.setName(infos.get(0).getNamePrefix()
							+ infos.get(0).getNameSuffix());
					refreshList();
					if (NetworkUtil.isNetworkAvailable(this)) {
						requestCwareCheck(infos);
					} else {
						setItemStatus(6); // 网络错误
					}
				} else {
					setItemStatus(8); // 文件错误
				}
			}
		}
	}

	/**
	 * 检查是否购买了该课程
	 */
	private void requestCwareCheck(final List<CwareInfo> infos) {
		// AppPreferences.getUid() is passed as the session key, which buildRequestParams uses both
		// as the uid parameter and inside the signature.
		Map<String, String> params = CheckBuyRequest.buildRequestParams(this,
				infos, AppPreferences.getUid());
		CheckBuyRequest request = new CheckBuyRequest(params,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						setItemStatus(6); // 网络错误
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// CheckBuyRequest has already reduced the body to one paid cwid or an
						// empty string; a non-empty value must also equal one of this zip's ids,
						// otherwise the zip is marked not bought (status 7).
						if (StringUtil.isNotEmpty(response)
								&& matchCware(infos, response)) {
							// 检查本地是否已有该课件的数据
							if (DownloadDbUtils
									.isCourseCwareExists(currentCware
											.getCwareId())
									&& DownloadDbUtils
											.isVideoExists(currentCware
													.getCwareId())) {
								// 设置包名
								currentItem
										.setName(currentCware.getNamePrefix()
												+ currentCware.getNameSuffix());
								refreshList();
								// Extraction runs off the main thread; the next zip starts only
								// when unzipTask posts message 10 back to the handler.
								new Thread(unzipTask).start();
							} else {
								ToastUtil
										.showToast(activity,
												"请先进入相应的章节列表加载数据，再进行导入！");
								setItemStatus(2); // 导入失败
							}

						} else {
							setItemStatus(7); // 未购买
						}

					}
				});
		BaseApplication.getInstance().addToRequestQueue(request, tag + "1");

	}

	// 匹配webservice返回的壳包
	private boolean matchCware(List<CwareInfo> infos, String cwids) {
		// Returns true on the first package whose id equals the whole response string, e.g.
		// response "B" against ids A, B, C selects B; the comparison is exact.
		for (CwareInfo cware : infos) {
			if (cwids.equals(cware.getCwareId())) {
				currentCwid = cware.getCwareId();
				currentCware = cware;
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查SD卡空间是否可用
	 * 
	 * @return 空间可用
	 */
	private boolean isZipReady() {
		// An empty path shows a warning and falls through to return false.
		if (!StringUtil.isNotEmpty(currentZipPath)) {
			CourseToast.showToast(this, ToastType.WARNING,"导入路径错误");
			Logger.info(tag, "导入路径为空");
		} else {
			File file = new File(currentZipPath);
			if (!file.exists()) {
				CourseToast.showToast(this, ToastType.WARNING,currentZipPath + "不存在");
				Logger.info(tag, currentZipPath + "导入路径不存在");
				return false;
			}

			// Both sizes are whole megabytes and integer division truncates: a 5,000,000-byte zip
			// counts as 4 MB, and since free space must be strictly greater, at least 5 MB must be
			// free at downloadDir.
			long zipSize = file.length() / 1024 / 1024;
			long spaceSize = SdCardUtil.getAvailableSpaceMb(downloadDir);
			if (spaceSize > zipSize) {
				return true;
			} else {
				CourseToast.showToast(this, ToastType.WARNING,
						"默认下载路径所在SD卡存储空间不足");
				Logger.info(tag, downloadDir + "存储空间不足");
			}
		}

		return false;
	}

	/**
	 * 清理已有的课件文件和记录
	 */
	private void finishCware(String cwarePath) {
		// 删除原有文件
		File oldFile = new File(cwarePath);
		// Files at this path and the download records matching cwid, course id and version are
		// cleared before the new copy is extracted and recorded.
		deleteFolder(oldFile);
		// 删除原有数据
		DownloadDbUtils.deleteDownloadVideo(currentCware.getCwareId(),
				currentCware.getCourseId(), currentCware.getVersion() + "");
	}

	/** 删除文件夹和文件夹里面的文件 **/
	public void deleteFolder(File file) {
		// The folder is first renamed to its path plus the current time in milliseconds and
		// emptied under that name; if the rename fails or the path does not exist, to does not
		// exist and nothing is deleted.
		File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(to);
		if (to.isDirectory()) {
			String[] children = to.list();
			// 递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++) {
				File temp = new File(to, children[i]);
				if (temp.isDirectory()) {
					deleteFolder(temp);
				} else {
					boolean b = temp.delete();
					if (b == false) {
						Logger.log(tag,
								"deleteSDCardFolder-DELETE FAIL");
					}
				}
			}
			// Removed last, after its children, because File.delete only removes empty
			// directories.
			to.delete();
		}
	}

	/**
	 * 记录导入数据库
	 * 
	 * @param cwarePath
	 *            导入路径
	 */
	private void recordImport(String cwarePath) {
		try {
			// The stored size is the length of videofile.mp4 in the extracted folder, passed
			// twice; File.length gives 0 when that file is missing.
			File file2 = new File(cwarePath + File.separator + "videofile.mp4");
			DownloadDbUtils.importCourseWare(currentCware.getCwareId(),
					currentCware.getCourseId(), currentCware.getVersion(),
					AppPreferences.getUid(),
					1, cwarePath, file2.length(),
					file2.length());
			// Only a successful database write counts as a success (status 1); any exception marks
			// the zip as failed (status 2).
			successCount++;
			currentItem.setStatus(1);
		} catch (Exception e) {
			e.printStackTrace();
			currentItem.setStatus(2);
		}

	}

	/**
	 * Common exit for failures in the main flow: records the status, redraws the list and
	 * immediately starts the next zip.
	 */
	private void setItemStatus(int status) {
		currentItem.setStatus(status);
		refreshList();
		importNextZip();
	}

	private void refreshList() {
		// The adapter holds the items list itself, so it is created once and later calls only need
		// notifyDataSetChanged to show added items and changed statuses.
		adapter = (ActivationAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new ActivationAdapter(activity, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void showQuitDialog() {
		if (activity != null) {
			// Built once and reused on every later quit request.
			if (dialog == null) {
				dialog = new AlertDialog.Builder(this).create();
				dialog.setTitle("导入文件提示");
				dialog.setMessage(getString(R.string.import_quit_affirm));
				dialog.setButton("确认", quitListener);
				dialog.setButton2(getString(R.string.cancel), cancelListener);
			}
			dialog.show();
		}
	}

	private DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			dialog.dismiss();
			cancelled = true;
			Intent localIntent = new Intent();
			setResult(0, localIntent);
			finish();
		}
	};

	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			dialog.dismiss();
		}
	};

	private void showResultDialog() {
		if (activity != null) {
			AlertDialog dialog = null;
			if (dialog == null) {
				dialog = new AlertDialog.Builder(this).create();
				// Title shows successes and failures, e.g. 3 zips with 2 recorded successes gives
				// 2 and 1, followed by a hint about loading chapter data first.
				dialog.setTitle(String.format(
						getString(R.string.import_result), successCount,
						(zipCount - successCount))+"，注：如果导入失败，请尝试先进入相应的章节页面，加载完章节列表数据，再进行导入！");
				dialog.setButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int which) {
								dlg.cancel();
							}
						});
			}
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		if (importing) {
			showQuitDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 异步任务，解压并导入当前壳包
	 */
	private Runnable unzipTask = new Runnable() {
		public void run() {
			// Target is downloadDir/cwid/ followed by the course id converted by
			// StringUtil.toPathName, with the version appended without a separator.
			String cwarePath = downloadDir + File.separator
					+ currentCware.getCwareId() + File.separator
					+ StringUtil.toPathName(currentCware.getCourseId())
					+ currentCware.getVersion();
			finishCware(cwarePath); // 清理之前的内容
			int result = ZipExtractor.extract(activity, currentCware,
					CwarePathUtil.getDownloadRoot(activity) + File.separator
							+ currentCware.getCwareId(), currentZipPath,
					DeviceIdUtil.getDeviceId(activity));
			// Result 1 records the import; results 11 to 14 are copied into the item status, which
			// the adapter shows as the matching unzip failure text, and each case posts message 10
			// so the handler refreshes and continues.
			switch (result) {
			case 1:
				recordImport(cwarePath);
				handler.sendEmptyMessage(10);
				break;
			case 11:
				currentItem.setStatus(11);
				handler.sendEmptyMessage(10);
				break;
			case 12:
				currentItem.setStatus(12);
				handler.sendEmptyMessage(10);
				break;
			case 13:
				currentItem.setStatus(13);
				handler.sendEmptyMessage(10);
				break;
			case 14:
				currentItem.setStatus(14);
				handler.sendEmptyMessage(10);
				break;
			}
		}
	};

	/**
	 * 释放资源
	 */
	@Override
	protected void release() {

		// Cancels the requests queued under tag and the purchase checks queued under tag plus "1".
		BaseApplication.getInstance().cancelRequests(tag);
		BaseApplication.getInstance().cancelRequests(tag + "1");

	}

}
