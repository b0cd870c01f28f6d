/*
 * Drives the advanced settings page: two checkboxes save HTTPS use and record-log mode to
 * AppPreferences2, and the rows open the network, device-info and folder screens, upload one of
 * two log files, or wipe local data. Both log uploads first show a FilePathDialog with the file
 * path, then on confirmation run UploadLogTask with uploadLogHandler, which shows a success or
 * failure toast for what 11111 or 101 and closes the page. Clearing data deletes the private
 * directory and the caches, then posts clearDataRunnable on that same handler one second later to
 * release, relaunch and exit. Tapping the title six times within one second runs revealHiddenMenu.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.widget.CourseToast;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.accmobile.personal.view.FilePathDialog;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.service.task.UploadLogTask;

import java.io.File;

/**
 * 更多设置页
 *
 */
public class SettingMoreActivity extends BaseModelActivity implements
        OnClickListener {

    private RelativeLayout netSettingLayout;
    private RelativeLayout sendLogLayout;
    private RelativeLayout returnButtonLayout;
    private RelativeLayout deviceInfoLayout;
    private RelativeLayout folderTestLayout;
    private CheckBox httpsCheckBox;
    private TextView putRecordText;
    private CheckBox recordLogCheckBox;
    @Override
    protected void init() {
        setContentView(R.layout.activity_main_setting_more);
    }

    @Override
    protected void findViews() {
        context = this;
    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("更多高级设置");
        titleBar.getRight_button().setVisibility(View.GONE);
        netSettingLayout = (RelativeLayout) findViewById(R.id.net_setting);
        sendLogLayout = (RelativeLayout) findViewById(R.id.sendlog);
        deviceInfoLayout = (RelativeLayout) findViewById(R.id.device_info);
        folderTestLayout = (RelativeLayout) findViewById(R.id.folder_test);
        returnButtonLayout = (RelativeLayout) findViewById(R.id.returnButton);
        httpsCheckBox = (CheckBox) findViewById(R.id.https_checkbox);
        recordLogCheckBox = (CheckBox) findViewById(R.id.record_log_checkbox);
        putRecordText = (TextView) findViewById(R.id.put_record);
        // The saved states are applied before updateUI attaches the check listeners, so restoring
        // them writes nothing back. The put_record row is shown only while record-log mode is on.
        if (AppPreferences2.getInstance().getHttps()) {
            httpsCheckBox.setChecked(true);
        } else {
            httpsCheckBox.setChecked(false);
        }
        if (AppPreferences2.getInstance().isRecordLog()) {
            recordLogCheckBox.setChecked(true);
            putRecordText.setVisibility(View.VISIBLE);
        } else {
            recordLogCheckBox.setChecked(false);
            putRecordText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getTitle_text().setClickable(true);
        titleBar.getTitle_text().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revealHiddenMenu();
            }
        });
        netSettingLayout.setOnClickListener(this);
        sendLogLayout.setOnClickListener(this);
        deviceInfoLayout.setOnClickListener(this);
        folderTestLayout.setOnClickListener(this);
        returnButtonLayout.setOnClickListener(this);
        putRecordText.setOnClickListener(this);
        // Keeps the upload row visible exactly when record-log mode is on, the same rule that
        // setListeners applies at startup.
        recordLogCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences2.getInstance().setRecordLog(isChecked);
                if (isChecked) {
                    putRecordText.setVisibility(View.VISIBLE);
                } else {
                    putRecordText.setVisibility(View.GONE);
                }
            }
        });
        httpsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppPreferences2.getInstance().setHttps(true);

                } else {
                    AppPreferences2.getInstance().setHttps(false);
                }
            }
        });
    }
    /**
     * 标题在1秒内连续点击6次后开启隐藏功能
     */
    public void revealHiddenMenu() {
        // Shifts the six timestamps left, dropping the oldest, and stores this tap at the end, so
        // slot 0 holds the tap five before this one. Example: taps at 10000, 10150 and so on up to
        // 10750 ms leave slot 0 at 10000; on the sixth tap, 10750 − 10000 = 750 ≤ 1000, so the
        // menu opens. Each later tap opens it again as long as the five taps before it fall within
        // the same second.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length -1);
        clickTimestamps[clickTimestamps.length - 1] = android.os.SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - clickTimestamps[0] <= 1000) {
            CourseToast.showToast(this, CourseToast.ToastType.SUCC, "已开启隐藏功能");
            // Turns off CwareConfig and proxy playback, using a new instance of each.
            new CwareConfig().setEnabled(false);
            new PlayerSettings().setProxyPlay(false);
        }
    }
    /**
     * Times of the last six title taps from SystemClock.uptimeMillis, oldest first; the array
     * starts out filled with zeros.
     */
    long[] clickTimestamps = new long[6];
    /**
     * 上传日志结果处理
     */
    private Handler uploadLogHandler = new Handler() {
        // Created while the activity is built, so it runs on the main thread. Any other what value
        // is ignored. confirmClearData also uses this handler to post clearDataRunnable.
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 11111) {
                ToastUtil.showToast(context, "上传日志成功");
                finish();
            } else if (msg.what == 101) {
                ToastUtil.showToast(context, "上传日志失败");
                finish();
            }
        }
    };
    /**
     * The order matters: the startup manager is released, the launch intent is sent, and only then
     * is the app exited through PackageUtil, so the relaunch is requested before this process goes
     * away.
     */
    private Runnable clearDataRunnable = new Runnable() {

        @Override
        public void run() {
            // 释放程序
            ModelApplication.getApp()
                    .releaseStartupManager();
            // 重启程序
            restartApp();
            // 释放原程序
            PackageUtil.exitApp(SettingMoreActivity.this);
        }
    };

    @Override
    protected void initExtra() {
    }

    @Override
    protected void release() {
        super.release();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 发送日志
            case R.id.sendlog:
                sendLogFile();
                break;
            // 设置网络
            case R.id.net_setting:
                openNetSetting();
                break;
            // 上传记录日志
            case R.id.put_record:
                sendRecordLog();
                break;
            // 设备信息
            case R.id.device_info:
                openActivity(DeviceInfoActivity.class);
                break;
            // 文件夹测试
            case R.id.folder_test:
                openActivity(FileViewActivity.class);
                break;
            // 清空数据
            case R.id.returnButton:
                confirmClearData();
                break;
            default:
                break;
        }
    }

    /**
     * 网络设置
     */
    public void openNetSetting() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NetWorkActivity.class));
        } else {
            Toast.makeText(this, "请先连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开页面
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * 发送日志文件
     */
    private void sendLogFile() {
        // Does nothing when external storage is not mounted. The file is the external storage root
        // plus "/<package name>.txt"; confirming the dialog calls uploadLogFile, which builds the
        // same path again.
        if (SdCardUtil.isMounted()) {
            String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
            // 生成ExceptionHandler异常捕捉的文件名
            String packageName = PackageUtil.getPackageInfo(context).packageName;
            String logpath = sdCard + File.separator + packageName + ".txt";
            FilePathDialog dialog = new FilePathDialog(context);
            dialog.show();
            dialog.setPath(logpath);
            dialog.setContent(logpath);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadLogFile();
                }
            });

        }
    }

    private void sendRecordLog() {
        if (SdCardUtil.isMounted()) {
            // For basepath b and package p, the record log is <external storage
            // root>/b/p.recordlog.txt. Unlike sendLogFile, the upload runs directly in the confirm
            // listener, using this final path.
            String basePath = ConfigManager.getInstance().getProperties().getProperty("basepath");
            String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + basePath;
            String packageName = PackageUtil.getPackageInfo(BaseVolleyApplication.appContext).packageName + ".recordlog";
            final String logpath = baseDir + File.separator + packageName + ".txt";
            FilePathDialog dialog = new FilePathDialog(context);
            dialog.show();
            dialog.setPath(logpath);
            dialog.setContent(logpath);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadLogTask task = new UploadLogTask(context, ".txt",
                            uploadLogHandler);
                    // 执行异步任务
                    task.execute(logpath);
                    loadingView.setLoadingText("正在上传日志");
                    showLoadingView();
                }
            });

        }
    }

    /**
     * 上传日志文件
     */
    private void uploadLogFile() {
        // The mount state is checked again because this runs later, from the dialog's confirm
        // button; the path matches the one sendLogFile showed.
        if (SdCardUtil.isMounted()) {
            String sdCard = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // 生成ExceptionHandler异常捕捉的文件名
            String packageName = PackageUtil.getPackageInfo(context).packageName;
            String logpath = sdCard + File.separator + packageName + ".txt";
            UploadLogTask task = new UploadLogTask(context, ".txt",
                    uploadLogHandler);
            // 执行异步任务
            task.execute(logpath);
            loadingView.setLoadingText("正在上传日志");
            showLoadingView();
        }
    }

    /**
     * Nothing is deleted until confirm is pressed. On confirm, files are deleted first, then the
     * caches are cleared, then the dialog closes, and the restart runs one second later through
     * uploadLogHandler.
     */
    private void confirmClearData() {
        final CallConfirmDialog dialog = new CallConfirmDialog(context);
        dialog.show();
        CallConfirmDialog.CallDialogViews views = dialog.getViews();
        views.content.setText(Html
                .fromHtml("<font color='#FF0000'>！！！警告！！！</font><br>此操作将永久删除该应用的所有本地数据，包括登录历史，缓存数据等，慎用此功能！按确定删除。"));
        views.confirm.setText("确定");
        views.confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移除数据库
                deleteDatabase();
                // 清除缓存
                clearCache();
                dialog.dismiss();
                // 释放内存，重启程序
                uploadLogHandler.postDelayed(clearDataRunnable, 1000L);
            }
        });

    }

    /**
     * 重启程序
     */
    private void restartApp() {
        // Starts the launcher activity of AppInfoUtil.getLaunchPackage with CLEAR_TOP;
        // clearDataRunnable calls this before the process exits.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                AppInfoUtil.getLaunchPackage(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 清除缓存的方法
     */
    public void clearCache() {
        // Both clear calls share one try, so a throw from either shows the failure toast, and the
        // success toast appears only when both return.
        try {
            AppExitUtil.clearCache(this);
            AppExitUtil.clearAllCache();
            ToastUtil.showToast(this, R.string.setting_clear_cache_success);
        } catch (Exception e) {

            e.printStackTrace();
            ToastUtil.showToast(this, R.string.setting_clear_cache_fail);
        }

    }

    /**
     * 删除私有目录数据
     */
    private void deleteDatabase() {
        try {
            // Passes the whole private directory /data/data/<package>, not only its databases
            // folder, to FileUtil.deleteFile. Any exception is only logged, so confirmClearData
            // goes on to clearCache.
            FileUtil.deleteFile("/data/data/" + getPackageName());
            Logger.info(tag, "删除私有目录数据库");
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
