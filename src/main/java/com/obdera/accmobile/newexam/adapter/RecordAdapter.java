package com.obdera.accmobile.newexam.adapter;

import android.view.View;

/**
 * What the question-record lists hand back when a row's button is tapped.
 */
public class RecordAdapter {

    /** A tap on the "continue" button of an unfinished paper's row. */
    public interface UnDoneClickListener {
        void onItemClick(View view, int position);
    }
}
