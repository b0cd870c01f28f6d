/*
 * Displays one comment as two stacked text rows with 8dp padding: first the author's name and the
 * comment's time joined by two spaces, then the content rendered from HTML.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean;

/**
 * One user comment under a question's analysis: who wrote it, when, and what.
 */
public class CommentView extends LinearLayout {
    private final TextView tvName;
    private final TextView tvContent;

    public CommentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tvName = new TextView(context);
        tvContent = new TextView(context);
        addView(tvName);
        addView(tvContent);
    }

    /**
     * comment must not be null. A null content shows as empty text instead of being passed to
     * Html.fromHtml. Each call replaces both rows' texts, so the same view can be reused for
     * another comment.
     */
    public void loadData(CommentForQuesDetailsBean.CommentListBean comment) {
        tvName.setText(comment.getFromName() + "  " + comment.getLastTime());
        tvContent.setText(comment.getContent() == null ? "" : Html.fromHtml(comment.getContent()));
    }
}
