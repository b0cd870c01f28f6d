/*
 * Adapter for a mixed list. Entries of type QuestionListBean are drawn as topic rows (view type
 * 1); any other entry is drawn as an expert header (view type 2) and is passed to
 * ExpertHeaderHolder as a list. Each topic row's action button is chosen from the question type,
 * the pay flag, whether the current user answered or asked it, and the free-browse flag. Only
 * priced rows get a click listener, which submits a payment and records clickedPosition. A
 * successful payment shows a confirm dialog; its button opens that question and posts the refresh
 * tag that ReadListActivity subscribes to.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.dialog.AskDialog;
import com.telnofen.questionlibray.ask.dialog.ConfirmDialog;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.faqcontent.helper.PaySubmitter;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;
import com.telnofen.questionlibray.mine.view.NameListView;
import com.telnofen.questionlibray.phone.holder.ExpertHeaderHolder;
import com.telnofen.questionlibray.phone.entity.QuestionBean;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 帖子的adapter
 */
public class TopicAdapter extends BaseListAdapter<Object, BaseViewHolder> {
    /**
     * The weak reference is read once and then held strongly. showPayDialog casts this context to
     * Activity, so it must be an Activity.
     */
    private Context context;
    private AskDialog dialog;
    private PaySubmitter payPresenter;
    /**
     * The list given to the constructor, also passed to the base class. Counting, view types and
     * binding read it.
     */
    private List<Object> items;
    /**
     * -1 until a priced row's button is tapped; the confirm handler reads the row at this index.
     */
    private int clickedPosition = -1;

