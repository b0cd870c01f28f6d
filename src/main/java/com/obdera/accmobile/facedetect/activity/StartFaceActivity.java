/*
 * Starts face work in one of two modes, chosen by the option extra passed to start. With option
 * DETECT, a tap on the start button opens the detection screen at once. Any other option first
 * asks the server about the user's bound phone, then opens either the phone-code screen
 * (forwarding the option) or the phone-binding screen. EventBus subscriptions are registered in
 * init and removed in release. Their events either close the screen or show a registration-success
 * dialog whose button finishes it.
 */
package com.obdera.accmobile.facedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.model.FaceRecord;
import com.obdera.accmobile.facedetect.api.FaceApiAction;
import com.obdera.accmobile.facedetect.request.ApiRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：开始人脸识别
 *
 */

public class StartFaceActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Read from the launching intent in findViews. It is null when the screen was started without
     * the extra, and null takes the same path as any non-DETECT value.
     */
    private String option;

    /**
     * Launch helper: the option string is stored under the extra key option, which findViews reads
     * back.
     */
    public static void start(Activity activity, String option) {
        Intent intent = new Intent(activity, StartFaceActivity.class);
        intent.putExtra("option", option);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_start_face);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        if (intent != null) {
            option = intent.getStringExtra("option");
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("刷脸");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start_start:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    // TextUtils.isEmpty guards against a null option before equals is called, and
                    // only the exact string DETECT skips the server query.
                    if (!TextUtils.isEmpty(option) && option.equals("DETECT")) {
                        CdelFaceDetectActivity.start(this, "DETECT");
                    } else {
                        // No loading view or button state is touched here; the handler only
                        // navigates. Code 1 with faceUrl 1 and an 11-character userId opens the
                        // phone-code screen, and code 1 with any other faceUrl opens
                        // FaceRecognitionPhoneActivity. Every other result, including failure or
                        // an empty list, does nothing.
                        ApiRequest<FaceRecord> request = new ApiRequest<>(FaceApiAction.GetUserBindPhone, new DataCallback<FaceRecord>() {
                            @Override
                            public void buildDataCallBack(DataResult<FaceRecord> result) {
                                if (result != null && result.isSuccess()) {
                                    List<FaceRecord> phoneList = result.getData();
                                    if (phoneList != null && phoneList.size() > 0) {
                                        FaceRecord phoneRecord = phoneList.get(0);
                                        if (phoneRecord != null && "1".equals(phoneRecord.getCode())) {
                                            //绑定过手机号，获取验证码
                                            if ("1".equals(phoneRecord.getFaceUrl())) {
                                                String phoneNum = phoneRecord.getUserId();
                                                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                                                    // The first record's userId is passed as the phone
                                                    // number; a value of any other length is dropped
                                                    // without a message.
                                                    GetBindPhoneCodeActivity.start(StartFaceActivity.this, phoneNum, option);
                                                }
                                            } else {
                                                FaceRecognitionPhoneActivity.start(StartFaceActivity.this);
                                            }
                                        }
                                    }
                                }
                            }
                        }, 0);
                        request.execute();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), (CharSequence) "请连接网络");
                }
                break;
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_face_dialog_know:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shown when FACE_REGISTER is posted. The dialog keeps the layout's own text, and its confirm
     * view routes to the tv_face_dialog_know case, which finishes this screen.
     */
    @Subscriber(tag = "FACE_REGISTER")
    private void onFaceRegisterSuccess(String event) {
        View view = View.inflate(this,
                R.layout.face_dialog_tips_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.FullHeightDialog)
                .setView(view)
                .create();
        TextView startFace = (TextView) view.findViewById(R.id.tv_face_dialog_know);
        if (startFace != null) {
            startFace.setOnClickListener(this);
        }
        dialog.show();
    }

    @Subscriber(tag = "EXIT_FACE_DETECT")
    private void exitFaceDetect(String event) {
        finish();
    }

    @Override
    protected void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }
}
