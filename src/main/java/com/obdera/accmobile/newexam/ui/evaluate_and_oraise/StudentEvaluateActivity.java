/*
 * Shows the comments on one question, loading them in row-number windows, and lets the user post a
 * comment, reply to a comment or member, or like a comment. start() puts the question id into the
 * intent, setContentView reads it back, findViews builds the list and issues the first load, and
 * setListeners wires refresh, load-more, retry, publish and per-item callbacks. pageStart, pageEnd
 * and refreshMode are set before each loadComments call, and its callback reads refreshMode to
 * decide whether to replace or append to commentList. The item handlers set isReplying,
 * replyCommentId and replyContent, which the publish button reads to choose between posting a
 * reply and posting a comment.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.CommentAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.CommentSubmitter;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.listener.CommentItemListener;
import com.obdera.accmobile.newexam.listener.CommentSubmitCallback;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主活动 ：学员评价Activity
 */
public class StudentEvaluateActivity<S> extends BaseModelFragmentActivity {


    private LRecyclerView recyclerView;
    private CommentAdapter commentAdapter;

    private ApiRequestBuilder<S> commentRequest;    //获取评论列表的请求构造器
    /**
     * Both initial values are overwritten with 0 and 30 in findViews before the first request is
     * sent.
     */
    private int pageStart = 0;
    private int pageEnd = 10;
    /**
     * Backing list for the adapter, passed to it through setData; the positions received in the
     * item callbacks index into this list.
     */
    private List<MoreCommentData.CommentListBean> commentList = new ArrayList<>();
    /**
     * The load callback handles only "pullRefresh", which replaces the list, and "loadMore", which
     * appends to it.
     */
    private String refreshMode;                 //记录的下拉刷新的模式，上拉加载更多或者下拉刷新
    
    private EditText commentInput;              //文本输入框
    private String submitAction;                //提交动作，包括提交评论，回复
    private String questionId;                  //题目ID
    private TextView publishButton;             //发布按钮
    private RelativeLayout rootLayout;
    /**
     * Built on the first like click and reused afterwards; it sends the like request for a
     * comment, with commentID set on each click.
     */
    private ApiRequestBuilder<S> replyRequest;  //点赞请求构造器
    /**
     * Member name of the reply target; an empty string when the reply is made directly to a
     * comment.
     */
    private String replyContent;
    private int replyCommentId;
    /**
     * Set true by the reply entry points and cleared after a reply finishes or when the layout
     * listener finds the keyboard closed.
     */
    private boolean isReplying;

    /**
     * Read only when a like response arrives, so the row that gets updated is the most recently
     * clicked one.
     */
    private int clickedPosition;
    private RelativeLayout errorLayout;
    private TextView errorText;

