/*
 * Lists topics with an icon, a name and a follower count. type is fixed per adapter: with type 1
 * each row shows a cancel button that reports its position to the TopicAttentionListener; with any
 * other type the button is hidden. Rows and holders come from the BaseListAdapter hooks.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.helper.GlideUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.listener.TopicAttentionListener;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.TopicEntity;

import java.util.List;

/**
 * Topics a user follows. On the user's own list (type 1) each row can be unfollowed.
 */
public class TopicAdapter extends BaseListAdapter<TopicEntity.ExpertListBean, TopicAdapter.TopicHolder> {

    /**
     * Only the value 1 shows the per-row cancel button.
     */
    private final int type;
    /**
     * While it is null, taps on the cancel button do nothing.
     */
    private TopicAttentionListener attentionListener;

    public TopicAdapter(Context context, List<TopicEntity.ExpertListBean> list, int type) {
        super(context, list);
        this.type = type;
    }

    public void setOnAttentionListener(TopicAttentionListener listener) {
        this.attentionListener = listener;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_topic, parent, false);
    }

    @Override
    public TopicHolder newViewHolder(View itemView, int viewType) {
        return new TopicHolder(itemView);
    }

    @Override
    protected void onBindItem(TopicHolder holder, final int position) {
        TopicEntity.ExpertListBean topic = dataList.get(position);
        holder.titleText.setText(topic.getTopicName());
        // For example, an attention count of 12 shows 已有12人关注.
        holder.countText.setText("已有" + topic.getAttentionCount() + "人关注");
        GlideUtil.loadImage(context, holder.iconImage, topic.getHeadUrl(), R.drawable.sy_dzs_image_mr);
        // Returns before any click listener is set, so a hidden button never acts.
        if (type != 1) {
            holder.focusButton.setVisibility(View.GONE);
            return;
        }
        // Set on every bind, since a recycled holder carries the visibility from its last bind.
        holder.focusButton.setVisibility(View.VISIBLE);
        // The label is fixed: onAddAttention is never called from here, only onCancelAttention.
        holder.focusButton.setText("取消关注");
        holder.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onCancelAttention(position);
                }
            }
        });
    }

    /**
     * Finds the icon, name, count and button views once, when the holder is made.
     */
    public static class TopicHolder extends BaseViewHolder {
        ImageView iconImage;
        TextView titleText;
        TextView countText;
        TextView focusButton;

        TopicHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.iv_topic_icon);
            titleText = (TextView) view.findViewById(R.id.tv_topic_title);
            countText = (TextView) view.findViewById(R.id.tv_topic_focus_time);
            focusButton = (TextView) view.findViewById(R.id.tv_topic_focus);
        }
    }
}
