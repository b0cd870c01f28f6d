/*
 * Runs the extra download settings screen. Two checkboxes read and write flags on the CwareConfig
 * singleton. Two recovery buttons run restore work on background threads that report back through
 * handler message 100. A storage picker sets the default download path and falls back to the
 * app-specific directory on API 19+ when the chosen card is not writable. The import path is
 * changed in PathActivity and refreshed when it returns result code 200. storagePaths is shared
 * between the click handler, the search thread and the choice dialog, and it is overwritten on
 * each tap or search.
 */
package com.obdera.accmobile.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.home.widget.CustomProgressDialog;
import com.obdera.accmobile.personal.util.DownloadRecovery;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.state.ProgressState;

import java.io.File;
import java.util.Properties;

/**
 * 更多下载设置界面
 */
public class SettingDownloadMore extends BaseModelActivity {
	// 可选的存储卡路径
	private String[] storagePaths;
	// 下载选项
	private CheckBox urlCheck, threadCheck;
	/**
	 * Tappable rows for the two recovery actions, the default path picker and the import path
	 * screen.
	 */
	private RelativeLayout recoveryLayout, recoveryPhoneLayout,
			defaultPathLayout, modifyImportLayout;
	/**
	 * These labels show the path and the total and available space for both the download and the
	 * import locations. They are filled by refreshDefaultPath and refreshImportPath.
	 */
	private TextView defaultTotalSizeText, defaultAvailableSizeText,
			defaultPathText, importTotalSizeText, importAvailableSizeText,
			importPathText;
	private CustomProgressDialog progressDialog;
	/**
	 * Set in initData and used for dialogs and toasts. showProgressDialog and
	 * dismissProgressDialog check it for null before touching the dialog.
	 */
	private Context context;

	@Override
	protected void initContentView() {
		setContentView(R.layout.setting_download_more);
	}

	@Override
	protected void initData() {
		context = this;
	}

	@Override
	protected void findViews() {
		urlCheck = (CheckBox) findViewById(R.id.download_url_check);
		threadCheck = (CheckBox) findViewById(R.id.download_thread);

		defaultPathLayout = (RelativeLayout) findViewById(R.id.download_path_default);
		defaultTotalSizeText = (TextView) findViewById(R.id.defaultDownloadSizeTextView_total);
		defaultAvailableSizeText = (TextView) findViewById(R.id.defaultDownloadSizeTextView);
		defaultPathText = (TextView) findViewById(R.id.defaultDownloadPathTextView);

		importPathText = (TextView) findViewById(R.id.import_path);
		importTotalSizeText = (TextView) findViewById(R.id.defaultInpormtSizeTextView_total);
		importAvailableSizeText = (TextView) findViewById(R.id.defaultInpormtSizeTextView);
		modifyImportLayout = (RelativeLayout) findViewById(R.id.modify_import);

		recoveryLayout = (RelativeLayout) findViewById(R.id.recoveryButton);
		recoveryPhoneLayout = (RelativeLayout) findViewById(R.id.recoveryPhoneButton);
		// 标题的主题文字
		titleBar.getTitle_text().setText("更多下载设置");
	
		titleBar.getRight_button().setVisibility(View.GONE);
		// 标题栏的左侧按钮点击事件
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Restores the checkbox state from the stored flags. If the change listeners are attached
		// after this, as in setListeners, restoring does not trigger a write back.
		initCheckBoxes();
	}

	// 初始化Checkbox
	private void initCheckBoxes() {
		CwareConfig.getInstance();
		if (CwareConfig.getInstance().isUrlCheckEnabled()) {
			urlCheck.setChecked(true);
		} else {
			urlCheck.setChecked(false);
		}
		CwareConfig.getInstance();
		if (CwareConfig.getInstance().isSingleThread()) {
			threadCheck.setChecked(true);
		} else {
			threadCheck.setChecked(false);
		}
	}

