/*
 * Opens one remote file for viewing, keeping a copy under a per-folder directory on external
 * storage and showing it in a TBSFileView. findViews reads the path, name, folder and caller type
 * from the intent. initExtra then works out the local suffix and calls loadFile, which shows an
 * existing copy or downloads one, asking first on mobile data. The downloader saves the file
 * without a suffix, the success callback renames it to name plus suffix, and showLocalFile
 * displays it. Progress comes through "download_progress" EventBus events, and the right title
 * button deletes the copy and closes the screen.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.utils.FileUtils;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * PDF预览
 */
public class PreviewActivity extends BaseModelActivity {

    /**
     * fileSuffix carries its leading dot, such as ".pdf", and is appended straight to fileName to
     * form the local path.
     */
    private String filePath, fileName, fileSuffix, folderName;
    private FileDownloader downloader;  //下载器
    private TBSFileView fileView;
    private ProgressBar progressBar;
    private View loadingLayout;
    private TextView loadingText;
    /**
     * Names the launching screen; "WareListActivity" selects a different title and suffix rule in
     * initExtra.
     */
    private String fromType;

    @Override
    protected void init() {
        setContentView(R.layout.activity_preview_layout);
    }


    @Override
    protected void findViews() {
        filePath = getIntent().getStringExtra("data_free_file_path");
        fileName = getIntent().getStringExtra("data_free_fileName");
        folderName = getIntent().getStringExtra("data_free_folder_name");
        fromType = getIntent().getStringExtra("data_free_from_type");
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        progressBar = (ProgressBar) findViewById(R.id.pb_preview);
        // Starts as indeterminate; upDate still sets a percentage on it.
        progressBar.setIndeterminate(true);
        fileView = (TBSFileView) findViewById(R.id.tbs_preview);
        loadingLayout = findViewById(R.id.rl_preview_load);
        loadingText = (TextView) findViewById(R.id.tv_preview_loading);
        titleBar.getRight_button().setText(R.string.home_data_free_refresh);
    }

