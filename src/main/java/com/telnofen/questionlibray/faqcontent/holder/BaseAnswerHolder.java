/*
 * Base for the answer list's view holders: subclasses fill their views in bind and release
 * event-bus registrations in unbind.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;

public abstract class BaseAnswerHolder<T extends FaqAnswer> extends RecyclerView.ViewHolder {
    public BaseAnswerHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, FaqAnswer answerDetail);

    public abstract void unbind();
}
