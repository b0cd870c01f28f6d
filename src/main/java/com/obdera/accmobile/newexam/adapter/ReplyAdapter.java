/*
 * Shows a comment's replies in a recycler view using the platform two-line item layout, with the
 * replier and time on the first line and the reply text on the second. The list has no rows until
 * setData supplies replies.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.PraiseBean;

import java.util.List;

/**
 * The replies to a comment on a question: who replied, when, and what.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {
    /**
     * Stays null until setData is called; getItemCount treats null as zero rows.
     */
    private List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> data;

    /**
     * Keeps the list as given and redraws every row, so later changes to the same list show only
     * after another refresh.
     */
    public void setData(List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, so the recycler view can add it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ReplyHolder(view);
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        PraiseBean.CommentReplyDetailBean.NewRepliesBean reply = data.get(position);
        holder.title.setText(reply.getFromName() + "  " + reply.getLastTime());
        holder.content.setText(reply.getContent());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ReplyHolder(View view) {
            super(view);
            // text1 and text2 are the ids of the two TextViews in simple_list_item_2.
            title = (TextView) view.findViewById(android.R.id.text1);
            content = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
