/*
 * Runs the account security screen, with entries for the device history, a password change, and
 * face recognition, plus a list of authorized devices. initData builds two chained face requests,
 * and loadData fires the device-list request and the support check. A positive support check
 * reveals the face entry and then runs the registration check, which sets the status text and the
 * registered flag that the face entry's click handler reads. A FACE_REGISTER event re-runs the
 * registration check. The activity registers with EventBus in initData and unregisters in release.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.http.request.AppRequest;
import com.obdera.accmobile.app.entity.UserInfo;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.api.FaceApiAction;
import com.obdera.accmobile.facedetect.model.FaceInfoResult;
import com.obdera.accmobile.facedetect.model.UserInfoResult;
import com.obdera.accmobile.facedetect.activity.RecognitionActivity;
import com.obdera.accmobile.facedetect.activity.StartFaceActivity;
import com.obdera.accmobile.facedetect.request.ApiRequest;
import com.obdera.accmobile.login.ui.ResetPswActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 账号安全界面
 */
public class SafeActivity<S> extends BaseModelActivity
{
    /**
     * The password, history and face entry views are looked up once in findViews and used by the
     * click listeners and the face callbacks.
     */
    private LinearLayout modifyPswLayout, faceLayout;
    private TextView hisDeviceButton, tipsText, statusText;
    private LinearLayout deviceContainer;
    /**
     * Chained requests: supportFaceLoader's callback executes registeredFaceLoader, so both must
     * be built before loadData fires the first one.
     */
    private ApiRequest supportFaceLoader, registeredFaceLoader;
    /**
     * Fetches the authorized devices and hands them to dataCallback.
     */
    private AppRequest levelLoader;
    // 是否开通了人脸识别
    private boolean registered = false;

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_safe);
    }

    @Override
    protected void initData()
    {
        // Registration lets the FACE_REGISTER subscriber below receive events until release
        // unregisters it.
        EventBus.getDefault().register(this);
        // Built before the support request because the support callback calls
        // registeredFaceLoader.execute() directly.
        initRegisteredFaceRequest();// 判断是否开通人像识别
        initSupportFaceRequest();// 判断是否支持人像识别
    }

    /**
     * 判断是否支持人像识别
     */
    private void initSupportFaceRequest()
    {
        supportFaceLoader = new ApiRequest<>(
                FaceApiAction.GetSupportFaceDetect,
                new DataCallback<FaceInfoResult>()
                {
                    @Override
                    public void buildDataCallBack(
                            DataResult<FaceInfoResult> result)
                    {
                        // On a null, failed or empty response nothing changes, so the face entry
                        // stays hidden as loadData left it.
                        if (result != null && result.isSuccess())
                        {
                            List<FaceInfoResult> fs = result.getList();
                            if (fs != null && fs.size() > 0)
                            {
                                FaceInfoResult f = fs.get(0);
                                if (f != null)
                                {
                                    // Only the first list element is read. Code "1" with faceInfo
                                    // "1" shows the entry; code "1" with any other faceInfo hides
                                    // it; any other code hides it and toasts the server message.
                                    if ("1".equals(f.getCode()))
                                    {
                                        if ("1".equals(f.getFaceInfo()))
                                        {
                                            faceLayout.setVisibility(View.VISIBLE);
                                            // The registration status is only queried once support
                                            // is confirmed, so the status text stays unset on
                                            // unsupported devices.
                                            registeredFaceLoader.execute();
                                        }
                                        else
                                        {
                                            faceLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        faceLayout.setVisibility(View.GONE);
                                        ToastUtil.showToast(getApplication(),
                                                f.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }, 0);
    }

    /**
     * 根据人像识别平台返回信息显示文字提示
     */
    private void initRegisteredFaceRequest()
    {
        registeredFaceLoader = new ApiRequest<>(
                FaceApiAction.JudgeRegisteredFace,
                new DataCallback<UserInfoResult>()
                {
                    @Override
                    public void buildDataCallBack(
                            DataResult<UserInfoResult> result)
                    {
                        // As with the support check, a failed or empty response leaves the status
                        // text and the registered flag unchanged.
                        if (result != null && result.isSuccess())
                        {
                            List<UserInfoResult> us = result.getList();
                            if (us != null && us.size() > 0)
                            {
                                UserInfoResult u = us.get(0);
                                if (u != null)
                                {
                                    if ("1".equals(u.getCode()))
                                    {
                                        // The registered flag chosen here decides whether a tap on
                                        // the face entry opens recognition or starts registration.
                                        if ("1".equals(u.getUserInfo()))
                                        {
                                            registered = true;
                                            // 设置人脸为已开通
                                            tipsText.setVisibility(View.INVISIBLE);
                                            statusText
                                                    .setVisibility(View.VISIBLE);
                                            statusText.setText("已开通");
                                        }
                                        else
                                        {
                                            registered = false;
                                            // 设置人脸为未开通
                                            tipsText.setVisibility(View.VISIBLE);
                                            statusText
                                                    .setVisibility(View.VISIBLE);
                                            statusText.setText("未开通");
                                        }
                                    }
                                    else
                                    {
                                        // A non-"1" code hides the whole face entry even though
                                        // the support check had shown it.
                                        faceLayout.setVisibility(View.GONE);
                                        ToastUtil.showToast(SafeActivity.this,
                                                u.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }, 0);
    }

    /**
     * 回调，人脸注册成功之后调用
     */
    @Subscriber(tag = "FACE_REGISTER")
    private void onFaceRegisterSuccess(String msg)
    {
        // Rebuilds the request if it was never created, then queries the status again so the text
        // can change from 未开通 to 已开通.
        if (registeredFaceLoader == null)
        {
            initRegisteredFaceRequest();
        }
        registeredFaceLoader.execute();
    }

    @Override
    protected void findViews()
    {
        modifyPswLayout = (LinearLayout) findViewById(R.id.ll_xgmm);
        hisDeviceButton = (TextView) findViewById(R.id.tv_btn_lsdlsb);
        tipsText = (TextView) findViewById(R.id.tv_safe_tips);
        statusText = (TextView) findViewById(R.id.tv_safe_undo);
        faceLayout = (LinearLayout) findViewById(R.id.ll_sl);
        deviceContainer = (LinearLayout) findViewById(R.id.ll_shouquan_shebei);
    }

    /**
     * 动态添加授权设备
     */
    private void addDeviceItems(List<UserInfo> units)
    {
        // The caller only passes a non-empty list. Each call appends rows without clearing the
        // container, so a repeated load would add the rows twice.
        for (UserInfo u : units)
        {
            View v = View.inflate(this, R.layout.view_device_item, null);
            TextView deviceName = (TextView) v.findViewById(R.id.tv_sb_name);
            TextView info = (TextView) v.findViewById(R.id.tv_sb_info);
            TextView local = (TextView) v.findViewById(R.id.tv_bj_name);
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils
                            .dip2px(70)));
            deviceName.setText(u.getDeviceName());
            info.setText(u.getDeviceInfo());
            String model = android.os.Build.MODEL;
            // Marks the current phone by substring match, so if Build.MODEL is "ABC-1", a device
            // named "Phone ABC-1" gets the 本机 label.
            if (u.getDeviceName().contains(model))
            {
                local.setVisibility(View.VISIBLE);
                local.setText("本机");
            }
            else
            {
                local.setVisibility(View.GONE);
            }
            deviceContainer.addView(v);
        }
    }

    @Override
    protected void setListeners()
    {
        // 历史登机设备
        hisDeviceButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SafeActivity.this,
                        HisDeviceActivity.class);
                startActivity(intent);
            }
        });
        // 修改密码
        modifyPswLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SafeActivity.this,
                        ResetPswActivity.class);
                startActivity(intent);
            }
        });
        // 人脸识别
        faceLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The network check comes first, so with no connection neither recognition nor
                // registration starts.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext()))
                {
                    ToastUtil.showToast(
                            getApplicationContext(),
                            getString(R.string.no_net));
                }
                else if (registered)
                {// 已注册，直接进入识别
                    Intent intent = new Intent(SafeActivity.this,
                            RecognitionActivity.class);
                    startActivity(intent);
                }
                else
                {
                    // Starts the flow in "REGISTER" mode. Status refreshes only when a
                    // FACE_REGISTER event reaches onFaceRegisterSuccess.
                    StartFaceActivity.start(SafeActivity.this, "REGISTER");
                }
            }
        });
        // back
        titleBar.getLeft_button()
                .setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });
    }

    /**
     * The list is cast to List<UserInfo> without a check, so it relies on the account endpoint
     * returning UserInfo items. A failed or empty result adds no rows.
     */
    private DataCallback<S> dataCallback = new DataCallback<S>() {

        @Override
        public void buildDataCallBack(DataResult<S> baseReq) {
            if (baseReq.isSuccess() && baseReq.getList() != null &&baseReq.getList().size() > 0) {
                addDeviceItems((List<UserInfo>)baseReq.getList());
            }
        }
    };

    @Override
    protected void loadData()
    {
        titleBar.getTitle_text()
                .setText("账号安全");
        // Hidden until the support callback says face detection is available.
        faceLayout.setVisibility(View.GONE);
        titleBar.getRight_button()
                .setVisibility(View.GONE);
        //授权设备
        RequestParams params = ApiEndpoint.ACCOUNT_LEVEL;
        // The signed-in uid is sent as the uid parameter on the params object taken from
        // ApiEndpoint.ACCOUNT_LEVEL.
        params.addParam("uid",
                AppPreferences.getUid());
        // The parameters go with the request, and dataCallback fills deviceContainer when it
        // returns.
        levelLoader = new AppRequest<>(params,
                dataCallback);
        levelLoader.execute();
        // This relies on initData having created supportFaceLoader, or it throws a
        // NullPointerException.
        supportFaceLoader.execute();
    }

    @Override
    protected void release()
    {
        super.release();
        // Unregisters so EventBus stops delivering FACE_REGISTER events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
