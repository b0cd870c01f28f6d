/*
 * Checks one profile form value, chosen by a numeric flag, and reports the outcome through the
 * callback: onError with a message to show, or onSuccess with the unchanged input.
 */
package com.obdera.accmobile.personal.util;

import android.text.TextUtils;

import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.framework.util.StringUtil;

public abstract class InputValidator {

    public static void validateInput(int flag, ResultCallback<String> resultCallback, String... values) {

        // A null callback or no values returns silently; only values[0] is checked and any further
        // values are ignored.
        if (resultCallback == null || values == null || values.length == 0) {
            return;
        }

        String input = values[0];

        // A flag outside 12 to 16 matches no case, so neither callback method is called.
        switch (flag) {
            case 14:   // 昵称
                if (TextUtils.isEmpty(input)) {
                    resultCallback.onError("请输入您的昵称");
                } else {
                    resultCallback.onSuccess(input);
                }
                break;
            case 13:   // 姓名
                if (TextUtils.isEmpty(input)) {
                    resultCallback.onError("请输入您的姓名");
                } else {
                    resultCallback.onSuccess(input);
                }
                break;
            case 12:   // 邮箱
                if (TextUtils.isEmpty(input)) {
                    resultCallback.onError("请输入您的邮箱");
                } else if (!StringUtil.isEmail(input)) {
                    resultCallback.onError("邮箱格式错误");
                } else {
                    resultCallback.onSuccess(input);
                }
                break;
            case 15:  // 手机号
                // The phone number is only checked for emptiness, not for format.
                if (TextUtils.isEmpty(input)) {
                    resultCallback.onError("请输入您的手机号");
                } else {
                    resultCallback.onSuccess(input);
                }
                break;
            case 16: // 签名
                if (TextUtils.isEmpty(input)) {
                    resultCallback.onError("请输入您的签名");
                } else if (30 < input.length()) {
                    resultCallback.onError("内容字数不能大于30个");
                } else {
                    resultCallback.onSuccess(input);
                }
                break;
        }
    }

}
