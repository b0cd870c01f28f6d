/*
 * Hosts ModifyUserInfoFragment for editing one profile field and receives the outcome as a
 * ResultCallback. The field comes from the serializable "modify_info" extra, whose flag picks the
 * title. onSuccess hands that same object back with RESULT_OK and posts a Placeholder under the
 * "person_refresh" EventBus tag. onError only hides the loading dialog and shows the message. The
 * activity registers with EventBus in init and unregisters in onDestroy.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.accmobile.personal.model.Placeholder;
import com.obdera.accmobile.personal.view.ModifyUserInfoFragment;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.LoadingDialog;

import org.simple.eventbus.EventBus;

public class PersonalModifyActivity extends BaseModelFragmentActivity
        implements ResultCallback<MyInfoMainActivity.ModifyInfo> {
    /**
     * Same instance returned by createTitleBar, kept with its concrete type so the title text can
     * be set directly.
     */
    public CommonTitleBar titleBar;
    /**
     * Field being edited, from the intent; its flag selects the title and marks phone binding.
     */
    public MyInfoMainActivity.ModifyInfo modifyInfo;

    @Override
    public TitleBar createTitleBar() {
        titleBar = new CommonTitleBar(this);
        return titleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_paly);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        baseTitleBar.getLeft_button().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.all_Layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.all_Layout, new ModifyUserInfoFragment()).commit();
        }
        modifyInfo = (MyInfoMainActivity.ModifyInfo) getIntent().getSerializableExtra(
                "modify_info");
        // The title is set three times in a row: first to the value, then to a generic label, then
        // replaced by setTitleByType for flags 12 to 16. Any other flag keeps the generic label.
        if (modifyInfo != null) {
            titleBar.getTitle_text().setText(modifyInfo.value);
            titleBar.getTitle_text().setText("修改信息");
            setTitleByType(modifyInfo.flag);
        }
    }

    private void setTitleByType(int flag) {
        switch (flag) {
            case 12: {
                titleBar.getTitle_text().setText("修改邮箱");
                break;
            }
            case 13: {
                titleBar.getTitle_text().setText("修改姓名");
                break;
            }
            case 14: {
                titleBar.getTitle_text().setText("修改昵称");
                break;
            }
            case 15: {
                titleBar.getTitle_text().setText("绑定手机号码");
                break;
            }
            case 16: {
                titleBar.getTitle_text().setText("修改签名");
                break;
            }
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onSuccess(MyInfoMainActivity.ModifyInfo result) {
        LoadingDialog.hide(this);
        ToastUtil.showToast(getApplicationContext(), "修改成功");
        Intent intent = new Intent();
        // Returns the modifyInfo read from the intent, not the result argument, so the caller gets
        // back the object it passed in.
        intent.putExtra("modify_info", modifyInfo);
        setResult(Activity.RESULT_OK, intent);
        Placeholder placeholder = new Placeholder();
        // Broadcasts under the "person_refresh" tag so subscribers to that tag can reload profile
        // data.
        EventBus.getDefault().post(placeholder, "person_refresh");
        finish();
    }

    /**
     * Flag 15 is the phone-binding case; assumes modifyInfo was set from the intent extra.
     */
    public boolean isPhoneModify() {
        return modifyInfo.flag == 15;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String errorMsg) {
        LoadingDialog.hide(this);
        // Empty messages hide the dialog without a toast.
        if (StringUtil.isNotEmpty(errorMsg)) {
            ToastUtil.showToast(getApplicationContext(), errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
