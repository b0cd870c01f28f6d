/*
 * Builds the main settings page: setListeners looks up the views and copies the saved push and
 * recommendation flags into the two checkboxes, updateUI attaches the click and check handlers,
 * and initExtra asks the server for the current daily-question reminder state. The message switch
 * toggles push locally through PushHelper. The recommendation switch posts to a server endpoint
 * and updates AppPreferences2 only when the reply's first code is "1". The two toggle callbacks
 * undo the checkbox change on failure, while the state callback sets it from the server reply.
 * Each server call takes its parameters, including a hashed pkey, from buildRequestParams.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionRequest;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.QuesRecommendBean;
import com.obdera.accmobile.newexam.jsonparse.QuestionJsonParser;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.AppVersionUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.jpush.helper.PushHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * 主设置页面
 *
 */
public class SettingMainActivity<S> extends BaseModelActivity implements OnClickListener {

    /**
     * Mirrors AppPreferences2.isReceiveMsg; checking or unchecking it resumes or stops push
     * delivery.
     */
    private CheckBox messageCheck;
    /**
     * Starts from the saved recommendation flag and is then overwritten by the OBTAIN_STATE reply
     * when one arrives with data.
     */
    private CheckBox recommendCheck;
    private View praiseSetting;
    private View aboutUsSetting;
    private TextView logoutText;
    private RelativeLayout recommendCheckLayout;
    private View moreSetting;
    private View videoSetting;
    private View chatSetting;

    @Override
    protected void init() {
        this.setContentView(R.layout.activity_main_setting);
    }

