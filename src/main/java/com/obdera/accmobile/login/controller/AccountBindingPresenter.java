/*
 * Binds a third-party account, given by platform type and union id, to a username and password,
 * after checking that none of the three is empty. bindAccount validates the input, builds a
 * callback and sends the request through LoginApi with the platform name from getPlatformName. The
 * callback filters the reply with parseBindingResult, then reports to the LoginResultListener
 * given at construction and posts an integer on the "account_bingding" EventBus tag. When the
 * reply cannot be parsed, nothing is reported at all.
 */
package com.obdera.accmobile.login.controller;

import android.widget.Toast;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 公共的第三方账号绑定
 */
public class AccountBindingPresenter {
    /**
     * Receives onUserLoaded after a bind with bindType "1", and onUserUpdated when the reply code
     * is not "1".
     */
    private LoginResultListener accountView;


    public AccountBindingPresenter(LoginResultListener accountView) {

        this.accountView = accountView;
    }

    /**
     * 绑定第三方登陆
     */
    public void bindAccount(final int platform, final String unionId, String username, String passwd,
                            final String bindType) {

        // validateBindingInput returns true when a field is empty and has already shown a toast
        // for it, so the request is sent only when it returns false.
        if (!validateBindingInput(unionId, username, passwd)) {
            DataCallback<UserInfo> callback = new DataCallback<UserInfo>() {
                @Override
                public void buildDataCallBack(DataResult<UserInfo> order) {
                    UserInfo result = parseBindingResult(order);
                    if (result != null) {
                        // For code "1", bindType "1" loads the user and posts 1, "2" posts 0, and
                        // any other bindType posts nothing; refreshSid runs in all three cases.
                        // Any other code posts 1 and hands the user to onUserUpdated.
                        if ("1".equals(result.getReserved1())) {
                            if ("1".equals(bindType)) {
                                result.setLoginType("" + platform);
                                result.setUnionId(unionId);
                                accountView.onUserLoaded(result);
                                EventBus.getDefault().post(1, "account_bingding");
                            } else if ("2".equals(bindType)) {
                                EventBus.getDefault().post(0, "account_bingding");
                            }
                            LoginHelper.refreshSid(null);
                        } else {
                            EventBus.getDefault().post(1, "account_bingding");
                            accountView.onUserUpdated(result);
                        }
                    }
                }


            };
            LoginApi.bindPlatformAccount(getPlatformName(platform), unionId, username, passwd, bindType, callback);
        }
    }

    /**
     * Returns the first list element only for a successful reply with a non-empty list whose first
     * element and its reserved1 are both non-null; otherwise it returns null, which makes the
     * callback do nothing.
     */
    private UserInfo parseBindingResult(DataResult<UserInfo> order) {
        UserInfo result = null;
        if (order.isSuccess() && order.getData() != null
                && order.getData().size() > 0) {
            result = order.getData().get(0);
            if (result == null || result.getReserved1() == null) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Maps 1 to "qq1", 2 to "webchat1" and 3 to "weibo"; 4 and any other value, 0 included, give
     * an empty string.
     */
    private String getPlatformName(int type) {
        String platform = "";
        if (type == 1) {
            platform = "qq1";
        } else if (type == 2) {
            platform = "webchat1";
        } else if (type == 3) {
            platform = "weibo";
        } else if (type == 4) {
            platform = "";
        }
        return platform;
    }

    /**
     * Checks unionId, username and passwd in that order and toasts only the first empty one; it
     * returns true when something is empty.
     */
    private boolean validateBindingInput(String unionId, String username, String passwd) {
        boolean isErrorMsg = true;
        if (!StringUtil.isNotEmpty(unionId)) {
            Toast.makeText(ModelApplication.appContext, "unionID 空", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isNotEmpty(username)) {
            Toast.makeText(ModelApplication.appContext, "mobile 空", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isNotEmpty(passwd)) {
            Toast.makeText(ModelApplication.appContext, "passwd 空", Toast.LENGTH_SHORT).show();
        } else {
            isErrorMsg = false;
        }
        return isErrorMsg;
    }

}
