/*
 * Shows one course's downloadable material package and lets the user download it to external
 * storage or have it emailed. When the screen opens, the course id from the intent is sent to
 * FaqApi, and the reply fills shared fields (remote path, name without extension, size, type) that
 * the download, rename and email actions read later. A download runs through FileDownloader into a
 * per-course folder under DataFree, with progress arriving over EventBus. A successful download is
 * renamed to carry its extension and then extracted by ArchiveManager into a folder with the same
 * name. The progress dialog field doubles as state: the title-bar back button closes it first and
 * only finishes the activity once it is null.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.reponse.SendMailToDatumResponse;
import com.obdera.accmobile.faq.reponse.ZipMsgResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.activities.datafree.a.ArchiveCallback;
import com.obdera.accmobile.home.activities.datafree.a.ArchiveManager;
import com.obdera.accmobile.home.entity.BottomDialogItem;
import com.obdera.accmobile.home.utils.FileSizeFormatter;
import com.obdera.accmobile.home.utils.FileUtils;
import com.obdera.accmobile.home.widget.BottomSheetDialog;
import com.obdera.accmobile.home.widget.MessageDialog;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.OnItemClickListener;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AcceptActivity extends BaseModelActivity implements View.OnClickListener {

    private static String EMAIL_REGEX = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";    //邮箱正则
    ImageView fileIcon;
    TextView fileSizeView;
    TextView fileNameView;
    Button downloadButton;
    Button sendButton;
    BottomSheetDialog sendDialog;
    MessageDialog confirmDialog;
    /**
     * Remote path of the package; it is both the download source and the path sent with the email
     * request, and its extension decides the icon and archive type.
     */
    private String filePath;  //资料包路径
    /**
     * Holds the package name without its extension, or the name chosen on the rename screen; it is
     * also the file name the download is saved under.
     */
    private String fileName;     //资料包名字
    /**
     * Snapshot of eduName taken when package info arrives; downloads use it as the per-course
     * folder name.
     */
    private String eduNameCopy;
    private int fileSize;         //资料包大小
    private String fileType;  //文件类型
    private int courseEduId;
    private String eduName;
    BottomDialogBuilder progressDialog;
    private String courseName;
    private FileDownloader fileDownloader;
    /**
     * Local path of the last finished download, without the extension that unzipFile adds.
     */
    private String downloadedPath;

    //验证邮箱
    public static boolean isValidEmail(String email) {
        // The pattern is compiled again on every call; a null email throws NullPointerException
        // from the matcher, so callers check for empty input first.
        return Pattern.compile(EMAIL_REGEX).matcher(email).matches();
    }
    /**
     * Removes a plain file only; directories and missing paths are left alone, and any exception
     * is printed rather than thrown.
     */
    public static void deleteLocalFile(String sPath) {
        try {
            File file = new File(sPath);
            // 路径为文件且不为空则进行删除
            if (file.isFile()) {
                file.delete();
                Logger.log("delFile", "file delete \u6587\u4ef6\u5df2\u5220\u9664");
            }
            file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_accept_layout);
    }

    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
        courseEduId = getIntent().getIntExtra("data_free_courseeduid", 0);
        eduName = getIntent().getStringExtra("data_free_course_eduName");
        // Registration must come first so download_progress events can reach upDate; onDestroy
        // undoes it.
        loadZipInfo(courseEduId);
        // Retry re-requests the same course id; the retry button is hidden when the server has no
        // package, so retry only covers other error states.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadZipInfo(courseEduId);
            }
        });
    }

    /**
     * Puts the screen into its loading state, then fills the shared package fields from the first
     * item of the reply; an empty reply or a missing zip map shows the no-package error with retry
     * hidden.
     */
    private void loadZipInfo(int courseEduId) {
        showLoadingView();
        hideErrorView();
        FaqApi.getInstance().getZipByCourseEduId(courseEduId + "", new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                hideErrorView();
                hideLoadingView();
                if (dataResult.getData() == null || dataResult.getData().size() <= 0) {
                    showErrorView();
                    errorView.setErrorText("暂无资料包");
                    errorView.setRetryVisible(false);
                    return;
                }
                ZipMsgResponse zipMsgResponse = (ZipMsgResponse) dataResult.getData().get(0);
                if (zipMsgResponse == null || zipMsgResponse.getZipMap() == null) {
                    showErrorView();
                    errorView.setErrorText("暂无资料包");
                    errorView.setRetryVisible(false);
                    return;
                }
                // isDestroyed exists only from API 17, so older devices check just isFinishing;
                // either way the views are not touched once the activity is going away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        ? !(isFinishing() || isDestroyed()) : !isFinishing()) {
                    ZipMsgResponse.ZipMapBean zipMapBean = zipMsgResponse.getZipMap();
                    // Only code 1 with a non-null zip map counts as success; the view fields
                    // written here must already be assigned by setListeners by the time this
                    // callback runs.
                    if (zipMsgResponse.getCode() == 1 && zipMapBean != null) {
                        filePath = zipMapBean.getFilePath();
                        fileName = zipMapBean.getFileName();
                        if (fileName != null && fileName.contains(".")) {
                            // Cuts at the last dot only, so "notes.v2.zip" becomes "notes.v2".
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        fileSize = zipMapBean.getFileSize();
                        eduNameCopy = eduName;
                        fileType = FileUtils.getExtension(filePath);
                        setFileIcon(fileType);
                        courseName = zipMapBean.getCourseEduName();
                        fileNameView.setText(fileName);
                        String size = FileSizeFormatter.formatSize(fileSize, true);
                        fileSizeView.setText(size);
                    } else {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Matching is case-sensitive, so "PDF" or "Docx" fall to the unknown icon; a null fileType
     * makes the string switch throw NullPointerException.
     */
    public void setFileIcon(String fileType) {
        switch (fileType) {
            case "txt":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_txt));
                break;
            case "doc":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_word3));
                break;
            case "docx":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_word3));
                break;
            case "xls":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_excal));
                break;
            case "xlsx":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_excal));
                break;
            case "ppt":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_ppt));
                break;
            case "pdf":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_pdf3));
                break;
            case "zip":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_compress2));
                break;
            case "rar":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_compress2));
                break;
            case "directory":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_file));
                break;
            case "avi":
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_avi));
                break;
            default:
                fileIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon_unknown));
        }
    }

    /**
     * Rejects an empty or badly formed address with a toast before any request is sent; on a
     * reply, the confirm dialog is shown with both buttons just dismissing it.
     */
    private void sendEmail(String courseName, String filePath, String inputText, String appVersion) {
        LogUtil.logError(">>>>>email=" + inputText);
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showShortToast("输入邮箱为空");
            return;
        } else if (!TextUtils.isEmpty(inputText) && !isValidEmail(inputText)) {
            ToastUtils.showShortToast("邮箱格式不合法");
            return;
        }
        FaqApi.getInstance().sendMailToDatum(courseName, filePath, inputText, appVersion, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // An empty or null data list shows nothing, so the user gets no feedback in that
                // case.
                if (dataResult.getData() != null && dataResult.getData().size() > 0) {
                    final SendMailToDatumResponse sendMailToDatumResponse = (SendMailToDatumResponse) dataResult.getData().get(0);
                    if (sendMailToDatumResponse != null && sendMailToDatumResponse.getCode() == 1) {
                        confirmDialog.setPositiveListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  confirmDialog.dismiss();
                                                              }
                                                          }
                        ).setNegativeListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      confirmDialog.dismiss();
                                                  }
                                              }
                        );
                        confirmDialog.show();
                    } else {
                        confirmDialog.setPositiveListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  confirmDialog.dismiss();
                                                              }
                                                          }
                        ).setNegativeListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      confirmDialog.dismiss();
                                                  }
                                              }
                        );
                        confirmDialog.show();
                    }
                }

            }
        });
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void setListeners() {
        // View lookups and dialog creation happen here; onClick, showDownloadDialog and the
        // package callback all rely on these fields being set.
        titleBar.getTitle_text().setText("立即领取");
        fileIcon = (ImageView) findViewById(R.id.iv_accept_type);
        fileNameView = (TextView) findViewById(R.id.tv_accept_name);
        fileSizeView = (TextView) findViewById(R.id.tv_accept_size);
        downloadButton = (Button) findViewById(R.id.btn_accept_download);
        sendButton = (Button) findViewById(R.id.btn_accept_send);
        sendDialog = BottomSheetDialog.newInstance((Context) this);
        confirmDialog = MessageDialog.newInstance((Context) this);
    }

    @Override
    protected void updateUI() {
        // While a download dialog exists, the first back press only closes it and clears the
        // field; the next press finishes the activity.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                } else {
                    finish();
                }
            }
        });
        downloadButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept_download:
                // fileName stays null until package info has loaded, so the download button does
                // nothing before then.
                if (fileName == null) {
                    return;
                } else {
                    showDownloadDialog();
                }
                break;
            case R.id.btn_accept_send:
                // Listeners are set again on every tap, replacing the previous ones on the same
                // sheet.
                sendDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendDialog != null) {
                            sendDialog.dismiss();
                        }
                    }
                }).setConfirmListener(new

                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null input only shows a toast and keeps the sheet open; an
                                // address that fails the format check in sendEmail still reaches
                                // the dismiss below, because sendEmail returns normally.
                                String email = sendDialog.getInputText();
                                if (email == null) {
                                    ToastUtils.showShortToast("输入邮箱为空");
                                    return;
                                }
                                if (!TextUtils.isEmpty(email)) {
                                    sendEmail(courseName, filePath, email, AppPreferences.getAccountName());
                                } else {
                                    sendDialog.showInputError();
                                    return;
                                }

                                // The sheet is dismissed after every confirm, except when the
                                // input was empty.
                                if (sendDialog != null) {
                                    sendDialog.dismiss();
                                }

                            }
                        }

                );
                sendDialog.show();
                break;
        }
    }

    /**
     * A new builder is created each time, and the field is replaced, so back-button and progress
     * updates always target the latest dialog.
     */
    private void showDownloadDialog() {
        progressDialog = new BottomDialogBuilder(this, 1);
        // Tapping the file item closes the dialog and opens the rename screen with request code
        // 100; onActivityResult reopens this dialog with the new name.
        progressDialog.setDownloadItem(fileName, fileSize + "", fileType, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(AcceptActivity.this, FileRenameActivity.class);
                        intent.putExtra("data_free_fileName", fileName);
                        startActivityForResult(intent, 100);
                    }
                }
        ).

                setListMode(1
        ).

                addMenu(R.menu.menu_bottom_dialog_download, new OnItemClickListener() {

                            @Override
                            public void onItemClick(BottomDialogItem item) {
                                // Clicks that ClickUtil reports as fast for the 2000 window are
                                // dropped, so repeated taps do not start parallel downloads.
                                if (ClickUtil.isFastClick(2000)) { //快速点击拦截
                                    return;
                                }

                                String itemTitle = item.getTitle();
                                // Only the menu item titled 下载 (download) triggers a download;
                                // other items are ignored.
                                if (itemTitle == null || !itemTitle.equals("下载")) {
                                    return;
                                }
                                //1.判断网络
                                if (!NetworkUtil.isNetworkAvailable(activity)) {
                                    ToastUtil.showToast(getApplicationContext(), (CharSequence) "请连接网络");
                                    return;
                                }
                                //2.判断wifi
                                if (NetworkUtil.isWifi(activity)) {
                                    progressDialog.setProgressVisible(true);
                                    downloadFile(filePath, eduNameCopy, fileName);  //文件下载
                                } else {
                                    downloadFile(filePath, eduNameCopy, fileName);  //文件下载
                                }
                            }

                        }
        ).setCancelable(true).

                show();

    }

    //文件下载
    private void downloadFile(String filePath, final String eduName, final String fileName) {
        // Refuses to download when storage is not mounted or when the course name or file name
        // would place the file outside DataFree, for example a file name like "../../x"; the
        // dialog is closed and a failure toast shown.
        if (!isInsideDataFreeDir(eduName, fileName)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            ToastUtils.showShortToast("文件下载失败");
            return;
        }
        LogUtil.logError(">>>>>存储文件路径-->>" + getDownloadDir(eduName));
        // Cancels any earlier download so only the newest downloader is active and reports to the
        // listeners below.
        if (fileDownloader != null) {
            fileDownloader.cancel();
        }
        fileDownloader = new FileDownloader(this, filePath, getDownloadDir(eduName), fileName);
        fileDownloader.setOnFailListener(new OnDownloadFailListener() {
            @Override
            public void onFail(String message) {
                LogUtil.logError(">>>>>文件下载失败-->>" + message);
                LogUtil.logError(">>>>>文件下载失败-->>" + "filePath=" + getDownloadDir(eduName) + fileName);
                // Removes the partial file at the same folder and name the downloader was given,
                // so a failed run leaves no half-written package behind.
                String filePath2 = getDownloadDir(eduName)+fileName;
                if (filePath2 != null) {
                    deleteLocalFile(filePath2);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.showShortToast("文件下载失败");
            }
        });
        fileDownloader.setOnSuccessListener(new OnDownloadSuccessListener() {
            @Override
            public void onSuccess(String... strings) {
                LogUtil.logError(">>>>>文件下载成功-->>");
                ToastUtils.showShortToast("文件下载成功");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Same path the downloader wrote to; it still has no extension, which unzipFile
                // adds before extracting.
                downloadedPath = getDownloadDir(eduName) + fileName;
                LogUtil.logError(">>>>>fileAbsolutePath = " + downloadedPath);
                unzipFile(filePath, downloadedPath);
            }
        });
        fileDownloader.start();
    }

    /**
     * Receives progress posted on the download_progress tag; the value is a string, and a
     * non-numeric one makes Integer.valueOf throw NumberFormatException.
     */
    @Subscriber(tag = "download_progress")
    public void upDate(Bundle bundle) {
        String progress = bundle.getString("progress");
        if (!TextUtils.isEmpty(progress)) {
            int progressInt = Integer.valueOf(progress);
            LogUtil.logError(">>>>>已下载进度 " + progressInt);
            // Progress arriving after the dialog was closed and cleared is dropped.
            if (progressDialog != null) {
                progressDialog.setProgress(progressInt);
            }

        }
    }

    /**
     * Returns null when external storage is not mounted; otherwise the result ends with "/", so
     * callers append the file name directly, e.g. ".../DataFree/Math/" plus "notes". A null
     * eduName becomes the text "null" in the path.
     */
    private String getDownloadDir(String eduName) {
        String downloadDir = null;
        String dataFreeDir = getDataFreeDir();
        if (dataFreeDir != null) {
            downloadDir = dataFreeDir + "/" + eduName + "/";
        }
        return downloadDir;
    }

    /**
     * Builds external storage root plus the configured downloadpath property plus "/DataFree";
     * Properties.getProperty returns null for a missing key, which would appear as "null" in the
     * path.
     */
    private String getDataFreeDir() {
        // 拼接根目录
        if (SdCardUtil.isMounted()) {
            String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            // 下载路径
            String baseDir = sdCardDir + ConfigManager.getInstance().getProperties().getProperty("downloadpath");
            return baseDir + "/DataFree";
        }
        return null;
    }

    private boolean isInsideDataFreeDir(String eduName, String fileName) {
        String dataFreeDir = getDataFreeDir();
        if (dataFreeDir == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments and symbolic links, so the check compares
            // where the file would really land.
            String base = new File(dataFreeDir).getCanonicalPath();
            String target = new File(getDownloadDir(eduName) + fileName).getCanonicalPath();
            // Adding the separator stops a sibling such as "DataFreeOld" from passing the prefix
            // test, and the base folder itself is rejected too.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * filePath is the remote path and only supplies the extension; filePath2 is the local download
     * without one. Example: filePath2 ".../Math/notes" with type "zip" is renamed to
     * ".../Math/notes.zip" and extracted into ".../Math/notes". Nothing happens if the downloaded
     * file is missing.
     */
    public void unzipFile(String filePath, String filePath2) {
        // This local fileType shadows the field and is taken from the remote path, not from the
        // package info.
        String fileType = FileUtils.getExtension(filePath);
        /**
         * 原始路径 filePath2
         * 将原始路径末尾添加文件格式 加点
         */
        File srcFile = new File(filePath2);
        File unrarFile = new File(filePath2 + "." + fileType);
        if (srcFile.exists()){
            if (unrarFile.exists()){
                // An earlier archive with the same name is deleted first so the rename can take
                // its place.
                Logger.error(tag,filePath2 + "." + fileType + "已经存在！");
                unrarFile.delete();
                srcFile.renameTo(unrarFile);
            }else{
                // The rename frees the extension-less path, which then serves as the folder the
                // archive is extracted into. If the ".ext" file already exists, it is replaced by
                // the new download.
                srcFile.renameTo(unrarFile);
            }
            LogUtil.logError(">>>>解压文件路径srcfile = " + filePath2 + "." + fileType);
            LogUtil.logError(">>>>解压到文件指定路径unrarPath =" + filePath2);
            try {

                // Extraction reads the renamed archive and writes into the freed path; the loading
                // view is shown at start and hidden on end or on an exception thrown here.
                ArchiveManager.getInstance().extract(filePath2 + "." + fileType, filePath2, "", new ArchiveCallback() {
                    @Override
                    public void onStartArchiver() {
                        LogUtil.logError(">>>>>>>>>>>>>>onStartArchiver");
                        loadingView.showView();
                    }

                    /**
                     * @param unrarpresent 当前已解压完成个数
                     * @param totalUnrarFiles  解压文件总个数
                     */
                    @Override
                    public void onProgressArchiver(int unrarpresent, int totalUnrarFiles) {
                        // Shows completed and total entry counts, for example "正在解压...3/10".
                        loadingView.getTextView().setText("正在解压..." + unrarpresent + "/" + totalUnrarFiles);
                        LogUtil.logError(">>>>>>>>>>>>>>onProgressArchiver: " + unrarpresent);
                    }

                    @Override
                    public void onEndArchiver() {
                        LogUtil.logError(">>>>>>>>>>>>>>onEndArchiver");
                        // After extraction the archive copy is deleted, leaving only the extracted
                        // folder in the course directory.
                        String filePath = filePath2 + "." + fileType;
                        if (filePath != null) {
                            File zipFile = new File(filePath);
                            // 路径为文件且不为空则进行删除
                            if (zipFile.isFile()) {
                                zipFile.delete();
                                Logger.log("delFile", "file delete \u6587\u4ef6\u5df2\u5220\u9664");
                            }
                            zipFile.exists();
                            loadingView.hideView();
                        } else {
                            loadingView.hideView();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                loadingView.hideView();
            }
        }
    }

    /**
     * Releases the downloader and unregisters from EventBus, pairing the registration made in
     * findViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fileDownloader != null) {
            fileDownloader.release();
        }
        EventBus.getDefault().unregister(AcceptActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored before the codes are checked, so backing out of the
        // rename screen without data changes nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                // The returned name replaces fileName, so the reopened dialog and the next
                // download both use it.
                if (resultCode == RESULT_OK) {
                    fileName = data.getStringExtra("data_free_fileName");
                    showDownloadDialog();
                }
                break;
            default:
        }
    }
}
