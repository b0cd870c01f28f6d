/*
 * Binds each question asked by other users to a row with its title, answerer names, time, image
 * marker, type label and a state button. onBindItem fills the OtherAskedViewHolder views.
 * setTypeLabel sets the label from the question type. updateActionButton picks the button's look
 * from the report state, the grab-answer flag, payment flags and whether the current UserSession
 * user answered the question. A row tap shows a toast for reported or unapproved questions and
 * otherwise opens FaqDetailActivity. The holder finds its button under a different view id than
 * the other adapters do.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.util.DensityUtils;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAskedQuestion;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.util.List;

/**
 * Description :别人提的问题
 */

public class OtherAskedAdapter extends BaseListAdapter {

    public OtherAskedAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(QuestionResources.LayoutIds.mine_item_asked, parent, false);
    }

    @Override
    public OtherAskedViewHolder createViewHolder(View inflate, int viewType) {
        return new OtherAskedViewHolder(inflate);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, final int position) {
        OtherAskedViewHolder holder = (OtherAskedViewHolder) viewHolder;
        // The untyped list is cast element by element to OtherAskedQuestion.QuestionListBean; any
        // other type throws ClassCastException.
        final OtherAskedQuestion.QuestionListBean bean = (OtherAskedQuestion.QuestionListBean) list.get(position);

        // Concatenating with an empty string turns a null title into the text "null".
        holder.questionView.setText("" + bean.getQuestionTitle());
        holder.answerPeopleLayout.removeAllViews();//因为复用了本地控件
        holder.answerPeopleLayout.addView(new NameListView(context, bean.getAnswerList(), bean.getAnswerCount(), 3, bean.getQuestionType()).getView());
        holder.timeView.setText(bean.getCreateTime());

        // INVISIBLE keeps the marker's space, so the row layout does not shift between questions
        // with and without images.
        if (HtmlTextUtil.containsImage(bean.getQuestionContent())) {
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageIcon.setVisibility(View.INVISIBLE);
        }

        setTypeLabel(holder.typeView, bean.getQuestionType());
        // Set to -1 before updateActionButton runs; the paid-button listener unboxes this tag to
        // decide where a click goes.
        holder.stateButton.setTag(-1);
        updateActionButton(holder, bean, position);

        // Copied into a final local so the row listener sees the report state of the question
        // bound here.
        final int reportState = bean.getIsReport();
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 1 (reported) and state 2 (not approved) only show a short toast; any other
                // state opens the detail screen.
                if (reportState == 1) {
                    Toast.makeText(context, "问题已被举报", Toast.LENGTH_SHORT).show();
                } else if (reportState == 2) {
                    Toast.makeText(context, "问题审核未通过", Toast.LENGTH_SHORT).show();
                } else {
                    FaqDetailActivity.launch(context, bean.getQuestionID());
                }

            }
        });
    }

    /**
     * Decides the button in order: report state 1 or 2 disables it; ansAcceptFlag 1 or 2 selects
     * the grab-answer labels; otherwise type 3 shows the view label, type 2 depends on payment,
     * answerer and free browsing, and any other type leaves the button blank.
     */
    private void updateActionButton(final OtherAskedViewHolder holder,
                                    final OtherAskedQuestion.QuestionListBean bean,
                                    final int position) {
        // Undoes state left by a previous binding of this recycled row; only a later
        // setOnClickListener makes the button clickable again.
        holder.stateButton.setEnabled(true);
        holder.stateButton.setOnClickListener(null);
        holder.stateButton.setClickable(false);

        if (bean.getIsReport() == 1) {
            holder.stateButton.setText("已举报");
            holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_jubao));
            holder.stateButton.setEnabled(false);
        } else if (bean.getIsReport() == 2) {
            holder.stateButton.setText("审核未通过");
            holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_jubao));
            holder.stateButton.setEnabled(false);
        } else {
            // hasAnswer 1 gives "已抢答" on green, and any other value "立即抢答" on grey; no listener is
            // attached, so a tap passes through to the row.
            if (bean.getAnsAcceptFlag() == 1 || bean.getAnsAcceptFlag() == 2) { //立即抢答：需要判断是否已经抢答
                if (bean.getHasAnswer() == 1) {
                    holder.stateButton.setText("已抢答");
                    holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_green));
                } else {
                    holder.stateButton.setText("立即抢答");
                    holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_gray));
                }
            } else { //查看问题
                if (bean.getQuestionType() == 3) {
                    holder.stateButton.setText("点击查看");
                    holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                } else if (bean.getQuestionType() == 2) {
                    // For an unpaid expert question, this adapter lets only the user who answered
                    // it view it without paying; the asker is not checked here.
                    if (bean.getPayFlag() == 1) {
                        holder.stateButton.setText("点击查看");
                        holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    } else {
                        //                    判断是自己的话，且非免费
                        if (UserSession.userId != null && UserSession.userId.equals(bean.getAnswerUserId())) {
                            holder.stateButton.setText("点击查看");
                            holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        } else if (bean.getIsFreeBrowse() == 1) {
                            holder.stateButton.setText("限时免费看");
                            holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
                        } else {
                            // Only this branch attaches a listener; for example, payMoney 5 gives
                            // "5元偷偷看" on the yellow background.
                            holder.stateButton.setText(bean.getPayMoney() + "元偷偷看");
                            holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_yellow));
                            holder.stateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With the tag set during binding, the value is -1 and the
                                    // item listener receives the click; any other int tag opens
                                    // the detail screen.
                                    if ((int) v.getTag() == -1) {
                                        if (listener != null) {
                                            listener.onItemClick(v, position);
                                        }
                                    } else {
                                        FaqDetailActivity.launch(context, bean.getQuestionID());
                                    }
                                }
                            });
                        }
                    }
                } else {
                    holder.stateButton.setText("");
                    holder.stateButton.setBackground(null);
                }
            }

        }
    }



    /**
     * Maps types 1, 2 and 3 to the reward, expert and free icons and labels; any other type keeps
     * the reward icon with the text "问题".
     */
    private void setTypeLabel(TextView typeView, int type) {
        int iconId = QuestionResources.DrawableIds.icon_reward;
        String txt = "问题";
        switch (type) {
            case 1:
                iconId = QuestionResources.DrawableIds.icon_reward;
                txt = "悬赏问题";
                break;
            case 2:
                iconId = QuestionResources.DrawableIds.icon_zj;
                txt = "专家问题";
                break;

            case 3:
                iconId = QuestionResources.DrawableIds.icon_free;
                txt = "免费问题";
                break;
        }
        Drawable drawable = DensityUtils.getDrawable(iconId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
        // size; without them the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Adds a 15 dp gap, converted to pixels, between the icon and the text.
        typeView.setCompoundDrawablePadding(DensityUtils.dip2px(15));
        typeView.setCompoundDrawables(drawable, null, null, null);
        typeView.setText(txt);
    }

    /**
     * Caches the row's views once, so binding only assigns values.
     */
    static class OtherAskedViewHolder extends BaseViewHolder {
        private TextView stateButton;
        private LinearLayout rootLayout;
        private TextView typeView;
        private TextView questionView;
        private LinearLayout answerPeopleLayout;
        private TextView timeView;
        private ImageView imageIcon;


        public OtherAskedViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(QuestionResources.IdRes.ll_root);
            typeView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_type);
            questionView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_question);
            // In this layout the state button is the view with id tv_accept_flag, not tv_state.
            stateButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_accept_flag);
            answerPeopleLayout = (LinearLayout) itemView.findViewById(QuestionResources.IdRes.ll_answer_people);
            timeView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_time);
            imageIcon = (ImageView) itemView.findViewById(QuestionResources.IdRes.iv_have_image);
        }


    }
}
