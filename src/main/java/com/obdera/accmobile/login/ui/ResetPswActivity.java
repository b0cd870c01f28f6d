/*
 * Changes the logged-in user's password from three inputs: old, new and repeated new. setListeners
 * finds every view and binds a PasswordToggle to each eye icon, then updateUI attaches the click
 * and focus listeners, so it relies on those fields being set first. When the new-password field
 * gains focus, the old password is compared with the copy stored for the current uid, and the
 * reset button's clickability follows the result. submitReset validates the inputs, builds the
 * request through ApiUrlManager and sends a MapRequest, and resetCallback handles the reply by
 * logging the user out on success.
 */
package com.obdera.accmobile.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.http.api.ApiUrlManager;
import com.obdera.accmobile.app.provider.MapRequest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PasswordToggle;
import com.obdera.basemodule.user.User2;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ToastUtil;

import java.util.Map;

/**
 * 重置密码界面
 * 
 * 
 */
public class ResetPswActivity extends BaseModelActivity {
    /**
     * Each delete icon empties its matching input, and each visible icon toggles masking for that
     * same input.
     */
    private ImageView oldPswDelete, newPswDelete, newPswDeleteRe;
    private ImageView oldPswVisible, newPswVisible, newPswVisibleRe;
    private EditText oldPsw, newPsw, newPswRe;
    private Button resetButton;

    @Override
    protected void init() {
        setContentView(R.layout.login_activity_reset_psw_layout);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        newPswDelete = (ImageView) findViewById(R.id.iv_new_pswdel);
        newPswVisible = (ImageView) findViewById(R.id.iv_newpsw_visible);
        newPswDeleteRe = (ImageView) findViewById(R.id.iv_new_pswdel_re);
        newPswVisibleRe = (ImageView) findViewById(R.id.iv_newpsw_visible_re);
        oldPswDelete = (ImageView) findViewById(R.id.iv_old_pswdel);
        oldPswVisible = (ImageView) findViewById(R.id.iv_oldpsw_visible);
        newPsw = (EditText) findViewById(R.id.et_new_psw);
        newPswRe = (EditText) findViewById(R.id.et_new_psw_re);
        oldPsw = (EditText) findViewById(R.id.et_old_psw);
        resetButton = (Button) findViewById(R.id.btn_reset);
        new PasswordToggle(this).bindToggleListener(newPswVisible, newPsw);
        new PasswordToggle(this).bindToggleListener(newPswVisibleRe, newPswRe);
        new PasswordToggle(this).bindToggleListener(oldPswVisible, oldPsw);
        // titleBar comes from the base activity, and this screen uses only its title text and its
        // left button.
        titleBar.getTitle_text().setText("");
    }

    @Override
    protected void updateUI() {
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitReset();
            }
        });
        oldPswDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oldPsw.setText("");
            }
        });

        newPswDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPsw.setText("");
            }
        });
        newPswDeleteRe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPswRe.setText("");
            }
        });
        newPsw.setOnFocusChangeListener(focusListener);
        // The title's left button closes the screen without sending anything.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Attached only to the new-password field, so the old password is checked when the user moves
     * on to type the new one.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // An empty old password only shows a toast and leaves the button's clickability as
                // it was.
                if (TextUtils.isEmpty(oldPsw.getText().toString().trim())) {
                    ToastUtil.showToast(ResetPswActivity.this, "");
                } else {
                    User2 user = null;
                    // A failed lookup is printed and then treated like a missing user.
                    try {
                        user = UserLoginDao.findUser(AppPreferences.getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The button is disabled only when a stored password exists and differs from
                    // the trimmed input. With no user, or no stored password, it stays usable and
                    // the server decides.
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getUserPsw())) {
                            if (!oldPsw.getText().toString().trim().equals(user.getUserPsw())) {
                                ToastUtil.showToast(ResetPswActivity.this, "");
                                // Taps stay blocked until a later focus check passes, and
                                // submitReset itself does not repeat this comparison.
                                resetButton.setClickable(false);
                            } else {
                                resetButton.setClickable(true);
                            }
                        } else {
                            resetButton.setClickable(true);
                        }
                    } else {
                        resetButton.setClickable(true);
                    }
                }
            }
        }
    };

    /**
     * 提交密码重置
     */
    private void submitReset() {

        // The checks run in this order, and only the first failing one shows a toast. Values are
        // trimmed, so " abc" and "abc " both become "abc" and count as matching new passwords.
        if (TextUtils.isEmpty(oldPsw.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
        } else if (TextUtils.isEmpty(newPsw.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
        } else if (TextUtils.isEmpty(newPswRe.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
        } else if (!newPsw.getText().toString().trim().equals(newPswRe.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
        } else {

            // Fills the RESET_PSW params with the uid and both trimmed passwords, and the same
            // params then feed both the URL and the form map.
            RequestParams params = ApiEndpoint.RESET_PSW;
            params.putParam("uid", AppPreferences.getUid());
            params.putParam("newpassword", newPsw.getText().toString().trim());
            params.putParam("oldpassword", oldPsw.getText().toString().trim());
            String uri = new ApiUrlManager().buildPasswordUrl(params);
            Map<String, String> paramMap = new ApiUrlManager().buildParams(params);
            // resetCallback receives the reply to this request.
            MapRequest request = new MapRequest(uri, paramMap, resetCallback);
            request.execute();
        }
    }

    private DataCallback<String> resetCallback = new DataCallback<String>() {
        @Override
        public void buildDataCallBack(DataResult<String> result) {
            // On success the session is ended with LoginHelper.logout and the screen closes, so
            // the next login uses the new password.
            if (result.isSuccess()) {
                ToastUtil.showToast(ResetPswActivity.this, "");
                LoginHelper.logout();
                finish();
            } else {
                // On failure the server's error message is shown and the inputs are kept for
                // another try.
                ToastUtil.showToast(ResetPswActivity.this, result.getErrorMsg());
            }
        }
    };

    @Override
    protected void initExtra() {

    }

}
