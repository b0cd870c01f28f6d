/*
 * Binds each browsed question in the list to a row showing its title, answerer names, time, an
 * image marker, a type label and a state button. onBindItem fills the cached views of
 * BrowseViewHolder. setTypeLabel then picks the label icon and text from the question type.
 * updateActionButton chooses the button's text, background and click behaviour from the report
 * state, question type, payment flags and the current UserSession user. Rows are recycled, so each
 * bind first clears what the previous question left behind: the answerer layout, the button tag
 * and the button's listener and enabled state. Row taps go to the item listener inherited from
 * BaseListAdapter.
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

import com.obdera.framework.util.DensityUtils;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.BrowseQuestion;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.util.List;

/**
 * Description :已读问题
 */

public class BrowseAdapter extends BaseListAdapter {

    public BrowseAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(QuestionResources.LayoutIds.mine_item_read, parent, false);
    }

    @Override
    public BrowseViewHolder createViewHolder(View inflate, int viewType) {
        return new BrowseViewHolder(inflate);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, final int position) {
        BrowseViewHolder holder = (BrowseViewHolder) viewHolder;
        // The list is untyped, so each element is cast to BrowseQuestion.QuestionListBean; an
        // element of any other type throws ClassCastException here.
        final BrowseQuestion.QuestionListBean bean = (BrowseQuestion.QuestionListBean) list.get(position);

        // Concatenating with an empty string makes the title a String, so a null title is shown as
        // the text "null".
        holder.questionView.setText("" + bean.getQuestionTitle());
        // The layout may still hold the name view of an earlier question, so it is emptied before
        // the new NameListView is added; without this, names from several questions would pile up
        // in one row.
        holder.answerPeopleLayout.removeAllViews();
        holder.answerPeopleLayout.addView(new NameListView(context, bean.getAnswerList(), bean.getAnswerCount(), 3, bean.getQuestionType()).getView());
        holder.timeView.setText(bean.getCreateTime());

        // INVISIBLE rather than GONE keeps the marker's space, so rows with and without images
        // keep the same layout.
        if (HtmlTextUtil.containsImage(bean.getQuestionContent())) {
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageIcon.setVisibility(View.INVISIBLE);
        }

        setTypeLabel(holder.typeView, bean.getQuestionType());
        // The tag is set before updateActionButton attaches any listener, and the paid-button
        // listener reads it back as an int; with the -1 set here, a click goes to the item
        // listener.
        holder.stateButton.setTag(-1);
        updateActionButton(holder, bean, position);
        // The listener is replaced on each bind, so the captured position always belongs to the
        // question currently shown in this row.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Decides the button in this order: report state first (1 reported, 2 not approved, both
     * disabled), then question type 3 (view), then type 2, where payment, ownership and free
     * browsing decide, and an empty button with no background for any other type. For example,
     * isReport 0, type 2, payFlag 0, a user who neither asked nor answered, isFreeBrowse 0 and
     * payMoney 5 give "5元偷偷看" on the yellow background with a click listener.
     */
    private void updateActionButton(final BrowseViewHolder holder,
                                    final BrowseQuestion.QuestionListBean bean,
                                    final int position) {
        // Resets state a recycled row may carry; setting a click listener makes a view clickable
        // again, so only the paid branch below ends up clickable.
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
            if (bean.getQuestionType() == 3) {
                holder.stateButton.setText("点击查看");
                holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
            } else if (bean.getQuestionType() == 2) {
                if (bean.getPayFlag() == 1) {
                    holder.stateButton.setText("点击查看");
                    holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                } else {
                    // The null check comes first because equals is called on the static session
                    // userId; a user who asked or answered the question gets the view label
                    // without paying.
                    if (UserSession.userId != null && UserSession.userId.equals(bean.getAskUserID())) {
                        holder.stateButton.setText("点击查看");
                        holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    } else if (UserSession.userId != null && UserSession.userId.equals(bean.getAnswerUserId())) {
                        holder.stateButton.setText("点击查看");
                        holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    } else if (bean.getIsFreeBrowse() == 1) {
                        holder.stateButton.setText("限时免费看");
                        holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
                    } else {
                        // This is the only branch that attaches a listener; payMoney is
                        // concatenated as it is, so 5 becomes "5元偷偷看".
                        holder.stateButton.setText(bean.getPayMoney() + "元偷偷看");
                        holder.stateButton.setBackground(DensityUtils.getDrawable(QuestionResources.DrawableIds.choose_button_bg_yellow));
                        holder.stateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is unboxed to int; -1 hands the click to the item
                                // listener, and any other value opens the question detail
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



    /**
     * Maps types 1, 2 and 3 to the reward, expert and free icons and labels; any other type keeps
     * the reward icon with an empty label.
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
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first; without bounds the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Converts 15 dp to pixels for the gap between the icon and the label text.
        typeView.setCompoundDrawablePadding(DensityUtils.dip2px(15));
        typeView.setCompoundDrawables(drawable, null, null, null);
        typeView.setText(txt);
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     */
    static class BrowseViewHolder extends BaseViewHolder {
        private TextView typeView;
        private TextView questionView;
        private TextView timeView;
        private TextView stateButton;
        private LinearLayout answerPeopleLayout;
        private LinearLayout rootLayout;
        private ImageView imageIcon;


        public BrowseViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_type);
            questionView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_question);
            stateButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_state);
            timeView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_time);
            answerPeopleLayout = (LinearLayout) itemView.findViewById(QuestionResources.IdRes.ll_answer_people);
            rootLayout = (LinearLayout) itemView.findViewById(QuestionResources.IdRes.ll_root);
            imageIcon = (ImageView) itemView.findViewById(QuestionResources.IdRes.iv_have_image);
        }

    }
}
