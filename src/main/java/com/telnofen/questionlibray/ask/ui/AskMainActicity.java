/*
 * Collects and submits a question in one of two modes: a paid one-to-one question to an expert
 * (ask type "ask_teacher") or a free question. The intent supplies the ask type, an optional
 * preselected topic and, in teacher mode, the expert. setListeners builds the input, expert and
 * agreement views from these, and updateUI wires the topic picker, submit and back buttons. On
 * submit, values read from AskInputView are copied into the reused askRequest and handed to a
 * SubmitTask, which reports back through handler with MSG_RESULT; the handler closes the progress
 * dialog and then either finishes or leaves the screen open for another try. Camera and
 * image-picker results are forwarded over EventBus, and requests to show a big image arrive the
 * same way.
 */
package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.picture.imagewidget.bean.ImageBrowseEvent;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;
import com.telnofen.questionlibray.ask.localimage.bean.ImageSelectKeys;
import com.telnofen.questionlibray.ask.localimage.ui.BigImageDialog;
import com.telnofen.questionlibray.ask.localimage.ui.LocalImageDialog;
import com.telnofen.questionlibray.ask.task.SubmitTask;
import com.telnofen.questionlibray.ask.view.AgreementView;
import com.telnofen.questionlibray.ask.dialog.AskDialog;
import com.telnofen.questionlibray.ask.view.AskInputView;
import com.telnofen.questionlibray.ask.dialog.ConfirmDialog;
import com.telnofen.questionlibray.ask.view.TeacherView;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AskMainActicity extends BaseModelActivity {

    /**
     * Created once in initExtra and filled again on every submit attempt, so fields set by an
     * earlier attempt that stopped at a later check are still set.
     */
    private AskInfo askRequest;
    private LinearLayout askContentLayout;
    private TeacherView teacherView;
    private AskInputView askInputView;
    private AgreementView agreementView;
    private TextView submitButton;// 提交按钮
    /**
     * Expert from the "teacher" extra; null in free mode or when that extra is absent.
     */
    private ExpertInfo teacher;
    /**
     * Only its ask type is read, so both the object and its type must be non-null, because several
     * methods call equals on that type.
     */
    private AskInfo askContent;
    /**
     * Taken from the intent and set to null when the topic picker returns a list, so it is not
     * added a second time to selectedTopics.
     */
    private TopicLibBean topic; // 选择的话题
    /**
     * Topics returned by AskTopicActivity; while this is null, the single topic is used instead at
     * submit time.
     */
    private List<TopicLibBean> selectedTopics;
    /**
     * The expert's fee as text, forced to "0" for VIP users and sent in the request's image URL
     * field in teacher mode.
     */
    private String money;
    private TextView moneyText;
    private AskDialog progressDialog;
    private BigImageDialog bigImageDialog;
    private LocalImageDialog localImageDialog;
    /**
     * The submission in progress; the handler sets it to null when the result arrives.
     */
    private SubmitTask submitTask;

    @Override
    protected void init() {
        // The matching unregister call is in onDestroy; without it the bus would keep delivering
        // "show_bigimage" events to this activity.
        setContentView(R.layout.activity_ask_main);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // setListeners reads these extras, so this method must run before it.
        askContent = (AskInfo) getIntent().getSerializableExtra("AskContent");
        topic = (TopicLibBean) getIntent().getSerializableExtra("TopicLibBean");
    }

    @Override
    protected void setListeners() {
        askContentLayout = (LinearLayout) findViewById(R.id.ask_content);
        submitButton = (TextView) findViewById(R.id.tv_ask);
        moneyText = (TextView) findViewById(R.id.ask_money);
        // In teacher mode the expert card is added above the input view; in free mode only the
        // input view is added.
        askInputView = new AskInputView(this);
        if (askContent.getAskType().equals("ask_teacher")) { // 一对一提问
            teacherView = new TeacherView(this);
            teacher = (ExpertInfo) getIntent().getSerializableExtra(
                    "teacher");
            if (teacher != null) {
                teacherView.setTeacher(teacher);
                // The fee stays null if no expert was passed.
                money = teacher.getPayMoney();
            }
            askContentLayout.addView(teacherView);
            askInputView.setTvAskMoney(money);
            askInputView.showTeacherMode();
        } else { // 免费提问
            askInputView.showFreeMode();
        }
        askContentLayout.addView(askInputView);
        // The hint depends on whether an expert was passed, not on the ask type.
        askInputView.setEditTextHint(teacher != null);
        // This second teacher-mode branch adds the agreement view after the input view, so it must
        // stay after the addView call above.
        if (askContent.getAskType().equals("ask_teacher")) {
            agreementView = new AgreementView(this);
            askContentLayout.addView(agreementView);
            // 显示费用
            if (UserSession.isVip) {
                moneyText.setVisibility(View.GONE);
                // VIP users pay nothing: with a fee of "30", a VIP sees no total and the request
                // later carries "0".
                money = "0";
            } else {
                moneyText.setVisibility(View.VISIBLE);
            }

            // The text is set even when the view is hidden; a non-VIP with a fee of "30" sees "合计
            // ：30元".
            moneyText.setText("合计 ：" + money + "元");
            submitButton.setText("提交");
            titleBar.getTitle_text().setText("专家提问");

        } else {
            moneyText.setVisibility(View.GONE);
            submitButton.setText("免费提交");
            titleBar.getTitle_text().setText("提问");
        }
        // A topic preselected through the intent is shown until the picker returns a list.
        if (topic != null) {
            // 显示话题
            askInputView.setTvAskHuati(topic.getTopicName());
        }

    }

    @Override
    protected void updateUI() {
        // Opens the topic picker with every topic chosen so far (the returned list, plus the
        // intent topic if it is still set). The picker's answer comes back in onActivityResult
        // under request code 2.
        askInputView.getRlHuati().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskMainActicity.this, AskTopicActivity.class);
                AskInfo ask = new AskInfo();
                // The picker is always opened in ask_teacher mode, whatever ask type this screen
                // has.
                ask.setAskType("ask_teacher");
                intent.putExtra("AskContent", ask);
                ArrayList<TopicLibBean> tpitcs = new ArrayList<>();
                if (selectedTopics != null && selectedTopics.size() > 0) {
                    tpitcs.addAll(selectedTopics);
                }
                if (topic != null) {
                    tpitcs.add(topic);
                }
                intent.putExtra("topiclib", tpitcs);
                startActivityForResult(intent, 2);
            }
        });
        //提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the user is logged in; the ask type then decides which
                // checks and request fields apply.
                if (UserSession.checkLoggedIn())
                    if (askContent.getAskType().equals("ask_teacher")) {//提问
                        submitTeacherAsk();
                    } else {
                        submitFreeAsk();
                    }
            }
        });
        //返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        // Fresh request object, filled later by submitTeacherAsk or submitFreeAsk.
        askRequest = new AskInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 27 forward photo results over EventBus to whatever subscribes to
        // those tags; 2 is the topic picker and 3 is the return from payment.
        switch (requestCode) {
            case 1: // 拍摄照片获取结果
                if (resultCode == RESULT_OK) {
                    EventBus.getDefault().post(0, "f_camera");
                }
                break;

            case 27: // 选择图片
                if (resultCode == RESULT_OK) {
                    ArrayList<String> resultList = data.getStringArrayListExtra(ImageSelectKeys.RESULT_IMAGE_PATHS);
                    if (resultList != null && resultList.size() > 0) {
                        EventBus.getDefault().post(resultList, "f_funsh");
                    }
                }
                break;
            case 2:
                // The picker reports a new selection with result code 102 and a "topiclist" extra.
                // topic is set to null so it is not added to the list again on submit.
                if (resultCode == 102) {
                    topic = null;
                    selectedTopics = (List<TopicLibBean>) data.getSerializableExtra("topiclist");
                    refreshTopicText();
                }
                break;
            case 3:
                // 103 is the result code AskPayActivity sets when its pay button is pressed;
                // askRequest is then submitted with the values it already holds.
                if (resultCode == 103) { // 支付成功
                    // 提交提问请求
                    submitTask = new SubmitTask(askRequest, this, handler);
                    showProgressDialog();
                    submitTask.start();
                }
                break;
        }
    }

    /**
     * 更新话题显示
     */
    private void refreshTopicText() {
        // Names are prepended, so topics A then B show as "B A "; a null list leaves the text
        // unchanged.
        if (selectedTopics != null) {
            String topicS = "";
            for (TopicLibBean topic : selectedTopics) {
                topicS = topic.getTopicName() + " " + topicS;
            }
            askInputView.setTvAskHuati(topicS);
        }

    }

    @Subscriber(tag = "show_bigimage")
    public void showImage(ImageBrowseEvent imageInfo) {
        // isBigImage picks the dialog type. Any exception while building or showing the dialog is
        // swallowed, and no dialog appears.
        try {
            if (imageInfo.isBigImage) {
                // 显示大图
                bigImageDialog = new BigImageDialog(this, imageInfo);
                bigImageDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } else {
                // 本地图片大图显示
                localImageDialog = new LocalImageDialog(this, imageInfo);
                localImageDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending submit results so that handleMessage does not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        if (askInputView != null) {
            askInputView.release();
        }
    }

    /**
     * 提交提问请求
     */
    private void submitTeacherAsk() {
        // 标题
        String title = askInputView.getAskTitle();
        // Checks run in the order title, topic, content; the first one that fails shows a toast
        // and returns without submitting.
        if (!StringUtil.isEmpty(title)) {
            askRequest.setGrade(title);
        } else {
            ToastUtil.showToast(this, "请输入提问标题");
            return;
        }
        // 话题
        if (selectedTopics == null && topic != null) {
            // Falls back to the intent topic when the picker was never used.
            selectedTopics = new ArrayList<>();
            selectedTopics.add(topic);
        }
        if (selectedTopics != null && selectedTopics.size() > 0) {
            String topicS = "";
            for (TopicLibBean topic : selectedTopics) {
                // IDs are prepended, each followed by a comma: ids 5 then 7 give "7,5,".
                topicS = topic.getTopicID() + "," + topicS;
            }
            askRequest.setTopicId(topicS);
        } else {
            ToastUtil.showToast(this, "请选择话题");
            return;
        }
        List<String> imagepath = askInputView.getImagePath();
        String conStr = askInputView.getAskContent();
        // A question needs text, at least one image, or both.
        if (StringUtil.isEmpty(conStr) && imagepath.size() == 0) {
            ToastUtil.showToast(this, "请添加问题描述或者添加图片");
            return;
        } else {
            askRequest.setAnswerList(imagepath);
            askRequest.setSubject(conStr);
        }
        // Sends content "2" when the agreement is checked and "1" when it is not.
        String content = "1";
        if (agreementView.isChecked()) {
            content = "2";
        }
        if (askContent.getAskType().equals("ask_teacher")) {
            if (teacher != null) {
                // The expert's user id goes into the question id field.
                askRequest.setQuestionId(teacher.getUserId());
            }
            askRequest.setChapter("2");
        }
        askRequest.setUserId("0");
        askRequest.setContent(content);
        askRequest.setCreateTime("0");
        // The logged-in user's id is sent in the status field, while userId is fixed at "0".
        askRequest.setStatus(UserSession.userId);
        askRequest.setImageUrl(money);
        // The progress dialog stays up until the handler receives MSG_RESULT.
        submitTask = new SubmitTask(askRequest, this, handler);
        showProgressDialog();
        submitTask.start();

    }

    /**
     * Runs the same checks as submitTeacherAsk plus a minimum title length of 10. It then sets
     * fixed free-question values: content "1", image URL "0" and chapter "3".
     */
    private void submitFreeAsk() {
        // 标题
        String title = askInputView.getAskTitle();
        if (!StringUtil.isEmpty(title)) {
            askRequest.setGrade(title);
        } else {
            ToastUtil.showToast(this, "请输入提问标题");
            return;
        }
        if (!isTitleLengthValid(title, 10)) {
            ToastUtil.showToast(this, "请输入10 - 50个汉字的标题");
            return;
        }
        // 话题
        if (selectedTopics == null && topic != null) {
            selectedTopics = new ArrayList<>();
            selectedTopics.add(topic);
        }
        if (selectedTopics != null && selectedTopics.size() > 0) {
            String topicS = "";
            for (TopicLibBean topic : selectedTopics) {
                topicS = topic.getTopicID() + "," + topicS;
            }
            askRequest.setTopicId(topicS);
        } else {
            ToastUtil.showToast(this, "请选择话题");
            return;
        }
        List<String> imagepath = askInputView.getImagePath();
        String conStr = askInputView.getAskContent();
        if (StringUtil.isEmpty(conStr) && imagepath.size() == 0) {
            ToastUtil.showToast(this, "请添加问题描述或者添加图片");
            return;
        } else {
            askRequest.setAnswerList(imagepath);
            askRequest.setSubject(conStr);
        }
        askRequest.setUserId("0");
        askRequest.setContent("1");
        askRequest.setCreateTime("0");
        askRequest.setImageUrl("0");
        askRequest.setChapter("3");
        askRequest.setStatus(UserSession.userId);
        submitTask = new SubmitTask(askRequest, this, handler);
        showProgressDialog();
        submitTask.start();

    }

    /**
     * Returns false only for a non-empty title shorter than minlength: with a minimum of 10, a
     * 9-character title fails, while a null or empty title passes.
     */
    public boolean isTitleLengthValid(String title, int minlength) {
        if (!StringUtil.isEmpty(title)) {
            if (title.length() < minlength) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the server message with a single button; the success toast and finish happen only when
     * that button is tapped.
     */
    private void showResultDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.show();
        ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
        views.messageText.setText(msg);
        views.confirmButton.setText("确定");
        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AskMainActicity.this, "提问成功");
                finish();
            }
        });
    }

    /**
     * Skipped when the activity field is null or finishing. Each call creates a new dialog and
     * overwrites the reference.
     */
    public void showProgressDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new AskDialog(activity);
        progressDialog.setMessage("正在提交，请稍候...").setCancelable(false).show();
    }

    /**
     * Setting the reference to null means a second call, for example the one from onDestroy after
     * the handler has run, does nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Created with the looper of the thread that constructs the activity; SubmitTask posts its
     * result here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after destruction are ignored.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case SubmitTask.MSG_RESULT: // 提交提问结果
                    dismissProgressDialog();
                    int status = msg.arg1;
                    // arg1 is the status. 1 shows the message and closes the screen; 2 counts as
                    // success (a dialog for non-VIP users, a toast for VIP users). Any other value
                    // shows the message and keeps the screen open for another try.
                    if (status == 1) {
                        ToastUtil.showToast(AskMainActicity.this, (String) msg.obj);
                        finish();
                    } else if (status == 2) {
                        if (!UserSession.isVip) {
                            showResultDialog((String) msg.obj);
                        } else {
                            ToastUtil.showToast(AskMainActicity.this, "提问成功");
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(AskMainActicity.this, (String) msg.obj);
                    }
                    // Cleared whatever the outcome, so the next submit creates a new task.
                    if (submitTask != null) {
                        submitTask = null;
                    }
                    break;
            }

        }
    };


}
