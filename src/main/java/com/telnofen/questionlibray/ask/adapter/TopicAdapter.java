/*
 * A RecyclerView adapter of topic chips that allows selecting up to five topics. The selection
 * lives in selectedTopics and is matched by topic name, while each chip's tag holds a Boolean that
 * decides how it is drawn. Preselected topics join the selection only as their rows are bound.
 * Every change posts the selection size to the default EventBus with the tag "up_title". The
 * constructor registers this adapter with that bus, so the owner must call release() or
 * unregisterEventBus() when done.
 */
package com.telnofen.questionlibray.ask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.config.StartupConfig;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private static final String TAG = TopicAdapter.class.getSimpleName();

    private List<TopicLibBean> topics;
    private Context context;
    /**
     * Matched by name only during binding, so a preselected topic whose row has never been shown
     * is not yet in selectedTopics.
     */
    private ArrayList<TopicLibBean> preselected;
    /**
     * getSelectedTopics returns this live list, not a copy.
     */
    private List<TopicLibBean> selectedTopics;


    public TopicAdapter() {
        this.selectedTopics = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    public List<TopicLibBean> getSelectedTopics() {
        return selectedTopics;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setPreselected(ArrayList<TopicLibBean> preselected) {
        this.preselected = preselected;
    }

    /** Redraws every row. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setTopics(List<TopicLibBean> topics) {
        this.topics = topics;
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(QuestionResources.LayoutIds.ask_topic_item, parent, false);
        return new TopicViewHolder(view);
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        final TopicLibBean topic = topics.get(position);
        // The tag is reset from the current selection first, so a recycled holder shows this
        // topic's state rather than the previous one's.
        holder.topicView.setTag(isSelected(topic));
        if (preselected != null) {
            try {
                for (TopicLibBean topicBean : preselected) {
                    // A null topic name throws here; the exception is caught below, logged, and
                    // ends the preselection loop for this row.
                    if (topic.getTopicName().equals(topicBean.getTopicName())) {
                        holder.topicView.setTag(true);
                        if (!isSelected(topic)) {
                            // Preselection adds topics without checking the five-topic limit and
                            // posts the new count.
                            selectedTopics.add(topic);
                            EventBus.getDefault().post(selectedTopics.size(), "up_title");
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, TAG + "onBindViewHolder: ");
            }

        }
        holder.topicView.setText(topic.getTopicName());
        //设置标签颜色
        if (!((Boolean) holder.topicView.getTag())) {
            holder.topicView.setTextColor(StartupConfig.themeColor);
            holder.topicView.setBackgroundResource(QuestionResources.DrawableIds.ask_topic_unselect_bg);
        } else {
            holder.topicView.setTextColor(0xffffffff);
            holder.topicView.setBackgroundResource(QuestionResources.DrawableIds.ask_topic_select_bg);
        }
        //监听标签选择事件
        holder.topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting removes every entry with the same name. After a removal, i is
                // stepped back so the next entry, which has shifted into slot i, is still checked;
                // for [A, B, A], both A entries are removed.
                if ((Boolean) holder.topicView.getTag()) {
                    holder.topicView.setTextColor(StartupConfig.themeColor);
                    holder.topicView.setBackgroundResource(QuestionResources.DrawableIds.ask_topic_unselect_bg);
                    holder.topicView.setTag(false);
                    //移除相应的主题
                    for (int i = 0; i < selectedTopics.size(); i++) {
                        TopicLibBean topicBean = selectedTopics.get(i);
                        if (topic.getTopicName().equals(topicBean.getTopicName())) {
                            selectedTopics.remove(i);
                            i--;
                        }
                    }
                    EventBus.getDefault().post(selectedTopics.size(), "up_title");
                } else {
                    // At five selected topics a toast is shown and the chip stays unselected; the
                    // count is posted either way.
                    if (selectedTopics.size() < 5) {
                        holder.topicView.setTextColor(0xffffffff);
                        holder.topicView.setBackgroundResource(QuestionResources.DrawableIds.ask_topic_select_bg);
                        holder.topicView.setTag(true);
                        selectedTopics.add(topic);//保存选择的标签
                    } else {
                            ToastUtil.showToast(context, "最多选择5个话题");
                    }
                    EventBus.getDefault().post(selectedTopics.size(), "up_title");
                }

            }
        });
    }

    private boolean isSelected(TopicLibBean topic) {
        for (TopicLibBean selectedBean : selectedTopics) {
            // A topic with a null name is never treated as selected.
            if (topic.getTopicName() != null && topic.getTopicName().equals(selectedBean.getTopicName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }


    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView topicView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_topic);
            topicView.setTag(false);
        }
    }

    /**
     * Must be called once the adapter is no longer used, because the constructor registered it
     * with the default EventBus.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /** Same as unregisterEventBus. */
    public void release() {
        unregisterEventBus();
    }
}
