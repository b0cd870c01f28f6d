package com.obdera.accmobile.newexam.listener;

/** Taps on a search history row: the row, or its delete button. */
public interface HistoryItemListener {
    void onItemClick(int position);

    void onItemDelete(int position);
}
