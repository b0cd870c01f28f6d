package com.telnofen.questionlibray.mine.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row of the Q&A lists; each adapter's holder looks up its own views.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
