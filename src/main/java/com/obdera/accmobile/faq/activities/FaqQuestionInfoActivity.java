/*
 * Shows a single FAQ answer in an embedded web page and lets the user ask a follow-up question or
 * open related questions. On start it reads the launch extras and, when a FAQ ID is present, tells
 * the server the FAQ has been read. Network callbacks and button clicks post integer codes to
 * messageHandler, which runs the follow-up steps on the main thread: 300 and 400 only log, 500
 * opens the ask screen and 600 first checks for free questions. updateUI builds the page URL,
 * exposes voice play and stop calls to page scripts, and for an original-question view also loads
 * the exam question into a fragment. findViews uses the title bar made in createTitleBar and
 * creates the audio player that the script bridge and onPause depend on.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.ui.question.QuestionFragment;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.net.task.FaqRequestTask;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.reponse.UpdateFaqIsReadResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.util.JsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.faq.voice.FreeCountRequester;
import com.obdera.accmobile.faq.voice.JsVoicePlayer;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.List;

/**
 * 答疑详情页
 *
 */
public class FaqQuestionInfoActivity<S> extends BaseModelFragmentActivity implements DataCallback<S> {

    private TitleBar titleBar;
    private TextView titleView;
    private QuestionFragment questionFragment;
    private String boardId, boardName, categoryId, faqCategoryType, majorId, title, questionId, faqId, source,
            questionFlag,topicId;
    private Button askButton, aboutButton;
    private LinearLayout fragmentContainer;
    private X5ProgressWebView webView;
    private JsBridge jsBridge;
    /**
     * Defaults to 0, the same default used when reading the "fromType" extra; in buildFaqUrl only
     * 0 adds the topic, FAQ and user IDs to the page URL.
     */
    private int fromType = 0;
    private JsVoicePlayer audioPlayer;
    private LinearLayout bottomLayout;
    /**
     * Read from the "isEsse" extra; when true the bottom ask/related bar is hidden in findViews.
     */
    private boolean isEssence = false;

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_faq_question_info);
    }

    @Override
    protected void init() {
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        boardId = getIntent().getStringExtra("boardID");
        boardName = getIntent().getStringExtra("boardName");
        categoryId = getIntent().getStringExtra("categoryID");
        faqCategoryType= getIntent().getStringExtra("faq_category_type");
        majorId = getIntent().getStringExtra("majorID");
        title = getIntent().getStringExtra("title");
        questionId = getIntent().getStringExtra("questionID");
        faqId = getIntent().getStringExtra("faqID");
        source = getIntent().getStringExtra("source");
        questionFlag = getIntent().getStringExtra("questionFlag");
        topicId = getIntent().getStringExtra("topicID");

        // A missing "fromType" extra gives 0 and a missing "isEsse" extra gives false, so the full
        // URL is built and the bottom bar is shown by default.
        fromType = getIntent().getIntExtra("fromType", 0);
        isEssence = getIntent().getBooleanExtra("isEsse", false);
        if (!TextUtils.isEmpty(faqId)) {
            //将问题状态改为已读
            markFaqRead(faqId);
        }
    }

    @Override
    protected void findViews() {
        titleBar.getRight_button().setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.faq_ques_title_tv);
        webView = (X5ProgressWebView) findViewById(R.id.faq_ques_web);
        askButton = (Button) findViewById(R.id.btn_faq_details_ask);
        aboutButton = (Button) findViewById(R.id.btn_faq_details_about);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_faq_details_bottom);

        // A questionFlag of "0" means the original exam question is shown; updateUI checks the
        // same value to decide whether to load the question fragment.
        if ("0".equals(questionFlag)) {
            titleBar.getTitle_text().setText("查看原题");
        } else {
            titleBar.getTitle_text().setText("答疑详情");
        }
        if (isEssence) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        titleView.setVisibility(View.GONE);
        // The player drives the web view's X5 instance directly; startPlayVoice, stopPlayVoice and
        // onPause all call this object, so it must exist before updateUI registers the bridge.
        audioPlayer = new JsVoicePlayer(webView.x5WebView, this);
    }

    /**
     * 将问题改为已读
     *
     * @param faqId
     */
    private void markFaqRead(String faqId) {
        // Sends the read-state update; the reply is checked only when its data list has at least
        // one element, so an empty or null reply is silently ignored.
        FaqApi.getInstance().updateFaqIsRead(faqId, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    UpdateFaqIsReadResponse read = (UpdateFaqIsReadResponse) result.getData().get(0);
                    // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older
                    // devices can check isFinishing alone; either way no message is posted to a
                    // closing screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                    }
                    // Code 1 maps to message 300 and any other code to 400; the handler only logs
                    // the server message in both cases.
                    if (read != null && read.getCode() == 1) {
                        Message message = messageHandler.obtainMessage();
                        message.what = 300;
                        message.obj = read.getMsg();
                        messageHandler.sendMessage(message);
                    } else {
                        Message message = messageHandler.obtainMessage();
                        message.what = 400;
                        message.obj = read.getMsg();
                        messageHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    @Override
    protected void setListeners() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Returns RESULT_OK with an empty intent so the launching screen can tell the user
                // went back from the title bar.
                setResult(RESULT_OK, i);
                finish();
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a toast is shown and nothing else happens.
                if(NetworkUtil.isNetworkAvailable(FaqQuestionInfoActivity.this)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                    }
                    // Buyers go straight to the ask screen (message 500); others go through
                    // judgeFreeFaq (message 600), which may post 500 later.
                    if (AppPreferences.isBuyCourse()) {
                        Message message = messageHandler.obtainMessage();
                        message.what = 500;
                        messageHandler.sendMessage(message);
                    } else {
                        Message message = messageHandler.obtainMessage();
                        message.what = 600;
                        messageHandler.sendMessage(message);
                    }
                }else{
                    ToastUtils.showShortToast("请连接网络");
                }
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRelatedQuestions();
            }
        });
    }

    /**
     * 此方法，已经对问题提交时的数据进行了封装
     */
    private void askQuestion() {
        AskInfo askinfo = new AskInfo();
        askinfo.setAskType(0);
        askinfo.setBoardId(boardId);
        askinfo.setTopicId(topicId);
        askinfo.setUserName(AppPreferences.getUserName());
        // The source extra wins over the title when it is non-empty, e.g. source "" and title "Q1"
        // gives "Q1". Ask type 0 is used here, while FaqSelectChapterActivity sets type 1.
        askinfo.setTitle(TextUtils.isEmpty(source) ? title : source);
        askinfo.setCategoryId(categoryId);
        askinfo.setMajorId(majorId);
        askinfo.setFaqCategoryType(faqCategoryType);
        // Asking is allowed only when the board ID read back from askinfo is non-empty and not
        // "0"; otherwise the user is sent to online support.
        if (StringUtil.isNotEmpty(askinfo.getBoardID())&&!askinfo.getBoardID().equals("0")) {
            Intent askIntent = new Intent(this,FaqAskActivity.class);
            askIntent.putExtra("askinfo", askinfo);
            // Request code 1 is matched in onActivityResult; the ask screen answering with result
            // code 2 reloads this page.
            startActivityForResult(askIntent, 1);
        } else {
            ToastUtils.showShortToast("暂时无法提问，请向在线客服反馈");
        }
    }


    /**
     * 打开相关问题
     */
    private void openRelatedQuestions() {
        Intent intent = new Intent(this, FaqQuestionAboutActivity.class);
        intent.putExtra("faq_id", faqId);
        intent.putExtra("faq_title", "相关问题");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: only a result of 2 from the ask request (1) calls updateUI, which
        // rebuilds the bridge and reloads the page and question.
        if (2 == resultCode && 1 == requestCode) {
            updateUI();
        }
    }

    /**
     * 重写的handler
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    LogUtil.logInfo(">>>>>>>>>>>>>" + msg.obj);
                    break;
                case 400:
                    LogUtil.logInfo(">>>>>>>>>>>>>" + msg.obj);
                    break;
                case 500:
                    LogUtil.logInfo(">>>>>>>>>>>>>已经购课");
                    askQuestion();
                    break;
                case 600:
                    LogUtil.logInfo(">>>>>>>>>>>>>未购课");
                    judgeFreeFaq();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void updateUI() {
        // The page is reloaded on each call, but the exam question is fetched only for a
        // questionFlag of "0"; otherwise its container stays hidden.
        if (StringUtil.isNotEmpty(questionFlag) && "0".equals(questionFlag)) {
            loadExamQuestion();
        } else {
            fragmentContainer.setVisibility(View.GONE);
        }

        // Methods marked @JavascriptInterface can be called by page scripts through the name
        // "JavaScriptInterface" registered below; the two jump methods only log their payload.
        jsBridge = new JsBridge(webView.x5WebView) {
            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                LogUtil.logInfo(">>>>>>>>>>>>jumpDYDetailClass jsonString" + jsonString);
            }

            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                LogUtil.logInfo(">>>>>>>>>>>>jumpAskboard jsonString" + jsonString);
            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                LogUtil.logInfo(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                // Empty JSON means there is no voice to play.
                // Malformed JSON is logged and ignored. A response without a voice field plays
                // nothing.
                if (StringUtil.isNotEmpty(jsonString)) {
                    try {
                        FaqVoicePlayResponse faqVoicePlayRsp = JsonUtils.fromJson(jsonString,
                                FaqVoicePlayResponse.class);
                        if (!TextUtils.isEmpty(faqVoicePlayRsp.getVoice())) {
                            audioPlayer.play(faqVoicePlayRsp.getVoice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.logInfo(">>>>>>>>>>>>startPlayVoice empty payload");
                }
            }

            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                // The payload is only logged; any stop request stops the current audio.
                LogUtil.logInfo(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);
                audioPlayer.stop();
            }
        };
        webView.x5WebView.loadUrl(buildFaqUrl());
        webView.x5WebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    private String buildFaqUrl() {
        // With fromType 0, e.g. boardId "12" and questionId "3", the URL carries siteCourseID,
        // qNo, topicID, faqID and userID; any other fromType sends only siteCourseID and qNo.
        RequestParams params = FaqRequestType.FAQ_GETFAQLIST;
        params.addParam("siteCourseID", boardId);
        params.addParam("qNo", questionId);
        if (fromType == 0) {
            params.addParam("topicID", topicId);
            params.addParam("faqID", faqId);
            params.addParam("userID", AppPreferences.getUserId());
        }
        return new FaqRequestBuilder().buildUrl(params);
    }


    private void loadExamQuestion() {
        RequestParams params = FaqRequestType.FAQ_EXAM_QUESTION;
        params.addParam("questionID", questionId);
        params.addParam("userID", AppPreferences.getUserId());
        // This activity is the callback, so the result arrives in buildDataCallBack below.
        FaqRequestTask<S> task = new FaqRequestTask<S>(params, this);
        task.execute();
    }

    @Override
    public void buildDataCallBack(DataResult<S> result) {
        // Only the first element is used, cast to ExamQuestion; a successful but empty list leaves
        // the container empty, and a failure shows a toast.
        if (result.isSuccess()) {
            List<S> questionList = result.getData();
            if (questionList.size() > 0) {
                new QuestionFragment<>();
                questionFragment = QuestionFragment.newSingleInstance((ExamQuestion) questionList.get(0), true, false);
                // replace puts the fragment into R.id.fragment_container, so calling updateUI
                // again swaps in a fresh question fragment.
                replace(questionFragment, R.id.fragment_container);
            }
        } else {
            ToastUtil.showToast(FaqQuestionInfoActivity.this, "获取数据失败");
        }
    }

    /**
     * 判断是否有免费答疑机会
     */
    private void judgeFreeFaq() {
        FreeCountRequester.requestFreeCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer bean) {
                LogUtil.logInfo(">>>>>>>>>judgeForFreeFaq successCallback" + bean);
                // A positive count posts 500, which leads to askQuestion exactly as for a buyer; a
                // count of 0 and a failed request both show the same "free questions used up"
                // toast.
                if (bean > 0) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 500;
                    messageHandler.sendMessage(message);
                } else {
                    ToastUtils.showShortToast("免费答疑次数已用完，购买该课程后可以继续提问");
                }
            }

            @Override
            public void onError() {
                ToastUtils.showShortToast("免费答疑次数已用完，购买该课程后可以继续提问");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        //关闭语音的播放器
        audioPlayer.stop();
    }

}
