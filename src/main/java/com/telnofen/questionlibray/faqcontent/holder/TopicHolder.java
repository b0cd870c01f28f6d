/*
 * Shows a question's topics as a horizontal list. bindViews wires a TopicAdapter into the
 * RecyclerView once, bind hands the FaqAnswer's topics to the adapter and refreshes it, and a
 * click on a topic opens TopicDetailActivity with that topic's id. unbind releases nothing.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.adapter.TopicAdapter;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.listener.TopicClickListener;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.ui.TopicDetailActivity;

import java.util.List;

/**
 * Description : topicHolder
 */

public class TopicHolder extends BaseAnswerHolder {

    private RecyclerView topicList;
    private TopicAdapter topicAdapter;
    private Context context;

    public TopicHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bindViews(itemView);

    }


    @Override
    public void bind(int position, FaqAnswer faqAnswer) {
        setTopics(faqAnswer.getTopics());
    }

    @Override
    public void unbind() {

    }


    private void bindViews(View itemView) {
        topicList = (RecyclerView) itemView.findViewById(R.id.rcl_huati);
        topicAdapter = new TopicAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topicList.setLayoutManager(manager);
        // topicClickListener is a field initializer, which runs before the constructor body, so it
        // is already set when the constructor calls bindViews.
        topicAdapter.setOnTopicClickListener(topicClickListener);
        topicList.setAdapter(topicAdapter);

    }

    /**
     * 加载话题
     */
    public void setTopics(List<TopicLibBean> topns) {
        // The list is handed over as given, and refresh runs afterwards so the adapter redraws
        // with it.
        topicAdapter.setTopics(topns);
        topicAdapter.refresh();
    }

    /**
     * 话题点击事件
     */
    private TopicClickListener<TopicLibBean> topicClickListener = new TopicClickListener<TopicLibBean>() {
        @Override
        public void onTopicClick(TopicLibBean topicLibBean) {
            // The context comes from the item view captured in the constructor. The topic id is
            // sent under the "topicId" extra.
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topicId", topicLibBean.getTopicID());
            context.startActivity(intent);
        }
    };
}