    /**
     * The "questionID" extra key must match the key read in setContentView.
     */
    public static void start(Context context,String questionId){
        Intent intent = new Intent(context,StudentEvaluateActivity.class);
        intent.putExtra("questionID",questionId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.newexam_activity_student_evaluate);
        // getStringExtra returns null if the extra is absent; the value is sent as the questionID
        // parameter of every list request.
        questionId = getIntent().getStringExtra("questionID");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("");
        rootLayout = (RelativeLayout) findViewById(R.id.newexam_activity_student_evaluate);
        recyclerView = (LRecyclerView) findViewById(R.id.student_evaluate_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The inflated footer is added through the LRecyclerViewAdapter wrapper, so it sits after
        // the comment rows while CommentAdapter holds only the comments.
        View footer = View.inflate(this, R.layout.newexam_footview_height_45dp, null);
        commentAdapter = new CommentAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(commentAdapter);
        recyclerViewAdapter.addFooterView(footer);

        recyclerView.setAdapter(recyclerViewAdapter);

        commentInput = (EditText) findViewById(R.id.et_publish_comment);
        publishButton = (TextView) findViewById(R.id.tv_publish_comment);

        errorLayout = (RelativeLayout) findViewById(R.id.my_error_relative);
        errorText = (TextView) findViewById(R.id.error_tv);

        // The first load uses pull-refresh mode with the window 0 to 30, the same values used by
        // the refresh and retry handlers.
        pageStart = 0;
        pageEnd = 30;
        refreshMode = "pullRefresh";
        loadingView.showView();
        loadComments();

        // Called on every global layout pass, including when the soft keyboard opens or closes and
        // resizes the window.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                //r will be populated with the coordinates of your view that area still visible.
                rootLayout.getWindowVisibleDisplayFrame(r);

                // Root view height minus the bottom of the visible frame. For example, 1920 - 1900
                // = 20 clears the reply flag, while 1920 - 1100 = 820 with the keyboard shown
                // keeps it.
                int heightDiff = rootLayout.getRootView().getHeight() - r.bottom;
                if (heightDiff <= 150) { // at most 150 pixels: the keyboard is probably hidden

                    // After the keyboard is dismissed, the next publish posts a new comment
                    // instead of a reply.
                    isReplying = false;
                }
            }
        });
    }

    @Override
    protected void setListeners() {

        //左边button点击事件
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again at the first window, and the callback then
                // replaces the whole list.
                pageStart = 0;
                pageEnd = 30;
                refreshMode = "pullRefresh";
                loadingView.showView();
                loadComments();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next window starts one past the previous end and spans 30 more. For example,
                // 0–30 becomes 31–61, then 62–92. Unlike refresh, no loading view is shown.
                pageStart = pageEnd + 1;
                pageEnd = pageStart + 30;
                refreshMode = "loadMore";
                loadComments();
            }
        });

        // Retry from the error view reloads from the first window in pull-refresh mode.
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pageStart = 0;
                pageEnd = 30;
                refreshMode = "pullRefresh";
                loadingView.showView();
                loadComments();
            }
        });

        //发布评论或回复
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(StudentEvaluateActivity.this)) {
                    AppUtil.showToast(StudentEvaluateActivity.this,"");
                    return;
                }

                // TextUtils.isEmpty checks only for null or zero length, so whitespace-only text
                // passes and gets submitted.
                if (TextUtils.isEmpty(commentInput.getText().toString())) {
                    AppUtil.showToast(StudentEvaluateActivity.this,"");
                    return;
                }

                // isReplying alone decides the action, and the switch then maps the action to the
                // matching submit method.
                if (isReplying) {
                    submitAction = "publishReply";
                } else {
                    submitAction = "publishComment";
                }

                switch (submitAction) {
                    case "publishComment":
                        submitComment();
                        break;
                    case "publishReply":
                        submitReply(replyCommentId,replyContent);
                        break;
                }
            }
        });

        if(commentAdapter != null){
            commentAdapter.setCommentItemListener(new CommentItemListener() {
                @Override
                public void onPraiseClick(TextView tvGreat,int position) {
                    // Saved in the field because the like callback is created once and cannot see
                    // this call's position.
                    clickedPosition = position;
                    Logger.log("--->",""+position);
                    if(NetworkUtil.isNetworkAvailable(StudentEvaluateActivity.this)){
                        // The loading indicator is dismissed first thing in the response callback,
                        // whatever the result.
                        AppUtil.showLoading((Context) StudentEvaluateActivity.this);
                        if(replyRequest == null){
                            replyRequest = new ApiRequestBuilder<S>(ExamRequestType.GET_COMMENT_THEMD, new DataCallback<S>() {
                                @Override
                                public void buildDataCallBack(DataResult<S> dataResult) {
                                    AppUtil.dismissLoading();
                                    if(!dataResult.isSuccess()){
                                        AppUtil.showToast(StudentEvaluateActivity.this,"");
                                        return;
                                    }

                                    List<S> list = dataResult.getData();
                                    if(list == null || list.size() == 0){
                                        AppUtil.showToast(StudentEvaluateActivity.this,"");
                                        return;
                                    }

                                    // Only the first element is used, and it is cast to
                                    // CommonBean; a code of "1" is the only success path.
                                    CommonBean commonBean = (CommonBean) list.get(0);
                                    if(commonBean == null){
                                        AppUtil.showToast(StudentEvaluateActivity.this,"");
                                        return;
                                    }
                                    if(TextUtils.equals(commonBean.getCode(),"1")){
                                        AppUtil.showToast(StudentEvaluateActivity.this,"");
                                        // Updates the row locally with no reload: the like count
                                        // goes up by one (for example 4 to 5) and isFabulous is
                                        // set to 1.
                                        commentList.get(clickedPosition).setFabulousCount(commentList.get(clickedPosition).getFabulousCount()+1);
                                        commentList.get(clickedPosition).setIsFabulous(1);
                                        commentAdapter.notifyItemChanged(clickedPosition);
                                    }else{
                                        AppUtil.showToast(StudentEvaluateActivity.this,"");
                                    }
                                }
                            });
                        }
                        // The params map is reused across clicks, so this put replaces the
                        // previous comment id before each execute.
                        replyRequest.getParams().put("commentID",String.valueOf(commentList.get(position).getCommentID()));
                        replyRequest.execute();
                    }else{
                        AppUtil.showToast(StudentEvaluateActivity.this,"");
                    }
                }

                @Override
                public void onCommentClick(View rootView, int position) {
                    // Opens the input for a reply to the comment at this position; replyContent is
                    // set to empty because no member is named.
                    commentInput.setText("");
                    commentInput.requestFocus();
                    InputMethodManager inputManager= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentInput,InputMethodManager.SHOW_IMPLICIT);
                    replyContent = "";
                    replyCommentId = commentList.get(position).getCommentID();
                    isReplying = true;
                }

                @Override
                public void onReplyClick(int commentId, String memberName) {
                    commentInput.setText("");
                    commentInput.requestFocus();
                    InputMethodManager inputManager= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentInput,InputMethodManager.SHOW_IMPLICIT);
                    isReplying = true;
                    replyCommentId = commentId;
                    replyContent = memberName;
                }
            });
        }

    }

    @Override
    protected void updateUI() {

    }


    /**
     * Public entry point that sets the same reply state as onReplyClick, for callers holding this
     * activity.
     */
    public void replyTo(int commentId,String memberName){
        commentInput.setText("");
        commentInput.requestFocus();
        InputMethodManager inputManager= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentInput,InputMethodManager.SHOW_IMPLICIT);
        isReplying = true;
        replyCommentId = commentId;
        replyContent = memberName;
    }

    // 提交回复
    private void submitReply(int commentId,String memberName) {
        AppUtil.showLoading((Context) this);
        CommentSubmitter.publishReply(this,commentInput.getText().toString(),String.valueOf(commentId),memberName,new CommentSubmitCallback() {
            @Override
            public void onSuccess(String returnType, int replyId) {

                commentInput.setText("");
                AppUtil.showToast(StudentEvaluateActivity.this,"");
                isReplying = false;
                AppUtil.dismissLoading();

                // 更新评论列表
                pageStart = 0;
                pageEnd = 30;
                refreshMode = "pullRefresh";
                // loadComments in this path shows no loading view, because the indicator was
                // dismissed just above.
                loadComments();
            }

            @Override
            public void onFailure(String msg, int code) {
                commentInput.setText("");
                AppUtil.showToast(StudentEvaluateActivity.this,""+code);
                isReplying = false;
                AppUtil.dismissLoading();
            }
        });
    }

    // 提交评论
    private void submitComment(){
        // Posts the input text against questionId. isReplying is not touched, and on failure the
        // typed text stays in the box.
        AppUtil.showLoading((Context) StudentEvaluateActivity.this);
        CommentSubmitter.publishComment(StudentEvaluateActivity.this, commentInput.getText().toString(), questionId, new CommentSubmitCallback() {
            @Override
            public void onSuccess(String returnType, int commentId) {
                commentInput.setText("");
                AppUtil.showToast(StudentEvaluateActivity.this,"");

                // 更新评论列表
                pageStart = 0;
                pageEnd = 30;
                refreshMode = "pullRefresh";

                // Reloads the first window in pull-refresh mode, so the new comment appears in a
                // replaced list.
                loadComments();
                AppUtil.dismissLoading();
            }

            @Override
            public void onFailure(String msg, int code) {
                AppUtil.showToast(StudentEvaluateActivity.this,""+code);
                AppUtil.dismissLoading();
            }
        });
    }



    // 按当前分页范围加载评论列表
    private void loadComments(){

        if(NetworkUtil.isNetworkAvailable(this)){

            if(commentRequest == null){
                commentRequest = new ApiRequestBuilder<S>(ExamRequestType.GET_MORE_COMMENT_LIST, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> dataResult) {

                        // A failed request shows the error view with retry; a successful one whose
                        // data list is empty or null is treated as having no comments.
                        if(!dataResult.isSuccess()){
                            showMessage(getResources().getString(R.string.requestDefeat),true);
                            return;
                        }

                        List<S> list = dataResult.getData();
                        // This empty check runs before refreshMode is read, so a load-more that
                        // returns no data also replaces the view with the empty tip.
                        if(list == null || list.size() == 0){
                            showEmptyState("此处空空如也，快去评论抢沙发吧");
                            return;
                        }

                        MoreCommentData moreCommentData = (MoreCommentData)list.get(0);
                        if(moreCommentData == null){
                            showEmptyState("此处空空如也，快去评论抢沙发吧");
                            return;
                        }

                        // A non-"1" code with no message shows the code with retry visible; a code
                        // with a message shows that message without retry.
                        if(!TextUtils.equals(moreCommentData.getCode(),"1")){
                            if(TextUtils.isEmpty(moreCommentData.getMsg())){
                                showMessage(""+moreCommentData.getCode(),true);
                                return;
                            }
                            showMessage(moreCommentData.getMsg(),false);
                            return;
                        }

                        List<MoreCommentData.CommentListBean> comments = moreCommentData.getCommentList();

                        switch (refreshMode){
                            case "pullRefresh":
                                // An empty refresh result shows the empty tip and leaves the
                                // previous commentList contents in place.
                                if(comments == null || comments.size() == 0){
                                    showEmptyState("此处空空如也，快去评论抢沙发吧");
                                    return;
                                }
                                commentList.clear();
                                commentList.addAll(comments);
                                commentAdapter.setData(commentList);
                                recyclerView.refreshComplete(comments.size());
                                break;

                            case "loadMore":
                                // An empty load-more shows a toast and ends the load with 0 rows,
                                // then breaks out so the views below are still hidden.
                                if(comments == null || comments.size() <=0){
                                    AppUtil.showToast(StudentEvaluateActivity.this,"");
                                    recyclerView.refreshComplete(0);
                                    break;
                                }
                                commentList.addAll(comments);
                                commentAdapter.setData(commentList);

                                recyclerView.refreshComplete(comments.size());
                                break;
                        }
                        // Reached after either mode succeeds, and also for any refreshMode value
                        // the switch does not match.
                        emptyView.hideView();
                        loadingView.hideView();
                        errorLayout.setVisibility(View.GONE);
                    }
                });
            }

            // Row window and question id are rewritten on each call, so earlier values never carry
            // over.
            commentRequest.getParams().put("rowNumStart", String.valueOf(pageStart));
            commentRequest.getParams().put("rowNumEnd",String.valueOf(pageEnd));
            commentRequest.getParams().put("questionID", questionId);

            commentRequest.execute();

        }else{
            showMessage("",true);
        }

    }


    /**
     *  结束列表的刷新或加载更多，隐藏加载视图，显示带提示文字的错误视图，
     *  showLoading 传给错误视图的刷新开关
     */
    private void showMessage(String resultMessage, boolean showLoading) {
        recyclerView.refreshComplete(0);
        loadingView.hideView();
        emptyView.showView();
        emptyView.setErrorText(resultMessage);
        emptyView.setRetryVisible(showLoading);
    }

    /**
     * Empty results appear in errorLayout with emptyView hidden, the opposite of showMessage.
     * errorLayout is hidden again only after a successful load.
     */
    private void showEmptyState(String emptyTips){
        recyclerView.refreshComplete(0);
        loadingView.hideView();
        emptyView.hideView();
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(emptyTips);
    }


}
