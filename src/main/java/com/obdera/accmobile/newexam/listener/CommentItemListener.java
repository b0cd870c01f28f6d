package com.obdera.accmobile.newexam.listener;

import android.view.View;
import android.widget.TextView;

/** Taps on a comment of a question: its like count, the comment itself, its reply button. */
public interface CommentItemListener {
    void onPraiseClick(TextView praiseView, int position);

    void onCommentClick(View rootView, int position);

    void onReplyClick(int commentId, String memberName);
}
