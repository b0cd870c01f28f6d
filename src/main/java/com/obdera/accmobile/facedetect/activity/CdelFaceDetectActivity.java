/*
 * Captures one face frame from the camera view and uploads it. The resulting image URL then goes
 * to the face server to recognize, register or refresh a face, chosen by the option extra. The
 * FaceView capture callback feeds handleFrame, which stops the camera and passes the frame to
 * recognizeFace or submitFace according to option. Each of these uploads through FaceUploadUtils,
 * then runs an ApiRequest whose callback either ends the screen or opens the error dialog. The
 * detecting flag ties them together: it blocks further frames until a server reply, an upload
 * failure or the dialog's retry button clears it.
 */
package com.obdera.accmobile.facedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.model.BaseFaceResult;
import com.obdera.accmobile.facedetect.api.FaceApiAction;
import com.obdera.accmobile.facedetect.request.ApiRequest;
import com.obdera.accmobile.facedetect.net.upload.FaceUploadUtils;
import com.obdera.accmobile.facedetect.net.upload.UploadCallback;
import com.obdera.accmobile.facedetect.view.FaceView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
* 启动人脸检测页面
*/

public class CdelFaceDetectActivity extends BaseModelActivity implements OnClickListener {

    private FaceView faceView;
    private String option;//DETECT: 识别人脸   REGISTER: 注册人脸   REFRESH: 更新人脸
    /**
     * Taken from the userID extra, so it is null when the screen is opened with start(); only
     * recognizeFace sends it to the server.
     */
    private String userId;
	/**
	 * Set when a frame is accepted and cleared when the request chain ends or retry is pressed;
	 * while it is true handleFrame ignores incoming frames.
	 */
	private boolean detecting = false;

    /**
     * Opens the screen without a userID extra and without a request code; callers of REGISTER or
     * REFRESH learn of success through the EventBus posts in submitFace instead.
     */
    public static void start(Activity activity,String option){
        Intent intent=new Intent(activity, CdelFaceDetectActivity.class);
        intent.putExtra("option",option);
        activity.startActivity(intent);
    }

	/**
	 * Also passes userID and uses startActivityForResult, so the caller receives RESULT_OK in
	 * onActivityResult when a DETECT request succeeds.
	 */
	public static void startForResult(Activity activity, String option, int requestCode, String userID) {
		Intent intent = new Intent(activity, CdelFaceDetectActivity.class);
		intent.putExtra("option", option);
		intent.putExtra("userID", userID);
		activity.startActivityForResult(intent, requestCode);
	}

    @Override
    protected void init() {
        setContentView(R.layout.activity_cdel_face_detect);
    }

