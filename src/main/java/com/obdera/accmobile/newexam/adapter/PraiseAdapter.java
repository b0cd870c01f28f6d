/*
 * Shows the comments the user praised in a recycler view, each as a TwoLineRow: the author and
 * last time on top, then the text with its praise and reply counts below.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.PraiseBean;

import java.util.List;

/**
 * 我点赞的 comments: who wrote each, what, and its praise and reply counts.
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.Holder> {
    private final List<PraiseBean> praises;

    public PraiseAdapter(List<PraiseBean> praises) {
        this.praises = praises;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(TwoLineRow.create(parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PraiseBean.CommentReplyDetailBean comment = praises.get(position).getCommentReplyDetail();
        // An entry without comment detail still takes a row, but its texts are cleared so that a
        // recycled holder doesn't keep an earlier comment's words.
        if (comment == null) {
            holder.title.setText("");
            holder.info.setText("");
            return;
        }
        holder.title.setText(comment.getFromName() + "  " + comment.getLastTime());
        // The content and the counts share one text on two lines, for example the content and then
        // 赞 5  回复 2.
        holder.info.setText(comment.getContent() + "\n赞 " + comment.getFabulousCount() + "  回复 " + comment.getReplyCount());
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return praises == null ? 0 : praises.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        Holder(View row) {
            super(row);
            title = TwoLineRow.first(row);
            info = TwoLineRow.second(row);
        }
    }
}
