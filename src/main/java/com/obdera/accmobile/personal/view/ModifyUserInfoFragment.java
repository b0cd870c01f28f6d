/*
 * Builds the edit screen for one personal-profile field and sends the change to the server.
 * onCreateView chooses between a phone-binding view with a verification code and a single text
 * box, and wires the title bar's right button to sendModify. sendModify runs InputValidator on the
 * trimmed input, and only when that passes does saveValue add the field type and value and send
 * either a modify request or, for nicknames, a nickname binding request. Both result callbacks
 * write the saved value into the shared ModifyInfo and hand it to the host through
 * activityCallback, which onAttach must have set before any save.
 */
package com.obdera.accmobile.personal.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.login.controller.VerifyCodeHelper;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.request.ModifyRequest;
import com.obdera.accmobile.personal.request.TextRequest;
import com.obdera.accmobile.personal.util.InputValidator;
import com.obdera.accmobile.personal.util.RequestCallback;
import com.obdera.accmobile.personal.util.TextCallback;
import com.obdera.accmobile.personal.view.picker.PhoneBindView;
import com.obdera.accmobile.personal.view.picker.SimpleEditView;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;

import java.util.Map;

public class ModifyUserInfoFragment extends Fragment {
    // 修改的资料类型
    private static final int TYPE_EMAIL = 12;
    private static final int TYPE_NAME = 13;
    private static final int TYPE_NICKNAME = 14;
    private static final int TYPE_MOBILE = 15;
    private static final int TYPE_MESSAGE = 16;
    // 基本信息中的条目
    private static final int FLAG_NAME = 0;
    /**
     * These flags are compared with userInfo.flag only when userInfo.id is 17 in setupInput.
     */
    private static final int FLAG_MOBILE = 1;
    private static final int FLAG_EMAIL = 2;

