/*
 * Collects a question (text, up to three images, an optional voice recording) for one board and
 * uploads it from a background thread, showing a loading dialog meanwhile. The AskInfo arrives in
 * the launch Intent and must be loaded before the views are built, because view setup reads its
 * icon and question type. Question type 4 takes a voice-question path: it hides the body area,
 * skips the answer-time and voice-support requests, and submits through QuestionSubmitThread.
 * Every other type submits through QuestionUploadThread. Both threads report to the shared
 * handler. On success the handler posts the FAQ_UPLOAD_SECC event, sets result 2 and closes the
 * page.
 */
package com.obdera.accmobile.faq.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.entity.AnswerTimeInfo;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.entity.AskSource;
import com.obdera.accmobile.faq.entity.VoiceState;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.task.request.AnswerTimeRequest;
import com.obdera.accmobile.faq.task.request.VoiceRequest;
import com.obdera.accmobile.faq.voice.CameraPicker;
import com.obdera.accmobile.faq.voice.QuestionSubmitThread;
import com.obdera.accmobile.faq.voice.QuestionUploadThread;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.faq.voice.VoiceRecordController;
import com.obdera.accmobile.faq.ui.widget.AskBodyView;
import com.obdera.accmobile.faq.ui.widget.AskInputView;
import com.obdera.accmobile.faq.ui.widget.FaqUploadProgressView;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.localimage.bean.LocalImageExtras;
import com.obdera.accmobile.localimage.ui.LocalImagePopup;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.scan.entity.ScanCodeInfo;
import com.obdera.accmobile.scan.entity.ScanSceneInfo;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.picture.imagewidget.model.ImageViewerOptions;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class FaqAskActivity extends BaseModelActivity implements OnClickListener {

    /**
     * Holds the input view and the body view, added in that order in setListeners.
     */
    private LinearLayout bodyLayout;// 输入框页面容器

    private AskInputView inputView;// 输入view
    private AskBodyView bodyView;// 内容view
    private AskInfo askInfo;// 提问信息类


    private CameraPicker imageHelper;
    private VoiceRecordController voiceHelper;


    /**
     * Local paths of the attached images, in display order; the child index of each thumbnail in
     * the image container matches its index here.
     */
    ArrayList<String> imagePaths = new ArrayList<>();// 图片路径数组
    private AnswerTimeRequest answerTimeRequest;// 请求答复时间
    private VoiceRequest voiceRequest;// 请求语音状态

    /**
     * Full-screen image viewer currently open, if any; back handling dismisses it before leaving
     * the page.
     */
    private LocalImagePopup ip;

    /**
     * 提交对象
     */
    private QuestionUploadThread uploadTask;
    /**
     * Set only while a submission is running; the handler clears both references once the result
     * arrives.
     */
    private QuestionSubmitThread submitVoiceTask;


    /**
     * 语音的回调
     */
    private ResultCallback<VoiceState> voiceCallback = new ResultCallback<VoiceState>() {


        // Maps the server's voice flag to the UI and records it in askInfo as a string.
        @Override
        public void onSuccess(VoiceState result) {
            // A null result is treated like isVoice 0: no-permission view and "0" stored.
            if (result != null) {
                int isVoice = result.getIsVoice();
                result.getVoiceId();
                // isVoice 1 shows the record button; 0 shows the no-permission view; any other
                // value leaves both the UI and askInfo unchanged.
                if (isVoice == 1) {
                    bodyView.hideVoicePlayer();
                    bodyView.showVoiceRecord();
                    askInfo.setIsVoice(String.valueOf(isVoice));
                } else if (isVoice == 0) {
                    bodyView.showNoVoicePermission();
                    bodyView.hideVoicePlayer();
                    askInfo.setIsVoice(String.valueOf(isVoice));
                }
            } else {
                bodyView.showNoVoicePermission();
                bodyView.hideVoicePlayer();
                askInfo.setIsVoice(String.valueOf(0));
            }
        }

        @Override
        public void onError() {
            bodyView.showNoVoicePermission();// 添加没有权限
            bodyView.hideVoicePlayer();
            askInfo.setIsVoice(String.valueOf(0));
        }
    };
    /**
     * 获取答复时间
     */
    private ResultCallback<AnswerTimeInfo> answerTimeCallback = new ResultCallback<AnswerTimeInfo>() {


        @Override
        public void onSuccess(AnswerTimeInfo result) {
            if (result.getAnswerTime() != null && !"".equals(result.getAnswerTime())) {
                inputView.setHint("请输入您的问题");
            } else {
                inputView.setHint("请输入您的问题");
            }
        }

        @Override
        public void onError() {
            inputView.setHint("请输入您的问题");
        }

    };
    private LoadingDialog loadingDialog;

    /**
     * 启动页面
     */
    public static void launch(Context context, AskInfo faqAskInfo) {
        // The page opens only when the board ID is non-empty and not "0"; otherwise the user gets
        // a toast and no activity starts.
        if (faqAskInfo == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtil.isNotEmpty(faqAskInfo.getBoardID()) && !faqAskInfo.getBoardID().equals("0")) {
                Intent intent = new Intent(context, FaqAskActivity.class);
                // The AskInfo travels under the key "askinfo", which loadAskInfo reads back.
                intent.putExtra("askinfo", faqAskInfo);
                context.startActivity(intent);
            } else {
                Logger.log("", "faqAskInfo.getBoardID() 为空 需要接口查看数据");
                Toast.makeText(context, "暂时无法提问，请向在线客服反馈", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_faq_ask);
        // Paired with the unregister call in onDestroy.
        org.simple.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // askInfo must be filled here, because setListeners and later steps dereference it without
        // a null check.
        requestPermissions();
        loadAskInfo();
    }

    private void loadAskInfo() {
        askInfo = (AskInfo) getIntent().getSerializableExtra("askinfo");
    }

    /**
     * Collects each of storage, camera and audio permission that is not yet granted.
     */
    private void requestPermissions() {
        // 先申请权限
        ArrayList<String> denied = new ArrayList<>();
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int checkWriteExtPermission = ContextCompat.checkSelfPermission(this, permission);
        if (checkWriteExtPermission == PackageManager.PERMISSION_DENIED) {
            // 申请访问文件权限 这个权限包括读取和写入
            denied.add(permission);
        }

        String permissionCamera = "android.permission.CAMERA";
        int checkCameraPermission = ContextCompat.checkSelfPermission(this, permissionCamera);
        if (checkCameraPermission == PackageManager.PERMISSION_DENIED) {
            denied.add(permissionCamera);
        }

        String permissionRecordAudio = "android.permission.RECORD_AUDIO";
        int checkRecordAudioPermission = ContextCompat.checkSelfPermission(this, permissionRecordAudio);
        if (checkRecordAudioPermission == PackageManager.PERMISSION_DENIED) {
            denied.add(permissionRecordAudio);
        }

        // Only one request may be active at a time, so all the denied ones are asked for at once.
        if (!denied.isEmpty()) {
            // Passing an empty array is avoided by the isEmpty check, so nothing is requested when
            // all three are granted.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), 28);
        }
    }

    @Override
    protected void setListeners() {
        // The input view is built here and needs askInfo already loaded.
        bodyLayout = (LinearLayout) findViewById(R.id.ll_faq_askbody);
        inputView = new AskInputView(this);

        inputView.getRl_record().setVisibility(View.GONE);
        if (askInfo.getIcon() != null) {
            // The icon is stored as a string and parsed to an int; a non-numeric value makes
            // Integer.valueOf throw.
            inputView.setFaqIcon(Integer.valueOf(askInfo.getIcon()));
        }
        bodyView = new AskBodyView(this);
        bodyLayout.addView(inputView);
        bodyLayout.addView(bodyView.getView());
        // The picker writes into bodyView and the recorder into inputView, and playback is bound
        // to bodyView, so both views must exist first.
        imageHelper = new CameraPicker(this, bodyView);
        voiceHelper = new VoiceRecordController(this, inputView);
        voiceHelper.bindPlaybackViews(bodyView);
    }

    /**
     * 设置监听
     */
    @Override
    protected void updateUI() {
        // 照相监听事件
        bodyView.getAddImageView().setOnClickListener(this);

        // A long press hides the keyboard, starts recording and stores the recorder's audio path
        // on askInfo right away, before the recording has finished.
        bodyView.getRecordButton().setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 关闭键盘
                hideKeyboard();
                // 开始录音
                voiceHelper.startRecording();
                askInfo.setAudioPath(voiceHelper.getAudioPath());
                return true;
            }
        });

        // 语音播放
        bodyView.getVoicePlayView().setOnClickListener(this);
        // 语音删除
        bodyView.getVoiceDeleteButton().setOnClickListener(this);
        bodyView.getVoiceImage().setOnClickListener(this);
        bodyView.getVoiceTime().setOnClickListener(this);

        // Releasing the finger stops recording. Returning false leaves the event unconsumed, so
        // the long-click listener still fires.
        bodyView.getRecordButton().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:// 松开
                        // 结束录音
                        voiceHelper.stopRecording();
                        break;
                }
                return false;
            }
        });

        // 提交事件
        titleBar.getRight_button().setOnClickListener(new OnClickListener() {
            // While ClickUtil.isFastClick(5000) reports true the tap does nothing. Otherwise the
            // loading dialog opens before the submit branch runs, and each failure path in the
            // submit methods dismisses it.
            @Override
            public void onClick(View v) {
                // 点击太快问题
                if (ClickUtil.isFastClick(5000)) {
                    // 比如快速点击 只会执行第一次操作
                } else {
                    // 第一次操作事件发生
                    showLoading();
                    if (askInfo.getQuestionType() != 4) {// 不是语音提问
                        submitQuestion();
                    } else {
                        submitVoiceQuestion();// 语音提问
                    }
                }

            }
        });
        // 返回
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the image viewer is open, the first back tap only closes it; a second one
                // finishes the page.
                if (ip != null && ip.isShowing()) {
                    ip.dismiss();
                } else {
                    finish();
                }
            }
        });
        // 语音提问时隐藏内容区域
        if (askInfo.getQuestionType() == 4) {
            bodyView.getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initExtra() {

        // Non-voice questions set the scene from the category type and fire both background
        // requests; their callbacks update the hint and the voice controls later.
        if (askInfo.getQuestionType() != 4) {// 不是语音提问
            LogUtil.logError("" + askInfo.getCategoryType());
            inputView.setSence(askInfo.getCategoryType());
            requestAnswerTime();
            requestVoiceState();// 获取是否支持语音
        } else {
            // 语音提问
            AskSource askSource = askInfo.getAskSource();
            // Source type "3" takes the scene name and "4" the code name; for other types the
            // scene is left unset.
            if ("3".equals(askSource.getType())) {
                ScanSceneInfo scanSceneInfo = askSource.getSceneInfo();
                inputView.setSence("" + scanSceneInfo.getName());
            } else if ("4".equals(askSource.getType())) {
                ScanCodeInfo scanCodeInfo = askSource.getCodeInfo();
                inputView.setSence("" + scanCodeInfo.getName());
            }
        }

        // Title and send-button text are cleared; the send button shows only the drawable set
        // below.
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");
        // the send button shows a send arrow (its word is empty)
        titleBar.getRight_button().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_send, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The four player ids all route here through the shared onClick set in updateUI.
        switch (v.getId()) {
            // 照相
            case R.id.rl_faq_askimageadd:
                // With 0 to 3 paths the picker opens and receives the current list; with more, the
                // add tile is hidden instead.
                if (imagePaths.size() <= 3) {// 代表还可以加载
                    imageHelper.showPickDialog(imagePaths);
                } else {
                    bodyView.hideAddImage();
                }
                break;

            case R.id.tl_voice_bg:// 播放音频
            case R.id.iv_voiceimage:
            case R.id.tv_voicetime:
                // 播放音频
                if (voiceHelper.recordFinished) {
                    voiceHelper.togglePlayback();
                }
                break;
            // 删除语音
            case R.id.btn_voice_delete:
                // Deletion clears the flag, removes the file at askInfo's audio path, blanks that
                // path and swaps the player back to the record button.
                if (voiceHelper.recordFinished) {
                    // 关闭对话框
                    voiceHelper.recordFinished = false;
                    // 删除音频文件
                    FileUtil.deleteFile(askInfo.getAudioPath());
                    askInfo.setAudioPath("");
                    // 删除界面
                    voiceHelper.deleteRecording();
                    bodyView.hideVoicePlayer();
                    bodyView.showVoiceRecord();
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request code 1 appends the single path the camera picker reports.
            case 1:// 照相处理

                if (resultCode == Activity.RESULT_OK) {
                    // 添加到当前的图片
                    String imagePath = imageHelper.getImagePath();
                    imagePaths.add(imagePath);
                    refreshImages();
                }
                break;
            // Request code 27 replaces the whole list with the paths returned under
            // EXTRA_IMAGE_PATHS rather than appending, so removals made in that picker take
            // effect.
            case 27:

                if (resultCode == Activity.RESULT_OK) {

                    imagePaths = intent.getStringArrayListExtra(LocalImageExtras.EXTRA_IMAGE_PATHS);
                    refreshImages();
                }

                break;

            default:
                break;
        }

    }

    /**
     * 刷新图片
     */
    private void refreshImages() {
        // The container is emptied first, so each call rebuilds every thumbnail from imagePaths.
        bodyView.getImageContainer().removeAllViews();

        // The add tile is hidden only here; showing it again is left to the delete handler.
        if (imagePaths.size() >= 3) {
            bodyView.hideAddImage();
        }

        for (int i = 0; i < imagePaths.size(); i++) {
            final View itemView = View.inflate(this, R.layout.view_faq_localimg, null);
            ImageView iv_local_image = (ImageView) itemView.findViewById(R.id.iv_local_image);
            RelativeLayout rl_local_del = (RelativeLayout) itemView.findViewById(R.id.rl_local_del);


            GlideUtil.loadImage(this, iv_local_image, new File(imagePaths.get(i)), R.drawable.p_mrt_bg2_2);// 顺便加载图片

            // 设置id
            itemView.setId(i + 1);
            itemView.setTag(imagePaths.get(i));
            rl_local_del.setTag(Integer.valueOf(i));
            final int position = i;
            iv_local_image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    ImageLocation imageLocation = new ImageLocation();
                    imageLocation.x = location[0];
                    imageLocation.y = location[1];
                    imageLocation.width = v.getWidth();
                    imageLocation.height = v.getHeight();
                    ImageViewerOptions imageViewerOptions = new ImageViewerOptions();
                    // The viewer is handed the live imagePaths list itself and opens at the tapped
                    // index.
                    imageViewerOptions.images = imagePaths;
                    imageViewerOptions.allowDelete = true;
                    imageViewerOptions.location = imageLocation;
                    imageViewerOptions.index = position;

                    ip = new LocalImagePopup(FaqAskActivity.this, imageViewerOptions);

                    ip.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);


                }
            });

            rl_local_del.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is a String, so this removes by value: the first equal path goes
                    // even if the same path was added twice.
                    imagePaths.remove(itemView.getTag());
                    refreshImages();
                    // 这个逻辑处理细节 当删除后 总是添加+那个图
                    if (imagePaths.size() < 3) {
                        bodyView.showAddImage();
                    } else {
                        bodyView.hideAddImage();
                    }
                }
            });

            // Each thumbnail is a fixed 90 dp square.
            itemView.setLayoutParams(new LayoutParams(DensityUtils.dip2px(90), DensityUtils.dip2px(90)));
            bodyView.getImageContainer().addView(itemView);
        }

    }


    private void requestAnswerTime() {
        // The answer-time request carries the board ID and is built with both a primary and a
        // backup URL.
        RequestParams task_param = FaqRequestType.FAQ_ANSWER_TIME;
        task_param.addParam("boardID", askInfo.getBoardID());

        String url = new FaqRequestBuilder().getUrl(task_param);
        String backupUrl = new FaqRequestBuilder().getBackupUrl(task_param);
        answerTimeRequest = new AnswerTimeRequest(url, backupUrl);
        answerTimeRequest.setCallback(answerTimeCallback);
        answerTimeRequest.request();
    }

    /**
     * 请求是否支持语音
     */
    private void requestVoiceState() {
        // Same shape as requestAnswerTime, but the result goes to voiceCallback.
        RequestParams task_param = FaqRequestType.FAQ_ISVOICE;
        task_param.addParam("boardID", askInfo.getBoardID());
        String url = new FaqRequestBuilder().getUrl(task_param);
        String backupUrl = new FaqRequestBuilder().getBackupUrl(task_param);
        voiceRequest = new VoiceRequest(url, backupUrl);
        voiceRequest.setCallback(voiceCallback);
        voiceRequest.request();
    }


    /**
     * 关闭输入法键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard, then submits only when a network is available and there is content, an
     * audio path or at least one image; otherwise the dialog is dismissed and a toast is shown.
     */
    private void submitQuestion() {

        // 关闭键盘
        hideKeyboard();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String question = inputView.getQuestion();
            askInfo.setQuestion(question);
            // Without a category type the event source becomes app name plus question; e.g. app
            // name "X" and question "tax" give "X-tax".
            if (TextUtils.isEmpty(askInfo.getCategoryType())) {
                askInfo.setEventSource(this.getAppName() + "-" + question);
            }

            // 添加多张图片
            askInfo.setImagePaths(imagePaths);
            if (TextUtils.isEmpty(askInfo.getContent()) && TextUtils.isEmpty(askInfo.getAudioPath()) && (askInfo.getImagePaths() == null || askInfo.getImagePaths().size() <= 0)) {
                dismissLoading();
                ToastUtil.showToast(activity, "");
            } else {
                // The upload thread reports back through handler, which dismisses the dialog.
                uploadTask = new QuestionUploadThread(askInfo, handler, this);
                uploadTask.start();
            }
        } else {
            dismissLoading();
            ToastUtil.showToast(activity, "");
        }

    }


    /**
     * 语音提问
     */
    private void submitVoiceQuestion() {

        // 关闭键盘
        hideKeyboard();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String question = inputView.getQuestion();
            // The voice path requires typed question text and skips the content, image and audio
            // check used by submitQuestion.
            if (TextUtils.isEmpty(question)) {
                dismissLoading();
                ToastUtil.showToast(this, "");
            } else {
                askInfo.setQuestion(question);
                // 做提交
                submitVoiceTask = new QuestionSubmitThread(askInfo, handler, this);
                submitVoiceTask.start();
            }
        } else {
            dismissLoading();

            ToastUtil.showToast(activity, "");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the image viewer open only dismisses it and returns false; otherwise the page
        // finishes and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ip != null && ip.isShowing()) {
                ip.dismiss();
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 提交问答的handler
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages come from the two submit threads: 1234 carries the final outcome, and 1235
            // carries per-image upload progress.
            switch (msg.what) {

                case 1234:
                    LogUtil.logError("");
                    dismissLoading();
                    // arg1 == 1 means success. For non-voice questions obj is spliced into the
                    // toast as the hour count, e.g. obj "24" reads "…在24小时内答复您"; for voice
                    // questions obj is shown as-is.
                    if (msg.arg1 == 1) {
                        // 成功的情况
                        if (askInfo.getQuestionType() != 4) {
                            ToastUtil.showToast(FaqAskActivity.this, "提问成功，专业老师会在" + msg.obj + "小时内答复您");
                        } else {
                            LogUtil.logError("" + (String) msg.obj);
                            ToastUtil.showToast(FaqAskActivity.this, (String) msg.obj);
                        }
                        // FaqCategoryActivity listens for this tag and closes itself, so the user
                        // returns past the category list.
                        org.simple.eventbus.EventBus.getDefault().post(new Bundle(), "FAQ_UPLOAD_SECC");

                        setResult(2);
                        finish();

                    } else {
                        // On failure the page stays open and obj is shown as the error text.
                        LogUtil.logError(">>>>>>>>>>>>>" + (String) msg.obj);
                        ToastUtil.showToast(FaqAskActivity.this, (String) msg.obj);
                    }

                    if (uploadTask != null) {
                        uploadTask = null;
                    }

                    if (submitVoiceTask != null) {
                        submitVoiceTask = null;
                    }

                    break;

                case 1235:
                    // 图片上传的进度
                    int index = msg.arg1;
                    long progress = (Long) msg.obj;
                    FaqUploadProgressView faqUploadProgressView = (FaqUploadProgressView) bodyView.getImageContainer().getChildAt(index)
                            .findViewById(R.id.fp_upload);
                    faqUploadProgressView.setProgress((int) progress);
                    break;
                default:
                    break;
            }
        }

    ;
    };

    /**
     * 获得应用名称
     */
    public String getAppName() {
        return this.getResources().getString(R.string.app_name);
    }

    /**
     * 展示
     */
    public void showLoading() {

        // No dialog is created once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("正在提交，请稍候...").setHorizontal(false).show();

    }

    /**
     * 结束展示
     */
    public void dismissLoading() {
        // The reference is cleared, so a second call does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }
}
