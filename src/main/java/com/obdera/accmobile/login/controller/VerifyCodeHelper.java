/*
 * Validates a phone number and verification code typed into EditText fields, asks a
 * RegisterDataController to send codes, and shows toasts for missing input or no network. sendCode
 * picks the controller method by type, and verifyInput checks the phone, the code, the code's
 * validity and the network, in that order.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

/** 
 * @Description：验证码逻辑
 */ 

public class VerifyCodeHelper {
    /**
     * sendCode compares its type only with TYPE_OLD; TYPE_NEW or any other value sends the login
     * code.
     */
    public  static String TYPE_OLD = "old";
    public static  String TYPE_NEW ="new";

    private Context context;
    private EditText phoneInput;
    private TextView timerView;
    private EditText codeInput;
    /**
     * Created in the constructor with the same context; it sends codes and judges whether a typed
     * code is valid for a phone.
     */
    private RegisterDataController sender;

    public VerifyCodeHelper(Context context, EditText phoneEdit, TextView tvVerifyTimer, EditText etVerificationCode) {
        this.context = context;
        this.phoneInput = phoneEdit;
        this.timerView = tvVerifyTimer;
        this.codeInput = etVerificationCode;

        this.sender = new RegisterDataController(this.context);
    }

    /***
     * 发送验证码
     *
     * @param type  验证码类型
     *
     */
    public void sendCode(String type) {
        // The phone is trimmed, so a phone of only spaces counts as empty.
        String phone = phoneInput.getText().toString().trim();
        if (phone.equals(null) || phone.equals("")) {
            ToastUtil.showToast(context,
                    R.string.no_phone);
        } else {
            if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                if (TYPE_OLD.equals(type)) {
                    // The timer view and phone field are passed on together with the number.
                    sender.sendPhoneVerifyCode(phone,timerView,phoneInput);

                } else {
                    sender.sendLoginVerifyCode(phone,timerView,phoneInput);
                }
            } else {
                ToastUtil.showToast(context,
                        R.string.no_internet);
            }
        }
    }

    /***
     * 检验输入内容是否合理
     *
     * @return 布尔值
     */

    public boolean verifyInput() {
        // Returns true only when phone and code are non-empty, the controller accepts the code for
        // that phone, and the network is available; the first failing check shows its toast.
        // Validity is checked before the network, so an invalid code entered offline shows
        // code_false.
        boolean isCheck =  false;
        String code = codeInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (phone.equals("") || phone.equals(null)) {
            ToastUtil.showToast(context, R.string.no_phone);
        } else if (code.equals("") || code.equals(null)) {
            ToastUtil.showToast(context, R.string.code_notnull);
        }else if (!sender.isVerifyCodeValid(code,phone)){
            ToastUtil.showToast(context, R.string.code_false);
        }else if(NetworkUtil.isNetworkAvailable(context)){
            isCheck =true;
        }else{
            ToastUtil.showToast(context, R.string.no_internet);
        }
        return isCheck;
    }

}