    @Override
    protected void findViews() {
        // A missing option leaves the field null, and handleFrame then ignores every frame.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userID");
            option = intent.getStringExtra("option");
        }
    }

    @Override
    protected void setListeners() {
        // faceView is assigned here, and updateUI dereferences it without a null check, so this
        // must have run before updateUI.
        faceView = (FaceView) findViewById(R.id.fv_face_detect);
    }

    /**
     * Called for each captured frame; checking and setting detecting together lets only one frame
     * start a request. The camera is released before uploading, and only the retry button in the
     * error dialog starts it again.
     */
    private void handleFrame(byte[] frame) {
        if (!TextUtils.isEmpty(option)&&!detecting) {
            detecting = true;
            if (faceView != null) {
                faceView.stopAnimation();
                faceView.releaseCamera();
                // REGISTER and REFRESH share submitFace and differ only in the action constant,
                // which also decides the EventBus tag posted on success.
                switch (option) {
                    case "DETECT":
                        //上传图片文件识别人脸
                        recognizeFace(frame);
                        break;
                    case "REGISTER":
                        //上传人脸图片
                        submitFace(frame, FaceApiAction.RegisterFace);
                        break;
                    case "REFRESH":
                        //更新人脸
                        submitFace(frame, FaceApiAction.FaceRefresh);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Uploads the frame, then sends its server URL together with userId through the recognition
     * action. If the first item of the reply has code "1", it sets RESULT_OK and finishes. Any
     * other code shows that item's message, and a failed result, empty list or null item shows the
     * generic network message instead.
     */
    public void recognizeFace(byte[] frame) {
        FaceUploadUtils.uploadImageFile(frame, getApplicationContext(), new UploadCallback<String>() {
            @Override
            public void onSuccess(String serverUrl) {
                FaceApiAction action = FaceApiAction.FaceRecognition;
                // Both params are set on the action object itself, which is then handed to
                // ApiRequest.
                action.putParam("faceImgUrl", serverUrl);
                action.putParam("userID", userId);
                new ApiRequest<>(action, new DataCallback<BaseFaceResult>() {
                            @Override
                            public void buildDataCallBack(DataResult<BaseFaceResult> result) {
                                if (result != null && result.isSuccess()) {
                                    List<BaseFaceResult> list = result.getData();
                                    if (list != null && list.size() > 0) {
                                        BaseFaceResult resultcode = list.get(0);
                                        if(resultcode!=null){
                                            if ("1".equals(resultcode.getCode())) {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            } else {
                                                showErrorDialog(activity, resultcode.getMessage());
                                            }
                                        } else {
                                            showErrorDialog(activity, "网络不给力，稍后再试试吧");
                                        }
                                    } else {
                                        showErrorDialog(activity, "网络不给力，稍后再试试吧");
                                    }
                                } else {
                                    showErrorDialog(activity, "网络不给力，稍后再试试吧");
                                }
                                // Runs on every reply path after the dialog is requested, so the
                                // flag is cleared even when the screen is finishing; stopFaceView
                                // skips a finishing activity.
                                stopFaceView();
                                detecting = false;
                            }
                        }
                        , 1).execute();
            }

            @Override
            public void onFailure() {
                // An upload failure clears the flag before the dialog, but the camera stays
                // released until the user taps retry.
                detecting = false;
                showErrorDialog(activity, "图片传输失败");
            }
        });
    }

    /**
     * Shared by REGISTER and REFRESH: uploads the frame, treats an empty returned URL as a
     * transfer failure, then sends the URL through the given action. On code "1" it posts a
     * success string under FACE_REFRESH or FACE_REGISTER and finishes without setting a result;
     * other outcomes show the same dialogs as recognizeFace. action is final because the anonymous
     * callbacks read it.
     */
    private void submitFace(byte[] frame, final FaceApiAction action) {

        FaceUploadUtils.uploadImageFile(frame, getApplicationContext(), new UploadCallback<String>() {

            @Override
            public void onSuccess(String serverUrl) {
                if (!TextUtils.isEmpty(serverUrl)) {
                    action.putParam("faceImgUrl", serverUrl);
                    new ApiRequest<>(action, new DataCallback<BaseFaceResult>() {
                                @Override
                                public void buildDataCallBack(DataResult<BaseFaceResult> result) {
                                    if (result != null && result.isSuccess()) {
                                        List<BaseFaceResult> list = result.getData();
                                        if (list != null && list.size() > 0) {
                                            BaseFaceResult resultcode = list.get(0);
                                            if(resultcode!=null){
                                                if ("1".equals(resultcode.getCode())) {
                                                    // equals compares against the constant passed in
                                                    // from handleFrame, so the tag follows the option;
                                                    // GetBindPhoneCodeActivity finishes on either tag.
                                                    if (FaceApiAction.FaceRefresh.equals(action)) {
                                                        EventBus.getDefault().post("更新人脸成功", "FACE_REFRESH");
                                                    } else if (FaceApiAction.RegisterFace.equals(action)) {
                                                        EventBus.getDefault().post("注册人脸成功", "FACE_REGISTER");
                                                    }
                                                    finish();
                                                } else {
                                                    showErrorDialog(activity, resultcode.getMessage());
                                                }
                                            } else {
                                                showErrorDialog(activity, "网络不给力，稍后再试试吧");
                                            }
                                        } else {
                                            showErrorDialog(activity, "网络不给力，稍后再试试吧");
                                        }
                                    } else {
                                        showErrorDialog(activity, "网络不给力，稍后再试试吧");
                                    }
                                    stopFaceView();
                                    detecting = false;
                                }
                            }
                            , 1
                    ).execute();
                } else {
                    showErrorDialog(activity, "图片传输失败");
                    detecting = false;
                }
            }

            @Override
            public void onFailure() {
                showErrorDialog(activity, "图片传输失败");
                detecting = false;
            }
        });
    }

    /**
     * Wires the capture callback; frames reach handleFrame only after this runs, so faceView must
     * already be assigned.
     */
    @Override
    protected void updateUI() {
        faceView.setCallBack(new FaceView.FaceCaptureCallback() {
            @Override
            public void onCapture(byte[] frame) {
                handleFrame(frame);
            }
        });
    }

    private void stopFaceView() {
        // isDestroyed exists only from API level 17, so on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!isDestroyed() && !isFinishing() && faceView != null) {
                faceView.stopAnimation();
            }
        }
    }

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("刷脸");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                //退出人脸识别
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes temp.jpg from the app cache directory when external storage is not emulated,
     * otherwise from the external storage root; a failed delete is ignored and any exception is
     * swallowed.
     */
    @Override
    protected void release() {
        super.release();
        try {
            String filePath = "";
            if (!Environment.isExternalStorageEmulated()) {
                filePath = getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
            } else {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
            }

            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Shows nothing for a null or finishing activity, for an empty message, or for a destroyed
     * activity on API 17 and up. The title shows a fixed failure line with message below it on a
     * new line. Exit finishes the screen and posts EXIT_FACE_DETECT; retry clears detecting and
     * restarts the camera.
     */
    private void showErrorDialog(final Activity activity, String message) {
        if (activity != null && !activity.isFinishing()&&!TextUtils.isEmpty(message)) {
            if (Build.VERSION.SDK_INT<17 || !activity.isDestroyed()) {
                final android.support.v7.app.AlertDialog dialog;

                View dialogView = View.inflate(activity, R.layout.face_dialog_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.FullHeightDialog);
                builder.setView(dialogView);
                dialog = builder.create();
                TextView btnFaceExit = (TextView) dialogView.findViewById(R.id.tv_face_exit);
                TextView btnFaceRetry = (TextView) dialogView.findViewById(R.id.tv_face_retry);
                TextView tvFaceTitle = (TextView) dialogView.findViewById(R.id.tv_face_title);
                tvFaceTitle.setText("人脸识别失败\n" + message);
                if (btnFaceExit != null) {
                    btnFaceExit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                dialog.dismiss();
                                // The EXIT_FACE_DETECT post also closes GetBindPhoneCodeActivity,
                                // which subscribes to that tag.
                                activity.finish();
                                EventBus.getDefault().post("退出人脸识别", "EXIT_FACE_DETECT");
                            }
                        }
                    });
                }

                if (btnFaceRetry != null) {
                    btnFaceRetry.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clearing the flag before restarting the camera lets the first new
                            // frame start a fresh request.
                            detecting = false;
                            dialog.dismiss();
                            if (faceView != null) {
                                faceView.startCamera();
                            }
                        }
                    });

                }
                dialog.show();
            }
        }
    }
}
