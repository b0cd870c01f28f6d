/*
 * Runs the face-scan screen. A tap on its start button asks the server whether the user has a
 * bound phone. When the first returned record says so, it opens the phone-code screen in REFRESH
 * mode. The base class drives setup through init, findViews, setListeners and initExtra, and
 * release undoes the EventBus registration made in findViews. Posted events either close the
 * activity or show a success dialog whose button, like the title bar's back button, routes into
 * onClick and finishes it.
 */
package com.obdera.accmobile.facedetect.activity;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
 * 功能：刷脸
 */
public class RecognitionActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Looked up in setListeners. It is disabled when a bind-phone query starts and re-enabled when
     * that query's callback runs.
     */
    private Button startButton;

    @Override
    protected void init() {
        setContentView(R.layout.activity_recognition);
    }

    @Override
    protected void findViews() {
        // This registration must be matched by the unregister in release, or the bus keeps a
        // reference to the activity after it finishes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        startButton = (Button) this.findViewById(R.id.bt_recognition_start);
        if (loadingView != null) {
            // The loading overlay is given a transparent background, so the screen beneath stays
            // visible while the query runs.
            loadingView.get_view().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void updateUI() {

    }

    /**
     * Runs when an event tagged FACE_REFRESH is posted. The dialog's confirm view is wired to this
     * activity, so tapping it reaches the tv_face_dialog_know case of onClick, which finishes the
     * screen.
     */
    @Subscriber(tag = "FACE_REFRESH")
    private void onRefreshSuccess(String event) {
        View view = View.inflate(this,
                R.layout.face_dialog_tips_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.FullHeightDialog)
                .setView(view)
                .create();
        View mStartVerify = view.findViewById(R.id.tv_face_dialog_know);
        TextView contentView = (TextView) view.findViewById(R.id.tv_face_dialog_tips);
        if (mStartVerify != null) {
            mStartVerify.setOnClickListener(this);
        }
        if (contentView != null) {
            contentView.setText("刷脸成功\n已刷新注册的人脸信息");
        }
        dialog.show();
    }

    /**
     * Any screen that posts EXIT_FACE_DETECT closes this one as well.
     */
    @Subscriber(tag = "EXIT_FACE_DETECT")
    private void exitFaceDetect(String event) {
        finish();
    }

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("刷脸");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recognition_start:
                if (startButton != null) {
                    startButton.setEnabled(false);
                }
                showLoadingView();
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    // Whatever the result, the callback first hides the loading view and
                    // re-enables the button. It then acts only when every check passes: a
                    // successful result, a non-empty list, a first record with code 1 and faceUrl
                    // 1, and a userId of exactly 11 characters, which is used as the phone number.
                    // Any other outcome, including a null result, leaves the user on this screen
                    // with no message.
                    ApiRequest<FaceRecord> request = new ApiRequest<>(FaceApiAction.GetUserBindPhone, new DataCallback<FaceRecord>() {
                        @Override
                        public void buildDataCallBack(DataResult<FaceRecord> result) {
                            hideLoadingView();
                            if(startButton != null) {
                                startButton.setEnabled(true);
                            }
                            if (result != null && result.isSuccess()) {
                                List<FaceRecord> phoneList = result.getData();
                                if (phoneList != null && phoneList.size() > 0) {
                                    FaceRecord phoneRecord = phoneList.get(0);
                                    if (phoneRecord != null && "1".equals(phoneRecord.getCode())) {
                                        //绑定过手机号，获取验证码
                                        if ("1".equals(phoneRecord.getFaceUrl())) {
                                            String phoneNum = phoneRecord.getUserId();
                                            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                                                GetBindPhoneCodeActivity.start(RecognitionActivity.this, phoneNum, "REFRESH");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 0);
                    request.execute();
                } else {
                    // Without a network the request is skipped and only a toast is shown.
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

    @Override
    protected void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }
}