	@Override
	protected void setListeners() {
		// 数据还原按钮
		recoveryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both recovery actions need a non-empty uid. Without one, only a toast is
				// shown and nothing runs.
				String uid = AppPreferences.getUid();
				if (StringUtil.isEmpty(uid)) {
					ToastUtil.showToast(context, "请在登录状态下操作！");
				} else {
					showProgressDialog("请耐心等待，数据恢复中...");
					new Thread() {
						@Override
						public void run() {
							// The work runs off the main thread. The message goes to the field
							// handler, which closes the progress dialog and toasts completion on
							// the thread that created it.
							DownloadRecovery.recover(context);
							handler.sendEmptyMessage(100);
						}
					}.start();
				}
			}
		});
		recoveryPhoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uid = AppPreferences.getUid();
				if (StringUtil.isEmpty(uid)) {
					ToastUtil.showToast(context, "请在登录状态下操作！");
				} else {
					showProgressDialog("请耐心等待，数据恢复中...");
					new Thread() {
						@Override
						public void run() {
							// This restores the download data for this uid and this device
							// id. It uses the same completion message 100 as the other recovery
							// action.
							DownloadDbUtils.importOldVersionCwares(uid,
									DeviceIdUtil.getDeviceId(context));
							handler.sendEmptyMessage(100);
						}
					}.start();
				}
			}
		});

		// Each toggle is written to CwareConfig at once, with no confirm step.
		threadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CwareConfig.getInstance();
					CwareConfig.getInstance().setSingleThread(true);
				} else {
					CwareConfig.getInstance();
					CwareConfig.getInstance().setSingleThread(false);
				}
			}
		});

		urlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CwareConfig.getInstance();
					CwareConfig.getInstance().setUrlCheckEnabled(true);
				} else {
					CwareConfig.getInstance();
					CwareConfig.getInstance().setUrlCheckEnabled(false);
				}
			}
		});
		// The listener keeps its own spinner and handler, so the storage search thread can report
		// back to the UI thread through dialogHandler.
		defaultPathLayout.setOnClickListener(new View.OnClickListener() {
			ProgressDialog loadingDialog;
			Handler dialogHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Runs after searchStorage's thread finishes. It closes the spinner, then
					// offers the choice dialog only if at least two storage paths were found.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
					if (storagePaths.length < 2) {
						ToastUtil.showToast(context, "未能识别其他存储卡！");
					} else {
						try {
							// BadTokenException means the activity window is gone by the time the
							// dialog shows, so the dialog is skipped.
							showPathChoice();
						} catch (WindowManager.BadTokenException e) {
							e.printStackTrace();
						}
					}
				}
			};

			@Override
			public void onClick(View v) {

				// A single path prompts a search for more cards, two or more open the choice
				// dialog directly, and null does nothing.
				storagePaths = StorageUtil.getInstance(context)
						.getStoragePaths();
				if (storagePaths != null) {
					if (storagePaths.length == 1) {
						try {
							showSingleCardPrompt();
						} catch (WindowManager.BadTokenException e) {
							e.printStackTrace();
						}
					} else {
						try {
							showPathChoice();
						} catch (WindowManager.BadTokenException e) {
							e.printStackTrace();
						}
					}
				}
			}

			private void showSingleCardPrompt() {
				new AlertDialog.Builder(context)
						.setTitle("只识别了一张存储卡")
						.setMessage("是否继续查找其他存储卡")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setPositiveButton("查找",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										searchStorage();
									}
								}).show();
			}

			// The spinner is shown before the thread starts. The thread replaces storagePaths with
			// the SD card scan result and then signals with message 0.
			private void searchStorage() {
				loadingDialog = new ProgressDialog(context);
				loadingDialog.setMessage("正在查找...");
				loadingDialog.show();
				new Thread() {
					@Override
					public void run() {
						storagePaths = SdCardUtil.getSdCardPaths();
						dialogHandler.sendEmptyMessage(0);
					}
				}.start();
			}

			private void showPathChoice()
			{
				new AlertDialog.Builder(context).setTitle("请选择默认下载路径")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(storagePaths, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										String downloadPath = null;
										Properties properties = ConfigManager
												.getInstance()
												.getProperties();
										// whichButton is the index of the tapped path. Both the
										// media and the no-media folders are created under it,
										// using the names from the config properties.
										String cacheDir = storagePaths[whichButton];

										 downloadPath = cacheDir
												+ File.separator
												+ properties
														.getProperty("downloadpath");
										String downloadNomediaPath = cacheDir
												+ File.separator
												+ properties
														.getProperty("downloadnomediapath");
										FileUtil.createDir(downloadPath);
										FileUtil.createDir(downloadNomediaPath);
										// 目录不存在，或4.4以上无法写入时改用应用私有目录
										if (!new File(downloadPath)
												.exists() || (!StorageUtil.isWritable(downloadPath + "/test") && Build.VERSION.SDK_INT>=19)) {
											// For example, with cacheDir "/storage/sdcard1" and
											// package p, this becomes
											// "/storage/sdcard1/Android/data/p/files/". Below API
											// 19 the path becomes null and the failure toast is
											// shown.
											if (Build.VERSION.SDK_INT >= 19) {
												downloadPath = cacheDir
														+ File.separator
														+ "Android/data/"
														+ context.getPackageName()
														+ "/files/";
												try {
                                                    // Asking the platform for the app's external files
                                                    // directory gets it to set up the app's directory
                                                    // tree, with mkdirs as a backup. Any exception is
                                                    // only printed.
                                                    context.getExternalFilesDir(null).mkdirs();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                FileUtil.createDir(downloadPath);
                                                // The toast only warns. downloadPath is still
                                                // non-empty, so it is saved below even if the
                                                // directory is missing.
                                                if(!new File(downloadPath).exists()){
                                                    ToastUtil.showToast(
                                                            context,
                                                            "因Android 4.4以上版本限制，须手动创建"
                                                                    + downloadPath);
                                                }
											}else{
                                                downloadPath=null;
                                            }
										}
										// On success the path is saved to CwareConfig and the
										// labels are re-read through refreshDefaultPath.
										if (StringUtil
												.isNotEmpty(downloadPath)) {
											CwareConfig.getInstance().setDownloadPath(downloadPath);
											refreshDefaultPath();
										} else {
											ToastUtil
													.showToast(context, "修改下载路径失败！");
										}
										// The choice dialog closes whether or not the path was
										// saved.
										dialog.dismiss();
									}
								})
						.setNeutralButton("查找",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										searchStorage();
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		modifyImportLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPathActivity();
			}
		});
	}

	private void openPathActivity() {
		if (SdCardUtil.isSdCardUsable()) {
			// onActivityResult switches on the result code, so PathActivity has to return result
			// code 200 for the import labels to refresh.
			startActivityForResult(new Intent(context, PathActivity.class), 200);
		} else {
			ToastUtil.showToast(context, "SD卡不可用！");
		}
	}

	// 显示还原进度条
	public void showProgressDialog(String progress) {
		// The shared flag is set even when no dialog is created, which happens when context is
		// null or the activity is finishing.
		ProgressState.showing = true;
		if (context != null && !isFinishing()) {
			progressDialog = new CustomProgressDialog(context,
					R.style.MyDialogStyle, R.layout.custom_progress_dialog);
			progressDialog.show();
			progressDialog.setCancelable(false);
			progressDialog.setProgressText(progress);
		}
	}

	// 取消还原进度提示
	public void dismissProgressDialog() {
		ProgressState.showing = false;
		// The dialog is nulled after cancel so a second dismiss does nothing. The shared flag is
		// cleared in every case.
		if (context != null && progressDialog != null && !isFinishing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	private Handler handler = new Handler() {
		// 显示还原操作执行完成提示信息
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only message 100 from the two recovery threads is handled here.
			switch (msg.what) {
			case 100:
				dismissProgressDialog();
				ToastUtil.showToast(context, "数据恢复已完成！");
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * If the stored path exists it is shown with its sizes. Otherwise the code falls back to the
	 * primary external storage plus the configured downloadpath, saves that, and explains the
	 * switch in a dialog. If storage is not mounted, path stays "" and a mount error dialog is
	 * shown instead. noticeDialog is local and starts as null, so a new dialog is built on every
	 * call.
	 */
	public void refreshDefaultPath() {
		AlertDialog noticeDialog = null;
		String currentPath = CwarePathUtil.getDownloadPath();
		if (StringUtil.isNotEmpty(currentPath)
				&& new File(currentPath).exists()) {
			defaultPathText.setText(currentPath);
			defaultAvailableSizeText.setText("可用"
					+ SdCardUtil.getAvailableSize(context, currentPath));
			defaultTotalSizeText.setText("总共"
					+ SdCardUtil.getTotalSize(context,
							currentPath));
		} else {
			String path = "";
			Properties properties = ConfigManager.getInstance()
					.getProperties();
			if (SdCardUtil.isMounted()) {
				String downloadPath = properties
						.getProperty("downloadpath");
				path = android.os.Environment
						.getExternalStorageDirectory().getPath()
						+ File.separator + downloadPath;
			}
			if (StringUtil.isNotEmpty(path)) {
				defaultPathText.setText(path);
				defaultAvailableSizeText.setText("可用"
						+ SdCardUtil.getAvailableSize(context, path));
				defaultTotalSizeText.setText("总共"
						+ SdCardUtil.getTotalSize(context, path));
				CwareConfig.getInstance()
						.setDownloadPath(path);
				if (noticeDialog == null) {
					noticeDialog = new AlertDialog.Builder(this).create();
					noticeDialog.setTitle("原默认下载路径出现问题,已经自动为您切换默认下载路径为" + path);
					noticeDialog.setButton("知道了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
				}
				noticeDialog.show();
			} else {
				if (noticeDialog == null) {
					noticeDialog = new AlertDialog.Builder(this).create();
					noticeDialog.setTitle("存储卡挂载异常，请重启手机或卸载重新安装本应用来尝试解决");
					noticeDialog.setButton("知道了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
				}
				noticeDialog.show();
			}
		}
	}

	public void refreshImportPath() {
		// basePath is "" when storage is not mounted. Otherwise it is the external storage root
		// plus the configured zippath, passed to AppSettings.getImportPath.
		String basePath = SdCardUtil.isMounted() ? Environment
				.getExternalStorageDirectory().getPath() + File.separator
				+ ConfigManager.getInstance().getProperties()
				.getProperty("zippath") : "";
		String importPath = AppSettings.getInstance()
				.getImportPath(basePath);
		// The import directory is created if missing so the size lookups below have a real path to
		// measure.
		if (!new File(importPath).exists()) {
			new File(importPath).mkdirs();
		}
		importPathText.setText(importPath);
		importTotalSizeText.setText("总共" + SdCardUtil.getTotalSize(context, importPath));
		importAvailableSizeText.setText("可用"
				+ SdCardUtil.getAvailableSize(context, importPath));
	}

	@Override
	protected void loadData() {
		// Both path sections are refreshed on load. refreshDefaultPath may show a notice dialog if
		// the stored path is missing.
		refreshDefaultPath();
		refreshImportPath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked and the request code is not, so any result returning 200
		// refreshes the import path.
		switch (resultCode) {
		case 200:
			refreshImportPath();
			break;
		}
	}
}
