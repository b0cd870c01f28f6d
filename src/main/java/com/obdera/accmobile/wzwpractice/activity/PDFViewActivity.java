/*
 * Shows a document given by the "url" and "title" intent extras, caching it under external storage
 * and displaying it in a TBSFileView. initExtra picks the file suffix and calls loadPdf, which
 * opens a cached copy named title plus suffix, or else downloads one: at once on Wi‑Fi, or on
 * mobile data after a confirmation dialog. FileDownloader saves the file without a suffix and
 * posts progress through EventBus to upDate; on success moveDownloadedFile renames the file and
 * opens it. onDestroy cancels any download, releases the viewer and unregisters from EventBus.
 */
package com.obdera.accmobile.wzwpractice.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.baseui.widget.TipDialog;
import com.obdera.framework.log.LogUtil;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.OnFailListener;
import com.obdera.startup.listener.OnSuccessListener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PDFViewActivity extends BaseModelActivity {
    private ProgressBar progressBar;
    private TBSFileView fileView;
    private String url;//文件下载地址
    private String title;//文件名称
    private View loadLayout;
    private TextView loadingText;
    private FileDownloader downloader;
    /**
     * Extension with its leading dot, such as ".pdf"; set in initExtra before loadPdf and appended
     * to every local path built from title.
     */
    private String fileSuffix;//文件格式
    private String from;//来源于某个页面

    @Override
    protected void init() {
        setContentView(R.layout.activity_pdf_layout);
    }

    @Override
    protected void findViews() {
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        this.from = getIntent().getStringExtra("from");
        // Lets upDate receive "download_progress" events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.progressBar.setIndeterminate(true);
        this.fileView = (TBSFileView) findViewById(R.id.pdfView);
        this.loadLayout = findViewById(R.id.load_layout);
        this.loadingText = (TextView) findViewById(R.id.pdf_loading_text);
        titleBar.getRight_button().setText("刷新");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateUI() {
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPdf();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh deletes the cached title+suffix file and closes the page, so the next
                // opening finds no local copy and downloads again.
                FileUtil.deleteFile(getSavePath() + File.separator + title + fileSuffix);
                ToastUtil.showToast(activity, "已清理历史文件，请重新打开");
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        // From WareListActivity the title holds extra text from "cdel" on, so only the part before
        // it is shown, and the suffix comes from the URL; any other source is treated as a PDF.
        if (!StringUtil.isEmpty(from) && "WareListActivity".equals(from)) {
            titleBar.getTitle_text().setText(title.substring(0, title.indexOf("cdel")));
            fileSuffix = getFileSuffix(url);
        } else {
            titleBar.getTitle_text().setText(title);
            fileSuffix = ".pdf";
        }
        loadPdf();
    }

    /**
     * Chooses between opening the cached file and downloading it; each failure hides the loading
     * layout and shows the error view with retry hidden, except a missing network, which only
     * shows a toast.
     */
    private void loadPdf() {
        try {
            if (StringUtil.isNotNull(url)) {
                String savePath = getSavePath();
                if (!TextUtils.isEmpty(savePath)) {
                    String path = savePath + File.separator + title;
                    File downfile = new File(path + fileSuffix);
                    //本地文件已存在则直接打开
                    hideErrorView();
                    // Cached copy is savePath/title+suffix, e.g. title "abc" with ".pdf" gives
                    // abc.pdf in the download folder.
                    if (downfile.exists()) {
                        openLocalFile();
                    } else {
                        // 判断网络是否可用
                        if (NetUtil.isNetworkAvailable(activity)) {
                            if (NetUtil.isWifi(activity)) {
                                // WIFI状态下进行文件下载
                                startDownload();
                            } else {
                                // 非WIFI状态下显示提示框
                                showMobileDataDialog();
                            }
                        } else {
                            ToastUtil.showToast(activity, "请连接网络");
                        }
                    }
                } else {
                    // getSavePath returns null when external storage is not mounted.
                    loadLayout.setVisibility(View.GONE);
                    errorView.setRetryVisible(false);
                    errorView.setErrorText("内存空间不足");
                    showErrorView();
                }
            } else {
                loadLayout.setVisibility(View.GONE);
                errorView.setRetryVisible(false);
                errorView.setErrorText("PDF地址为空，加载失败！");
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("PDFVIEW", e.toString());
            this.loadLayout.setVisibility(View.GONE);
            errorView.setRetryVisible(false);
            errorView.setErrorText("文件加载失败了");
            showErrorView();
        }
    }

    /**
     * 显示非WIFI状态下是否继续下载
     */
    private void showMobileDataDialog() {
        TipDialog dialog = new TipDialog(activity);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitle();
        dialog.setMessage("当前为非WIFI网络，将使用流量下载");
        dialog.getViewHolder().cancelButton.setText("取消下载");
        dialog.getViewHolder().confirmButton.setText("继续下载");
        // Declining mobile data closes the page.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload();
                dialog.dismiss();
            }
        });
    }

    /**
     * 下载文件
     */
    private void startDownload() {
        // The downloader gets the bare title as file name, so the file lands without a suffix
        // until the success callback renames it.
        downloader = new FileDownloader(this, url, getSavePath(), title);
        downloader.setOnFailListener(new OnFailListener() {
            @Override
            public void onFail(String msg) {
                loadLayout.setVisibility(View.GONE);
                errorView.setRetryVisible(false);
                errorView.setErrorText("下载失败，请退出重试");
                showErrorView();
            }
        });
        downloader.setOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(String... filePath) {
                // The filePath arguments go unused; the path is rebuilt from getSavePath and title
                // to match what the downloader was given.
                String savePath = getSavePath();
                String filePathString = savePath + File.separator + title;
                moveDownloadedFile(filePathString);
            }
        });
        downloader.start();
    }

    @Subscriber(tag = "download_progress")
    public void upDate(Bundle b) {
        String value = b.getString("progress");
        if (!TextUtils.isEmpty(value)) {
            int progress = Integer.valueOf(value);
            progressBar.setProgress(progress);
            loadingText.setText("已下载" + progress + "%");
        }
    }

    /**
     * 打开本地文件
     */
    private void openLocalFile() {
        try {
            loadLayout.setVisibility(View.GONE);
            String savePath = getSavePath();
            String filePath = savePath + File.separator + title;
            File file = new File(filePath + fileSuffix);
            // Checked again because this is reached both from loadPdf and after the rename in
            // moveDownloadedFile.
            if (file.exists()) {
                hideErrorView();
                fileView.displayFile(file);
            } else {
                errorView.setErrorText("文件读取错误");
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断内存卡, 返回保存的路径，内存卡不可用时返回null
     */
    private String getSavePath() {
        // External storage root, a slash, then the "downloadpath" config property; null when
        // storage is not mounted, which loadPdf reports as no space.
        String filepath = null;
        if (SdCardUtil.isMounted()) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/";
            filepath += BaseConfig.getInstance().getConfig().getProperty("downloadpath");
        }
        return filepath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no download began, e.g. the file was cached or the mobile-data dialog was
        // never confirmed.
        if (downloader != null) {
            downloader.cancel();
        }
        fileView.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下载完成后为文件加上后缀名，再打开本地文件
     */
    public void moveDownloadedFile(String path) {
        File f = new File(path);
        File f_new = new File(path + fileSuffix);
        // If a suffixed copy already exists, the new download is left alone and the existing file
        // is opened; if the bare file is missing, nothing happens and the loading layout stays
        // visible.
        if (f.exists()) {
            if (f_new.exists()) {
                LogUtil.i(tag, path + ".pdf已经存在！");
            } else {
                f.renameTo(f_new);
            }
            loadLayout.setVisibility(View.GONE);
            openLocalFile();
        }
    }

    /**
     * 获取下载地址的文件格式
     */
    private String getFileSuffix(String filePath) {
        String str = "\\.([a-zA-Z]+)(\\?|$)";
        String fileType = "";

        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(filePath);
        if (!m.find()) {
            System.out.println("文件路径格式错误!");
            return ".pdf";
        }
        String temp = m.group(0);
        if (temp.length() > 0) {
            if (temp.contains("?")) {
                temp = temp.substring(0, temp.indexOf("?"));
            }
            fileType = temp;
        } else {
            fileType = ".pdf";
        }
        return fileType;
    }
}
