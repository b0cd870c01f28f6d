/*
 * Shows a bottom sheet with a checkbox that makes the user's personal info public or private, and
 * saves each toggle to the server. findviews reads the current state from AppPreferences2 to set
 * the checkbox; after that, every change maps the state to a request code and calls
 * ContactRequests.addFollow. The stored state changes only when the response has code 1, and a
 * toast reports success or failure either way.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.faq.ui.widget.BaseDialog;
import com.obdera.accmobile.message.contact.ContactRequests;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

/**
 * 个人信息公开与否对话框
 */
public class ShowStatusDialog<S> extends BaseDialog {
    private CheckBox showCheckBox;// 公开隐私CheckBox

    private int showStatus = 1;// 公开状态 1表示公开,2表示隐私
    private int statusCode = 0;// 接口需要的状态 3表示公开,4表示隐私


    public ShowStatusDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * findviews overwrites showStatus with the stored value, so this setting only holds until
     * then.
     */
    public void setStatus(Context context, int showStatus) {
        this.showStatus = showStatus;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.myinfo_isshow_dialog);
    }

    @Override
    public void initView() {
        Window dialogWindow = this.getWindow();
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        findviews();
        setCanceledOnTouchOutside(true);
    }

    // 初始化控件
    private void findviews() {
        // 公开隐私CheckBox
        showCheckBox = (CheckBox) findViewById(R.id.isshow_cb);
        TextView cancelTextView = (TextView) findViewById(R.id.cancle_tv);

        // The stored state is a string; Integer.valueOf throws NumberFormatException if it is not
        // numeric. A value of 1 checks the box, and any other value leaves it unchecked.
        showStatus = Integer.valueOf(AppPreferences2.getInstance().getShowPersonInfo());
        // The checkbox is set before its listener is attached below, so opening the dialog sends
        // no request.
        if (showStatus == 1) {
            showCheckBox.setChecked(true);
        } else {
            showCheckBox.setChecked(false);
        }

        // 取消按钮点击事件
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowStatusDialog.this.dismiss();
            }
        });

        // CheckBox点击事件
        showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sends a request at once; the dialog has no separate save step.
                if (isChecked) {
                    showStatus = 1;
                    statusCode = 3;
                } else {
                    showStatus = 2;
                    statusCode = 4;
                }
                saveShowStatus();
            }
        });
    }

    /**
     * 修改当前用户信息的公开状态 1表示公开,2表示隐私
     */
    @SuppressLint("ShowToast")
    private void saveShowStatus() {
        // statusCode and an empty string go to addFollow. The first data item is cast to
        // GsonCommonRes, so the callback expects that element type whatever S is.
        ContactRequests.addFollow(statusCode, "", new DataCallback<S>() {

            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes resp = (GsonCommonRes) result.getData().get(0);
                    if (resp.getCode() == 1) {
                        // 0 is the value of Toast.LENGTH_SHORT.
                        Toast.makeText(ModelApplication.getAppContext(), "个人信息状态修改成功", 0).show();
                        // Only a response code of 1 stores showStatus, as a string; on any failure
                        // the stored value keeps its old state.
                        AppPreferences2.getInstance().setShowPersonInfo(String.valueOf(showStatus));
                    } else {
                        Toast.makeText(ModelApplication.getAppContext(), "个人信息状态修改失败", 0).show();
                    }
                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "个人信息状态修改失败", 0).show();
                }
            }

        });
    }
}
