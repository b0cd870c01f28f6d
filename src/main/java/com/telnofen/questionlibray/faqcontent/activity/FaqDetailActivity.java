/*
 * Shows one question's detail page: a pull-to-refresh list that fetches the question by id, builds
 * an answer panel for it, and reacts to tagged event-bus messages that show or hide the submit,
 * pay, re-answer and share controls. findViews registers on the event bus and reads the question
 * id, setListeners binds the views, updateUI wires the click handlers, and initExtra sets up the
 * list and starts the first refresh. refresh resets the controls and requests the detail;
 * dataCallback stores the result and hands it to showQuestionDetail, which builds a new answer
 * list, panel builder and pay submitter. Submitting an answer reads the voice holder from the
 * holder factory and reports back through submitHandler, which reloads the page on success.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.picture.imagewidget.model.BigImageInfo;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.entity.AskEntity;
import com.telnofen.questionlibray.ask.localimage.bean.ImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewDialog;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.telnofen.questionlibray.ask.util.ErrorMessage;
import com.telnofen.questionlibray.ask.dialog.AskDialog;
import com.telnofen.questionlibray.ask.dialog.ConfirmDialog;
import com.telnofen.questionlibray.ask.widget.InputWindow;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.common.widget.QuestionTitleBar;
import com.telnofen.questionlibray.faqcontent.adapter.FaqSectionAdapter;
import com.telnofen.questionlibray.faqcontent.bean.AnswerRequest;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.bean.FaqDetail;
import com.telnofen.questionlibray.faqcontent.bean.ShareParams;
import com.telnofen.questionlibray.faqcontent.bean.TeacherQuestion;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.faqcontent.helper.AnswerPanelBuilder;
import com.telnofen.questionlibray.faqcontent.helper.AnswerSubmitter;
import com.telnofen.questionlibray.faqcontent.helper.PaySubmitter;
import com.telnofen.questionlibray.faqcontent.holder.AskContentHolder;
import com.telnofen.questionlibray.faqcontent.holder.factory.HolderFactory;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.net.task.RequestTask;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 答疑详情页
 */
@SuppressLint("HandlerLeak")
public class FaqDetailActivity extends BaseModelActivity
{
    /**
     * Created in createTitleBar; its submit, answer, share and left buttons are hidden by refresh
     * and shown again only by the event subscribers below.
     */
    private QuestionTitleBar titleBar17;
    private LRecyclerView contentList;
    private RequestParams detailRequest;
    private RequestTask detailTask;
    // 问题id
    private String questionId;
    // 问题详情
    private FaqDetail question;
    // 答疑回复列表
    private List<FaqAnswer> answerList;
    /**
     * Created anew for each submission in submitAnswer and set back to null by submitHandler once
     * a result message arrives.
     */
    private AnswerSubmitter answerSubmitter;
    /**
     * Built in showQuestionDetail, and only when the loaded detail has a question body; the pay
     * click handler depends on it.
     */
    private PaySubmitter actionHelper;
    /**
     * These two share one spot: showPaybtn shows the pay hint and hides re-answer, while
     * showReAnswer shows re-answer and makes the pay hint invisible.
     */
    private TextView payHintView, reAnswerView;
    /**
     * Both previews, and the input window below, are kept in fields so dismissOrFinish can close
     * whichever one is showing before the back key finishes the activity.
     */
    private ImagePreviewPopup previewPopup;
    private ImagePreviewDialog previewDialogPopup;
    private InputWindow inputWindow;
    private AnswerPanelBuilder answerPresenter;
    /**
     * Shared with the section adapter; submitAnswer reads the voice holder from it, and onDestroy
     * releases it.
     */
    private HolderFactory answerModel;
    private FaqSectionAdapter answerAdapter;
    private LRecyclerViewAdapter listAdapter;
    /**
     * The full result of the detail request; only its first element is used as the question.
     */
    private List<FaqDetail> questions;
    /**
     * Created lazily by showSubmitLoading and set to null by hideSubmitLoading, so the next show
     * builds a fresh dialog.
     */
    private AskDialog progressDialog;

