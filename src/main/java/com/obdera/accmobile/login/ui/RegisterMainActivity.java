/*
 * Collects a phone number for registration and routes it by a server check. init builds a
 * PhoneLoginView in register mode with its ll_ver row hidden. setListeners adds that view to the
 * layout and finds the back button, and updateUI wires the button, so init, setListeners and
 * updateUI must run in that order. Tapping the send button checks the network and the input, then
 * checkPhoneRegistered replies through a callback that opens DirectLoginActivity or
 * RegisterExecuteActivity or shows a toast. A loading dialog covers the request, and the screen
 * leaves on resume once the session reports a login.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.constants.LoginConstants;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.ui.view.PhoneLoginView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

public class RegisterMainActivity extends BaseModelTranslucentActivity implements View.OnClickListener {
    private PhoneLoginView loginView;
    private RelativeLayout loginPhoneLayout;
    protected LoadingDialog progressDialog;
    private ImageView backButton;
    /**
     * Holds the last number read from the input and keeps it between taps, so if the view or its
     * input is missing, the previous value is the one checked.
     */
    private String phoneNum = null;

    /**
     * @param context
     *            上下文
     */
    public static void start(Context context) {
        // A null context starts nothing, instead of failing when the Intent is built.
        if (context != null) {
            Intent intent = new Intent(context, RegisterMainActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.login_activity_login_phone);
        // Created in code with a null attribute set, and it is not in any layout until
        // setListeners adds it to rl_login_phone.
        loginView = new PhoneLoginView(activity, null);
        loginView.getBtnLogin().setText("");
        // the button shows a send arrow (its word is empty)
        loginView.getBtnLogin().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_send, 0, 0, 0);
        loginView.getBtnLogin().setOnClickListener(this);
        loginView.findViewById(R.id.ll_ver).setVisibility(View.GONE);
        // Puts the view in register mode and clears any number it already shows, so each visit
        // starts with an empty input.
        loginView.setRegister(true);
        loginView.getEtLoginPhoneNum().setText("");

    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void setListeners() {
        loginPhoneLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
        backButton = (ImageView) findViewById(R.id.iv_back_btn);
        loginPhoneLayout.addView(loginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, so once the session reports a login this
        // screen leaves through onBackPressed instead of offering registration again.
        if (AppPreferences.isLogin()) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // release runs only when init has created the view.
        if (loginView != null) {
            loginView.release();
        }
        super.onDestroy();
    }

    @Override
    public TitleBar createTitleBar() {
        // No title bar is built, because the layout supplies its own iv_back_btn and tv_title.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back_btn:
            onBackPressed();
            break;
        case R.id.btn_login:
            // The checks run in order, network then number, and each failure shows a toast and
            // returns without sending a request.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showToast(this, "");
                return;
            }
            // The text is trimmed before the hasText check below.
            if (loginView != null && loginView.getEtLoginPhoneNum() != null) {
                phoneNum = loginView.getEtLoginPhoneNum().getText().toString().trim();
            }
            if (!LoginHelper.hasText(phoneNum)) {
                ToastUtil.showToast(this, LoginConstants.PHONE_ERROR_TIP);
                return;
            }
            checkPhoneAndLogin();
            break;
        }
    }

    /**
     * 验证手机号码及登录
     */
    private void checkPhoneAndLogin() {
        // The dialog stays up until the callback runs, and the callback dismisses it first, so
        // every reply path closes it.
        showProgressDialog("");
        LoginApi.checkPhoneRegistered(phoneNum, new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult result) {
                dismissProgressDialog();
                // The data list is read by position: element 0 is compared with a fixed status
                // value, element 2 chooses between the two next screens, and element 1 is shown as
                // text otherwise. An empty list only gets a toast.
                if (result.isSuccess() && result.getData() != null) {
                    if (result.getData().size() <= 0) {
                        ToastUtil.showToast(activity, "");
                    } else if ("".equals(result.getData().get(0))) {
                        // When the status matches, a matching element 2 sends the user to
                        // DirectLoginActivity and any other value to RegisterExecuteActivity, and
                        // both receive phoneNum.
                        if (((String) result.getData().get(2)).equals("")) {
                            DirectLoginActivity.start(RegisterMainActivity.this, phoneNum);
                        } else {
                            RegisterExecuteActivity.launch(RegisterMainActivity.this, phoneNum);
                        }
                    } else {
                        // Any other status shows element 1 as text, and string concatenation turns
                        // a null element into the word null.
                        ToastUtil.showToast(RegisterMainActivity.this, "" + result.getData().get(1));

                    }
                } else {
                    // Reached when the request failed or returned no data.
                    ToastUtil.showToast(RegisterMainActivity.this, "");
                }
            }
        });
    }

    /**
     * 显示加载框
     * 
     * @param message
     *            提示
     */
    public void showProgressDialog(String message) {
        // A null message is replaced, so setMessage never receives null.
        if (message == null || message.length() == 0) {
            message = "";
        }

        // Skipped while the activity is finishing, because showing a dialog for a closing activity
        // can fail on Android.
        if (!isFinishing()) {
            // An existing dialog is reused. dismissProgressDialog clears the field, so after each
            // dismiss the next call builds a new LoadingDialog.
            if (progressDialog != null) {
                progressDialog.setMessage(message).setHorizontal(false).show();
            } else {
                progressDialog = new LoadingDialog(activity);
                progressDialog.setMessage(message).setHorizontal(false).show();
            }
        }
    }

    /**
     * 取消加载框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes a repeated dismiss call do nothing and forces a fresh dialog
            // on the next show.
            progressDialog = null;
        }
    }
}
