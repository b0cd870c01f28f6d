/*
 * Wraps a home-page question-bank view: it is kept only when the item view itself is a
 * TaxQuestionView, and each bind asks it to load its data.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;

import com.obdera.accmobile.home.entity.HomeItem;
import com.telnofen.questionlibray.phone.view.TaxQuestionView;

/**
 * 题库holder
 */
public class QuestionHolder extends BaseHomeViewHolder {
    private TaxQuestionView questionView;

    public QuestionHolder(View itemView) {
        super(itemView);
        if (itemView instanceof TaxQuestionView) {
            questionView = (TaxQuestionView) itemView;
        }
    }

    @Override
    public void bind(int position, HomeItem item) {
        if (null != questionView) {
            questionView.loadData();
        }
    }
}
