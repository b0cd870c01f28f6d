/*
 * Shows one comment in detail: a header with the author's avatar, name, level, date, text, reply
 * count and praise count, followed by a list of replies. findViews builds the list with that
 * header and calls loadDetail right away. loadDetail sends the commentId read in setContentView,
 * so setContentView must run first. The response callback either switches to the error view or
 * binds the header through bindDetail and gives the replies to ReplyAdapter.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.ReplyAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.entity.PraiseBean;
import com.obdera.accmobile.newexam.utils.ViewUtils;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * package:com.obdera.accmobile.newexam.ui.evaluate_and_oraise
 * des:评论详情
 */
public class StudentEvaluateDetailActivity<S> extends BaseModelFragmentActivity {

    private LRecyclerView recyclerView;
    private ReplyAdapter replyAdapter;

    private ImageView praiseHeaderImage;
    private TextView praiseName;
    private TextView praiseTitle;
    private TextView levelText;
    private TextView praiseDate;
    private TextView commentText;
    private TextView praiseText;
    private String commentId;
    /**
     * Built once on the first loadDetail and reused afterwards; its params are written again
     * before every execute.
     */
    private ApiRequestBuilder<S> detailRequest;

    @Override
    protected void init() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.newexam_activity_student_evaluate_detail);
        // If the "commentID" extra is missing, commentId is null and null is what gets put into
        // the request params.
        commentId = getIntent().getStringExtra("commentID");
    }


    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.student_eva_detail_lrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated without a parent and added through
        // LRecyclerViewAdapter.addHeaderView, so it scrolls above the reply rows.
        View header = View.inflate(this, R.layout.newexam_student_evaluate_headerview, null);
        praiseHeaderImage = header.findViewById(R.id.iv_praise_header);
        praiseName = header.findViewById(R.id.tv_praise_name);
        praiseTitle = header.findViewById(R.id.tv_praise_title);
        levelText = header.findViewById(R.id.level_tv);
        praiseDate = header.findViewById(R.id.tv_praise_date);
        commentText = header.findViewById(R.id.tv_comment);
        praiseText = header.findViewById(R.id.tv_praise);
        replyAdapter = new ReplyAdapter();
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(replyAdapter);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        // Runs only after every header field above is assigned, because the callback's bindDetail
        // writes into all of them.
        loadDetail();
    }


    private void loadDetail() {
        // Every path through the callback below either switches away from this loading view or
        // hides it.
        loadingView.showView();
        if (detailRequest == null) {
            detailRequest = new ApiRequestBuilder<>(ExamRequestType.QBANK_COMMENT_DETAILS, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> dataResult) {
                    // A failed request passes true as the last switchView argument, while the
                    // three no-data cases below pass false.
                    if (!dataResult.isSuccess()) {
                        //请求失败
                        ViewUtils.switchView(loadingView, errorView, R.string.newexam_no_net, true);
                    } else {
                        // 请求成功但是没有匹配到数据
                        List<S> datas = dataResult.getList();
                        if (datas == null || datas.size() == 0) {
                            ViewUtils.switchView(loadingView, errorView, R.string.newexam_no_data, false);
                            return;
                        }

                        //请求成功且获取到数据
                        PraiseBean questionBean = (PraiseBean) datas.get(0);
                        if (questionBean==null){
                            ViewUtils.switchView(loadingView, errorView, R.string.newexam_no_data, false);
                            return;
                        }
                        // TextUtils.equals treats null as unequal to "1", so a missing code also
                        // ends in the no-data view.
                        if (!TextUtils.equals(questionBean.getCode(), "1")){//关键字段示错
                            ViewUtils.switchView(loadingView, errorView, R.string.newexam_no_data, false);
                            return;
                        }

                        PraiseBean.CommentReplyDetailBean commentUnRead = questionBean.getCommentReplyDetail();
                        if (commentUnRead==null){
                            ViewUtils.switchView(loadingView, errorView, R.string.newexam_no_data, false);
                            return;
                        }

                        errorView.hideView();
                        loadingView.hideView();
                        bindDetail(commentUnRead);//绑定数据
                        List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newReplies = commentUnRead.getNewReplies();
                        // An empty or null reply list skips setData, so the adapter keeps whatever
                        // it held before.
                        if (newReplies != null && newReplies.size() != 0) {
                            replyAdapter.setData(newReplies);
                        }

                    }
                }
            });
        }
        // The row window is fixed at 1 to 10, and nothing in this class requests later rows.
        detailRequest.getParams().put("commentID", commentId);
        detailRequest.getParams().put("rowNumStart", "1");
        detailRequest.getParams().put("rowNumEnd", "10");
        detailRequest.execute();
    }


    /**
     * Each count shows a word when it is 0, "99+" at 100 or more, and the number otherwise. For
     * example, 0 replies shows "评论", 5 shows "5" and 150 shows "99+". The plain setText calls just
     * above are overwritten by these branches.
     */
    private void bindDetail(PraiseBean.CommentReplyDetailBean bean) {
        praiseTitle.setText(bean.getContent());
        AppUtil.loadRoundedImage(this, praiseHeaderImage, bean.getMemImg());
        praiseName.setText(bean.getFromName());
        levelText.setText(String.valueOf(bean.getGradeCur()));
        praiseDate.setText(bean.getLastTime());
        praiseText.setText(String.valueOf(bean.getFabulousCount()));
        commentText.setText(String.valueOf(bean.getReplyCount()));

        if (bean.getReplyCount() == 0) {
            commentText.setText("评论");
        } else if (bean.getReplyCount() >= 100) {
            commentText.setText("99+");
        } else {
            commentText.setText(String.valueOf(bean.getReplyCount()));
        }

        if (bean.getFabulousCount() == 0) {
            praiseText.setText("点赞");
        } else if (bean.getFabulousCount() >= 100) {
            praiseText.setText("99+");
        } else {
            praiseText.setText(String.valueOf(bean.getFabulousCount()));
        }


        // An already-praised comment replaces the capped text with the raw count, so 150 shows as
        // "150" and 0 shows as "0". The button is also selected, disabled and coloured red.
        if (bean.getIsFabulous() == 1) {
            praiseText.setText(String.valueOf(bean.getFabulousCount()));
            praiseText.setSelected(true);
            praiseText.setEnabled(false);
            praiseText.setTextColor(getResources().getColor(R.color.newexam_color_red_praise));
        } else {
            // A comment not yet praised leaves the capped text from above in place and keeps the
            // view enabled.
            praiseText.setSelected(false);//新增点赞
            praiseText.setEnabled(true);
            praiseText.setTextColor(getResources().getColor(R.color.text_black3_color));

        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }
}
