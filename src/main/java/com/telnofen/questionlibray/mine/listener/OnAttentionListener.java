package com.telnofen.questionlibray.mine.listener;

/**
 * Follow or unfollow the person of a row.
 */
public interface OnAttentionListener {

    void onAddAttention(int position);

    void onCancelAttention(int position);
}
