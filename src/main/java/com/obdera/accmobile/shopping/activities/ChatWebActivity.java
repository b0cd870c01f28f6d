/*
 * Hosts the online customer-service chat page in a WebView and connects it to native voice
 * recording, image picking and uploading. Page scripts call the ChatJsBridge methods registered as
 * "app". Recordings and chosen images are uploaded on worker threads through ChatMediaHelper, and
 * the replies come back through messageHandler to sendMsgToWeb, which passes the JSON to the
 * page's appSendMsg function on the UI thread. webViewClient filters every navigation, so only
 * http or https pages on the chat host load inside the WebView. onDestroy sets chatMediaHelper to
 * null, and the UI-thread callbacks check for that, so late upload results are dropped.
 */
package com.obdera.accmobile.shopping.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.common.util.DeviceUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.AppInfoUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.accmobile.shopping.conants.ChatMediaHelper;
import com.obdera.accmobile.shopping.conants.InternalStorageContentProvider;
import com.obdera.accmobile.shopping.conants.ShoppingUrls;
import com.obdera.accmobile.shopping.view.ImageChooseDialog;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.VersionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ChatWebActivity extends BaseModelActivity {
    protected WebView webView;
    protected ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorMsg, errorRetry;
    private String userId;
    private TitleBar titleBar13;
    /**
     * Camera output file. findViews puts it on external storage when that is mounted, otherwise in
     * the app's files directory, and both openCamera and onActivityResult depend on it being set.
     */
    private File photoFile;
    public static String photoFileName = "temp_photo_chat.jpg";
    private String fromSource, fromPage;
    /**
     * Created in setListeners and set to null in onDestroy; sendMsgToWeb tests it for null before
     * touching the page.
     */
    private ChatMediaHelper chatMediaHelper;

    /**
     * These settings are used only by the canRecordAudio probe: microphone input at 44100 Hz,
     * stereo, 16-bit PCM.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Overwritten on every probe with the value of AudioRecord.getMinBufferSize for the settings
     * above.
     */
    public static int bufferSize = 0;

    /**
     * 检查是否有录音权限
     */
    public static boolean canRecordAudio() {
        // 获取缓冲区字节大小
        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);
        // 创建AudioRecord对象
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate,
                channelConfig, audioFormat, bufferSize);
        // startRecording can throw IllegalStateException; it is caught so that the state check
        // below decides the result.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Permission is judged from the recorder's resulting state, not from a permission query,
        // and the recorder is released on both branches so the probe does not keep the microphone.
        boolean hasPermission = true;
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            hasPermission = false;
            audioRecord.release();
        } else {
            audioRecord.stop();
            audioRecord.release();
        }
        return hasPermission;
    }


    /**
     * Title-bar back button: a click that ClickUtil.isFastClick flags closes the activity at once;
     * otherwise it steps back through the WebView history and finishes only when there is none.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ClickUtil.isFastClick()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    };
    /**
     * Set by stopRecord from ChatMediaHelper, then either deleted or passed to uploadAudio.
     */
    private String recordPath = "";    //录音存放的地址


    @Override
    public BaseTitleBar createTitleBar() {
        // Stored in titleBar13 so that setListeners and updateUI can set the title, the phone
        // button and the back button; those methods need this one to have run first.
        titleBar13 = new TitleBar(this);
        return titleBar13;
    }

    /**
     * Starts the chat with no "from" or "frompage" extras, so loadChatUrl takes its default
     * branch.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context,
                ChatWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_chat_layout);
    }

    @Override
    protected void findViews() {
        // These extras choose the branch in loadChatUrl; both are null when the activity is
        // started through launch.
        fromSource = getIntent().getStringExtra("from");
        fromPage = getIntent().getStringExtra("frompage");
        // 判断SD卡是否存在，如不存在则存在应用内部
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            photoFile = new File(Environment.getExternalStorageDirectory(),
                    photoFileName);
        } else {
            photoFile = new File(this.getFilesDir(),
                    photoFileName);
        }
    }

    @Override
    protected void setListeners() {
        // Besides finding the views, this reads userId from the login sid and creates
        // chatMediaHelper; loadChatUrl and the bridge methods use both.
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMsg = (TextView) findViewById(R.id.web_error_msg);
        errorRetry = (TextView) findViewById(R.id.web_error_retry);
        webView = (WebView) findViewById(R.id.base_web_wenView);
        userId = AppPreferences.getLoginSid();
        chatMediaHelper = new ChatMediaHelper(this);

        webView.setVisibility(View.VISIBLE);
        titleBar13.getTitle_text().setText("在线客服");
        titleBar13.getRight_button().setText("");
        // setCompoundDrawables draws nothing unless bounds are set, so the phone icon gets its
        // minimum size first; with the empty text, only the icon shows.
        Drawable rightph = activity.getResources().getDrawable(
                R.drawable.navigationbar_phone_selector);
        rightph.setBounds(0, 0, rightph.getMinimumWidth(),
                rightph.getMinimumHeight());
        titleBar13.getRight_button().setCompoundDrawables(null, null,
                rightph, null);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initExtra() {
        // Registered as "app", so page scripts reach the @JavascriptInterface methods of
        // ChatJsBridge under that name.
        final ChatJsBridge jsBridge = new ChatJsBridge();
        webView.addJavascriptInterface(jsBridge, "app");
        // Consuming every long click suppresses the WebView's default long-press handling, such as
        // text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Form data and passwords are not saved and no cache is used, so each load fetches the
        // page from the network.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        // The chat page is loaded only after the bridge and the clients are in place, so its first
        // navigation and its script calls are handled.
        loadChatUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the recording probe at start so the user is warned early; the chat still opens
        // without the permission.
        boolean hasRecordPermission = ChatWebActivity.canRecordAudio();
        if (!hasRecordPermission) {
            Toast.makeText(ChatWebActivity.this, "暂未获取录音权限，若发送语音请设置！", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadChatUrl() {
        // When offline, the error layout is shown instead, and its retry button calls this method
        // again.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // Every branch sends sid, deviceID, iconUrl, frompage, appversion and app, each passed
            // through Uri.encode so that reserved characters cannot break the query.
            String deviceID = DeviceUtil.getDeviceId(this);
            // Source "personal" with a frompage extra adds utype=5. Source "form_coursefree" adds
            // utype=1 whether or not frompage is set. Any other or missing source sends no utype;
            // for example, from="personal" with frompage null falls through to the last branch.
            if (fromSource != null && fromSource.equals("personal") && fromPage != null) {//个人中心点击过来
                webView.loadUrl(ShoppingUrls.getChatBaseUrl() + "?utype=5&from=ydkt&sid="
                        + Uri.encode(userId) + "&deviceID=" + Uri.encode(deviceID) + "&iconUrl="
                        + Uri.encode(AppPreferences2.getInstance().getImageUrl(AppPreferences.getUid())) + "&frompage=" + Uri.encode(fromPage) + "&appversion=" + Uri.encode(VersionUtil.getVersionName(this)) + "&app=" + Uri.encode(AppInfoUtil.getAppName(this)));
            } else if (fromSource != null && fromSource.equals("form_coursefree")) {//课程免费学习
                webView.loadUrl(ShoppingUrls.getChatBaseUrl() + "?utype=1&from=ydkt&sid="
                        + Uri.encode(userId) + "&deviceID=" + Uri.encode(deviceID) + "&iconUrl="
                        + Uri.encode(AppPreferences2.getInstance().getImageUrl(AppPreferences.getUid())) + "&frompage=" + Uri.encode(fromPage) + "&appversion=" + Uri.encode(VersionUtil.getVersionName(this)) + "&app=" + Uri.encode(AppInfoUtil.getAppName(this)));
            } else {
                webView.loadUrl(ShoppingUrls.getChatBaseUrl() + "?from=ydkt&sid="
                        + Uri.encode(userId) + "&deviceID=" + Uri.encode(deviceID) + "&iconUrl="
                        + Uri.encode(AppPreferences2.getInstance().getImageUrl(AppPreferences.getUid())) + "&frompage=" + Uri.encode(fromPage) + "&appversion=" + Uri.encode(VersionUtil.getVersionName(this)) + "&app=" + Uri.encode(AppInfoUtil.getAppName(this)));
            }
        } else {
            showChatError();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // tel: links go to the system with ACTION_VIEW, which opens the dialer rather than
                // placing the call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("outurl:")) {
                    // The outurl: marker is removed, so "outurl:" followed by an https address
                    // opens that address in an external app; other schemes are ignored.
                    String newUrl = url.replace("outurl:", "");
                    Intent intentURL = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(newUrl);
                    intentURL.setData(uri);
                    if (isWebUrl(uri)) {
                        startActivity(intentURL);
                    }
                } else {
                    // http or https on the chat page's own host loads in this WebView. Web links
                    // to other hosts go to an external app, and every other scheme is dropped.
                    Uri target = Uri.parse(url);
                    if (isWebUrl(target) && isChatHost(target)) {
                        view.loadUrl(url);
                    } else if (isWebUrl(target)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    };

    /**
     * The scheme test ignores case. A URI with no scheme yields null, which matches neither
     * string, so the result is false.
     */
    private static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Compares against the host parsed from ShoppingUrls.getChatBaseUrl on each call; a URI with
     * no host is never treated as the chat host.
     */
    private static boolean isChatHost(Uri uri) {
        String host = uri.getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(ShoppingUrls.getChatBaseUrl()).getHost());
    }

    /**
     * Methods the chat page calls through the "app" object. The WebView invokes them off the UI
     * thread, which is why replies reach the page through runOnUiThread in sendMsgToWeb.
     */
    public class ChatJsBridge {
        ChatJsBridge() {
        }

        @JavascriptInterface
        public void startRecord() {
            chatMediaHelper.startRecording();

        }

        @JavascriptInterface
        public void stopRecord(String length) {
            // The path is read before recording stops, so it names the file just recorded.
            recordPath = chatMediaHelper.getRecordPath();
            chatMediaHelper.stopRecording();
            // length is the duration the page reports, as a decimal string: "1" or less discards
            // the file, while "3" is uploaded with duration 3. A non-numeric value makes parseInt
            // throw after recording has already stopped, so the file is neither deleted nor
            // uploaded.
            if (Integer.parseInt(length) <= 1) {
                chatMediaHelper.deleteFile(recordPath);
            } else {
                // Permission is probed again before upload; if it fails, the file is kept but not
                // sent.
                boolean hasRecordPermission = ChatWebActivity.canRecordAudio();
                if (!hasRecordPermission) {
                    Toast.makeText(ChatWebActivity.this, "暂未获取录音权限，录音失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadAudio(length, recordPath);
            }
        }

        @JavascriptInterface
        public void openImg() {
            // The dialog's choices come back through onActivityResult as REQUEST_GALLERY or
            // REQUEST_CAMERA.
            new ImageChooseDialog(ChatWebActivity.this).show();
        }

        @JavascriptInterface
        public void bigImg(String url) {
            // ChatWebImgActivity loads the "imgsrc" extra as its URL.
            Intent intent = new Intent(ChatWebActivity.this, ChatWebImgActivity.class);
            intent.putExtra("imgsrc", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick does nothing; for any other request code, imgPath stays empty
        // and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            String imgPath = "";
            try {
                switch (requestCode) {
                    case ImageChooseDialog.REQUEST_GALLERY:// 从相册选取
                        // ChatMediaHelper resolves the gallery result to a file path; a null or
                        // empty path skips the upload.
                        imgPath = ChatMediaHelper.getImagePath(this, intent.getData());
                        break;
                    case ImageChooseDialog.REQUEST_CAMERA:// 拍照
                        imgPath = photoFile.getAbsolutePath();
                        break;
                    default:
                        break;
                }
                if (imgPath != null && imgPath.length() != 0) {
                    showSendingTip();
                    // The page is told a picture is being sent before the worker thread starts,
                    // and photoFile's path goes along as the second argument. Any exception here
                    // ends the handling silently, with nothing sent.
                    uploadPicture(imgPath, photoFile.getAbsolutePath());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. From each message it reads
     * the server JSON under "json" and a local file path under "name", and hands both to
     * sendMsgToWeb, which deletes that path when it is not null.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String msgjson = data.getString("json");
            String lcoalpath = data.getString("name");
            sendMsgToWeb(msgjson, lcoalpath);
        }
    };

    private void uploadAudio(final String length, final String path) {//上传录音
        // The endpoint is the chat base URL followed by the WEB_CHAT_AMR value from ConfigManager.
        // The upload runs on a new thread so the bridge call returns at once.
        final String url = ShoppingUrls.getChatBaseUrl() + ConfigManager.getInstance().getProperties()
                .getProperty("WEB_CHAT_AMR");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                // duration carries the page-reported length string unchanged; path is passed on so
                // it can arrive back for deletion after the reply.
                map.put("duration", length);
                ChatMediaHelper.uploadAudioFile(url, map, chatMediaHelper.getAudioFile(),
                        messageHandler, path);
            }
        }).start();

    }

    private void uploadPicture(final String picPath, final String path) {
        // Same pattern as uploadAudio, but with the WEB_CHAT_PIC endpoint and a fixed img=jpg
        // field.
        final String url = ShoppingUrls.getChatBaseUrl() + ConfigManager.getInstance().getProperties().getProperty("WEB_CHAT_PIC");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("img", "jpg");
                ChatMediaHelper.uploadImageFile(url, map, picPath,
                        messageHandler, path);
            }
        }).start();
    }

    public void sendMsgToWeb(final String json, final String localpath) {
        // Posted to the UI thread because the WebView may only be used there; the null checks skip
        // the call once onDestroy has run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null && chatMediaHelper != null) {
                    // The JSON is placed inside single quotes as the string argument of the page's
                    // appSendMsg function.
                    webView.loadUrl("javascript:appSendMsg('" + json + "')");
                    if (localpath != null) {
                        chatMediaHelper.deleteFile(localpath);
                    }
                }

            }
        });

    }

    public void showSendingTip() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webView != null) {
                    // Calls the page's showTip function; in this class only onActivityResult
                    // triggers it, for pictures.
                    webView.loadUrl("javascript:showTip('图片发送中')");
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        // The left button uses backClickListener; the right button asks for confirmation before
        // dialling the customer_phone_num2 string resource.
        titleBar13.getLeft_button().setOnClickListener(backClickListener);
        titleBar13.getRight_button().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CallConfirmDialog dialog = new CallConfirmDialog(
                                ChatWebActivity.this);
                        dialog.show();
                        CallConfirmDialog.CallDialogViews views = dialog.getViews();
                        views.messageText.setText("咨询网校客服，拨打"
                                + getResources().getString(
                                R.string.customer_phone_num2));
                        views.confirmButton.setText("确定");
                        dialog.setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // ACTION_CALL places the call directly, unlike the page's tel:
                                // links, which only open the dialer.
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL);
                                intent.setData(Uri
                                        .parse("tel:"
                                                + getResources()
                                                .getString(
                                                        R.string.customer_phone_num2)));
                                startActivity(intent);

                            }
                        });

                    }
                });

    }

    public void openCamera() {
        String storageState = Environment.getExternalStorageState();
        // The capture is written to photoFile when external storage is mounted, otherwise to
        // InternalStorageContentProvider.CONTENT_URI. onActivityResult then reads photoFile's path
        // for REQUEST_CAMERA. A failure to start the camera is only logged.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Environment.MEDIA_MOUNTED.equals(storageState) ? Uri
                            .fromFile(photoFile)
                            : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            startActivityForResult(intent,
                    ImageChooseDialog.REQUEST_CAMERA);
        } catch (Exception e) {
            Log.d(tag, "cannot take picture", e);
        }
    }


    private void showChatError() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Retry reruns loadChatUrl, which shows the WebView again if the network is back and
        // otherwise keeps this layout.
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChatUrl();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when the page has history: a fast repeat closes the activity,
        // otherwise one history step is taken and the key is consumed. With no history the key
        // goes to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (ClickUtil.isFastClick()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            try {
                // The WebView is hidden, emptied and destroyed before the reflection cleanup;
                // failures are printed and do not stop super.onDestroy.
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                fixWebViewLeak();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // With the helper set to null, sendMsgToWeb skips replies from uploads that finish after
        // the activity is gone.
        chatMediaHelper = null;
        super.onDestroy();
    }


    public void fixWebViewLeak() {
        // Clears the static sConfigCallback field found by reflection, so it no longer refers to
        // anything. Below Jelly Bean the field is reached through the types of WebView's
        // mWebViewCore and mBrowserFrame fields; otherwise it is looked up on the
        // android.webkit.BrowserFrame class. If a field or class is absent, the exception is
        // swallowed and nothing changes.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
                Class<?> mWebViewCoreClz = mWebViewCoreField.getType();
                Field mBrowserFrameField = mWebViewCoreClz.getDeclaredField("mBrowserFrame");
                Class<?> mBrowserFrameClz = mBrowserFrameField.getType();
                Field sConfigCallbackField = mBrowserFrameClz.getDeclaredField("sConfigCallback");
                sConfigCallbackField.setAccessible(true);
                // The target is null because the field is static.
                sConfigCallbackField.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallbackField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallbackField != null) {
                    sConfigCallbackField.setAccessible(true);
                    sConfigCallbackField.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }
}