    public TopicAdapter(List<Object> items, WeakReference<Context> mContext) {
        super(mContext.get(), items);
        this.context = mContext.get();
        this.items = items;
        // Both outcomes dismiss the loading dialog first; success shows the pay dialog and failure
        // toasts the message.
        payPresenter = new PaySubmitter(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissDialog();
                showPayDialog(response);

            }

            @Override
            public void onError(String msg) {
                dismissDialog();
                ToastUtil.showToast(context, msg);
            }
        });
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showPayDialog(String response) {
        // Skips the dialog when the context is gone or the Activity is closing, since a dialog
        // cannot be shown then.
        if (this.context == null || ((Activity) this.context).isFinishing()) {
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show();
        ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
        views.messageView.setText(response);
        views.confirmView.setText("确定");
        views.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Checked again because the Activity can start finishing while the dialog is open.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                Object data = dataList.get(clickedPosition);
                if (data instanceof QuestionBean.QuestionListBean) {
                    int questionID = ((QuestionBean.QuestionListBean) data).getQuestionID();
                    FaqDetailActivity.launch(context, String.valueOf(questionID));
                }
                // The tag matches the @Subscriber on ReadListActivity.refreshUI, so that screen
                // reloads from its first page.
                EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
            }

        });

    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        View itemView = null;
        // Only types 1 and 2 inflate a view; any other type returns null.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.item_main_topic, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.item_main_vp, parent, false);
                break;
        }
        return itemView;
    }

    @Override
    public BaseViewHolder newViewHolder(View itemView, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new TopicViewHolder(itemView);
                break;
            case 2:
                holder = new ExpertHeaderHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, final int position) {
        switch (getDataViewType(position)) {
            case 1:
                TopicViewHolder topicViewHolder = ((TopicViewHolder) holder);
                final QuestionBean.QuestionListBean data = (QuestionBean.QuestionListBean) items.get(position);
                //添加回答的人名
                List<QuestionUser> answerList = data.getAnswerList();
                // Recycled rows keep the name views from their previous binding, so those views
                // are cleared before new ones are added.
                topicViewHolder.answerLayout.removeAllViews();
                // Answer-accept flags 1 and 2 show only the answer count; any other value lists
                // the answerers' names.
                if (data.getAnsAcceptFlag() == 1 || data.getAnsAcceptFlag() == 2) {
                    NameListView acceptName = new NameListView(context, data.getAnswerCount(), 3);
                    topicViewHolder.answerLayout.addView(acceptName.getView());
                } else {
                    NameListView nameViewLayout = new NameListView(context, answerList, String.valueOf(data.getAnswerCount()), 3, data.getQuestionType());
                    topicViewHolder.answerLayout.addView(nameViewLayout.getView());
                }
                //按钮，标题，浏览过的人数
                String title = data.getQuestionTitle();
                String numberOfBrowse = String.valueOf(data.getBrowseCount());
                int questionType = data.getQuestionType();
                //判断是否有图片
                if (HtmlTextUtil.containsImage(data.getQuestionContent())) {
                    topicViewHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    topicViewHolder.imageView.setVisibility(View.INVISIBLE);
                }
                topicViewHolder.titleView.setText(title);
                topicViewHolder.manyView.setText(numberOfBrowse + "人看过");
                // Starts as a non-clickable button tagged -1, so a recycled view never keeps the
                // pay listener of an earlier row.
                topicViewHolder.nowView.setTag(-1);
                topicViewHolder.nowView.setOnClickListener(null);
                topicViewHolder.nowView.setClickable(false);
                // Type 3 questions always show "点击查看", whatever the payment state.
                if (questionType == 3) {
                    topicViewHolder.nowView.setText("点击查看");
                    // setBackground exists from API 16 (Jelly Bean); older devices keep whatever
                    // background the view already has.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        topicViewHolder.nowView.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    }
                } else {
                    String answerUserId = data.getAnswerUserId();
                    String askUserID = data.getAskUserID();
                    // Checked in order: already paid, the current user answered it, or the current
                    // user asked it; each case shows "点击查看".
                    if (data.getPayFlag() == 1) {
                        topicViewHolder.nowView.setText("点击查看");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            topicViewHolder.nowView.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        }
                    } else if (!TextUtils.isEmpty(answerUserId) && answerUserId.equals(UserSession.userId)) {
                        topicViewHolder.nowView.setText("点击查看");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            topicViewHolder.nowView.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        }
                    } else if (!TextUtils.isEmpty(askUserID) && askUserID.equals(UserSession.userId)) {
                        topicViewHolder.nowView.setText("点击查看");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            topicViewHolder.nowView.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        }
                    } else {
                        // Free-browse rows show a "free" label but get no click listener.
                        if (data.getFreeBrowse() == 1) {
                            topicViewHolder.nowView.setText("限时免费看");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                topicViewHolder.nowView.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
                            }
                        } else {
                            // The tag carries the row's position so the shared click handler knows
                            // which item to pay for.
                            topicViewHolder.nowView.setTag(position);
                            topicViewHolder.nowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int tag = (int) v.getTag();
                                    if (tag != -1) {
                                        clickedPosition = tag;
                                        QuestionBean.QuestionListBean singleBean = (QuestionBean.QuestionListBean) items.get(tag);
                                        payPresenter.submitPay("2", String.valueOf(singleBean.getQuestionID()), String.valueOf(singleBean.getPayMoney()), "");
                                    } else {
                                        FaqDetailActivity.launch(context, String.valueOf(((QuestionBean.QuestionListBean) items.get(position)).getQuestionID()));
                                    }
                                }
                            });
                            // For example, a payMoney of 5 shows "5元偷偷看".
                            topicViewHolder.nowView.setText(data.getPayMoney() + "元偷偷看");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                topicViewHolder.nowView.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_yellow));
                            }
                        }
                    }
                }
                break;
            case 2:
                ExpertHeaderHolder expertHeaderHolder = (ExpertHeaderHolder) holder;
                // A type 2 entry is itself a list of experts.
                expertHeaderHolder.setExperts((List) items.get(position));
                break;
        }
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getDataViewType(int position) {
        // Anything that is not a QuestionListBean counts as type 2, so such entries must be Lists
        // or the cast in onBindItem fails.
        return items.get(position) instanceof QuestionBean.QuestionListBean ? 1 : 2;
    }


    static class TopicViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView nowView;
        private TextView manyView;
        private TextView payView;
        private TextView searchNowView;
        private ImageView imageView;
        private LinearLayout answerLayout;

        public TopicViewHolder(View view) {
            super(view);
            nowView = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_now);
            answerLayout = (LinearLayout) view.findViewById(QuestionResources.IdRes.ll_main_topic_who);
            manyView = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_many);
            payView = (TextView) view.findViewById(QuestionResources.IdRes.tv_search_topic_pay);
            searchNowView = (TextView) view.findViewById(QuestionResources.IdRes.tv_search_topic_now);
            imageView = (ImageView) view.findViewById(QuestionResources.IdRes.iv_main_have_image);
            titleView = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_title);
        }
    }

}
