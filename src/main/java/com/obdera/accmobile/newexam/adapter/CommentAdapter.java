/*
 * Shows a question's comments in rows built in code: a vertical LinearLayout of four TextViews for
 * author, text, like count and a fixed reply label, which the holder finds by child index. Each
 * bind sets the texts and wires three taps to the optional CommentItemListener: the likes pass the
 * like view and position, the text passes the whole row and position, and the reply passes the
 * comment's id and author name. setData swaps the list and redraws; a null list shows nothing.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.accmobile.newexam.listener.CommentItemListener;

import java.util.List;

/**
 * The comments on a question: author, text, likes and a reply button each. A tap on the likes,
 * the text or the reply button goes to the listener.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private List<MoreCommentData.CommentListBean> comments;
    private CommentItemListener listener;

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView content;
        final TextView praise;
        final TextView reply;

        CommentHolder(LinearLayout row) {
            super(row);
            author = (TextView) row.getChildAt(0);
            content = (TextView) row.getChildAt(1);
            praise = (TextView) row.getChildAt(2);
            reply = (TextView) row.getChildAt(3);
        }
    }

    public void setData(List<MoreCommentData.CommentListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setCommentItemListener(CommentItemListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels, e.g. 12 × density 2.0 = 24px; the cast drops any fraction, and four
        // times this gives the 48dp minimum height.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < 4; i++) {
            TextView text = new TextView(parent.getContext());
            if (i >= 2) {
                // 赞 and 回复 are tapped: rows of at least 48dp.
                text.setMinHeight(4 * padding);
                text.setGravity(android.view.Gravity.CENTER_VERTICAL);
            }
            row.addView(text);
        }
        ((TextView) row.getChildAt(3)).setText("回复");
        // RecyclerView.LayoutParams so the row fills the list's width and wraps its four lines.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentHolder(row);
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, final int position) {
        final MoreCommentData.CommentListBean comment = comments.get(position);
        holder.author.setText(comment.getMemberName());
        holder.content.setText(comment.getContent());
        // isFabulous 1 marks a comment already liked, e.g. liked with 3 likes shows "已赞 3",
        // otherwise "赞 3".
        holder.praise.setText((comment.getIsFabulous() == 1 ? "已赞 " : "赞 ") + comment.getFabulousCount());
        // All three listeners are set again on each bind, replacing those of the comment the
        // recycled row held before.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets this row's like TextView, not the whole row.
                    listener.onPraiseClick(holder.praise, position);
                }
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(holder.itemView, position);
                }
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the comment captured at bind time rather than the position.
                    listener.onReplyClick(comment.getCommentID(), comment.getMemberName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }
}
