/*
 * Binds the rows of a list of questions waiting for answers. Each row shows the title, an icon
 * when the question content contains an image, the answer count and a label for the grab button.
 * There is one view type, and rows are read from the base class's dataList.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.phone.entity.QuestionBean;

import java.util.List;

public class WaitAnswerAdapter extends BaseListAdapter<QuestionBean.QuestionListBean, WaitAnswerAdapter.WaitAnswerViewHolder> {

    public WaitAnswerAdapter(Context context, List<QuestionBean.QuestionListBean> datas) {
        super(context, datas);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(QuestionResources.LayoutIds.item_wait_answer, parent, false);
    }

    @Override
    public WaitAnswerViewHolder newViewHolder(View itemView, int viewType) {
        return new WaitAnswerViewHolder(itemView);
    }

    @Override
    protected void onBindItem(WaitAnswerViewHolder holder, int position) {
        QuestionBean.QuestionListBean questionListBean = dataList.get(position);
        holder.titleView.setText(questionListBean.getQuestionTitle());
        // The label is "已抢答" only when a signed-in user's id equals the question's answerUserId.
        // Every other case, including no signed-in user or the user who asked the question, shows
        // "立即抢答".
        if (TextUtils.isEmpty(UserSession.userId)) {
            holder.answerView.setText("立即抢答");
        } else {
            if (!TextUtils.isEmpty(questionListBean.getAnswerUserId()) && questionListBean.getAnswerUserId().equals(UserSession.userId)) {
                holder.answerView.setText("已抢答");
            } else {
                if (!TextUtils.isEmpty(questionListBean.getAskUserID()) && questionListBean.getAskUserID().equals(UserSession.userId)) {
                    holder.answerView.setText("立即抢答");
                } else {
                    holder.answerView.setText("立即抢答");
                }
            }
        }
        if (HtmlTextUtil.containsImage(questionListBean.getQuestionContent())) {
            holder.haveImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.haveImageView.setVisibility(View.INVISIBLE);
        }
        // For example, an answerCount of 3 gives "已有3人抢答".
        holder.countView.setText(String.format("已有%s人抢答", String.valueOf(questionListBean.getAnswerCount())));

    }

    static class WaitAnswerViewHolder extends BaseViewHolder {
        private ImageView haveImageView;
        private TextView countView;
        private TextView titleView;
        private TextView answerView;

        public WaitAnswerViewHolder(View view) {
            super(view);
            haveImageView = (ImageView) view.findViewById(QuestionResources.IdRes.iv_have_image);
            countView = (TextView) view.findViewById(QuestionResources.IdRes.item_wait_count);
            titleView = (TextView) view.findViewById(QuestionResources.IdRes.item_wait_title);
            answerView = (TextView) view.findViewById(QuestionResources.IdRes.item_wait_answer);
        }
    }


}
