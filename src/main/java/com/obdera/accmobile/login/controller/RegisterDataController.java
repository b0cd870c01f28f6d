/*
 * Requests SMS verification codes for registration and for login over Volley. On a success reply
 * it starts a 90-second countdown on the supplied button, then stores the code and an expiry
 * timestamp from the reply in AppPreferences. isVerifyCodeValid later checks a typed code against
 * the stored registration values, using the phone recorded in the phone field. For that check to
 * pass, a send call for the same number must come first. Registration and login codes are stored
 * under separate preference keys.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.accmobile.login.util.TimeStampUtil;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;

import org.json.JSONObject;

/**
 * 注册和验证码的逻辑
 */
public class RegisterDataController {
    public static String logTag = RegisterDataController.class.getSimpleName();

    private Context context;
    /**
     * The number that last requested a code. sendPhoneVerifyCode sets it only on a success reply,
     * while sendLoginVerifyCode sets it before sending. isVerifyCodeValid rejects any other
     * number.
     */
    private String phone;
    /**
     * Holds the most recently started countdown. Each success reply replaces it with a new one.
     */
    private VerifyCodeTimer timer;//获取验证码的计时器

    public RegisterDataController(Context context) {
        this.context = context;
    }

    /**
     * 验证码是否合法
     *
     * @param vertifyCode 验证码
     * @param phone       手机号
     */
    public boolean isVerifyCodeValid(String vertifyCode, String phone) {
        // Returns true only when all four checks pass. A registration code must be stored, the
        // phone must match the field, the digest of the typed code with USER_NOTIFY_KEY appended
        // must equal the stored value, and the current timestamp must not be past the stored
        // expiry. For example, typing "1234" compares digest("1234" + key) with the saved string.
        boolean b = false;
        String userNotifyKey = getUserNotifyKey();
        String md5 = DigestUtil.digest(vertifyCode + userNotifyKey);
        try {
            String phoneCode = AppPreferences.getInstance().getPhoneCode();//保存的验证码MD5
            if (StringUtil.isNotEmpty(phoneCode) && phone.equals(this.phone)) {//须是获取验证码的手机号
                if (md5.equals(phoneCode)) {
                    // A null phone argument or an expiry that cannot be parsed as a long throws
                    // inside the try, and the catch below turns that into false.
                    Long phoneCodeTime = Long.valueOf(AppPreferences.getInstance().getPhoneCodeTime());
                    Long currentTime = Long.valueOf(TimeStampUtil.getCurrentTimestamp());
                    // The comparison is inclusive, so a code checked at exactly the expiry
                    // timestamp is still accepted.
                    if (currentTime <= phoneCodeTime) {
                        b = true;
                    }
                }
            }

        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * 用网络请求发送验证码
     *
     * @param phone 手机号码
     */
    public void sendPhoneVerifyCode(final String phone, final TextView textView, final EditText editText) {
        RequestParams params = ApiType.YZM_URL;
        // The phone is added to the RequestParams obtained from ApiType.YZM_URL before it is
        // turned into the request URL.
        params.addParam("phone", phone);
        String phoneCodeUrl = ApiUrlConfig.getInstance().getUrl(params);

        StringRequest request = new StringRequest(phoneCodeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The empty defaults mean a reply that is not JSON, or lacks "code", falls into
                // the failure branch with its fallback message.
                String code = "";
                String phoneCode = "";
                String msg = "";
                Logger.log(logTag, "验证码" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.optString("code");
                    phoneCode = jsonObject.optString("codeVerify");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(logTag, "JSONObject error");
                }
                // "1" is the only success value. The timer runs for 90000 ms in 1000 ms steps,
                // giving about 90 ticks.
                if ("1".equals(code)) {
                    timer = new VerifyCodeTimer(90000, 1000, textView, editText);
                    timer.start();
                    // Recording the phone only here ensures validation targets a number that
                    // actually received a code.
                    RegisterDataController.this.phone = phone;
                    try {
                        AppPreferences.getInstance().setPhoneCode(phoneCode);
                        // The stored value is the server's "codeVerify" field as returned.
                        // isVerifyCodeValid compares it against its own digest rather than against
                        // the plain code.
                        AppPreferences.getInstance().setPhoneCodeTime(TimeStampUtil.getTimestampAfter30Min());
                    } catch (Exception e) {
                        Logger.log(logTag, e.toString());
                    }

                    if (TextUtils.isEmpty(msg)) {
                        msg = "验证码已成功发送到您的手机";
                    }

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "验证码发送失败";
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // No countdown starts on failure; only the button label is restored.
                    textView.setText("重新获取验证码");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or timeout error is only logged: no toast is shown and the button
                // label is left as it was.
                Logger.log(logTag, error.toString());
            }
        });
        // A 10-second timeout with 0 retries means one attempt per tap.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        BaseApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * 获取登录的验证码
     *
     * @param phone 手机号码
     */
    public void sendLoginVerifyCode(String phone, final TextView textView, final EditText editText) {
        // Unlike the registration flow, the phone is recorded before the reply arrives, whatever
        // the outcome.
        this.phone = phone;
        RequestParams params = LoginRequestType.LOGIN_MESSAGE;
        params.putParam("mobile", phone);
        String loginVerifyCode = LoginUrlBuilder.getInstance().getUrl(params);
        final String finalPhone = phone;
        StringRequest request = new StringRequest(loginVerifyCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String code = "";
                String loginVerifyCode = "";
                String msg = "";
                Logger.log(logTag, "验证码" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.optString("code");
                    loginVerifyCode = jsonObject.optString("codeVerify");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                    // After this toast, code is still empty, so the else branch below also runs
                    // and shows its own message.
                    Toast.makeText(context, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    Logger.log(logTag, "JSONObject error");
                }
                if ("1".equals(code)) {
                    timer = new VerifyCodeTimer(90000, 1000, textView, editText);
                    timer.start();
                    try {
                        // Login codes, their phone and their expiry go to separate preference keys
                        // that isVerifyCodeValid does not read.
                        AppPreferences.getInstance().setLoginVerCode(loginVerifyCode);
                        AppPreferences.getInstance().setLoginVerPhone(finalPhone);
                        AppPreferences.getInstance().setLoginVerCodeTime(TimeStampUtil.getTimestampAfter30Min());
                    } catch (Exception e) {
                        Logger.log(logTag, e.toString());
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = "验证码已成功发送到您的手机";
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "验证码发送失败";
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    textView.setText("重新获取验证码");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(logTag, error.toString());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 读取配置中的USER_NOTIFY_KEY
     */
    private String getUserNotifyKey() {
        // Secret suffix appended to the typed code before hashing in isVerifyCodeValid, read from
        // the app's configuration properties.
        return ConfigManager.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }

    /**
     * Countdown that locks the send-code button while it runs and restores it when done. onTick
     * greys the button out and makes it unclickable each second. onFinish sets the retry label,
     * the main color and the normal background.
     */
    class VerifyCodeTimer extends CountDownTimer {
        private TextView textView;
        private EditText editText;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView textView, EditText editText) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.editText = editText;
        }

        @Override
        public void onFinish() {
            textView.setText("重新获取验证码");
            textView.setClickable(true);
            textView.setTextColor(DensityUtils.getResources().getColor(R.color.main_color));
            textView.setBackgroundResource(R.drawable.register_vertify_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView.setClickable(false);
            // Integer division truncates, so 89999 ms remaining shows as "89秒".
            textView.setText(millisUntilFinished / 1000 + "秒");
            textView.setTextColor(StartupConfig.COUNTDOWN_TEXT_COLOR);
            textView.setBackgroundResource(R.drawable.register_node_btn_gray);
        }
    }

}
