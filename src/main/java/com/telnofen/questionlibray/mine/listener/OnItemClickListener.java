package com.telnofen.questionlibray.mine.listener;

import android.view.View;

/**
 * Click on a row of a Q&A list.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