    @Override
    protected void findViews() {
        context = this;
        // Paired with the unregister in onDestroy, so the bus no longer holds this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        // Every view field is assigned here, so updateUI, which attaches listeners to these
        // fields, has to run after this method.
        messageCheck = (CheckBox) findViewById(R.id.message_check);
        recommendCheck = (CheckBox) findViewById(R.id.message_recommend_check);
        recommendCheckLayout = (RelativeLayout) findViewById(R.id.rl_recommend_check);
        chatSetting = findViewById(R.id.chat_setting);
        aboutUsSetting = findViewById(R.id.aboutus_setting);
        praiseSetting = findViewById(R.id.praise_setting);
        moreSetting = findViewById(R.id.more_setting);
        videoSetting = findViewById(R.id.video_setting);
        logoutText = (TextView) findViewById(R.id.tv_loginout);
        // The recommend row is hidden in both branches; only the logout entry depends on whether
        // a user was signed in.
        if (AppPreferences.isLogin()){
            logoutText.setVisibility(View.VISIBLE);
            recommendCheckLayout.setVisibility(View.GONE);
        }else {
            logoutText.setVisibility(View.GONE);
            recommendCheckLayout.setVisibility(View.GONE);
        }

        titleBar.getTitle_text().setText("设置");
        titleBar.getRight_button().setVisibility(View.GONE);
        // The saved states are applied before updateUI attaches the check listener, so restoring
        // them does not call resumePush or stopPush.
        if (AppPreferences2.getInstance().isReceiveMsg()) {
            messageCheck.setChecked(true);
        } else {
            messageCheck.setChecked(false);
        }
        if (AppPreferences2.getInstance().isReceiveRecommendMsg()) {
            recommendCheck.setChecked(true);
        } else {
            recommendCheck.setChecked(false);
        }

    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingMainActivity.this.finish();
            }
        });
        chatSetting.setOnClickListener(this);
        aboutUsSetting.setOnClickListener(this);
        praiseSetting.setOnClickListener(this);
        moreSetting.setOnClickListener(this);
        videoSetting.setOnClickListener(this);
        logoutText.setOnClickListener(this);

        messageCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isTure) {
                // Turning the switch on saves the flag, resumes push and sets the alias and tags
                // again through buildTags. Turning it off only saves the flag and stops push,
                // without calling buildTags.
                if (isTure) {
                    AppPreferences2.getInstance().setReceiveMsg(true);
                    PushHelper.getInstance().resumePush(context);
                    buildTags();

                } else {
                    AppPreferences2.getInstance().setReceiveMsg(false);
                    PushHelper.getInstance().stopPush(context);
                }

            }
        });

        // A click listener is used rather than a check listener, because the setChecked calls that
        // the response callbacks make to undo a toggle fire no click and so send no second
        // request. By the time onClick runs, the box has already toggled, so isChecked is the
        // state the user asked for.
        recommendCheck.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(SettingMainActivity.this)) {
                    setRecommendPush(recommendCheck.isChecked());
                } else {
                    ToastUtil.showToast(ModelApplication.application.getApplicationContext(), R.string.no_net);
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        this.fetchRecommendState();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 在线聊天
            case R.id.chat_setting:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(context, ChatWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "请链接网络");
                }
                break;
            // 关于我们
            case R.id.aboutus_setting:
                // settingKeys[0] is "about", so AboutActivity receives setting=about.
                openAboutPage(settingKeys[0]);
                break;
            // 给我好评
            case R.id.praise_setting:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.warn(tag, "onClick: 请先安装应用市场（如：google player、豌豆荚、360手机助手等）" + e.getMessage());
                }
                break;
            // 更多设置
            case R.id.more_setting:
                openActivity(SettingMoreActivity.class);
                break;
            // The closed live groups are cleared before LoginHelper.logout, and then the page closes.
            case R.id.tv_loginout:
                logoutText.setVisibility(View.GONE);
                ToastUtil.showToast(this, "退出登录");
                AppPreferences.setClosedLiveGroupCourses("");
                LoginHelper.logout();
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts cls with no extras, using the context assigned in findViews.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * 创建标签
     */
    private void buildTags() {
        Set<String> set = new HashSet<String>();
        // One tag per version code, e.g. version code 42 gives "VersionCode_42". The uid
        // is used as the alias.
        set.add(String.format("VersionCode_%d", AppVersionUtil.getVersionCode(context)));
        PushHelper.getInstance().setAliasAndTags(context, AppPreferences.getUid(), set);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void release() {
        hideLoadingView();
        super.release();
    }

    /**
     * The keys that openAboutPage accepts, passed to AboutActivity under the extra name "setting".
     */
    static final String[] settingKeys = {"about", "question"};

    /**
     * Only the two known keys start AboutActivity, each with a Bundle whose "setting" string is
     * that key; any other toName starts nothing. toName must not be null, because equals is called
     * on it.
     */
    private void openAboutPage(String toName) {
        Intent intent = new Intent(this, AboutActivity.class);
        if (toName.equals(settingKeys[0])) {
            Bundle bundle = new Bundle();
            bundle.putString("setting", settingKeys[0]);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (toName.equals(settingKeys[1])) {
            Bundle bundle = new Bundle();
            bundle.putString("setting", settingKeys[1]);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // ------------------------------------------------------------------


    /**
     * 每日推题的请求
     */
    QuestionRequest.ResponseCallback cancelPushCallback = new QuestionRequest.ResponseCallback() {
        // Reply to the ADD_BLACK_LIST request sent when the box is unchecked. A first CommonBean
        // code of "1" saves the off state; any other code checks the box again and shows a failure
        // toast. A null or empty list changes nothing, so the box stays unchecked while the
        // preference keeps its old value.
        @Override
        public void onSuccess(String response) {
            List<CommonBean> lists = (List<CommonBean>) new QuestionJsonParser().parseCommonBean(response);
            if (lists != null && lists.size() > 0) {
                if ("1".equals(lists.get(0).getCode())) {
                    // 取消每日推题提醒后修改状态跟字段
                    AppPreferences2.getInstance().setReceiveRecommendMsg(false);
                } else {
                    recommendCheck.setChecked(true);
                    ToastUtil.showToast(ModelApplication.application.getApplicationContext(), "取消每日推题提醒失败");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // On error the box goes back to checked, and the saved preference is not touched.
            recommendCheck.setChecked(true);
            ToastUtil.showToast(ModelApplication.application.getApplicationContext(), "取消每日推题提醒失败");
        }
    };


    /**
     * Handles the CANCEL_BLACK_LIST reply in the same way as cancelPushCallback: code "1" saves
     * the on state, and any other code or an error unchecks the box again with a failure toast.
     */
    QuestionRequest.ResponseCallback enablePushCallback = new QuestionRequest.ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            List<CommonBean> lists = (List<CommonBean>) new QuestionJsonParser().parseCommonBean(response);
            if (lists != null && lists.size() > 0) {
                if ("1".equals(lists.get(0).getCode())) {
                    // 开启每日推题提醒后修改状态跟字段
                    AppPreferences2.getInstance().setReceiveRecommendMsg(true);
                } else {
                    recommendCheck.setChecked(false);
                    ToastUtil.showToast(ModelApplication.application.getApplicationContext(), "开启每日推题提醒失败");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            recommendCheck.setChecked(false);
            ToastUtil.showToast(ModelApplication.application.getApplicationContext(), "开启每日推题提醒失败");
        }
    };


    /**
     * 请求每日推题提醒状态
     */
    QuestionRequest.ResponseCallback recommendStateCallback = new QuestionRequest.ResponseCallback() {
        // A first QuesRecommendBean whose enablePush is "0" counts as enabled; any other value,
        // including null, counts as disabled, and both the box and the preference are set to
        // match. A null or empty list, or an error, leaves the values that setListeners loaded
        // from preferences.
        @Override
        public void onSuccess(String response) {
            List<QuesRecommendBean> lists = (List<QuesRecommendBean>) new QuestionJsonParser().parseQuesRecommend(response);
            if (lists != null && lists.size() > 0) {
                if ("0".equals(lists.get(0).getEnablePush())) {
                    //推题功能开启状态
                    recommendCheck.setChecked(true);
                    AppPreferences2.getInstance().setReceiveRecommendMsg(true);
                } else {
                    //每日推题功能未开启
                    recommendCheck.setChecked(false);
                    AppPreferences2.getInstance().setReceiveRecommendMsg(false);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    private Handler uploadLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11111) {
                ToastUtil.showToast(context, "上传日志成功");
                finish();
            } else if (msg.what == 101) {
                ToastUtil.showToast(context, "上传日志失败");
                finish();
            }
        }
    };

    /**
     * Enabling posts to the CANCEL_BLACK_LIST endpoint and disabling posts to ADD_BLACK_LIST. The
     * URL is the courseapi value joined to the endpoint value with no separator added, and both
     * are read from ConfigManager on each call.
     */
    public void setRecommendPush(boolean doStart) {
        String baseUrl = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        if (doStart) {
            //取消批量推送（开启推送功能）
            String url = ConfigManager.getInstance().getProperties().getProperty("CANCEL_BLACK_LIST");
            QuestionRequest.sendStringRequest(1, baseUrl + url, buildRequestParams(), enablePushCallback);
        } else {
            //添加批量推送（关闭每日推题提醒功能）
            String url = ConfigManager.getInstance().getProperties().getProperty("ADD_BLACK_LIST");
            QuestionRequest.sendStringRequest(1, baseUrl + url, buildRequestParams(), cancelPushCallback);

        }
    }

    /**
     * Builds the six parameters shared by the two setRecommendPush requests and
     * fetchRecommendState. pkey is HashUtil.hash of userID, version name, "1", time, the stored
     * personal key and the PERSONAL_KEY3 property, joined in that order with no separators.
     */
    public  HashMap<String, String> buildRequestParams() {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        // Read once and used both inside the pkey input and as the plain time parameter, so the
        // two values are identical.
        String time = DateUtil.format(new Date());

        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String userId = AppPreferences.getUid();
        String ltime = AppPreferences2.getInstance().getLtime();
        String pkey = HashUtil.hash((userId + version + "1" + time + AppPreferences2.getInstance().getPersonalKey() + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")));
        reqParam.put("ltime", ltime);
        reqParam.put("pkey", pkey);
        reqParam.put("platformSource", "1");
        reqParam.put("time", time);
        reqParam.put("userID", userId);
        reqParam.put("version", version);
        return reqParam;
    }

    /**
     * 请求每日推题提醒状态
     */
    public void fetchRecommendState() {
        // Uses the same courseapi base and parameters as setRecommendPush; recommendStateCallback
        // then updates the box and the preference from the reply.
        String url = ConfigManager.getInstance().getProperties().getProperty("OBTAIN_STATE");
        String baseUrl = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        String requestUrl = baseUrl + url;
        QuestionRequest.sendStringRequest(1, requestUrl, buildRequestParams(), recommendStateCallback);
    }

}
