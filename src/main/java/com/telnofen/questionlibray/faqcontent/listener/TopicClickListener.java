package com.telnofen.questionlibray.faqcontent.listener;

/**
 * Click on a topic of a question; onTopicClick is what the adapter reports, onItemClick what a
 * holder handles.
 */
public interface TopicClickListener<T> {

    default void onTopicClick(T topic) {
        onItemClick(topic);
    }

    void onItemClick(T topic);
}
