/*
 * Sends a verification code to the phone number passed in and checks the code the user types
 * against a value saved locally. On a match it opens face capture with the same option. The send
 * time is kept in AppPreferences2, so the 90-second resend countdown continues when the screen is
 * reopened, and checkCode reads the same stored value and time. The screen stays open during face
 * capture and closes when EventBus delivers a success or exit tag from CdelFaceDetectActivity. For
 * that reason the register call in findViews and the unregister call in release must stay paired.
 */
package com.obdera.accmobile.facedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.model.FaceParams;
import com.obdera.accmobile.facedetect.api.FaceApiAction;
import com.obdera.accmobile.facedetect.request.ApiRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 验证手机，获取绑定手机验证码
 */

public class GetBindPhoneCodeActivity extends BaseModelActivity implements OnClickListener {

    private TextView phoneNumView;
    private TextView messageStateView;
    /**
     * Only one timer exists at a time: startCountDown cancels any earlier one, and release cancels
     * the last.
     */
    private CountDownTimer countDownTimer;
    /**
     * Expected to hold at least 11 characters, because initExtra masks it by fixed positions.
     */
    private String phoneNum;
    private EditText codeEdit;
    /**
     * Passed through unchanged to CdelFaceDetectActivity once the code checks out.
     */
    private String option;
    private Button checkButton;

    public static void start(Activity activity, String phoneNum, String option) {
        Intent intent = new Intent(activity, GetBindPhoneCodeActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("option", option);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_get_bind_code);
    }


