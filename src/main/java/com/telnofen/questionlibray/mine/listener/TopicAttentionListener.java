package com.telnofen.questionlibray.mine.listener;

/**
 * Follow or unfollow the topic of a row.
 */
public interface TopicAttentionListener {

    void onAddAttention(int position);

    void onCancelAttention(int position);
}
