/*
 * Binds a mixed list of question and expert search results, picking the row type from each item's
 * class. A question row shows a type badge, time, an image marker, the answerer list and a status
 * button. The button's text, colour and action depend on the accept flag, the question type, the
 * pay state, and whether the logged-in user asked or answered. The unpaid, non-free case records
 * selectedPosition and submits a payment through PaySubmitter; success shows a confirm dialog
 * whose button opens that question and posts a refresh event. An expert row shows the profile, cue
 * word and price, plus a follow toggle that calls AttentionHelper under a loading dialog, flips
 * the follow flag on success and rebinds the list.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.dialog.AskDialog;
import com.telnofen.questionlibray.ask.dialog.ConfirmDialog;
import com.telnofen.questionlibray.common.helper.AttentionHelper;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.faqcontent.helper.PaySubmitter;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.view.NameListView;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.SearchBean;
import com.telnofen.questionlibray.phone.image.GlideImageLoader;
import com.telnofen.questionlibray.topic.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SearchResultAdapter extends BaseListAdapter<Object, BaseViewHolder> {

    /**
     * Taken from the weak reference once, in the constructor. It may be null if the reference was
     * already cleared, which showMessageDialog checks.
     */
    private Context context;
    private List<Object> items;
    /**
     * Index of the question whose pay button was pressed last, or -1 until one is. The confirm
     * dialog reads it to know which question to open.
     */
    private int selectedPosition = -1;
    private AskDialog dialog;


    private Drawable icon;
    /**
     * 关注帮助类
     */
    private AttentionHelper attentionHelper;
    /**
     * The expert whose follow toggle was pressed most recently. The success callback flips the
     * flag on this field, not on the bean the listener captured.
     */
    private SearchBean.ExpertListBean attentionExpert;
    /**
     * Loading弹框
     */
    private LoadingDialog loadingDialog;
    private PaySubmitter payPresenter;

    public SearchResultAdapter(List<Object> items, final WeakReference<Context> contextWeakReference) {
        super(contextWeakReference.get(), items);
        this.items = items;
        this.context = contextWeakReference.get();

        // Not cancelable, so the user cannot dismiss it while a follow request is pending; both
        // follow callbacks close it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        // Both payment outcomes first call dismissDialog. Success shows the returned message in a
        // confirm dialog, and an error shows it as a toast.
        payPresenter = new PaySubmitter(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The success payload is cast to String, so any other type throws
                // ClassCastException.
                handleResult((String) obj);
            }

            public void handleResult(String obj) {
                dismissDialog();
                showMessageDialog(obj);
            }

            @Override
            public void onError(String err) {
                dismissDialog();
                ToastUtil.showToast(context, err);
            }
        });
    }

    /**
     * Does nothing when no dialog is held, and clears the reference after dismissing, so repeated
     * calls are harmless.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showMessageDialog(String message) {
        // context must be an Activity, or the cast throws. Skipping a finishing activity avoids
        // opening a dialog on a window that is going away.
        if (context != null && !((Activity) context).isFinishing()) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.show();
            ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
            views.messageText.setText(message);
            views.confirmButton.setText("确定");
            views.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // Checked again because the tap can come after the activity has started
                    // finishing.
                    if (context != null && !((Activity) context).isFinishing()) {
                        {

                            // Relies on the pay button having set selectedPosition before the
                            // payment was submitted; with the initial -1 this lookup would fail.
                            Object listBean = dataList.get(selectedPosition);
                            if (listBean instanceof QuestionBean.QuestionListBean) {
                                int questionID = ((QuestionBean.QuestionListBean) listBean).getQuestionID();
                                FaqDetailActivity.launch(context, String.valueOf(questionID));
                            }
                            // The refresh event is posted whether or not the selected item was a
                            // question, with the same string used as both event and tag.
                            EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
                        }
                    }
                }
            });
        }
    }


    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        View view = null;
        switch (viewType) {
            case QUESTION:
                // Question rows are inflated against the parent without attaching, so the root's
                // layout params apply. Expert rows use a null parent, so their root layout
                // attributes fall back to defaults.
                view = LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.item_search_topic, parent, false);
                break;
            case EXPERT:
                view = LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.expert_item_search, null);
                break;
        }
        // Only QUESTION and EXPERT are produced by getItemViewType. Any other type would return
        // null here.
        return view;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case QUESTION:
                viewHolder = new QuestionViewHolder(view);
                break;
            case EXPERT:
                viewHolder = new ExpertViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void onBindItem(final BaseViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case QUESTION:
                // Question rows read from dataList, while expert rows below read from items.
                final QuestionBean.QuestionListBean item = (QuestionBean.QuestionListBean) dataList.get(position);
                QuestionViewHolder viewHolder = (QuestionViewHolder) holder;

                viewHolder.timeText.setText(item.getAnsAcceptTime());
                // The time is shown only for accept flags 3 and 4. INVISIBLE keeps its space so
                // the row does not shift.
                if (item.getAnsAcceptFlag() == 3 || item.getAnsAcceptFlag() == 4) {
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeText.setVisibility(View.INVISIBLE);
                }
                // The image marker shows when the question's HTML content contains an image.
                if (HtmlTextUtil.containsImage(item.getQuestionContent())) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                }
                //先清除再添加
                viewHolder.whoLayout.removeAllViews();
                // Rows are reused, so these three calls clear the pay-button state a previous item
                // may have left. A row that gets no pay listener is then neither tagged nor
                // clickable.
                viewHolder.statusText.setTag(-1);
                viewHolder.statusText.setOnClickListener(null);
                viewHolder.statusText.setClickable(false);
                // Type 1 and type 2 each set a badge, and type 3 hides it. Any other value leaves
                // typeText as the previous binding left it.
                int type = item.getQuestionType();
                if (type == 1) {//悬赏问题
                    viewHolder.typeText.setText("悬赏问题");
                    // Unlike the cached expert icon, the badge drawable is loaded and given bounds
                    // on every bind.
                    Drawable icon = context.getResources().getDrawable(QuestionResources.DrawableIds.icon_reward);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    viewHolder.typeText.setCompoundDrawables(icon, null, null, null);
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                } else if (type == 2) {//专家问题
                    viewHolder.typeText.setText("专家问题");
                    Drawable icon = context.getResources().getDrawable(QuestionResources.DrawableIds.icon_zj);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    viewHolder.typeText.setCompoundDrawables(icon, null, null, null);
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    viewHolder.typeText.setVisibility(View.GONE);
                }
                int ansAcceptFlag = item.getAnsAcceptFlag();

                // For flags 1 and 2 the status text depends only on whether the logged-in user is
                // the recorded answerer, and both cases use the same background.
                if (ansAcceptFlag == 1 || ansAcceptFlag == 2) {
                    viewHolder.whoLayout.addView(new NameListView(context, item.getAnswerCount(), 3).getView());
                    // The empty check comes first so equals is never called on a missing id.
                    if (!TextUtils.isEmpty(item.getAnswerUserId()) && item.getAnswerUserId().equals(UserSession.userId)) {
                        //显示“已抢答”
                        viewHolder.statusText.setText("已抢答");
                        viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
                    } else {
                        //显示“立即抢答”
                        viewHolder.statusText.setText("立即抢答");
                        viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
                    }
                } else if (ansAcceptFlag == 3 || ansAcceptFlag == 4) {
                    // For flags 3 and 4 the answerer list gets the answer list, count and question
                    // type instead of the count alone.
                    viewHolder.whoLayout.addView(new NameListView(context, item.getAnswerList(), String.valueOf(item.getAnswerCount()), 3, item.getQuestionType()).getView());
                    // Type 3 is always viewable. Type 2 is checked in order: already paid, user
                    // answered, user asked, then unpaid. Other types clear the status text.
                    if (type == 3) {
                        viewHolder.statusText.setText("点击查看");
                        viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    } else if (type == 2) {

                        if (item.getPayFlag() == 1) {
                            //显示“点击查看”
                            viewHolder.statusText.setText("点击查看");
                            viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        } else if (!TextUtils.isEmpty(item.getAnswerUserId()) && item.getAnswerUserId().equals(UserSession.userId)) {
                            //登录的用户已回答
                            //显示“点击查看”
                            viewHolder.statusText.setText("点击查看");
                            viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        } else if (!TextUtils.isEmpty(item.getAskUserID()) && item.getAskUserID().equals(UserSession.userId)) {
                            //登录的用户为提问人
                            //显示“点击查看”
                            viewHolder.statusText.setText("点击查看");
                            viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                        } else if (item.getPayFlag() == 0) {
                            if (item.getFreeBrowse() == 1) {
                                //显示“限时免费看”
                                viewHolder.statusText.setText("限时免费看");
                                viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_gray));
                            } else {
                                //1. 显示钱数，例如: 10元
                                viewHolder.statusText.setText(item.getPayMoney() + "元偷偷看");
                                //2.按钮为可点击(黄底)
                                viewHolder.statusText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_yellow));

                                // The position replaces the -1 set during the reset, and the
                                // listener reads it back to find the question.
                                viewHolder.statusText.setTag(position);
                                viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int tag = (int) v.getTag();
                                        if (tag != -1) {
                                            // The row is recorded first so the confirm dialog
                                            // opens the paid question. For example, payMoney 10
                                            // submits ("2", questionID, "10", "").
                                            selectedPosition = tag;
                                            QuestionBean.QuestionListBean questionListBean = (QuestionBean.QuestionListBean)
                                                    dataList.get(tag);
                                            payPresenter.submitPay(String.valueOf(2), String.valueOf(questionListBean
                                                    .getQuestionID()), String.valueOf(questionListBean.getPayMoney()), "");
                                        } else {
                                            FaqDetailActivity.launch(context, String.valueOf(((QuestionBean.QuestionListBean) dataList.get
                                                    (position)).getQuestionID()));
                                        }

                                    }
                                });
                            }
                        }
                    } else {
                        // For types other than 2 and 3, both text and background are cleared.
                        viewHolder.statusText.setText("");
                        viewHolder.statusText.setBackground(null);
                    }
                }


                // The title is parsed as HTML, so markup in it is rendered rather than shown as
                // raw tags.
                viewHolder.titleText.setText(Html.fromHtml(item.getQuestionTitle()));
                break;
            case EXPERT:
                final SearchBean.ExpertListBean bean = (SearchBean.ExpertListBean) items.get(position);
                ExpertViewHolder viewHolder1 = (ExpertViewHolder) holder;
                //用户头像
                GlideImageLoader.loadImage(bean.getHeadUrl(), viewHolder1.avatar, new WeakReference<Context>(context), QuestionResources.DrawableIds
                        .image_mrtx, QuestionResources.DrawableIds.image_mrtx);
                //用户名称
                viewHolder1.userNameText.setText(Html.fromHtml(bean.getNickName()));
                //擅长领域
                if (TextUtils.isEmpty(bean.getTopicNameStr())) {
                    viewHolder1.topicText.setText("");
                } else {
                    viewHolder1.topicText.setText("擅长领域： " + bean.getTopicNameStr());
                }
                // The cue-word icon rule matches the expert banner: VIP-free and a non-empty cue
                // word.
                if (bean.getIsVipFree() == 1 && !TextUtils.isEmpty(bean.getCueWord())) {
                    viewHolder1.actionButton.setCompoundDrawables(getExpertIcon(), null, null, null);
                } else {
                    viewHolder1.actionButton.setCompoundDrawables(null, null, null, null);
                }
                //如果提示文字为空，不需要显示
                if (!TextUtils.isEmpty(bean.getCueWord())) {
                    viewHolder1.actionButton.setVisibility(View.VISIBLE);
                    viewHolder1.actionButton.setText(bean.getCueWord());
                } else {
                    viewHolder1.actionButton.setVisibility(View.INVISIBLE);
                }
                viewHolder1.introText.setText(bean.getSimpleIntroduce());
                viewHolder1.infoText.setText("可提问");
                // An isAttention of 1 shows the followed style. Any other value shows the follow
                // button.
                if (bean.getIsAttention() == 1) {
                    viewHolder1.attentionText.setText("已关注");
                    viewHolder1.attentionText.setTextColor(context.getResources().getColor(QuestionResources.ColorRes
                            .main_bg_white_color));
                    viewHolder1.attentionText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds
                            .home_unfocus));
                } else {
                    viewHolder1.attentionText.setText("+ 关注");
                    viewHolder1.attentionText.setTextColor(context.getResources().getColor(QuestionResources.ColorRes
                            .main_color));
                    viewHolder1.attentionText.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds
                            .home_focus));

                }
                // The listener uses the captured bean, not this tag.
                viewHolder1.attentionText.setTag(position);
                viewHolder1.attentionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper is created on the first follow tap and reused after that.
                        if (attentionHelper == null) {
                            attentionHelper = new AttentionHelper();
                        }
                        loadingDialog.showIfActive();
                        attentionExpert = bean;
                        // The current state is passed as a boolean, so true means the expert is
                        // already followed when tapped.
                        attentionHelper.attendExpert(attentionExpert.getIsAttention() == 1 ? true : false, String.valueOf(bean
                                .getUserID()), new WeakReference<Context>(context), new AttentionHelper.AttentionCallback() {
                            @Override
                            public void onSuccess() {
                                loadingDialog.dismissLoading();
                                // The local flag is flipped instead of being reloaded. For
                                // example, 1 becomes 0, and refreshData rebinds the row as "+ 关注".
                                if (attentionExpert.getIsAttention() == 1) {
                                    attentionExpert.setIsAttention(0);
                                } else {
                                    attentionExpert.setIsAttention(1);
                                }
                                refreshData();
                            }

                            @Override
                            public void onFailure() {
                                loadingDialog.dismissLoading();
                            }
                        });
                    }
                });
                // The price is shown as the amount plus "元"; for example, payMoney 20 shows "20元".
                viewHolder1.priceText.setText(bean.getPayMoney() + "元");

                break;
        }

    }


    /**
     * Loaded once and given bounds so setCompoundDrawables can draw it; every expert row shares
     * it.
     */
    private Drawable getExpertIcon() {
        if (icon == null) {
            icon = context.getResources().getDrawable(QuestionResources.DrawableIds.icon_cshy);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        return icon;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ExpertListBean is treated as a question, so the question
        // branch's cast will fail on any other type.
        return items.get(position) instanceof SearchBean.ExpertListBean ? EXPERT : QUESTION;
    }


    /**
     * View type ids returned by getItemViewType and switched on when creating and binding rows.
     */
    private final static int QUESTION = 1;
    private final static int EXPERT = 2;

    /**
     * Looks up the question row's views once per holder, so binding can skip findViewById.
     */
    static class QuestionViewHolder extends BaseViewHolder {
        private TextView statusText;
        private TextView typeText;
        private LinearLayout whoLayout;
        private TextView titleText;
        private ImageView imageView;
        private TextView timeText;

        public QuestionViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(QuestionResources.IdRes.iv_have_image);
            statusText = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_now);
            whoLayout = (LinearLayout) view.findViewById(QuestionResources.IdRes.ll_main_topic_who);
            timeText = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_time);
            typeText = (TextView) view.findViewById(QuestionResources.IdRes.tv_search_topic_type);
            titleText = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_title);
        }
    }

    /**
     * Looks up the expert row's views once per holder, for reuse across bindings.
     */
    static class ExpertViewHolder extends BaseViewHolder {
        private TextView attentionText;
        private TextView userNameText;
        private CircleImageView avatar;
        private TextView priceText;
        private TextView introText;
        private TextView topicText;
        private TextView actionButton;
        private TextView infoText;

        public ExpertViewHolder(View view) {
            super(view);
            infoText = (TextView) view.findViewById(QuestionResources.IdRes.tv_info);
            actionButton = (TextView) view.findViewById(QuestionResources.IdRes.tv_right);
            priceText = (TextView) view.findViewById(QuestionResources.IdRes.tv_price);
            userNameText = (TextView) view.findViewById(QuestionResources.IdRes.tv_user_name);
            attentionText = (TextView) view.findViewById(QuestionResources.IdRes.tv_attention);
            topicText = (TextView) view.findViewById(QuestionResources.IdRes.tv_description2);
            introText = (TextView) view.findViewById(QuestionResources.IdRes.tv_description);
            avatar = (CircleImageView) view.findViewById(QuestionResources.IdRes.iv_avatar);
        }
    }
}