    //pay相关操作回调
    private ResultCallback<String> messageCallback = new ResultCallback<String>()
    {
        @Override
        public void onSuccess(final String message)
        {
            showResultDialog(message);
        }

        public void showResultDialog(String message)
        {
            payHintView.setVisibility(View.GONE);// 隐藏支付按钮
            //刷新详情  刷新列表
            showErrorDialog(message);
        }

        @Override
        public void onError(String errorMessage)
        {
            ToastUtil.showToast(FaqDetailActivity.this, errorMessage);
        }
    };

    /**
     * An empty id returns without starting anything; otherwise the id travels under the extra key
     * "questionId", which findViews reads back.
     */
    public static void launch(Context context, String questionId)
    {
        if (!StringUtil.isNotEmpty(questionId)) {
            return;
        }
        Intent intent = new Intent(context, FaqDetailActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    /**
     * 标题栏
     */
    @Override
    public TitleBar createTitleBar()
    {
        titleBar17 = new QuestionTitleBar(this);
        return titleBar17;
    }

    @Override
    protected void init()
    {
        setContentView(QuestionResources.LayoutIds.askcontent_activity);
    }

    @Override
    protected void findViews()
    {
        // Paired with the unregister in onDestroy; every @Subscriber method below receives its tag
        // only while registered.
        EventBus.getDefault().register(this);
        questionId = getIntent().getStringExtra("questionId");
    }

    @Override
    protected void setListeners()
    {
        // The view fields are bound here, and setupList, updateUI and refresh all use them, so
        // this step has to run before those.
        contentList = (LRecyclerView) findViewById(QuestionResources.IdRes.lrl_content);
        payHintView = (TextView) findViewById(QuestionResources.IdRes.tv_view);
        reAnswerView = (TextView) findViewById(QuestionResources.IdRes.tv_reanswer);
    }

    /**
     * The section adapter is wrapped in LRecyclerViewAdapter, and the list is given the wrapper
     * rather than the inner adapter. The footer hints cover the loading, all-loaded and
     * network-error states; the loading hint is empty.
     */
    private void setupList()
    {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contentList.setLayoutManager(manager);
        contentList.setHasFixedSize(true);
        //设置头部加载样式
        contentList.setRefreshProgressStyle(23);
        contentList.setArrowImageView(QuestionResources.DrawableIds.ic_pulltorefresh_arrow);
        //设置底部加载样式
        contentList.setLoadingMoreProgressStyle(22);
        contentList.setFooterViewColor(QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_line_color);
        contentList.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        answerModel = new HolderFactory();
        answerAdapter = new FaqSectionAdapter(answerModel);
        listAdapter = new LRecyclerViewAdapter(answerAdapter);
        contentList.setAdapter(listAdapter);
    }

    @Override
    protected void updateUI()
    {
        // A logged-in user gets the progress dialog and an immediate submit; otherwise only a
        // login event is posted. The button stays hidden until a show_submit_answer event with 0
        // arrives.
        titleBar17.getSubmitButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (UserSession.isLoggedIn()) {
                    showSubmitLoading();
                    submitAnswer();
                } else {
                    UserSession.postLoginEvent();
                }
            }
        });
        titleBar17.getSubmitButton().setVisibility(View.GONE);
        titleBar17.getLeft_button().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissOrFinish();
            }
        });
        titleBar17.getAnswerButton().setVisibility(View.GONE);
        payHintView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps are ignored until a detail has loaded; the pay request is given "2", the
                // question's source, the user name and an empty last argument.
                if (question == null) {
                    return;
                }
                TeacherQuestion body = question.getQuestion();
                //支付接口
                actionHelper.submitPay("2", body.getSource(), body.getUserName(), "");
            }
        });
        contentList.setOnLoadMoreListener(new com.github.jdsjlzx.interfaces.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Loading more fetches nothing here; the tag is posted for whichever component
                // loads answers, and the list state is settled later by the storp_load_answer and
                // can_load_answer handlers.
                EventBus.getDefault().post(0, "start_load_answer");
            }
        });
        contentList.setOnRefreshListener(new com.github.jdsjlzx.interfaces.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });
        reAnswerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The teacher re-answer screen gets the question body under the extra "question".
                Intent intent = new Intent(FaqDetailActivity.this, FaqTeacherReAnserActivity.class);
                intent.putExtra("question", question.getQuestion());
                startActivity(intent);
            }
        });
        titleBar17.getShareButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sharing needs a logged-in user; the share URL is built from the SHARE_URL
                // parameters with the question id and user id, and posting start_share hands the
                // request to its subscriber.
                if (UserSession.checkLoggedIn()) {
                    ShareParams shareParams = new ShareParams();
                    shareParams.setContext(FaqDetailActivity.this);
                    shareParams.setTitle("");
                    shareParams.setContent("专业的专家答疑，热心的同行回答，一起帮您解决工作难题");
                    // The same RequestParams instance from FaqRequestType is used on every tap, so
                    // addParam is called on it again each time.
                    RequestParams requestType = FaqRequestType.SHARE_URL;
                    requestType.addParam("questionID", questionId);
                    requestType.addParam("userID", UserSession.userId);
                    shareParams.setUrl(new FaqRequestBuilder().getUrl(requestType));
                    EventBus.getDefault().post(shareParams, "start_share");
                }
            }
        });
    }

    @Override
    protected void initExtra()
    {
        titleBar17.getTitle_text().setText("");
        setupList();
        // The first load goes through refresh, so it gets the same network check and control reset
        // as pull-to-refresh.
        refresh();
    }

    private void loadQuestionDetail()
    {
        // Load-more is switched off while the detail is in flight and is switched back on only by
        // the storp_load_answer or can_load_answer handlers.
        contentList.setLoadMoreEnabled(false);
        // The same RequestParams object is taken from FaqRequestType on each load, and the
        // question id is added to it again.
        detailRequest = FaqRequestType.GET_QUESTION_DETAIL;
        detailRequest.addParam("questionId", questionId);
        detailTask = new RequestTask(detailRequest, dataCallback);
        detailTask.execute();
        showLoadingView();
    }

    @SuppressWarnings("unchecked")
    private DataCallback dataCallback = new DataCallback()
    {
        @Override
        public void buildDataCallBack(DataResult dataResult)
        {
            hideLoadingView();
            hideErrorView();
            hideSubmitLoading();
            contentList.refreshComplete(0);
            if (dataResult.isSuccess()) {
                questions = dataResult.getData();
                if (questions != null && questions.size() > 0) {
                    question = questions.get(0);
                    if (question != null) {
                        showQuestionDetail(question);
                    } else {
                        showErrorView();
                    }
                } else {
                    errorView.setErrText(ErrorMessage.of(""));
                    showErrorView();
                }
            } else {
                errorView.setErrText("");
                showErrorView();
            }
        }
    };

    /**
     * Each call replaces answerList, answerPresenter and actionHelper with new objects; the one
     * list object is handed to both AnswerPanelBuilder and the adapter, so both work on it. A
     * detail without a question body shows its action text in the error view with retry hidden.
     */
    private void showQuestionDetail(FaqDetail question)
    {
        if (question.getQuestion() != null) {
            hideErrorView();
            answerList = new ArrayList<FaqAnswer>();
            answerPresenter = new AnswerPanelBuilder(question, answerList);
            actionHelper = new PaySubmitter(messageCallback);
            answerAdapter.setItems(answerList);
            answerAdapter.notifyChanged();
        } else {
            errorView.setErrText(question.getAction());
            errorView.setRetryVisible(false);
            showErrorView();
        }
    }

    /**
     * Hides the submit, answer, share and pay controls before reloading, so only the subscribers
     * fired by the new data bring them back. With no network it shows the error view and sends no
     * request.
     */
    private void refresh()
    {
        if (NetworkUtil.isNetworkAvailable(this)) {
            titleBar17.getSubmitButton().setVisibility(View.GONE);
            titleBar17.getAnswerButton().setVisibility(View.GONE);
            titleBar17.getShareButton().setVisibility(View.GONE);
            payHintView.setVisibility(View.GONE);
            loadQuestionDetail();
        } else {
            errorView.setErrText("");
            showErrorView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK posts f_camera, and code 27 posts the picked image paths
        // to f_funsh, but only when at least one path is returned; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().post(0, "f_camera");
                }
                break;
            case 27:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> images = data.getStringArrayListExtra(ImageExtras.EXTRA_IMAGE_PATHS);
                    if (images != null && images.size() > 0) {
                        EventBus.getDefault().post(images, "f_funsh");
                    }
                }
                break;
        }
    }

    /**
     * entity.popupMode picks the popup or the dialog form; both are centred on the decor view, and
     * each event replaces the field, so back closes only the latest preview.
     */
    @Subscriber(tag = "show_bigimage")
    public void showImage(BigImageInfo entity)
    {
        if (entity.popupMode) {
            previewPopup = new ImagePreviewPopup(this, entity);
            previewPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            previewDialogPopup = new ImagePreviewDialog(this, entity);
            previewDialogPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The int argument is unused; the keyboard is hidden through the decor view's application
     * window token.
     */
    @Subscriber(tag = "close_soft")
    public void closeInputMethod(int i)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // 隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A new InputWindow is built for every event and anchored to the bottom of the tl_root view.
     */
    @Subscriber(tag = "show_input_window")
    public void showInputWindow(AskEntity entity)
    {
        inputWindow = new InputWindow(this, entity);
        inputWindow.showWindow(findViewById(QuestionResources.IdRes.tl_root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 0 shows the button and any other value hides it; 0 equals View.VISIBLE, and submitHandler
     * calls this with 1 to hide it after a successful submission.
     */
    @Subscriber(tag = "show_submit_answer")
    public void submitBtn(int visibility)
    {
        if (visibility == 0) {
            titleBar17.getSubmitButton().setVisibility(View.VISIBLE);
        } else {
            titleBar17.getSubmitButton().setVisibility(View.GONE);
        }
    }

    /**
     * 显示付费按钮
     */
    @Subscriber(tag = "show_paybtn")
    public void showPaybtn(String priceStr)
    {
        payHintView.setText("答案就在这里，" + priceStr + "");
        payHintView.setVisibility(View.VISIBLE);
        reAnswerView.setVisibility(View.GONE);
    }

    /**
     * 提交成功：刷新详情   刷新列表
     */
    @Subscriber(tag = "submit_answer_sucess")
    public void refreshDetail(int visibility)
    {
        hideSubmitLoading();
        refresh();
    }

    /**
     * 停止加载答案
     */
    @Subscriber(tag = "storp_load_answer")
    public void stopLoad(int action)
    {
        contentList.refreshComplete(0);
        if (action == 2) {
            //已加载全部答案，不能再加载
            contentList.setNoMore(true);
        } else if (action == 1) {
            contentList.setLoadMoreEnabled(true);
            contentList.setNoMore(false);
        } else {
            contentList.setNoMore(true);
        }
    }

    /**
     * The argument is ignored; load-more is always switched back on.
     */
    @Subscriber(tag = "can_load_answer")
    public void canLoadAnswer(int vis)
    {
        contentList.setLoadMoreEnabled(true);
        contentList.setNoMore(false);
    }

    /**
     * 是否显示追答按钮
     */
    @Subscriber(tag = "show_reanswer")
    public void showReAnswer(int vis)
    {
        if (vis == 0) {
            reAnswerView.setVisibility(View.VISIBLE);
            payHintView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 是否显示分享按钮
     */
    @Subscriber(tag = "show_share_btn")
    public void showShare(int vis)
    {
        if (vis == 0) {
            titleBar17.getShareButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 shows the submit dialog and any other value hides it; submitAnswer posts 1 here when there
     * is nothing to submit.
     */
    @Subscriber(tag = "answer_loading_view")
    public void showLoading(int flag)
    {
        if (flag == 0) {
            showSubmitLoading();
        } else {
            hideSubmitLoading();
        }
    }

    /**
     * Used by the pay callback; the dialog is shown before its views are filled, and its button
     * dismisses it and reloads the page.
     */
    private void showErrorDialog(String message)
    {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.message.setText(message);
        views.confirmButton.setText("");
        views.confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                refresh();
            }
        });
    }

    /**
     * Unregisters first so no tagged event reaches the activity while the holder factory and panel
     * builder are being released.
     */
    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        if (answerModel != null) {
            answerModel.release();
        }
        if (answerPresenter != null) {
            answerPresenter.release();
        }
        if (detailTask != null) {
            detailTask = null;
        }
        if (detailRequest != null) {
            detailRequest = null;
        }
        super.onDestroy();
    }

    /**
     * The message text is unused; any event on this tag reloads the page.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void login(String msg)
    {
        refresh();
    }

    /**
     * Runs on the thread that built the activity, because the no-argument Handler binds to that
     * thread's Looper; AnswerSubmitter reports through it. Any message hides the dialog and clears
     * the submitter, but only what 1234 is handled: arg1 1 means success, and anything else shows
     * obj as the error text.
     */
    private Handler submitHandler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            hideSubmitLoading();
            if (answerSubmitter != null) {
                answerSubmitter = null;
            }
            switch (msg.what) {
                case 1234:
                    if (msg.arg1 == 1) {
                        ToastUtil.showToast(activity, "提交答案成功");
                        // A TypeLabel of type 3 with this question id is posted so that
                        // refresh_list_view subscribers can update, then the page reloads and the
                        // submit button is hidden.
                        TypeLabel bean = new TypeLabel();
                        bean.setType(3);
                        bean.setQuestionId(questionId);
                        EventBus.getDefault().post(bean, "refresh_list_view");
                        refresh();
                        submitBtn(1);
                    } else {
                        ToastUtil.showToast(activity, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 提交答案
     */
    public void submitAnswer()
    {
        // Without a voice holder it just closes the dialog. If the text is empty, there are no
        // images and there is no audio, it shows a toast and posts 1 to answer_loading_view, which
        // hides the dialog through showLoading; otherwise it builds an AnswerRequest and hands it
        // to a new AnswerSubmitter.
        AskContentHolder voice = answerModel.getVoiceHolder();
        if (voice == null) {
            hideSubmitLoading();
            return;
        }
        String content = voice.getContent();
        List<String> images = voice.getImagePaths();
        String audio = voice.getVoicePath();
        if (StringUtil.isEmpty(content) && images.size() < 1 && StringUtil.isEmpty(audio)) {
            ToastUtil.showToast(FaqDetailActivity.this, "");
            EventBus.getDefault().post(1, "answer_loading_view");
        } else {
            AnswerRequest request = new AnswerRequest();
            request.setContent(content);
            request.setQuestionId(questionId);
            request.setImagePaths(images);
            request.setVoicePath(audio);
            Logger.info("AnswerContent", content);
            answerSubmitter = new AnswerSubmitter(request, this, submitHandler);
            answerSubmitter.submit();
        }
    }


    public void showSubmitLoading()
    {
        // Reuses a dialog that is already open; setCancelable(false) keeps the back key from
        // closing it while a submission runs.
        if (progressDialog == null) {
            progressDialog = new AskDialog(activity);
        }
        progressDialog.setMessage("正在提交，请稍候...").setCancelable(false).show();
    }

    public void hideSubmitLoading()
    {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is always consumed, because dismissOrFinish returns true.
        return keyCode == KeyEvent.KEYCODE_BACK ? (dismissOrFinish()) : super.onKeyDown(keyCode, event);
    }

    /**
     * Each press closes one layer, in this order: image popup, image dialog, input window; only
     * when none is showing does the activity finish.
     */
    private boolean dismissOrFinish()
    {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        } else if (previewDialogPopup != null && previewDialogPopup.isShowing()) {
            previewDialogPopup.dismiss();
        } else if (inputWindow != null && inputWindow.isShowing()) {
            inputWindow.dismiss();
        } else {
            finish();
        }
        return true;
    }
}