    ResultCallback<MyInfoMainActivity.ModifyInfo> activityCallback;
    // 更改某一项个人资料的内容
    MyInfoMainActivity.ModifyInfo userInfo;
    // 更新哪一项资料
    int modifyType;
    PhoneBindView phoneBind;
    SimpleEditView simpleEdit;
    EditText editText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The type argument is not checked by this cast; a host activity that does not implement
        // ResultCallback throws ClassCastException here, at attach time.
        activityCallback = (ResultCallback<MyInfoMainActivity.ModifyInfo>) activity;
    }

    private String[] values;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be PersonalModifyActivity; its modifyInfo is the object the callbacks
        // later fill in and pass back.
        PersonalModifyActivity activity = (PersonalModifyActivity) getActivity();
        userInfo = activity.modifyInfo;
        View root;
        // Phone changes use the binding view with a verification code. Every other field shares
        // one text box, which setupInput configures.
        if (activity.isPhoneModify()) {
            modifyType = TYPE_MOBILE;
            phoneBind = new PhoneBindView(activity);
            Button right_button = activity.titleBar.getRight_button();
            // The helper works on the binding view's phone box, code button and code box. Its
            // verifyInput decides whether the save below runs.
            final VerifyCodeHelper verifyHelper = new VerifyCodeHelper(getActivity(), phoneBind.getPhoneEdit(), phoneBind.getCodeButton(), phoneBind.getCodeEdit());
            //  验证码点击事件
            phoneBind.getCodeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyHelper.sendCode(VerifyCodeHelper.TYPE_OLD);
                }
            });
            right_button.setText("保存");
            right_button.setOnClickListener(new View.OnClickListener() {// 点击后发送请求修改用户信息

                @Override
                public void onClick(View v) {
                    if (verifyHelper.verifyInput()) {
                        // Only the trimmed phone number is sent. The code is checked by
                        // verifyHelper and is not part of values.
                        sendModify(modifyType, new String[] {
                                phoneBind.getPhoneEdit().getEditableText().toString().trim()
                        });
                    }
                }
            });
            root = phoneBind.getContentView();
        } else {
            // This is provisional. setupInput replaces it for ids 48 and 80, and for id 17 with a
            // known flag; otherwise the flag value stays as the type.
            modifyType = userInfo.flag;
            simpleEdit = new SimpleEditView(activity);
            setupInput();
            Button right_button = activity.titleBar.getRight_button();
            right_button.setText("保存");
            right_button.setOnClickListener(new View.OnClickListener() {// 点击后发送请求修改用户信息
                @Override
                public void onClick(View v) {
                    // editText was set by setupInput above, so on this path it refers to the
                    // SimpleEditView box.
                    sendModify(modifyType, new String[] {
                            editText.getEditableText().toString().trim()
                    });
                }
            });
            root = simpleEdit.getContentView();
        }
        return root;

    }

    /**
     * Used only for nickname saves. It prefers the value captured in saveValue over re-reading the
     * box. A failure here is reported to the activity, as in requestCallback.
     */
    private TextCallback<String> valueCallback = new TextCallback<String>() {
        @Override
        public void onSuccess(String result) {
            if (StringUtil.isNotEmpty(pendingValue)) {
                userInfo.value = pendingValue;
            } else {
                userInfo.value = editText.getEditableText().toString().trim();
            }
            activityCallback.onSuccess(userInfo);
        }

        @Override
        public void onFailure(String errorMessage) {
            activityCallback.onError(errorMessage);
        }
    };

    public void sendModify(int type, final String[] values) {
        // The validator gets the field code and the values. On success the same values flow on to
        // saveValue; on error the message goes straight to the activity; onComplete does nothing.
        InputValidator.validateInput(type, new com.obdera.accmobile.player.ui.widget.ResultCallback<String>() {

            @Override
            public void onSuccess(String message) {
                saveValue(values);
            }

            @Override
            public void onError(String errorMessage) {
                activityCallback.onError(errorMessage);
            }

            @Override
            public void onComplete() {
            }
        }, values);

    }

    private RequestCallback<String> requestCallback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String message) {
            // A successful phone change clears the phone code and code time stored in
            // AppPreferences2.
            if (modifyType == TYPE_MOBILE) {
                AppPreferences2.getInstance().setPhoneCode("");
                AppPreferences2.getInstance().setPhoneCodeTime("");
            }
            // saveValue sets pendingValue from values[0] before every request, so the text box is
            // re-read only when the submitted value was empty.
            if (StringUtil.isNotEmpty(pendingValue)) {
                userInfo.value = pendingValue;
            } else {
                userInfo.value = editText.getEditableText().toString().trim();
            }
            activityCallback.onSuccess(userInfo);
        }

        @Override
        public void onFailure(String errorMessage) {
            activityCallback.onError(errorMessage);
        }
    };
    /**
     * Empty until the first save; saveValue overwrites it with values[0] before each request.
     */
    private String pendingValue = "";

    private void saveValue(String[] values) {
        RequestParams params = ApiType.Modify_UserData;
        // Each case adds the server's name for the field as the type parameter, e.g. TYPE_MESSAGE
        // becomes sign. A modifyType outside these five adds no type.
        switch (modifyType) {
            case TYPE_EMAIL:
                params.addParam("type", "email");
                break;
            case TYPE_NAME:
                params.addParam("type", "fullName");
                break;
            case TYPE_NICKNAME:
                params.addParam("type", "nickName");
                break;
            case TYPE_MOBILE:
                params.addParam("type", "mobilePhone");
                break;
            case TYPE_MESSAGE:
                params.addParam("type", "sign");
                break;
        }
        // Every field except the nickname goes to the POST modify endpoint. Nicknames go through
        // bindNickname, although pendingValue and the value parameter are still set here first.
        if (TYPE_NICKNAME != modifyType) {

            pendingValue = values[0];
            params.addParam("value", values[0]);
            this.values = values;
            new ApiUrlConfig();
            // The URL and the request map are both built from the same params, e.g. type=email
            // plus value set to the trimmed address.
            String url = ApiUrlConfig.getInstance().getPostUrl(params);
            new ApiUrlConfig();
            Map<String, String> paramsGet = ApiUrlConfig.getInstance().buildParams(params);
            ModifyRequest modifyRequest = new ModifyRequest(url, paramsGet);
            modifyRequest.setCallback(requestCallback);
            modifyRequest.execute();
        } else {
            pendingValue = values[0];
            params.addParam("value", values[0]);
            this.values = values;
            bindNickname();
        }
    }

    /**
     * Binds the nickname with the signed-in uid. The alias is read again from the box, not
     * taken from values.
     */
    private void bindNickname() {
        String nickName = editText.getEditableText().toString().trim();
        RequestParams paramsGet = ApiType.BINDING_NICK;
        paramsGet.addParam("uid", AppPreferences.getUid());
        paramsGet.addParam("alias", nickName);
        // Sex comes from AppPreferences, so a nickname change resends the stored sex unchanged.
        paramsGet.addParam("sex", AppPreferences.getUserSex());
        String url = ApiUrlConfig.getInstance().getUrl(paramsGet);
        Map<String, String> params = ApiUrlConfig.getInstance().buildParams(paramsGet);
        TextRequest textGetRequest = new TextRequest(url, params);
        textGetRequest.setCallback(valueCallback);
        textGetRequest.execute();
    }
    /**
     * Caps the box at 30 characters. With 28 characters already present, pasting 5 keeps only the
     * first 2 (30 - 28); once dest is longer than 30, nothing more is accepted.
     */
    InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dest.length() > 30) {
                source = "";
            } else if (dest.length() + source.length() > 30) {
                source = source.subSequence(0, 30 - dest.length());
            }
            return source;
        }
    };

    private void setupInput() {
        editText = simpleEdit.getEditText();
        StringBuilder buffer = new StringBuilder("请输入您的");
        // userInfo.id selects the field group, and for group 17 userInfo.flag selects the entry
        // within it.
        int type = userInfo.id;
        int flag = userInfo.flag;
        switch (type) {
            case 48:// 昵称
                buffer.append("昵称");
                modifyType = TYPE_NICKNAME;
                break;
            case 80:// 签名
                modifyType = TYPE_MESSAGE;
                buffer.append("签名,不能大于30个字");
                // The signature box is made 150 dp tall with its text anchored to the top. Both
                // casts require the box and its parent to sit in LinearLayouts.
                LinearLayout line = (LinearLayout) editText.getParent();
                line.getLayoutParams().height = DensityUtils.dip2px(150);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.getLayoutParams();
                lp.gravity = Gravity.TOP;
                editText.setMaxEms(120);
                // This array replaces any filters already on the box with the 30-character filter.
                editText.setFilters(new InputFilter[] {
                    filter
                });
                int padding = DensityUtils.dip2px(15);
                editText.setPadding(padding, DensityUtils.dip2px(20), padding, padding);
                break;
            case 17:// 基本信息
                if (flag == FLAG_NAME) {
                    buffer.append("真实姓名");
                    modifyType = TYPE_NAME;
                } else if (flag == FLAG_MOBILE) {
                    buffer.append("手机号");
                    modifyType = TYPE_MOBILE;
                    // The phone entry gets a number-only keyboard, and the hint becomes 请输入您的手机号.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (flag == FLAG_EMAIL) {
                    buffer.append("邮箱");
                    modifyType = TYPE_EMAIL;
                }
                break;
            // Unknown ids keep the flag-based modifyType from onCreateView and get only a generic
            // hint.
            default:
                buffer.append("信息");
                break;
        }
        editText.setHint(buffer.toString());
    }

}
