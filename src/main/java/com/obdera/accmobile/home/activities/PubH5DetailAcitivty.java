/*
 * Hosts a web page inside the app's X5 web screen and exposes a bridge named JavaScriptInterface
 * through which the page can start practice, open the task screen, pick an image, start a WeChat
 * payment, copy text to the clipboard and get shared. The launch intent carries url, title and
 * hasShare; createTitleBar reads them, and for the sale page it rewrites url and returns no title
 * bar. Sharing is a round trip: the share button injects shareDescScript, the page calls
 * getContent back, and share then runs on the main thread. A payment registers a local broadcast
 * receiver that reports the result to the page and then unregisters itself, and an uploaded image
 * is handed to the page through appImageData.
 */
package com.obdera.accmobile.home.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.misc.ToastUtils;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.SessionPreferences;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.faq.request.upload.ImageUploader;
import com.obdera.accmobile.home.config.SaleConfig;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.shopping.view.ImageChooseDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.picture.util.PictureHelper;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.utils.StrUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.util.ProgressDialogUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.callback.WebViewCallback;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PubH5DetailAcitivty extends X5JSWebActivity {

    /**
     * Read from the launch intent in createTitleBar; shown by onSetView and returned by setTitle.
     */
    private String title;
    /**
     * Page address from the intent; createTitleBar may append showBackBtn=1, webUrl may append
     * signed query parameters, and share sends it as the shared link.
     */
    private String url;
    /**
     * Replaced on each startWXPay call; the receiver unregisters it once a matching result
     * arrives.
     */
    private WxPayResultReceiver wxPayReceiver;
    /**
     * Optional image for sharing; share uses it only when it is non-empty and not the text null.
     */
    private String thumbnail;
    /**
     * From the hasShare extra; decides both whether the share button shows and whether its clicks
     * do anything.
     */
    private boolean shareEnabled;

    /**
     * Camera output file; stays null until external storage is found mounted, and takePicture
     * shows a toast while it is null.
     */
    private File imageFile;
    /**
     * At most one loading dialog exists: showLoading cancels any earlier one before creating
     * another, and hideLoading clears the field.
     */
    private ProgressDialog progressDialog;

    // 从相册选择图片的请求码
    private static final int CHOOSE_PHOTO = 28;
    // 拍照的请求码
    private static final int TAKE_PHOTO = 9528;

    /**
     * Run in the page when the user shares: it takes the content of a meta tag named description
     * (name compared in lower case), falls back to one named keywords, and passes the text,
     * possibly empty, to the bridge's getContent.
     */
    private final String shareDescScript = "javascript:(function(){"
            + "var meta = document.getElementsByTagName(\"meta\");"
            + "var share_desc = '';"
            + "for(i in meta){"
            + " if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){ "
            + " share_desc = meta[i].content; }}" + "if (share_desc == null "
            + "|| share_desc == undefined || share_desc == '') {"
            + " var meta = document.getElementsByTagName(\"meta\");for(i in "
            + "meta){ if(typeof meta[i].name!=\"undefined\"&&"
            + "meta[i].name.toLowerCase()==\"keywords\"){ "
            + " share_desc = meta[i].content; }}} "
            + "window.JavaScriptInterface.getContent(share_desc);})()";

    private String logTag = PubH5DetailAcitivty.class.getSimpleName();

    /**
     * 打开网页详情页，地址为空时提示失败
     */
    public static void launch(Context context, String url, String title,
                              boolean share) {
        // Only a non-empty url starts the screen; the extra keys url, title and hasShare must
        // match the ones createTitleBar reads.
        if (StringUtil.isNotEmpty(url)) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("hasShare", share);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "跳转页面失败，地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setJSFunction() {
        // Installs the page-facing bridge methods into jsBridge.
        initJsBridge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public TitleBar createTitleBar() {
        TitleBar titleBar = new WebTitleBar(this);
        // The intent extras are read here, so url and title are set by the time this method
        // returns.
        title = getIntent().getStringExtra("title");
        shareEnabled = getIntent().getBooleanExtra("hasShare", false);
        thumbnail = getIntent().getStringExtra("thumbnail");
        url = getIntent().getStringExtra("url");
        if (shareEnabled) {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            titleBar.getRight_button().setText("分享");
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the title bar.
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
        }

        // 关闭按钮
        ((WebTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 分享按钮
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again so a hidden button cannot start a share.
                if (shareEnabled) {
                    requestShareContent();
                }
            }
        });

        //返回按钮
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history before closing the screen.
                goBackOrFinish();
            }
        });

        // 活动页自带返回按钮，不显示标题栏
        if (SaleConfig.saleUrl.equals(url)) {
            // url is rewritten before returning, so the address later loaded is saleUrl followed
            // by &showBackBtn=1.
            url = SaleConfig.saleUrl + "&showBackBtn=1";
            return null;
        }

        return titleBar;
    }

    @Override
    protected void onSetView() {
        // Guards the case where no title bar is present.
        if (titleBarView != null) {
            titleBarView.getTitle_text().setText(title);
        }
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String webUrl() {
        // courseapi is a prefix from the config; only addresses containing it followed by the
        // activity path get the signed parameters.
        String typeName = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        if (url.contains(typeName
                + "/mobilewap/wap/school/doubleDan/activity.shtm")) {
            // buildQueryParams begins with a question mark, so the result is well formed only when
            // url has no query string yet.
            return url + buildQueryParams();
        }

        return url;
    }

    /**
     * 拼接URL中的公共参数
     */
    public String buildQueryParams() {
        String uid = AppPreferences.getUserId();
        // A blank user ID is sent as -1.
        if (StrUtil.isBlank(uid)) {
            uid = "-1";
        }
        // The same time string goes into both the digest and the time parameter, so it is computed
        // once.
        final String nowTime = DateUtil.format(new Date());
        String ltime = SessionPreferences.getInstance().getLtime();
        AppInfoUtil.init(BaseApplication.context);
        final String version = AppInfoUtil.getVersionName(BaseApplication.context),
                loginStatus = "1";
        final String PERSONAL_KEY3 = ConfigManager.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        // pkey is the digest of user ID, app key, login status 1, version, time, login secret and
        // PERSONAL_KEY3 joined in that order; changing any part or the order changes the key.
        final String userKey = DigestUtil.digest(uid + AppConfig.getAppKey()
                + loginStatus + version + nowTime
                + SessionPreferences.getInstance().getLoginSecret() + PERSONAL_KEY3);

        // Builds ?ltime=..&pkey=..&platformSource=1&time=..&userID=..&version=..; for a user with
        // no ID the userID value is -1.
        StringBuffer param = new StringBuffer("?");

        param.append("ltime=").append(ltime).append("&");

        param.append("pkey=").append(userKey);
        param.append("&platformSource=1")
                .append("&time=").append(nowTime).append("&userID=")
                .append(uid).append("&version=").append(version);

        // 最终的url
        String url = param.toString();
        return url;
    }

    @Override
    protected String jsFunction() {
        // Bridge name seen by the page; shareDescScript calls window.JavaScriptInterface, so the
        // two names must match.
        return "JavaScriptInterface";
    }

    /**
     * 发送分享
     */
    private void requestShareContent() {
        // The description comes back later through getContent; nothing happens when url is empty
        // or the web view is gone.
        if (url != null && url.length() != 0 && webView != null) {
            // 加载javascript获取网页的description来分享，javascript回调分享回调方法：getContent
            webView.loadUrl(shareDescScript);
        }
    }

    /**
     * 分享当前网页
     */
    private void share(String shareContent) {
        if (webView != null) {
            NewsItem newsItem = new NewsItem();
            newsItem.setContent(shareContent);
            // The shared title is the loaded page's title, not the title from the intent.
            newsItem.setTitle(webView.getTitle());
            if (!StringUtil.isEmpty(thumbnail) && !"null".equals(thumbnail)) {
                newsItem.setImageUrl(thumbnail);
            }
            newsItem.setUrl(url);

            ShareUtils.showSharePopup(this, newsItem, "share_web");
            if (webView != null) {
                webView.setShareFlag(true);
            }
        }
    }

    /**
     * Opens the given screen with from=homeRecommentFragment when logged in, otherwise the login
     * screen; this screen closes in both cases.
     */
    private void jumpToPageAndFinish(Class activity) {
        if (AppPreferences.isLogin()) {
            Intent myTaskIntent = new Intent(this, activity);
            myTaskIntent.putExtra("from", "homeRecommentFragment");
            startActivity(myTaskIntent);
        } else {
            LoginHelper.openLoginAccount(this);
        }
        finish();
    }

    private void initJsBridge() {

        // Only methods marked @JavascriptInterface can be called from the page.
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void startPractice(String userId, String paperId, String paperName) {
                // Practice starts only when the page's userId equals the logged-in user's ID;
                // otherwise the call does nothing. The paper is recorded before the launch, then
                // this screen closes.
                if (AppPreferences.getUserId() != null && AppPreferences.getUserId().equals(userId)) {
                    ZhuGeTracker.trackEvent("点击-智能推荐（临时）");
                    PjRecordUtil.savePushRecord(AppPreferences.getUserId(), paperId, "1", "1");
                    DoQuestionLauncher.launchPush(PubH5DetailAcitivty.this, "", paperId, 23);
                    PubH5DetailAcitivty.this.finish();
                }
            }

            @JavascriptInterface
            public void jumpMyTask() {
                jumpToPageAndFinish(MyTaskActivity.class);
            }

            // The page's calls come on the bridge's thread: dialogs and the share panel are built on the main thread.
            @JavascriptInterface
            public void callAppNativeImagePicker() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ImageChooseDialog(PubH5DetailAcitivty.this).show();
                    }
                });
            }

            @JavascriptInterface
            public void getContent(String result) {
                // A null description is shared as empty text.
                if (result == null)
                    result = "";
                final String content = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen's share, not the bridge's share(json) of the same name.
                        PubH5DetailAcitivty.this.share(content);
                    }
                });
            }

            @JavascriptInterface
            public void openCourseSuccessApp() {
                // Posts 0 under the tag tab_course to EventBus subscribers before closing.
                EventBus.getDefault().post(0, "tab_course");
                PubH5DetailAcitivty.this.finish();
            }

            @JavascriptInterface
            public void startWXPay(String result) {
                if (ClickUtil.isFastClick(3000)) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject data = new JSONObject(result);
                        // Missing keys give empty strings through optString.
                        String bankId = data.optString("bankId");
                        String totalFee = data.optString("totalFee");

                        //注册一个广播，获取微信回调返回的值
                        IntentFilter filter = new IntentFilter();
                        // The action is the package name plus .action.WXPayResult, the same string
                        // WxPayResultReceiver checks.
                        filter.addAction(PubH5DetailAcitivty.this.getPackageName() + ".action.WXPayResult");
                        wxPayReceiver = new WxPayResultReceiver();
                        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wxPayReceiver, filter);

                        String wxAppId = ConfigManager.getInstance().getProperties().getProperty("wxappid");
                        final String jiJiaoApi = ConfigManager.getInstance().getProperties().getProperty("jijiaoapi");
                        final String wxPayRequest = ConfigManager.getInstance().getProperties().getProperty("WX_PAY_REQUEST_JIJIAO");
                        final String jiJiaoApiKey = ConfigManager.getInstance().getProperties().getProperty("JIJIAOAPI_KEY");
                        WxPayCallback progressCallback = new WxPayCallback() {
                            @Override
                            public void onStart() {
                                //显示loading
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading(getResources().getString(R.string.global_loading));
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                                hideLoading();
                            }
                        };

                        // The request URL is jijiaoapi followed by WX_PAY_REQUEST_JIJIAO; the key,
                        // bank ID, fee and the constant 1 follow as task arguments.
                        new WxPayTask(getApplicationContext(), wxAppId, progressCallback).execute(jiJiaoApi + wxPayRequest, jiJiaoApiKey,
                                bankId, totalFee, "1");
                    }
                } catch (JSONException e) {
                    // Malformed JSON throws before any receiver is registered, so it is only
                    // logged.
                    e.printStackTrace();
                }
            }

            /**
             * 点击跳转按钮，复制微信号
             * @param result 微信号
             */
            @JavascriptInterface
            public void pasteWechatNumber(String result) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Joining with an empty string turns a null result into the text null.
                ClipData clip = ClipData.newPlainText("Label", "" + result);
                cmb.setPrimaryClip(clip);

                // The clipboard is set on the bridge thread; only the dialog moves to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWechatNumberDialog();
                    }
                });

            }
        };
    }


    /**
     * 复制微信号成功后的弹框
     */
    private void showWechatNumberDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setTitleText("");
        dialog.hideTitle();
        dialog.setMessage("已成功复制微信号，快去打开微信，\n加个好友吧！指导老师有问必答~");
        // The cancel button only closes the dialog; the confirm button opens WeChat first, then
        // closes it.
        dialog.getViewHolder().cancelButton.setText("加过了");
        dialog.getViewHolder().confirmButton.setText("打开微信");
        //取消
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //打开微信
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWechat();
                dialog.dismiss();
            }
        });
    }

    /**
     * 打开微信
     */
    private void openWechat() {
        try {
            // Starts WeChat's launcher activity by its component name; NEW_TASK runs it in its own
            // task, and ActivityNotFoundException when it is absent becomes a toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 微信支付结果回调
     */
    class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only this package's WXPayResult action is handled; other broadcasts are ignored.
                if (intent.getAction().equals(PubH5DetailAcitivty.this.getPackageName() + ".action.WXPayResult")) {
                    boolean WXPayResult = intent.getBooleanExtra("WXPayResult", false);

                    hideLoading();
                    if (WXPayResult) {
                        // On success the page's appPayOverRedirect function is called; otherwise
                        // only the loading dialog is closed.
                        webView.loadUrl("javascript:appPayOverRedirect()");
                    } else {
                        hideLoading();
                    }

                    if (wxPayReceiver != null) {
                        // Unregistering here makes each receiver handle a single result.
                        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
                    }
                }
            }
        }
    }

    /**
     * 显示提示
     */
    private void showLoading(String text) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialog.create(this, text);
        progressDialog.show();
    }

    /**
     * 取消提示
     */
    private void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 返回或关闭当前页面
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Hides the web view before EventBus is unregistered and the base class tears down.
            webView.setVisibility(View.GONE);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker or camera does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PHOTO:
                    // A gallery pick is resolved to a file path; an empty path is skipped.
                    String picUrl = getImagePath(data);
                    if (!TextUtils.isEmpty(picUrl)) {
                        uploadImage(picUrl);
                    }
                    break;
                case TAKE_PHOTO:
                    // The camera wrote to the file from getPhotoFile for the same user, so that
                    // path is uploaded.
                    String imagePath = PictureHelper.getInstance().getPhotoFile(AppPreferences.getUserId(), this).toString();
                    uploadImage(imagePath);
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private File getImageFile() {
        // 存储卡可用时才生成拍照文件路径
        String sdcard_path = Environment.getExternalStorageState();
        // When storage is not mounted imageFile keeps its previous value, null until a path has
        // been set.
        if (sdcard_path.equals(Environment.MEDIA_MOUNTED)) {
            imageFile = new File(PictureHelper.getInstance().getPhotoFile(AppPreferences.getUserId(), this).toString());
        }
        return imageFile;
    }

    /**
     * 上传图片
     */
    private void uploadImage(String url) {
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ProgressDialogUtil.show(this, "正在上传图片...");
                List<String> urlList = new ArrayList();
                urlList.add(url);

                ImageUploader uploader = new ImageUploader(urlList, null, this);
                uploader.setCallback(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss(PubH5DetailAcitivty.this);
                        // The response is scanned for image tags; only a response with exactly one
                        // image is passed to the page as appImageData with that image's URL.
                        ArrayList<String> dataArray = HtmlTextUtil.extractImageTags(response);
                        if (dataArray != null && dataArray.size() == 1) {
                            Log.d(logTag, "successCallback: response == " + dataArray.get(0));
                            if (webView != null) {
                                webView.loadUrl("javascript:appImageData('" + dataArray.get(0) + "')");
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // Upload errors are only logged.
                        Log.d(logTag, "failCallback: ");
                    }
                });

                uploader.upload();
            } else {
                // Without a network a toast is shown and nothing is uploaded.
                Toast.makeText(getApplicationContext(), R.string.global_no_internet, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while starting the upload is logged and swallowed.
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Opens the camera with its output set to getImageFile; when storage is not mounted nothing
     * happens, and a null file shows a toast instead.
     */
    public void takePicture() {
        String sdcard = Environment.getExternalStorageState();
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
                File imageFile = getImageFile();
                if (imageFile == null) {
                    ToastUtils.showToast(BaseApplication.context, "请安装内存卡");
                    return;
                }
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                getImageByCamera.putExtra("return-data", true);
                startActivityForResult(getImageByCamera, TAKE_PHOTO);
            }
        } catch (Exception e) {
            Log.d(logTag, "cannot take picture", e);
        }
    }

    private String getImagePath(Intent data) {
        // No data gives an empty path, which onActivityResult skips.
        if (data == null)
            return "";
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row returned for the picked URI.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    /**
     * Created on the thread that builds the activity; loads the URL carried by a message with code
     * 1616, posted from onUrlChanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1616:
                    webView.loadUrl((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public WebViewCallback setX5WebViewCallBack() {
        return new WebViewCallback() {
            @Override
            public void onUrlChanged(String url) {

                // When the page moves to the checked address without showBackBtn, &showBackBtn=1
                // is appended and the page reloads 50 ms later through handler; the reloaded
                // address already contains showBackBtn, so it is not rewritten again.
                if (url.contains("sale.example/xuanke/index.shtm") && !url.contains("showBackBtn")) {
                    // 选课页补上返回按钮参数后重新加载
                    url += "&showBackBtn=1";
                    Message message = Message.obtain();
                    message.obj = url;
                    message.what = 1616;
                    handler.sendMessageDelayed(message, 50);
                }
            }
        };
    }
}
