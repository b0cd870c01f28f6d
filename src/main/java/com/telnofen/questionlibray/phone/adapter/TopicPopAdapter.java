/*
 * Shows a popup list with one row per topic, displaying only the topic name. New rows are inflated
 * and given a ViewHolder stored in the view's tag, and recycled rows reuse that holder.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

public class TopicPopAdapter extends BaseAdapter {

    private Context context;
    private List<TopicLibBean> topics;

    public TopicPopAdapter(Context context, List<TopicLibBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null topics list yields no rows, but getItem and getView still assume the list exists
        // whenever they are called.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when topics are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Inflating against the parent without attaching keeps the row layout's params. The holder
        // is attached by tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(QuestionResources
                    .LayoutIds.item_topic_pop, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was first inflated, so this
            // cast is safe.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.topicName.setText(topics.get(position).getTopicName());
        return convertView;
    }

    static class ViewHolder {

        private TextView topicName;

        public ViewHolder(View view) {
            topicName = (TextView) view.findViewById(QuestionResources.IdRes.lv_item_pop);
        }
    }
}
