/*
 * Binds question rows for a topic list. Each row's action button depends on the answer status, the
 * question type, and the viewer's payment and role. For an unpaid paid question, the button starts
 * a payment through PaySubmitter, and selectedPosition records which row started it. On success, a
 * confirmation dialog opens that question's detail page and posts the refresh event
 * TaxQuestionView subscribes to. Rows are supplied through overrides of BaseListAdapter's
 * createItemView, createViewHolder and onBindItem hooks.
 */
package com.telnofen.questionlibray.topic.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.telnofen.questionlibray.phone.entity.QuestionBean;

import java.util.List;

import org.simple.eventbus.EventBus;

public class MainQuestionAdapter extends BaseListAdapter {

    private Context context;
    private AskDialog askDialog;
    private PaySubmitter payRequester;
    /**
     * Row index of the last pay click, -1 until one happens. The confirm dialog reads dataList at
     * this index, so it must be set before submitPay is called.
     */
    private int selectedPosition=-1;

    public MainQuestionAdapter(List<QuestionBean.QuestionListBean> list, Context context) {
        super(context, list);
        this.context=context;
        // One PaySubmitter serves all rows. Its callback expects the success data to be a String
        // message, which becomes the confirmation text.
        payRequester = new PaySubmitter(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                onPaySuccess((String) data);
            }

            // Helper inside the callback, not an override. Both outcomes close any held askDialog
            // first.
            public void onPaySuccess(String message) {
                dismissDialog();
                showConfirmDialog(message);
            }
            @Override
            public void onError(String errorMsg) {
                dismissDialog();
                ToastUtil.showToast(MainQuestionAdapter.this.context,errorMsg);
            }
        });
    }
    /**
     * Dismisses askDialog if one is present and clears the field, so a second call does nothing.
     */
    public void dismissDialog(){
        if(askDialog!=null){
            askDialog.dismiss();
            askDialog=null;
        }
    }

    //显示确定对话框
    private void showConfirmDialog(String message) {
        // context must be an Activity here, since it is cast for the isFinishing check. No dialog
        // is shown while the activity is finishing.
        if((context!=null)&&(!((Activity)context).isFinishing())){
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.show();
            ConfirmDialog.ConfirmDialogViews confirmDialogViews=dialog.getViews();
            confirmDialogViews.messageText.setText(message);
            confirmDialogViews.confirmButton.setText("确定");
            confirmDialogViews.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Checked again because the activity may have begun finishing while the dialog
                    // was open.
                    if(context==null||(((Activity)context).isFinishing())){return;}
                    // Example: a pay click on row 4 set selectedPosition to 4, so confirming opens
                    // the detail page of the question at index 4 of dataList.
                    Object entity=dataList.get(selectedPosition);
                    if(entity instanceof QuestionBean.QuestionListBean){
                        int questionId=((QuestionBean.QuestionListBean)entity).getQuestionID();
                        FaqDetailActivity.launch(context, String.valueOf(questionId));
                    }
                    // Posted with the same string as both tag and payload, the pair
                    // TaxQuestionView.updateLocation requires before it reloads.
                    EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH","EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
                }
            });
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.item_main_topic, parent,false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return createQuestionViewHolder(itemView, viewType);
    }

    public QuestionViewHolder createQuestionViewHolder(View itemView, int viewType) {
        return new QuestionViewHolder(itemView);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindQuestion((QuestionViewHolder) holder, position);
    }

    protected void bindQuestion(QuestionViewHolder holder, final int position) {
        // Rows are assumed to hold QuestionListBean items; any other type fails this cast.
        final QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) dataList.get(position);
        holder.titleText.setText(bean.getQuestionTitle());
        holder.viewCountText.setText(String.valueOf(bean.getBrowseCount()) + "人看过");
        int type = bean.getQuestionType();
        int status = bean.getAnsAcceptFlag();
        final List<QuestionUser> whoList = bean.getAnswerList();
        holder.whoLayout.removeAllViews();
        // Holders are recycled, so the button is reset first: tag -1, no listener, not clickable.
        // Only the pay branch below installs a listener again, and setting it also makes the
        // button clickable.
        holder.actionButton.setTag(-1);
        holder.actionButton.setOnClickListener(null);
        holder.actionButton.setClickable(false);
        if(HtmlTextUtil.containsImage(bean.getQuestionContent())){
            holder.imageIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space in the layout when the content has no image.
            holder.imageIcon.setVisibility(View.INVISIBLE);
        }
        // Status 1 or 2 shows only the answer count. The button reads already-grabbed when the
        // current user is the answerer and grab-now otherwise, with the same background and no
        // click handling.
        if (status == 1 || status == 2) {
            holder.whoLayout.addView(new NameListView(context, bean.getAnswerCount(),3).getView());
            if(!TextUtils.isEmpty(bean.getAnswerUserId())&&bean.getAnswerUserId().equals(UserSession.userId)){
                holder.actionButton.setText("已抢答");
                holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
            }else {
                holder.actionButton.setText("立即抢答");
                holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_read));
            }
            return;
        }
        // Status 3 or 4 shows the answer users. Types other than 2 and 3 stop after this name
        // list, and statuses outside 1 to 4 stop after the reset above.
        if (status == 3 || status == 4 ) {
            holder.whoLayout.addView(new NameListView(context, whoList,String.valueOf(bean.getAnswerCount()),3,bean.getQuestionType()).getView());
            if (type == 3) {//指定
                holder.actionButton.setText("点击查看");
                holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                return;
            }
            // Type 2 shows the view label when payFlag is 1, or when the current user is the
            // answerer or the asker.
            if (type == 2) {//付费
                if (bean.getPayFlag()==1) {
                    holder.actionButton.setText("点击查看");
                    holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                    return;
                }
                if(!TextUtils.isEmpty(bean.getAnswerUserId())&&bean.getAnswerUserId().equals(UserSession.userId)){//自己是回答者
                    holder.actionButton.setText("点击查看");
                    holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                }else if(!TextUtils.isEmpty(bean.getAskUserID())&&bean.getAskUserID().equals(UserSession.userId)){//自己是提问者
                    holder.actionButton.setText("点击查看");
                    holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_blue));
                }else {
                    // Unpaid viewer: freeBrowse 1 shows a gray free-view label with no handler.
                    // Otherwise the button shows the price label, for example payMoney 5 gives
                    // "5元偷偷看", and the row's position goes into the tag.
                    if (bean.getPayFlag()==0) {
                        if (bean.getFreeBrowse()==1) {
                            holder.actionButton.setText("限时免费看");
                            holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_gray));
                            return;
                        }
                        holder.actionButton.setText(String.valueOf(bean.getPayMoney()) + "元偷偷看");
                        holder.actionButton.setBackground(context.getResources().getDrawable(QuestionResources.DrawableIds.choose_button_bg_yellow));
                        holder.actionButton.setTag(position);
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Object object = v.getTag();
                                // The tag holds the bound row's index, set alongside this
                                // listener; a -1 tag would open the detail page instead of paying.
                                int clickPosition = Integer.parseInt(String.valueOf(object));
                                if(clickPosition!=-1) {
                                    selectedPosition=clickPosition;
                                    QuestionBean.QuestionListBean entity = (QuestionBean.QuestionListBean) dataList.get(clickPosition);
                                    // Example: row 4 with payMoney 5 sets selectedPosition to 4
                                    // and submits "2", the question id, "5" and an empty string.
                                    payRequester.submitPay("2", String.valueOf(entity.getQuestionID()), String.valueOf(entity.getPayMoney()), "");
                                }else {
                                    FaqDetailActivity.launch(context, String.valueOf(((QuestionBean.QuestionListBean) dataList.get(position)).getQuestionID()));
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Caches the row's views once per inflated item, so binding does no repeated lookups.
     */
    static class QuestionViewHolder extends BaseViewHolder {

        private LinearLayout whoLayout;
        private TextView actionButton;
        private TextView viewCountText;
        private TextView titleText;
        private ImageView imageIcon;

        public QuestionViewHolder(View view) {
            super(view);
            whoLayout = (LinearLayout) view.findViewById(QuestionResources.IdRes.ll_main_topic_who);
            actionButton = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_now);
            viewCountText = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_many);
            titleText = (TextView) view.findViewById(QuestionResources.IdRes.tv_main_topic_title);
            imageIcon=(ImageView)view.findViewById(QuestionResources.IdRes.iv_main_have_image);
        }
    }
}
