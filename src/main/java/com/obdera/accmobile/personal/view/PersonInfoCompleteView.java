/*
 * Shows a profile-completion form with a nickname box, male and female choices and a submit
 * button, and binds the chosen nickname and sex to the signed-in uid. The submit button is enabled
 * only while both a trimmed nickname and a sex are set, and every edit and every sex pick re-runs
 * updateButtonState. submit checks the nickname pattern and then the network before sending a
 * nickname binding request. On success the nickname and sex are stored in AppPreferences and the
 * SubmitListener is called, so setViewSubmit must be called before a submit can succeed.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.request.TextRequest;
import com.obdera.accmobile.personal.util.TextCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Map;
import java.util.regex.Pattern;

public class PersonInfoCompleteView<S> extends LinearLayout implements View.OnClickListener {

    private Context context;// 上下文对象
    private LinearLayout maleLayout;// 男性选择
    private LinearLayout femaleLayout;// 女性选择
    private EditText nameEdit;// 昵称输入
    private ImageView maleIcon;// 男性图标
    private ImageView femaleIcon;// 女性图标
    private Button submitButton;// 提交按钮

    /**
     * Holds 男 or 女 once a choice is made. It stays null until setSexSelected or setSex runs, which
     * keeps the button disabled.
     */
    private String sex;
    /**
     * A trimmed copy of the box text, refreshed on every edit and every sex pick.
     */
    private String nickName;
    private SubmitListener submitListener;

    public PersonInfoCompleteView(Context context) {

        super(context);
        this.context = context;
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        findViews();
        setListeners();
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        // attachToRoot is true, so moreView is this layout itself and the children found below
        // live inside it.
        View moreView = LayoutInflater.from(context).inflate(R.layout.person_info_complete, PersonInfoCompleteView.this,
                true);
        maleLayout = (LinearLayout) moreView.findViewById(R.id.ll_person_info_nan);
        femaleLayout = (LinearLayout) moreView.findViewById(R.id.ll_person_info_nv);
        nameEdit = (EditText) moreView.findViewById(R.id.et_person_name);
        maleIcon = (ImageView) moreView.findViewById(R.id.iv_person_info_nan);
        femaleIcon = (ImageView) moreView.findViewById(R.id.iv_person_info_nv);
        submitButton = (Button) moreView.findViewById(R.id.btn_person_in_app);

    }

    /**
     * 控件添加监听事件
     */
    private void setListeners() {
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addNameWatcher();
    }

    /**
     * 点击事件监听
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_person_info_nan:// 选中男
                setSexSelected(1);
                break;
            case R.id.ll_person_info_nv:// 选中女
                setSexSelected(0);
                break;
            case R.id.btn_person_in_app:
                submit();
                break;
        }
    }

    /**
     * 设置性别选择
     */
    public void setSexSelected(int sexSelect) {
        // Only 1 selects male; any other value, such as the 0 sent by the female row, selects
        // female.
        if (sexSelect == 1) {
            sex = "男";
            maleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_s);
            femaleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_n);
        } else {
            sex = "女";
            maleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_n);
            femaleIcon.setImageResource(R.drawable.wd_wszl_btn_rb_s);
        }
        // The box is re-read so the button state reflects both inputs after a sex change.
        nickName = nameEdit.getText().toString().trim();
        updateButtonState(nickName);
    }

    /**
     * 姓名输入监听事件
     */
    public void addNameWatcher() {
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nickName = nameEdit.getText().toString().trim();
                updateButtonState(nickName);
            }
        });
    }

    /**
     * 更新提交按钮的状态
     */
    public void updateButtonState(String nickName) {
        // Both values must be non-empty to enable the button; otherwise it gets the plain
        // background and is disabled.
        if (StringUtil.isNotEmpty(nickName) && StringUtil.isNotEmpty(sex)) {
            submitButton.setBackgroundResource(R.drawable.personal_bg_btn_ok);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.personal_bg_btn);
            submitButton.setEnabled(false);
        }
    }

    /**
     * 事件提交方法
     */
    private void submit() {
        // The pattern check runs before the network check, so an invalid nickname is reported even
        // when offline.
        if (!isValidNickName(nickName)) {
            ToastUtil.showToast(context, "昵称应该是,英文字母数字下划线中文2-18位哟~");
        } else if (!NetworkUtil.isNetworkAvailable(context)) {// 网络判断
            ToastUtil.showToast(context, (CharSequence) "请连接网络");
        } else {
            // Sends uid, alias and sex. The URL and the parameter map are both built from this
            // same params object.
            RequestParams params = ApiType.BINDING_NICK;
            params.addParam("uid", AppPreferences.getUid());
            params.addParam("alias", nickName);
            params.addParam("sex", sex);

            String url = ApiUrlConfig.getInstance().getUrl(params);

            Map<String, String> getParams = ApiUrlConfig.getInstance().buildParams(params);
            // 绑定昵称请求
            TextRequest bindRequest = new TextRequest(url, getParams);
            bindRequest.setCallback(bindCallback);
            bindRequest.execute();
        }
    }

    /**
     * 昵称绑定结果回调
     */
    private TextCallback<String> bindCallback = new TextCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // The server's result text is shown as the toast.
            ToastUtil.showToast(context, result);
            AppPreferences.setUserSex(sex);
            AppPreferences.setUserNickName(nickName);
            // On success the first-entry flag is stored together with the nickname and sex.
            AppPreferences2.getInstance().setInMyFirst(true);
            submitListener.onSubmit();
        }

        @Override
        public void onFailure(String errorMessage) {
            ToastUtil.showToast(context, errorMessage);
        }
    };

    /**
     * 是否为合法的昵称
     */
    public boolean isValidNickName(String name) {
        // Accepts 2 to 18 characters, each an ASCII letter, a digit, an underscore or a CJK
        // ideograph in U+4E00 to U+9FA5. For example, ab and 张三 match, while a and a b do not.
        String reg = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,18}$";
        return Pattern.compile(reg).matcher(name).matches();
    }

    /**
     * 完成的回调
     */
    public interface SubmitListener {
        public void onSubmit();
    }

    public void setViewSubmit(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Only 男 or 女 update the icons. Any other value is stored as it is and leaves the icons
     * unchanged.
     */
    public void setSex(String sex) {
        this.sex = sex;
        if ("男".equals(this.sex)) {
            setSexSelected(1);
        } else if ("女".equals(this.sex)) {
            setSexSelected(0);
        }
    }

    /**
     * Filling the box fires the text watcher, which refreshes nickName and the button state. An
     * empty value leaves the box untouched.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (StringUtil.isNotEmpty(this.nickName)) {
            nameEdit.setText(this.nickName);
        }
    }
}
