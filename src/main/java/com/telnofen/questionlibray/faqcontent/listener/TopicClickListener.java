package com.telnofen.questionlibray.faqcontent.listener;

/**
 * Click on a topic of a question.
 */
public interface TopicClickListener<T> {

    void onTopicClick(T topic);
}