    @Override
    protected void findViews() {
        // The three @Subscriber methods below depend on this registration to close the screen;
        // release unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            option = intent.getStringExtra("option");
            phoneNum = intent.getStringExtra("phoneNum");
        }
        // Resumes an interrupted countdown: for example, a code sent 30 s ago gives 60000 ms, so
        // the timer starts at 60 s. A full 90000 means there was no recent send, and the resend
        // view keeps its layout state.
        long remainTime = getRemainingMillis();
        if (remainTime > 0 && remainTime < 90 * 1000) {
            startCountDown(remainTime);
        }
    }

    /**
     * Counts down from remainTime in one-second ticks, keeping the view unclickable and grey with
     * the seconds left shown. On finish it restores the resend text, colour and selector. The null
     * checks matter because findViews can start the timer before setListeners has found
     * messageStateView.
     */
    private void startCountDown(long remainTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(remainTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (messageStateView != null) {
                    messageStateView.setClickable(false);
                    messageStateView.setText((millisUntilFinished / 1000) + "秒");
                    messageStateView.setBackgroundResource(R.drawable.register_node_btn_gray);
                }
            }

            public void onFinish() {
                if (messageStateView != null) {
                    messageStateView.setText("重新获取验证码");
                    messageStateView.setClickable(true);
                    messageStateView.setTextColor(getResources().getColor(R.color.main_color));
                    messageStateView.setBackgroundResource(R.drawable.register_vertify_selector);
                }
            }
        }.start();
    }

    /**
     * Returns the milliseconds left in the 90-second resend window, measured from the saved send
     * time. It returns the full 90000 when nothing was saved or the window has passed; for
     * example, a send saved 20000 ms ago gives 70000.
     */
    private long getRemainingMillis() {
        long lastPhoneRequestTime = AppPreferences2.getInstance().getPhoneCodeRequestTime();
        long currentTime = System.currentTimeMillis();
        if (lastPhoneRequestTime != 0 && !(currentTime - lastPhoneRequestTime >= 90 * 1000)) {
            return 90 * 1000 - (currentTime - lastPhoneRequestTime);
        }
        return 90 * 1000;
    }

    @Override
    protected void setListeners() {
        checkButton = (Button) findViewById(R.id.btn_check);
        codeEdit = (EditText) findViewById(R.id.et_login_ver);
        phoneNumView = (TextView) findViewById(R.id.tv_bind_phone);
        messageStateView = (TextView) findViewById(R.id.tv_message_state);
    }

    @Override
    protected void updateUI() {
        checkButton.setOnClickListener(this);
        messageStateView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("获取验证码");
        titleBar.getLeft_button().setOnClickListener(this);
        if (!TextUtils.isEmpty(phoneNum)) {
            // Shows the first three and last four digits, so 12345678901 becomes 123****8901;
            // substring throws if phoneNum is shorter than 11 characters.
            StringBuffer buffer = new StringBuffer(phoneNum.substring(0, 3)).append("****").append(phoneNum.substring(7, 11));
            phoneNumView.setText(buffer.toString());
        }
        if (loadingView != null) {
            loadingView.get_view().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_message_state:
                //短信验证码
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), (CharSequence) getString(R.string.no_net));
                    return;
                }
                FaceApiAction action = FaceApiAction.GetBindPhoneCode;
                // The phone number is set as a param on the action object before the request is
                // built from it.
                action.putParam("phoneNum", phoneNum);

                new ApiRequest<>(action, new DataCallback<FaceParams>() {
                            @Override
                            public void buildDataCallBack(DataResult<FaceParams> result) {
                                // Loading is hidden on every reply; a failed or empty reply
                                // changes nothing else.
                                hideLoadingView();
                                if (result != null && result.isSuccess()) {
                                    List<FaceParams> list = result.getData();
                                    if (list != null && list.size() > 0) {
                                        FaceParams faceParams = list.get(0);
                                        if(faceParams!=null){
                                            // The status code arrives in the userId field of the
                                            // first item.
                                            String code = faceParams.getUserId();
                                            if (!TextUtils.isEmpty(code)) {
                                                switch (code) {
                                                    case "1":
                                                        // On success the timer restarts at a full 90 s, and
                                                        // the faceId value is stored as the phone code along
                                                        // with the current time; checkCode later compares
                                                        // against both. A storage exception is only logged,
                                                        // and the toast shown just before it stays.
                                                        startCountDown(90 * 1000);
                                                        Toast.makeText(GetBindPhoneCodeActivity.this, "验证码已成功发送到您的手机", Toast.LENGTH_SHORT).show();
                                                        try {
                                                            AppPreferences2.getInstance().setPhoneCode(faceParams.getFaceId());
                                                            AppPreferences2.getInstance().setPhoneCodeRequestTime(System.currentTimeMillis());
                                                        } catch (Exception e) {
                                                            Logger.error(tag, e.toString());
                                                        }
                                                        break;
                                                    case "10004":
                                                    case "10005":
                                                    case "107":
                                                    case "2":
                                                    case "10003":
                                                        // For these listed codes the server's text, carried
                                                        // in faceUrl, is toasted, while any other code gets
                                                        // a fixed failure toast. Both branches reset the
                                                        // resend label and leave the timer untouched.
                                                        Toast.makeText(BaseApplication.context, faceParams.getFaceUrl(), Toast.LENGTH_SHORT).show();
                                                        messageStateView.setText("重新获取验证码");
                                                        break;
                                                    default:
                                                        Toast.makeText(BaseApplication.context, "验证码发送失败", Toast.LENGTH_SHORT).show();
                                                        messageStateView.setText("重新获取验证码");
                                                        break;

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        , 0
                ).execute();

                showLoadingView();
                break;
            case R.id.btn_check:
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), (CharSequence) getString(R.string.no_net));
                    return;
                }
                // Whitespace is trimmed, so an entry of only spaces counts as empty.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(GetBindPhoneCodeActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // A match opens face capture but keeps this screen open. It closes only
                    // through the EventBus tags below, so leaving capture with the title bar's
                    // back button returns here.
                    if (checkCode(code)) {
                        //人脸识别
                        CdelFaceDetectActivity.start(GetBindPhoneCodeActivity.this, option);
                    } else {
                        Toast.makeText(GetBindPhoneCodeActivity.this, "验证码错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Each of the three subscribers only finishes this screen; the tags match the posts made in
     * CdelFaceDetectActivity.
     */
    @Subscriber(tag = "FACE_REFRESH")
    private void onRefreshSuccess(String tag) {
        this.finish();
    }

    @Subscriber(tag = "FACE_REGISTER")
    private void onRegisterSuccess(String tag) {
        this.finish();
    }

    @Subscriber(tag = "EXIT_FACE_DETECT")
    private void exitFaceDetect(String tag) {
        this.finish();
    }

    @Override
    protected void release() {
        // Cancelling the timer stops ticks after the screen is gone; unregistering matches the
        // register call in findViews.
        super.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 验证手机验证码
     */
    public boolean checkCode(String inputCode) {
        // The typed code with the notify key appended is digested and compared with the stored
        // phone code. A match counts only within 300 s of the saved send time: sent 200 s ago
        // gives span -100000 and is accepted, sent 400 s ago gives 100000 and is rejected. An
        // empty stored code or any exception returns false.
        boolean result = false;

        String timestamp = DigestUtil.digest(inputCode + getNotifyKey());
        String phoneCode;
        try {
            phoneCode = AppPreferences2.getInstance().getPhoneCode();
            // isNotEmpty stops a match when no phone code has been stored yet.
            if (StringUtil.isNotEmpty(phoneCode) && timestamp.equals(phoneCode)) {
                long lastRequestTime = AppPreferences2.getInstance().getPhoneCodeRequestTime();
                long currentTime = System.currentTimeMillis();
                long span = currentTime - lastRequestTime - 300 * 1000;
                if (span <= 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.d(tag, "checkCode: " + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * Reads USER_NOTIFY_KEY from the config properties; checkCode appends it to the typed code
     * before digesting.
     */
    private String getNotifyKey() {
        return ConfigManager.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }
}
