/*
 * Binds topic rows showing name, follower count and icon, with a follow button that toggles the
 * topic's follow state through AttentionHelper. The adapter itself is the click listener for every
 * follow button, and the row index travels in the button's tag. A non-cancelable loading dialog is
 * shown while a request is pending. On success, the item in topics is edited in place and only
 * that row is rebound.
 */
package com.telnofen.questionlibray.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.helper.AttentionHelper;
import com.telnofen.questionlibray.common.helper.GlideUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.topic.dialog.LoadingDialog;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class TopicListAdapter extends BaseListAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The same list reference is passed to the base class; items are edited in place after a
     * follow request succeeds.
     */
    private List<TopicLibBean> topics;
    private LoadingDialog progressDialog;
    private AttentionHelper focusHelper;
    /**
     * Static, so shared by all instances. The success callback reads it when it runs, not when the
     * click happened.
     */
    private static int focusedPosition;

    public TopicListAdapter(List<TopicLibBean> list, Context context) {
        super(context, list);
        this.context = context;
        progressDialog = new LoadingDialog(this.context);
        // Non-cancelable, so the back key cannot hide it while a follow request is pending.
        progressDialog.setCancelable(false);
        this.topics = list;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.item_topic, parent,false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return createTopicViewHolder(itemView, viewType);
    }

    public TopicViewHolder createTopicViewHolder(View itemView, int viewType) {
        return new TopicViewHolder(itemView);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindTopic((TopicViewHolder) holder, position);
    }

    protected void bindTopic(TopicViewHolder holder, final int position) {
        holder.focusButton.setTag(position);
        holder.titleText.setText(topics.get(position).getTopicName());
        holder.focusTimeText.setText("已有" + String.valueOf(topics.get(position).getAttentionCount()) + "人关注");
        // Only "1" counts as followed; null or any other value shows the follow prompt. Calling
        // equals on the "1" literal avoids a null dereference.
        if ("1".equals(topics.get(position).getIsAttention())) {
            holder.focusButton.setText("已关注");
            holder.focusButton.setTextColor(context.getResources().getColor(QuestionResources.ColorRes.main_bg_white_color));
            holder.focusButton.setBackgroundDrawable(context.getResources().getDrawable(QuestionResources.DrawableIds.home_unfocus));
        } else {
            holder.focusButton.setText("+ 关注");
            holder.focusButton.setTextColor(context.getResources().getColor(QuestionResources.ColorRes.main_color));
            holder.focusButton.setBackgroundDrawable(context.getResources().getDrawable(QuestionResources.DrawableIds.home_focus));
        }
        String url = topics.get(position).getHeadUrl();
        // A non-empty URL is loaded through GlideUtil with p_mrt_bg2_2 passed along; otherwise the
        // default icon is set directly.
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.loadImage(context,holder.iconImage,url,QuestionResources.DrawableIds.p_mrt_bg2_2);
        } else {
            holder.iconImage.setImageResource(QuestionResources.DrawableIds.sy_dzs_image_mr);
        }
        // 设置关注按钮点击事件
        holder.focusButton.setTag(position);
        // Rebinding replaces the tag, so a recycled button reports its current row.
        holder.focusButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        progressDialog.showIfActive();
        focusedPosition = (Integer) v.getTag();
        // The helper is created on the first click and reused afterwards.
        if (focusHelper == null) {
            focusHelper = new AttentionHelper();
        }
        // True when the topic is currently followed; this flag and the topic id are what
        // focusTopic receives.
        boolean status = "1".equals(topics.get(focusedPosition).getIsAttention()) ? true : false;
        focusHelper.focusTopic(status, topics.get(focusedPosition).getTopicID(), new WeakReference<Context>(context), new AttentionHelper.FocusCallback() {
            @Override
            public void onSuccess(FocusTopicBean bean) {
                progressDialog.dismissLoading();
                // Local state flips only after success, e.g. "0" becomes "1". The count is
                // replaced by the server's value, so a bean count of 13 shows "已有13人关注" once
                // notifyItemChanged rebinds the row.
                if ("1".equals(topics.get(focusedPosition).getIsAttention())) {
                    topics.get(focusedPosition).setIsAttention("0");
                } else {
                    topics.get(focusedPosition).setIsAttention("1");
                }
                topics.get(focusedPosition).setAttentionCount(String.valueOf(bean.getAttentionCount()));
                notifyItemChanged(focusedPosition);
            }

            @Override
            public void onError() {
                // On failure the dialog closes and the item is left unchanged.
                progressDialog.dismissLoading();
            }
        });
    }

    static class TopicViewHolder extends BaseViewHolder {

        private TextView focusButton;
        private TextView titleText;
        private ImageView iconImage;
        private TextView focusTimeText;

        public TopicViewHolder(View view) {
            super(view);
            focusButton = (TextView) view.findViewById(QuestionResources.IdRes.tv_topic_focus);
            titleText = (TextView) view.findViewById(QuestionResources.IdRes.tv_topic_title);
            iconImage = (ImageView) view.findViewById(QuestionResources.IdRes.iv_topic_icon);
            focusTimeText = (TextView) view.findViewById(QuestionResources.IdRes.tv_topic_focus_time);
        }
    }
}
