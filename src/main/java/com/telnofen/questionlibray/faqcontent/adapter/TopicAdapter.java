/*
 * Lists topics by name and reports a tapped TopicLibBean to an optional TopicClickListener.
 * setTopics keeps the given list without notifying, and refresh() then rebinds every row. Each
 * bind captures its row's topic, so a click reports the item bound there at the time.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.faqcontent.listener.TopicClickListener;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

/**
 * 话题列表的适配器
 */

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private List<TopicLibBean> topics;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private TopicClickListener<TopicLibBean> clickListener;

    public void setOnTopicClickListener(TopicClickListener<TopicLibBean> clickListener) {
        this.clickListener = clickListener;
    }

    public void setTopics(List<TopicLibBean> topics) {
        this.topics = topics;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TopicViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                QuestionResources.LayoutIds.askcontent_huati_item, parent, false);
        return new TopicViewHolder(view);
    }

    public void bindItemHolder(final TopicViewHolder holder, final int position) {
        // The topic is read at bind time and captured by the listener, so a row reports a changed
        // item only after it is rebound.
        final TopicLibBean topic = topics.get(position);
        holder.topicName.setText(topic.getTopicName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTopicClick(topic);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An unset list shows no rows, so bind never reads a null list.
        return topics == null ? 0 : topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView topicName;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicName = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_huati);
        }
    }

    public void refresh() {
        // Needed after setTopics, which does not notify the RecyclerView itself.
        notifyDataSetChanged();
    }
}
