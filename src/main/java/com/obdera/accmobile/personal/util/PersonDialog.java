/*
 * Activity that puts the person_info_complete layout into its root layout and asks for a nickname
 * and sex, prefilled from the intent extras. Picking a sex or editing the name refreshes nickName
 * and enables submit only when both values are non-empty. Submitting checks the nickname pattern,
 * then sends uid, alias and sex with a TextRequest. On success the values are saved to
 * AppPreferences; either way a toast is shown and the activity finishes. The back key is
 * swallowed, and finish is called only from the request callbacks.
 */
package com.obdera.accmobile.personal.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.request.TextRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息窗口
 */
public class PersonDialog<S> extends Activity implements View.OnClickListener {
    private Activity activity;
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;
    private EditText nameEdit;
    private View infoView;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private Button submitButton;
    /**
     * Holds the Chinese male or female label that is sent and saved, or the raw intent value until
     * a row is tapped.
     */
    private String sex;
    /**
     * The trimmed text of nameEdit, refreshed on every edit and every sex pick.
     */
    private String nickName;
    private RelativeLayout rootLayout;
    /**
     * Saves the current sex and nickName fields, which are what submitNick sent unless they were
     * edited before the reply, and also sets the first-time flag.
     */
    private TextCallback<String> bindCallback = new TextCallback<String>() {
        @Override
        public void onSuccess(String flag) {
            ToastUtil.showToast(PersonDialog.this, flag);
            AppPreferences.setUserSex(sex);
            AppPreferences.setUserNickName(nickName);
            AppPreferences2.getInstance().setInMyFirst(true);
            // 隐藏对话框
            finish();
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtil.showToast(PersonDialog.this, errorMsg);
            // 隐藏对话框
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sex = getIntent().getStringExtra("sex");
        nickName = getIntent().getStringExtra("nickName");
        activity = this;
        // infoView is inflated first because initView adds it to the content view and bindViews
        // looks up every widget inside it; setListeners must come last because it uses those
        // widgets.
        infoView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.person_info_complete, null);
        initView();
        bindViews();
        setListeners();
    }

    private void initView() {
        setContentView(R.layout.personal_dialog_view);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        rootLayout.addView(infoView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the screen open until a submit gets a reply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        maleLayout = (LinearLayout) infoView.findViewById(R.id.ll_person_info_nan);
        femaleLayout = (LinearLayout) infoView.findViewById(R.id.ll_person_info_nv);
        nameEdit = (EditText) infoView.findViewById(R.id.et_person_name);
        maleIcon = (ImageView) infoView.findViewById(R.id.iv_person_info_nan);
        femaleIcon = (ImageView) infoView.findViewById(R.id.iv_person_info_nv);
        submitButton = (Button) infoView.findViewById(R.id.btn_person_in_app);
        if (StringUtil.isNotEmpty(nickName)) {
            nameEdit.setText(nickName);
        }
        // setSex uses the icons and the submit button, so it must run after they are found above.
        // An intent value that is neither label leaves no row selected.
        if ("男".equals(sex)) {
            setSex(1);
        } else if ("女".equals(sex)) {
            setSex(0);
        }
    }

    private void setListeners() {
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addTextWatcher();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_person_info_nan:
                setSex(1);
                break;
            case R.id.ll_person_info_nv:
                setSex(0);
                break;
            case R.id.btn_person_in_app:
                submitNick();
                break;
        }
    }

    /**
     * 1 selects male and any other value selects female. It also re-reads the name because the
     * button state depends on both values.
     */
    public void setSex(int sex) {
        if (sex == 1) {// 男
            this.sex = "男";
            maleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_s);
            femaleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_n);
        } else {
            this.sex = "女";
            maleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_n);
            femaleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_s);
        }
        nickName = nameEdit.getText().toString().trim();
        updateSubmitState(nickName);
    }

    public void addTextWatcher() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nickName = nameEdit.getText().toString().trim();

                updateSubmitState(nickName);

            }
        });
    }

    /**
     * 更新提交按钮
     **/
    public void updateSubmitState(String nick) {

        // Either value being empty disables submit and shows the inactive background.
        if (!StringUtil.isNotEmpty(nick)
                || !StringUtil.isNotEmpty(sex)) {
            submitButton.setBackgroundResource(R.drawable.personal_bg_btn);
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.personal_bg_btn_ok);
            submitButton.setEnabled(true);
        }
    }

    /**
     * 提交昵称
     */
    private void submitNick() {
        // 保存昵称
        if (!checkNickValid(nickName)) {
            // The pattern is checked only here, so an enabled button can still give this toast,
            // for example for a one-letter name.
            ToastUtil.showToast(this, "昵称应该是,英文字母数字下划线中文2-18位哟~");
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // params refers to the ApiType.BINDING_NICK object itself, so the values below are
                // added to that shared object.
                RequestParams params = ApiType.BINDING_NICK;
                params.addParam("uid", AppPreferences.getUid());
                params.addParam("alias", nickName);
                params.addParam("sex", sex);

                String baseUrl = ApiUrlConfig.getInstance().getUrl(params);
                TextRequest request = new TextRequest(baseUrl, ApiUrlConfig.getInstance().buildParams(params));
                request.setCallback(bindCallback);
                request.execute();

            } else {
                ToastUtil.showToast((Context) this, (CharSequence) "请连接网络");
            }

        }
    }

    /**
     * 方法检测昵称是否符合规则
     */
    public boolean checkNickValid(String nick) {
        // Two to eighteen characters, each an ASCII letter, digit, underscore or a CJK ideograph
        // from U+4E00 to U+9FA5: a_1 matches, while a or ab c do not.
        Pattern p = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,18}$");
        Matcher m = p.matcher(nick);
        return m.matches();
    }
}
