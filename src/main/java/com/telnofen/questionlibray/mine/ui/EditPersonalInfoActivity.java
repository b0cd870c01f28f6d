/*
 * Shows and saves the user's profile: nickname, one-line intro, long intro, skilled topics and,
 * when UserSession.isComplete, a question price. setListeners finds the views and loads the
 * profile from MineApi into string fields, and refreshViews copies the non-empty fields to the
 * views. Text fields and the price are edited in EditActivity, which reports back through the
 * TAG_REFRESH_PERSONAL_INFO bus tag handled by refreshData. Topics are picked in AskTopicActivity
 * and returned through onActivityResult. Saving validates the fields and sends them with the topic
 * IDs; on success it posts TAG_REFRESH_PERSONAL_PAGE and closes.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.ui.AskTopicActivity;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalMessage;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Title:个人资料界面
 */

public class EditPersonalInfoActivity extends BaseModelActivity {
    /**
     * Current values, filled by the load, by EditActivity events and by the topic picker. These
     * fields, not the view text, are what validation and saving read.
     */
    private String nickName = "";
    private String simpleIntro = "";
    private String topicNames = "";
    private String introduce = "";
    private String payMoney = "";
    private TextView nickNameView;
    private TextView shortIntroView;
    private TextView introView;
    private TextView skilledView;
    private TextView skView;
    private TextView moneyView;
    private RelativeLayout moneyLayout;
    /**
     * Selected topics, passed to the picker and used to build the saved IDs. Entries built from
     * the loaded profile carry names only.
     */
    private ArrayList<TopicLibBean> topicLibs = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, EditPersonalInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.mine_activity_personal_info);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("个人信息");
        titleBar.getRight_button().setText("保存");
        DensityUtils.expandTouchArea(titleBar.getRight_button(), 100, 100, 100, 100);

    }

    @Override
    protected void setListeners() {
        nickNameView = (TextView) findViewById(QuestionResources.IdRes.tv_nick_name);
        shortIntroView = (TextView) findViewById(QuestionResources.IdRes.tv_short_introduce);
        introView = (TextView) findViewById(QuestionResources.IdRes.tv_introduce);
        skilledView = (TextView) findViewById(QuestionResources.IdRes.tv_skilled);
        skView = (TextView) findViewById(QuestionResources.IdRes.tv_sk);
        moneyView = (TextView) findViewById(QuestionResources.IdRes.tv_money);
        moneyLayout = (RelativeLayout) findViewById(QuestionResources.IdRes.rl_money);
        // The price row and the asterisk on the topic label appear only for complete users, the
        // same case in which validateInput requires topics.
        moneyLayout.setVisibility(UserSession.isComplete ? View.VISIBLE : View.GONE);
        if(UserSession.isComplete){
            setRightIcon(skView, QuestionResources.DrawableIds.icon_asterisk);
        }
        // Loading starts after all the views are found, because the callback writes into them.
        loadPersonalInfo();
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Each editor is opened with the type that refreshData maps back to a field: 4 for the
        // intro, 1 for the nickname, 2 for the one-line intro and 5 for the price.
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(activity, 4, introView.getText().toString().trim());
            }
        });
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(activity, 1, nickNameView.getText().toString().trim());
            }
        });
        shortIntroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(activity, 2, shortIntroView.getText().toString().trim());
            }
        });
        skilledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when checkLoggedIn returns false.
                if (!UserSession.checkLoggedIn()) return;
                Intent intent = new Intent(EditPersonalInfoActivity.this, AskTopicActivity.class);
                intent.putExtra("topiclib", topicLibs);
                // Request code 2 is the one onActivityResult handles.
                startActivityForResult(intent, 2);
            }
        });
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(activity, 5, moneyView.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:// 擅长的领域
                // Only result code 102 carries a selection; any other result keeps the current
                // topics.
                if (resultCode == 102) {
                    List<TopicLibBean> topicLibBeen = (List<TopicLibBean>) data.getSerializableExtra("topiclist");
                    topicLibs = (ArrayList<TopicLibBean>) topicLibBeen;
                    topicNames = "";
                    if (topicLibBeen != null && topicLibBeen.size() > 0) {
                        for (TopicLibBean bean : topicLibs) {
                            // Each name gets a leading space, so topics A and B give " A B",
                            // unlike the comma-separated names from the server.
                            topicNames += " " + bean.getTopicName();
                        }
                    }
                    // An empty selection sets topicNames to "" but leaves the old names on screen,
                    // since setTextIfValid skips empty text. validateInput reads the field, not
                    // the view.
                    setTextIfValid(topicNames, skilledView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops bus events from reaching this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "TAG_REFRESH_PERSONAL_INFO")
    private void refreshData(EventEntity eventEntity) {
        switch (eventEntity.getType()) {
            case 1:
                nickName = eventEntity.getInfo();
                break;
            case 2:
                simpleIntro = eventEntity.getInfo();
                break;
            case 4:
                introduce = eventEntity.getInfo();
                break;
            case 5:
                payMoney = eventEntity.getInfo();
                break;
        }
        refreshViews();
    }

    /**
     * 获取用户资料
     */
    private void loadPersonalInfo() {
        // When offline, checkNetwork shows the error view with retry and no request is made.
        if (checkNetwork()) return;
        MineApi.getPersonMessage(new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                loadingView.hideView();
                // Type 2 makes a failed request show only a toast; the error view is not shown.
                if (handleError(result, 2))
                    return;
                bindPersonalInfo(result);
            }
        });
    }

    private void bindPersonalInfo(DataResult result) {
        // Relies on handleError having confirmed that the data is non-null; only the first item is
        // read.
        PersonalMessage personalMessage = (PersonalMessage) result.getData().get(0);
        if (personalMessage != null && personalMessage.getCode() == 1) {
            PersonalMessage.UserInfoBean userInfoBean = personalMessage.getUserInfo();
            nickName = userInfoBean.getNickName();
            simpleIntro = userInfoBean.getSimpleIntroduce();
            topicNames = userInfoBean.getTopicNameStr();
            introduce = userInfoBean.getIntroduce();
            // Runs after topicNames is set, because it builds topic entries from those names.
            parseTopics();
            payMoney = userInfoBean.getPayMoney();
            refreshViews();
        } else {
            if (personalMessage != null) {
                // Any code other than 1 shows the error view, with the server message when there
                // is a response object.
                errorView.setErrorText(personalMessage.getMsg());
            }
            showErrorView(true);
        }
    }

    private void parseTopics(){
        try {
            // Null or empty names add nothing.
            if (topicNames == null || topicNames.length()<=0) {
                return;
            }
            // Each comma-separated name becomes an attended topic with no ID, appended to
            // topicLibs without clearing it, so "A,B" adds two entries.
            String names[] = topicNames.split(",");
            for (int i = 0; i < names.length; i++) {
                TopicLibBean topicLibBean = new TopicLibBean();
                topicLibBean.setIsAttention("1");
                topicLibBean.setTopicName(names[i]);
                topicLibs.add(topicLibBean);
            }

        }catch (Exception e){
            Logger.error("faq", tag + "disposeDataUI: " + e.toString());
        }
    }
    /**
     * Only code 1 in the first item counts as saved. Success also posts the page refresh tag and
     * closes this screen.
     */
    private void handleSaveResult(DataResult result) {
        ResponseEntity responseEntity = (ResponseEntity) result.getData().get(0);
        if (responseEntity != null && responseEntity.getCode() == 1) {
            Toast.makeText(activity, "保存个人信息成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("保存个人信息成功", "TAG_REFRESH_PERSONAL_PAGE");
            finish();
        } else {
            Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when offline, after hiding the loading view and showing the error view with
     * retry, so callers stop.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrorText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the request failed or brought no data. Type 1 shows the error view, type 2
     * shows a toast, and any other type only returns true.
     */
    private boolean handleError(DataResult result, int type) {
        if (!result.isSuccess() || result.getData() == null) {
            if (type == 1) {
                showErrorView(true);
            } else if (type == 2) {
                Toast.makeText(activity,"请求失败，请重试",Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * The flag only sets whether retry is visible; the view is shown either way, and retry reloads
     * the profile.
     */
    private void showErrorView(boolean error) {
        errorView.setShown(true);
        errorView.setRetryVisible(error);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPersonalInfo();
            }
        });
    }

    /**
     * Empty fields leave their views unchanged, so a value cannot be cleared through here.
     */
    private void refreshViews() {
        setTextIfValid(nickName, nickNameView);
        setTextIfValid(simpleIntro, shortIntroView);
        setTextIfValid(topicNames, skilledView);
        setTextIfValid(introduce, introView);
        setTextIfValid(payMoney, moneyView);
    }

    private void setTextIfValid(String text, TextView view) {
        if (StringUtil.isNotEmpty(text)) {
            view.setText(text);
        }
    }

    private void save() {
        // validateInput returns true to block saving.
        if (validateInput()) return;
        submit();
    }

    private boolean validateInput() {
        // Null intro and nickname become empty strings so they can be sent. The one-line intro is
        // always required, and topics are required only for complete users.
        if (!StringUtil.isNotEmpty(introduce)){
            introduce = "";
        }
        if (!StringUtil.isNotEmpty(nickName)){
            nickName = "";
        }
        if (!StringUtil.isNotEmpty(simpleIntro)) {
            Toast.makeText(activity, "请您输入一句话介绍自己", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!StringUtil.isNotEmpty(topicNames)) {
            if (UserSession.isComplete){
                Toast.makeText(activity, "请您选择擅长的领域", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
       return false;
    }

    private void submit() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(activity, "网络异常",Toast.LENGTH_SHORT).show();
        } else {
            // 网络请求回调
            DataCallback callBack = new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    loadingView.hideView();
                    if(handleError(result, 2)) return;
                    handleSaveResult(result);
                }
            };
            // IDs are joined without a trailing comma: 3 and 7 give "3,7", and no topics give "".
            // Topics loaded with the profile carry only names, so unless they are picked again
            // they give "" too and the saved ones stay. The price is not part of this request;
            // EditActivity saves it separately.
            String ids = "";
            if(topicLibs != null && topicLibs.size()>0 && topicLibs.get(0).getTopicID() != null){
                for (int i = 0; i < topicLibs.size(); i++) {
                    ids += topicLibs.get(i).getTopicID() + (i==topicLibs.size()-1?"":",");
                }
            }
            // The callback hides this loading view, on failure as well.
            loadingView.showView();
            MineApi.synCswdUserDetail(nickName, introduce, simpleIntro, ids, callBack);
        }
    }

    private void setRightIcon(TextView textView, int drawableResId) {
        Drawable drawable = DensityUtils.getDrawable(drawableResId);
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
        // minimum size first; without them nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
