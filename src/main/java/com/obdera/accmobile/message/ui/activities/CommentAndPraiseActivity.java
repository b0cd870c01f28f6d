/*
 * Shows a paged list of messages for one of three feeds picked by the "type" intent extra ("1"
 * comments, "0" likes, anything else the friend feed), and lets the user like, unlike, ignore,
 * hide or open each item. Every request created here reports to the single buildDataCallBack,
 * which tells responses apart by request type name. List responses fill or reset comments, while
 * action responses update the item held in selectedComment and the view in likeCountView. The list
 * request is built once in initExtra and reused for every page, with requestPage rewriting its
 * range before each call. Row and reply clicks open CommentAndPraiseDetailActivity with the tapped
 * item.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.request.DayTestRequest;
import com.obdera.accmobile.daytest.url.DayTestApi;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.message.adapter.CommentAndPraiseAdapter;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.helper.DrawableUtil;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.message.widget.ActionDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentAndPraiseActivity<S> extends BaseModelActivity implements
        AdapterView.OnItemClickListener, CommentAndPraiseAdapter.CommentActionListener, CommentAndPraiseAdapter.CommentQuoteListener, XListView.OnXListViewListener, DataCallback {

    private XListView listView;
    private CommentAndPraiseAdapter adapter;
    /**
     * Built once in initExtra for the feed chosen by type; its siteID parameter stays set and only
     * the page range changes between calls.
     */
    private MessageRequest<S> request;
    /**
     * 0, 赞我的 1, 评论我的 2, 朋友圈
     */
    private String type;
    /**
     * Set by onRefresh and cleared by the next list response, success or failure; a successful
     * response with it set empties comments before the new page is added.
     */
    private boolean refreshing;
    /**
     * Set by onLoadMore and cleared by the next list response, which also stops the load-more
     * indicator.
     */
    private boolean loadingMore;
    /**
     * Created on the first unlike and reused afterwards; only its messageID parameter is replaced
     * per click.
     */
    private MessageRequest<S> cancelLikeRequest;
    private MessageRequest<S> addLikeRequest;
    private MessageRequest<S> ignoreRequest;
    private MessageRequest<S> noSeeRequest;
    /**
     * Like-count view of the row last tapped in onPraiseClick; the like and unlike responses
     * redraw this view, so it must be set before either request runs.
     */
    private TextView likeCountView;
    /**
     * Item the pending action applies to, set by onIgnoreClick or onPraiseClick; a response acts
     * on whichever item was selected last.
     */
    private MessageInfo selectedComment;
    /**
     * Sent as pageNumStart; starts at 1, grows by 10 per load-more and returns to 1 on refresh.
     */
    private int pageStart = 1;
    /**
     * Sent as pageNumEnd, so together with pageStart it bounds a range: 1 to 10 first, then 11 to
     * 20, then 21 to 30.
     */
    private int pageSize = 10;
    /**
     * Handed to the adapter by reference, so every change here needs refreshAdapter to reach the
     * screen.
     */
    private List<MessageInfo> comments = new ArrayList<>();

    @Override
    protected void init() {
        setContentView(R.layout.message_comment_and_praise_activity);
    }

    @Override
    protected void findViews() {
        // The same type value picks the title here and the request in initExtra, and is passed on
        // to the adapter and the detail screen.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            titleBar.getTitle_text().setText("评论");
        } else if ("0".equals(type)) {
            titleBar.getTitle_text().setText("赞");
        } else {
            titleBar.getTitle_text().setText("朋友圈");
        }
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        // listView is only looked up here, so updateUI, which registers listeners on it, needs
        // this method to have run first.
        listView = (XListView) findViewById(R.id.lv_comment_and_praise);
    }

    @Override
    protected void updateUI() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this, 1157);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 重新加载 on the error view asks for the page again
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestPage();
            }
        });
    }

    @Override
    protected void initExtra() {
        // The loading view stays until the first response arrives, since buildDataCallBack hides
        // it for every response.
        showLoadingView();
        if ("1".equals(type)) {
            request = new MessageRequest<>(MessageRequestType.MESSAGE_GET_MY_NEW_LIST, this);
        } else if ("0".equals(type)) {
            request = new MessageRequest<>(MessageRequestType.MESSAGE_GET_GOOD_LIST, this);
        } else {
            request = new MessageRequest<>(MessageRequestType.MESSAGE_GET_FRIEND_NEWS, this);
        }

        request.getParams().put("siteID", AppConfig.getSiteId());
        requestPage();
    }

    /**
     * Writes the current range into the shared request before each execute, so refresh and
     * load-more only need to change pageStart and pageSize.
     */
    private void requestPage() {
        request.getParams().put("pageNumStart", pageStart + "");
        request.getParams().put("pageNumEnd", pageSize + "");
        request.execute();
    }

    @Override
    public void buildDataCallBack(DataResult dataResult) {
        hideLoadingView();
        if (dataResult.isSuccess()) {
            // Responses are matched by request type name; any successful response whose name is
            // not one of the four action names falls to the default branch and is treated as a
            // page of the list.
            switch (dataResult.getRequestParams().name()) {
                case "MESSAGE_MESSAGE_IGNORE":
                    // Removes by object equality, so only the selected entry leaves the list.
                    removeComment(selectedComment);
                    break;
                case "MESSAGE_ADD_GOOD":
                    DrawableUtil.setTextDrawable(this, likeCountView, R.drawable.btn_yizan, 10);
                    // A nickname of "1" marks the item as liked; onPraiseClick reads it to choose
                    // between adding and cancelling a like.
                    selectedComment.setNickname("1");
                    selectedComment.setCount(selectedComment.getCount() + 1);
                    likeCountView.setText(selectedComment.getCount() + "");
                    break;
                case "MESSAGE_DEL_GOOD":
                    // Restores the unliked icon and lowers the count by one, the mirror of the add
                    // branch.
                    DrawableUtil.setTextDrawableWithPadding(this, likeCountView,
                            R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
                    selectedComment.setNickname("0");
                    selectedComment.setCount(selectedComment.getCount() - 1);
                    likeCountView.setText(selectedComment.getCount() + "");
                    break;
                case "MESSAGE_NO_SEE":
                    // Unlike the ignore branch, this drops every item whose getCreateTime matches
                    // the selected one, not only the selected entry.
                    removeCommentById(selectedComment);
                    break;
                default:
                    List<MessageInfo> models = dataResult.getData();
                    if (refreshing) {
                        listView.stopRefresh();
                        refreshing = false;
                        // Old items are cleared only once the refreshed page arrives, so a failed
                        // refresh leaves the current list on screen.
                        comments.clear();
                        refreshAdapter();
                    }
                    if (loadingMore) {
                        loadingMore = false;
                        listView.stopLoadMore();
                    }
                    // A null or empty page adds nothing and leaves the load-more setting as it
                    // was.
                    if (models != null && models.size() > 0) {
                        comments.addAll(models);
                        // A full page of 10 enables pull-to-load; a shorter page, such as 7 items,
                        // disables it.
                        if (models.size() >= 10) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        refreshAdapter();
                    }
            }

        } else {
            // Only list-request failures reach the user, by stopping the pull indicators and
            // showing the error view; failed like, unlike, ignore and hide requests change nothing
            // on screen.
            switch (dataResult.getRequestParams().name()) {
                case "MESSAGE_GET_GOOD_LIST":
                case "MESSAGE_GET_MY_NEW_LIST":
                case "MESSAGE_GET_FRIEND_NEWS":
                    if (refreshing) {
                        listView.stopRefresh();
                        refreshing = false;
                    }
                    if (loadingMore) {
                        loadingMore = false;
                        listView.stopLoadMore();
                    }
                    showErrorView();
                    break;
            }
        }
    }

    private void removeCommentById(MessageInfo commentInfo) {
        // An iterator is used so matching items can be removed while walking the list without a
        // ConcurrentModificationException.
        Iterator<MessageInfo> it = comments.iterator();
        while (it.hasNext()) {
            if (it.next().getCreateTime().equals(commentInfo.getCreateTime())) {
                it.remove();
            }
        }
        refreshAdapter();
    }

    private void removeComment(MessageInfo info) {
        comments.remove(info);
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The adapter is created on the first change and wired to this activity for quote and
        // action callbacks; later calls only notify it, since it shares the comments list.
        if (adapter == null) {
            adapter = new CommentAndPraiseAdapter(this, comments, type);
            adapter.setCommentListener(this);
            adapter.setActionListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing, so position 1 opens
        // comments.get(0); nothing happens while the list is empty.
        if (comments.size() > 0) {
            MessageInfo simpleObject = comments.get(position - 1);
            Intent intent = new Intent(this, CommentAndPraiseDetailActivity.class);
            intent.putExtra("commentAndPraise", simpleObject);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageStart = 1;
        pageSize = 10;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Both bounds move by 10: after 1 and 10, the next request asks for 11 and 20.
        pageStart += 10;
        pageSize += 10;
        requestPage();
    }

    @Override
    public void onQuoteClick(final MessageAuthor simpleObject) {
        // Without a network only a toast appears and no request is sent.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            ProgressDialogUtil.show(this, "正在加载...");
            // Opens DaytestQuestionActivity with the first returned question; on failure, empty
            // data or a null first item the progress dialog just closes.
            DayTestRequest dayTestRequest = new DayTestRequest(DayTestApi.DAYTEST_GETQUESTIONANDOPTIONS, new DataCallback<ExamQuestion>() {
                @Override
                public void buildDataCallBack(DataResult<ExamQuestion> dataResult) {
                    ProgressDialogUtil.dismiss(CommentAndPraiseActivity.this);
                    if (dataResult.isSuccess() && dataResult.getData() != null && dataResult.getData().size() > 0) {
                        ExamQuestion question = dataResult.getData().get(0);
                        if (question != null) {
                            Intent intent = new Intent(CommentAndPraiseActivity.this, DaytestQuestionActivity.class);
                            intent.putExtra("question", question);
                            intent.putExtra("dayTestSimpleObject", simpleObject);
                            startActivity(intent);
                        }
                    }
                }
            });
            // The author's getUserId and getSignature values are sent as subjectID and
            // practiceDate.
            dayTestRequest.getParams().put("subjectID", simpleObject.getUserId());
            dayTestRequest.getParams().put("practiceDate", simpleObject.getSignature());
            dayTestRequest.execute();
        } else {
            ToastUtil.showToast(activity, "请连接网络");
        }
    }

    @Override
    public void onIgnoreClick(final MessageInfo comment) {
        // Stored before the dialog opens so buildDataCallBack knows which item the ignore or hide
        // response refers to.
        selectedComment = comment;

        ActionDialog dialog = new ActionDialog(this);
        dialog.setListener(new ActionDialog.ActionListener() {
            @Override
            public void onIgnore() {
                if (NetworkUtil.isNetworkAvailable(CommentAndPraiseActivity.this)) {
                    if (ignoreRequest == null) {
                        ignoreRequest = new MessageRequest<S>(MessageRequestType.MESSAGE_MESSAGE_IGNORE, CommentAndPraiseActivity.this, 1);
                    }
                    // Each run replaces messageID on the reused request with the chosen item's
                    // getPubTime value.
                    ignoreRequest.getParams().put("messageID", comment.getPubTime());
                    ignoreRequest.execute();
                } else {
                    ToastUtil.showToast(CommentAndPraiseActivity.this, "请连接网络");
                }
            }

            @Override
            public void onNoSee() {
                if (NetworkUtil.isNetworkAvailable(CommentAndPraiseActivity.this)) {
                    if (noSeeRequest == null) {
                        noSeeRequest = new MessageRequest<>(MessageRequestType.MESSAGE_NO_SEE, CommentAndPraiseActivity.this, 1);
                        // siteID is set only when the request is first created, because it never
                        // changes; followUid is replaced on every run.
                        noSeeRequest.getParams().put("siteID", AppConfig.getSiteId());
                    }
                    noSeeRequest.getParams().put("followUid", comment.getCreateTime());
                    noSeeRequest.execute();
                } else {
                    ToastUtil.showToast(CommentAndPraiseActivity.this, "请连接网络");
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onPraiseClick(TextView textView, MessageInfo simpleObject) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            likeCountView = textView;
            selectedComment = simpleObject;

            // The liked state is read from the nickname field: "1" sends an unlike, any other
            // value sends a like.
            if ("1".equals(simpleObject.getNickname())) {
                if (cancelLikeRequest == null) {
                    cancelLikeRequest = new MessageRequest<>(MessageRequestType.MESSAGE_DEL_GOOD, this);
                }
                cancelLikeRequest.getParams().put("messageID", simpleObject.getPubTime());
                cancelLikeRequest.execute();
            } else {
                if (addLikeRequest == null) {
                    addLikeRequest = new MessageRequest<>(MessageRequestType.MESSAGE_ADD_GOOD, this);
                }
                addLikeRequest.getParams().put("messageID", simpleObject.getPubTime());
                addLikeRequest.execute();
            }
        } else {
            ToastUtil.showToast(this, "请连接网络");
        }
    }

    @Override
    public void onReplyClick(MessageInfo simpleObject) {
        Intent intent = new Intent(this, CommentAndPraiseDetailActivity.class);
        intent.putExtra("commentAndPraise", simpleObject);
        // Always opens the detail screen with type "1", whichever feed this list shows.
        intent.putExtra("type", "1");
        startActivity(intent);
    }
}