    @Override
    protected void updateUI() {
        // Retry reruns loadFile, which starts again from the local-copy check.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFile();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the same path that loadFile and showLocalFile use, directory plus name
                // plus suffix.
                FileUtil.deleteFile(getDownloadDirectory() + File.separator + fileName + fileSuffix);
                ToastUtil.showToast(activity, "已清理历史文件，请重新打开");
                finish();
            }
        });

    }

    @Override
    protected void initExtra() {
        // For that caller the title is the part of fileName before "cdel", which fileName must
        // contain for substring to succeed, and the suffix is parsed from the URL.
        if (!StringUtil.isEmpty(fromType) && "WareListActivity".equals(fromType)) {
            titleBar.getTitle_text().setText(fileName.substring(0, fileName.indexOf("cdel")));//设置标题
            fileSuffix = parseFileSuffix(filePath);//文件名的后缀
        } else {
            titleBar.getTitle_text().setText(fileName);
            if (filePath != null) {
                // Otherwise the suffix is the path's extension with a dot added, e.g. "x.docx"
                // gives ".docx", or ".pdf" when there is no extension or no path.
                fileSuffix = FileUtils.getExtension(filePath);
                if (fileSuffix == null) {
                    fileSuffix = ".pdf";
                } else {
                    fileSuffix = "." + fileSuffix;
                }
            } else {
                fileSuffix = ".pdf";
            }
        }
        //加载文件
        loadFile();
    }

    private void loadFile() {
        try {
            //文件的远程地址为空
            if (!StringUtil.isNotEmpty(filePath)) {
                loadingLayout.setVisibility(View.GONE);
                errorView.setRetryVisible(false);
                errorView.setErrorText("PDF地址为空，加载失败！");
                showErrorView();
                return;
            }
            //存储路径
            String folderPath = getDownloadDirectory();
            // An empty directory means storage is not mounted, which is reported as a lack of
            // space.
            if (!TextUtils.isEmpty(folderPath)) {
                String fileFolder = folderPath + File.separator + fileName;
                //文件的目标地址
                File localFile = new File(fileFolder + fileSuffix);
                // An existing copy is shown at once; otherwise a download starts, and on mobile
                // data the user is asked first.
                hideErrorView();
                //文件存在
                if (localFile.exists()) {
                    showLocalFile();
                } else {
                    //判断网络
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        //wifi网络
                        if (NetworkUtil.isWifi(activity)) {
                            startDownload();
                        } else {
                            // With no network only a toast appears, and the loading layout stays
                            // visible.
                            showMobileDataWarning();
                        }
                    } else {
                        ToastUtil.showToast(activity, "请连接网络");
                    }
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
                errorView.setRetryVisible(false);
                errorView.setErrorText("内存空间不足");
                showErrorView();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("PDFVIEW", e.toString());
            loadingLayout.setVisibility(View.GONE);
            errorView.setRetryVisible(false);
            errorView.setErrorText("文件加载失败了");
            showErrorView();

        }
    }

    /**
     * 移动网络提醒
     */
    private void showMobileDataWarning() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitle();
        dialog.setMessage("当前为非WIFI网络，将使用流量下载");
        dialog.getViews().cancelButton.setText("取消下载");
        dialog.getViews().confirmButton.setText("继续下载");
        // Declining the mobile-data download closes the whole screen.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭页面
                finish();
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
                dialog.dismiss();
            }
        });
    }


    /**
     * 开始下载
     */
    private void startDownload() {
        // Each call creates a new downloader and stores it where onDestroy cancels it; it saves
        // into the folder directory under fileName with no suffix.
        downloader = new FileDownloader(this, filePath, getDownloadDirectory(),
                fileName);
        downloader.setOnFailListener(new OnDownloadFailListener() {
            @Override
            public void onFail(String error) {
                loadingLayout.setVisibility(View.GONE);
                errorView.setRetryVisible(false);
                errorView.setErrorText("下载失败，请退出重试");
                showErrorView();
            }
        });
        downloader.setOnSuccessListener(new OnDownloadSuccessListener() {
            @Override
            public void onSuccess(String... params) {
                //文件重命名
                String localFile = getDownloadDirectory() + File.separator + fileName;
                // The success path is directory, separator and bare fileName, matching where the
                // downloader saved the file.
                renameDownloadedFile(localFile);
            }
        });
        downloader.start();
    }

    /*
     * 接收下载进度更新通知
     */
    @Subscriber(tag = "download_progress")
    public void upDate(Bundle bundle) {
        // E.g. "45" sets the bar to 45 and the text to the downloaded-45% message.
        String progress = bundle.getString("progress");
        if (!TextUtils.isEmpty(progress)) {
            int completed = Integer.valueOf(progress);
            //显示进度条
            progressBar.setProgress(completed);
            loadingText.setText("已下载" + completed + "%");
        }
    }

    private void showLocalFile() {
        try {
            loadingLayout.setVisibility(View.GONE);
            String folderPath = getDownloadDirectory();
            String fileFolder = folderPath + File.separator + fileName + fileSuffix;
            File localFile = new File(fileFolder);
            // Checks the file again because display may be reached straight from loadFile or after
            // a rename.
            if (localFile.exists()) {
                hideErrorView();
                fileView.displayFile(localFile);
            } else {
                errorView.setErrorText("文件读取错误");
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取下载PDF的指定目录
     */
    private String getDownloadDirectory() {
        String dir = null;
        if (SdCardUtil.isMounted()) {
            String sdDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            sdDir = sdDir + "/";
            String config_path = ConfigManager.getInstance().getProperties().getProperty("downloadpath");
            // 文件根目录
            String path = sdDir + config_path;
            // 文件下载目录
            String filepath = "/DataFree/";
            // Same layout as the list screen's storage path, so both screens read and write one
            // copy per folder and name.
            dir = path + filepath + folderName + "/";
        }
        return dir;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出下载
        if (downloader != null) {
            // Cancelling first stops download callbacks from touching views that release and
            // destroy tear down.
            downloader.cancel();
        }
        //关闭PDF文件
        fileView.release();
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 已下载文件重命名
     *
     * @param currentName 本地当前文件路径名
     */
    public void renameDownloadedFile(String currentName) {
        File oldName = new File(currentName);
        // Target is the current path plus fileSuffix, e.g. ".../guide" becomes ".../guide.pdf". An
        // existing target is kept and only logged, and either way the file is then shown. If the
        // download is missing, nothing happens and loading stays visible.
        File newName = new File(currentName + fileSuffix);
        if (oldName.exists()) {
            if (newName.exists()) {
                Logger.info(tag, currentName + ".pdf已经存在！");
            } else {
                oldName.renameTo(newName);
            }
            loadingLayout.setVisibility(View.GONE);
            //加载本地文件
            showLocalFile();
        }
    }

    /*
     * 文件名称转后缀
     * @param filePath 远程文件路径
     * */
    private String parseFileSuffix(String filePath) {
        String fileSuffix = ".pdf";
        Pattern pattern = Pattern
                .compile("\\.([a-zA-Z]+)\\?");
        Matcher matcher = pattern.matcher(filePath);
        if (!matcher.find()) {
            System.out.println("文件路径格式错误!");
        } else {
            fileSuffix = matcher.group(0);
            if (fileSuffix.length() > 0) {
                if (fileSuffix.contains("?")) {
                    fileSuffix = fileSuffix.substring(0, fileSuffix.indexOf("?"));
                }
            } else {
                fileSuffix = ".pdf";
            }
        }
        return fileSuffix;
    }

}
