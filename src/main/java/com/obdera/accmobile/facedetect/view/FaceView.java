/*
 * Camera view that shows a live preview, waits for a steady face and hands a JPEG of it to a
 * FaceCaptureCallback, or after a timeout uploads one frame for checking by a server request. A
 * Handler drives the stages by message code: 0 builds the views once layout has a size, 3 switches
 * preview frames from local detection to upload, and 4 marks the face as stable. Frames arrive in
 * the preview callback set by startCamera and go to detectFace or uploadFrame depending on
 * uploadReady. Both paths release the camera before acting on the frame, and the retry dialog
 * calls startCamera to run the cycle again.
 */
package com.obdera.accmobile.facedetect.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.facedetect.image.BitmapUtils;
import com.obdera.accmobile.facedetect.model.BaseFaceResult;
import com.obdera.accmobile.facedetect.api.FaceApiAction;
import com.obdera.accmobile.facedetect.request.ApiRequest;
import com.obdera.accmobile.facedetect.net.upload.FaceUploadUtils;
import com.obdera.accmobile.facedetect.net.upload.UploadCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 调用 {@link #setCallBack(FaceCaptureCallback)} 设置人脸拍照回调
 */
public class FaceView extends FrameLayout {
    private static final String TAG = FaceView.class.getSimpleName();
    private SurfaceHolder.Callback surface_Callback;
    private SurfaceView sfv_preview;
    private SurfaceView sfv_face;
    private ImageView iv_face;
    private Camera camera;
    private Handler handler;
    private TextView tv_tips;
    private RelativeLayout rl_content;
    private FaceCaptureCallback callBack;
    /**
     * Preview size requested in startCamera; convertPreviewFrame reads the size back from the
     * camera parameters, not from these fields.
     */
    private int previewWidth = 640;
    private int previewHeight = 480;
    /**
     * Set by setDisplayOrientation and reused by convertPreviewFrame to turn frames upright.
     */
    private int cameraRotation;       // 相机旋转的角度
    /**
     * Set by handler message 3, cleared by startCamera and at the end of uploadFrame.
     */
    private boolean uploadReady = false; // 是否准备好上传了
    /**
     * Set by message 4, one second after a face was first seen; cleared only when startCamera
     * runs.
     */
    private boolean faceStable = false; // 人脸是否稳定无偏移
    private Matrix previewMatrix = new Matrix();
    /**
     * Switched to the back camera in startCamera when the device reports only one camera.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Clears the preview callback first so no further frames reach detectFace or uploadFrame;
     * nulling camera lets startCamera open it again.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHandler();
        // layoutViews sizes children from getWidth and getHeight, which are zero before the first
        // layout pass; the 400 ms delay runs the setup after that.
        handler.sendEmptyMessageDelayed(0, 400);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending stage messages so none of them, such as view setup or the upload switch,
        // fires on a detached view.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.removeMessages(4);
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Order matters: the surface callback must exist before initViews registers it
                    // on the preview holder, and layoutViews needs the inflated views.
                    case 0:
                        initSurfaceCallback();
                        initViews();
                        layoutViews();
                        break;
                    case 1:
                        showLoadingAnimation();
                        break;
                    // Fires eight seconds after startCamera unless detectFace has seen a face; the
                    // next preview frame is then uploaded instead of analysed locally.
                    case 3:
                        if (!uploadReady) {
                            uploadReady = true;
                        }
                        break;
                    // Fires one second after detectFace first sees a face; the next frame with a
                    // face is then captured.
                    case 4:
                        faceStable = true;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initSurfaceCallback() {
        surface_Callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Crosses the axes, surface width over frame height and surface height over frame
                // width; a 1080x1440 surface gives 1080/480 = 2.25 and 1440/640 = 2.25.
                previewMatrix.setScale((float) width / previewHeight, (float) height / previewWidth);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releasing here stops frames from being delivered for a surface that no longer
                // exists.
                releaseCamera();
            }
        };
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_facedetect, this, true);
        iv_face = (ImageView) view.findViewById(R.id.iv_face);
        sfv_face = (SurfaceView) view.findViewById(R.id.sfv_face);
        sfv_preview = (SurfaceView) view.findViewById(R.id.sfv_preview);
        tv_tips = (TextView) view.findViewById(R.id.tv_faceview_tips);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

        // The face surface is drawn above the preview surface and is translucent, so the preview
        // stays visible underneath.
        sfv_face.setZOrderOnTop(true);
        sfv_face.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        sfv_preview.getHolder().addCallback(surface_Callback);
        sfv_preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void startCamera() {
        // An open camera means the preview is already running; returning avoids a second open,
        // e.g. when surfaceCreated follows a retry.
        if (camera != null) {
            return;
        }

        // Each start begins a fresh cycle: local detection first, upload only after message 3.
        faceStable = false;
        uploadReady = false;

        if (Camera.getNumberOfCameras() == 1) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            // On open failure the view is left without a camera; no preview starts and no timeout
            // is scheduled.
            if (e != null && e.getMessage() != null) {
                Logger.log(TAG, e.getMessage());
            }

            releaseCamera();
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(parameters);

        setDisplayOrientation(camera);

        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Runs for each preview frame; uploadReady picks the path for that frame.
                if (uploadReady) {
                    uploadFrame(data);
                } else {
                    detectFace(data);
                }
            }
        });

        try {
            camera.setPreviewDisplay(sfv_preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts the eight-second timeout; detectFace cancels it once a face appears, so a frame
        // is uploaded only if no face is seen in that window.
        handler.sendEmptyMessageDelayed(3, 8000);
    }

    /**
     * Computes the clockwise angle that turns frames upright for the current display rotation and
     * stores it in cameraRotation. Examples: a front camera with sensor orientation 270 at
     * ROTATION_0 gives (270+0)%360 = 270, then (360-270)%360 = 90; a back camera with orientation
     * 90 at ROTATION_90 gives (90-90+360)%360 = 0.
     */
    private void setDisplayOrientation(Camera camera) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // The cast requires the view's context to be an Activity.
        Activity activity = (Activity) getContext();

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 90;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // 因旋转的角度不同, 获得的相机帧画面的旋转情况也不同, 需要进行角度转换
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraRotation = (cameraInfo.orientation + degrees) % 360;
            cameraRotation = (360 - cameraRotation) % 360;  // compensate the mirror
        } else {  // back-facing
            cameraRotation = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(cameraRotation);
    }

    private void detectFace(byte[] data) {
        Bitmap bitmap = BitmapUtils.convertPreviewFrame(data, camera, cameraRotation);

        // maxFaces is 1, so at most one face is reported per frame.
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);

        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int countFace = faceDetector.findFaces(bitmap, faces);
        // Frames without a face, or with no callback set, are dropped.
        if (countFace > 0) {
            // 对预览流画面的人脸检测结果进行处理
            if (callBack != null) {
                handler.removeMessages(3); // 当发现人脸时, 取消获取当前帧人脸检测结果的消息
                handler.sendEmptyMessageDelayed(4, 1000); // 等待人脸稳定

                // Every frame with a face queues another message 4, but the first to fire sets
                // faceStable, so capture happens on the first face frame at least one second after
                // a face was first seen.
                if (faceStable && faces.length > 0) {
                    ByteArrayOutputStream fos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    byte[] bytes = fos.toByteArray();
                    // The camera is released before the callback so no later frame triggers a
                    // second capture.
                    releaseCamera();
                    callBack.onCapture(bytes);
                }
            }
        }
    }

    /**
     * 对预览流进行指定帧的上传
     *
     * @param data
     */
    private void uploadFrame(byte[] data) {
        // Released right after converting this frame so only this one frame is uploaded.
        Bitmap bitmap = BitmapUtils.convertPreviewFrame(data, camera, cameraRotation);
        releaseCamera();

        ByteArrayOutputStream fos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        final byte[] bytes = fos.toByteArray();
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The upload yields a URL, passed as faceImgUrl to the register detection request; only a
        // first result with code "1" reaches onCapture, and every other outcome shows the retry
        // dialog.
        FaceUploadUtils.uploadImageFile(bytes, getContext().getApplicationContext(), new UploadCallback<String>() {
            @Override
            public void onSuccess(String url) {
                FaceApiAction action = FaceApiAction.RegisterDetection;
                action.putParam("faceImgUrl", url);
                ApiRequest<BaseFaceResult> request = new ApiRequest<>(action, new DataCallback<BaseFaceResult>() {
                    @Override
                    public void buildDataCallBack(DataResult<BaseFaceResult> dataResult) {
                        if (dataResult != null && dataResult.isSuccess()) {
                            List<BaseFaceResult> faceResultList = dataResult.getResult();
                            if (faceResultList != null && faceResultList.size() > 0) {
                                BaseFaceResult faceResult = faceResultList.get(0);
                                if (faceResult != null && "1".equals(faceResult.getCode())) {

                                } else {
                                    showRetryDialog();
                                }

                                if (callBack != null && faceResult != null && "1".equals(faceResult.getCode())) {
                                    callBack.onCapture(bytes);
                                }
                            } else {
                                showRetryDialog();
                            }
                        } else {
                            showRetryDialog();
                        }
                    }
                }, 1);
                request.execute();
            }

            @Override
            public void onFailure() {
                // Upload failure ends the flow: the animation stops, a toast appears and a hosting
                // activity finishes.
                stopAnimation();

                Context context = getContext();
                if (context != null) {
                    ToastUtil.showToast(context, "图片传输失败");
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        // Cleared so a restarted preview begins with local detection; startCamera clears it as
        // well.
        uploadReady = false;
    }

    private void layoutViews() {
        // Both surfaces fill this view; rl_content becomes a square as wide as the view, centred
        // vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), getHeight());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sfv_preview.setLayoutParams(params);
        sfv_face.setLayoutParams(params);

        RelativeLayout.LayoutParams params_rl = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        params_rl.width = getWidth();
        params_rl.height = getWidth();
        params_rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_content.setLayoutParams(params_rl);
    }

    /**
     * Without a callback detectFace sees faces but never captures, and a server-accepted upload is
     * not delivered.
     */
    public void setCallBack(FaceCaptureCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Hides the tip text and starts the circle animation on the face image.
     */
    public void showLoadingAnimation() {
        tv_tips.setVisibility(INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_animation);
        iv_face.startAnimation(animation);
    }

    /**
     * 人脸验证未通过时的弹窗，两个点击事件：退出人脸识别、重试拍照
     */
    private void showRetryDialog() {
        // The dialog is shown only for an Activity that is not finishing, and only on API 17 or
        // later where isDestroyed exists; below that it is never shown.
        final Context context = getContext();
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        View dialog_view = View.inflate(context, R.layout.face_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.FullHeightDialog)
                .setView(dialog_view).create();
        TextView btn_exit = (TextView) dialog_view.findViewById(R.id.tv_face_exit);
        TextView btn_retry = (TextView) dialog_view.findViewById(R.id.tv_face_retry);

        if (btn_exit != null) {
            btn_exit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context != null && context instanceof Activity) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                        // Besides finishing the activity, the exit posts an event tagged
                        // EXIT_FACE_DETECT for EventBus subscribers.
                        EventBus.getDefault().post("退出人脸识别", "EXIT_FACE_DETECT");
                    }
                }
            });
        }

        if (btn_retry != null) {
            btn_retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry works because the camera was already released, so startCamera opens it
                    // again and resets both flags.
                    startCamera();
                    dialog.dismiss();
                }
            });
        }
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    public void stopAnimation() {
        if (iv_face != null) {
            iv_face.clearAnimation();
        }
    }

    /**
     * 人脸拍照的回调
     */
    public static abstract class FaceCaptureCallback {
        /**
         * Receives JPEG bytes of the face, either from local detection or after the server
         * accepted an uploaded frame.
         */
        public abstract void onCapture(byte[] captureBytes);
    }
}
