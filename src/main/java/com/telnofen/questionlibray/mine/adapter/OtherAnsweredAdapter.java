/*
 * Binds each question answered by other users to a row with its type label, title, time, answerer
 * names, image marker and a state button. onBindItem fills the OtherAnsweredViewHolder views.
 * setTypeLabel sets the icon and text from the question type. updateActionButton picks the
 * button's look and behaviour from the report state, the grab-answer flag, payment flags and the
 * current UserSession user. A row tap checks the report state itself: reported or unapproved
 * questions show a toast, and the rest open FaqDetailActivity. Because rows are recycled, each
 * bind resets the answerer layout, the button tag and the button listener before setting new
 * values.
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
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.util.List;

/**
 * Description :别人回答的问题
 */

public class OtherAnsweredAdapter extends BaseListAdapter {
    private static final String TAG = OtherAnsweredAdapter.class.getSimpleName().toString();

    public OtherAnsweredAdapter(Context context, List list) {
        super(context, list);
    }


    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(QuestionResources.LayoutIds.mine_item_other_answered, parent, false);
    }

    @Override
    public OtherAnsweredViewHolder createViewHolder(View inflate, int viewType) {
        return new OtherAnsweredViewHolder(inflate);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, final int position) {
        OtherAnsweredViewHolder holder = (OtherAnsweredViewHolder) viewHolder;
        // The list is untyped, so each element is cast to OtherAnswerQuestion.QuestionListBean;
        // any other element type throws ClassCastException.
        final OtherAnswerQuestion.QuestionListBean bean = (OtherAnswerQuestion.QuestionListBean) list.get(position);

        // INVISIBLE keeps the marker's space, so rows line up whether or not the content has an
        // image.
        if (HtmlTextUtil.containsImage(bean.getQuestionContent())) {
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageIcon.setVisibility(View.INVISIBLE);
        }

        holder.timeView.setText(bean.getCreateTime());
        // The title is passed straight to the TextView, which shows a null title as empty text.
        holder.questionView.setText(bean.getQuestionTitle());
        // The recycled layout still holds the previous row's NameListView, so it is cleared before
        // the new one is added.
        holder.answerPeopleLayout.removeAllViews();
        holder.answerPeopleLayout.addView(new NameListView(context, bean.getAnswerList(), bean.getAnswerCount(), 3, bean.getQuestionType()).getView());

        setTypeLabel(holder.typeView, bean.getQuestionType());

        // Reset to -1 on each bind before the button listener is attached; the paid-button
        // listener reads this value to choose between the item listener and opening the detail
        // screen.
        holder.stateButton.setTag(-1);
        updateActionButton(holder, bean, position);

        // Copied into a final local so the row listener uses the report state of the question
        // bound here.
        final int reportState = bean.getIsReport();
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For state 1 (reported) or 2 (not approved), a short toast explains why the
                // detail screen does not open.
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
     * Decides the button in this order: report state (1 or 2 disable it), then the grab-answer
     * branch for ansAcceptFlag 1 or 2, then the viewing branch, where type 3 shows the view label,
     * type 2 depends on payment, asker and free browsing, and any other type leaves the button
     * blank.
     */
    private void updateActionButton(final OtherAnsweredViewHolder holder,
                                    final OtherAnswerQuestion.QuestionListBean bean,
                                    final int position) {

        // Clears what a recycled row may carry; a click listener set later makes the view
        // clickable again, so only the paid branch ends up clickable.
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

            // hasAnswer 1 shows "已抢答" on green, any other value "立即抢答" on grey. Neither attaches a
            // listener, so the button stays non-clickable and a tap falls through to the row,
            // which opens the detail screen.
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
                    // For an unpaid expert question, only the asker is checked for free viewing in
                    // this adapter; the answerer is not.
                    if (bean.getPayFlag() == 1) {
                        holder.stateButton.setText("点击查看");
                        holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    } else {
                        //                    判断是自己的话，且非免费
                        if (UserSession.userId != null && UserSession.userId.equals(bean.getAskUserID())) {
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
                                    // With the -1 set during binding, a click reaches the item
                                    // listener; any other int tag opens the question detail
                                    // directly.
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
     * Types 1, 2 and 3 map to the reward, expert and free icons and labels; any other type keeps
     * the reward icon and an empty label.
     */
    private void setTypeLabel(TextView typeView, int type) {
        int iconId = QuestionResources.DrawableIds.icon_reward;
        String txt = "";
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
        // Bounds are set to the drawable's minimum size because setCompoundDrawables uses them as
        // given; a drawable with no bounds is not drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // A 15 dp gap, converted to pixels, separates the icon from the label text.
        typeView.setCompoundDrawablePadding(DensityUtils.dip2px(15));
        typeView.setCompoundDrawables(drawable, null, null, null);
        typeView.setText(txt);
    }

    /**
     * Finds the row's views once at creation; each bind only writes values into them.
     */
    static class OtherAnsweredViewHolder extends BaseViewHolder {
        private TextView typeView;
        private TextView timeView;
        private TextView questionView;
        private TextView stateButton;
        private LinearLayout answerPeopleLayout;
        private LinearLayout rootLayout;
        private ImageView imageIcon;


        public OtherAnsweredViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_type);
            timeView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_time);
            questionView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_question);
            stateButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_state);
            answerPeopleLayout = (LinearLayout) itemView.findViewById(QuestionResources.IdRes.ll_answer_people);
            rootLayout = (LinearLayout) itemView.findViewById(QuestionResources.IdRes.ll_root);
            imageIcon = (ImageView) itemView.findViewById(QuestionResources.IdRes.iv_have_image);
        }

    }

}
