/*
 * Shows one line of text taken from the bound answer's action value; bind never changes the tag
 * icon view.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;

public class AnswerMessageHolder extends BaseAnswerHolder {
    private ImageView tagIcon;
    private TextView messageText;

    public AnswerMessageHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.tv_answer_msg);
        tagIcon = (ImageView) itemView.findViewById(R.id.iv_answer_tag);
    }

    @Override
    public void bind(int position, FaqAnswer answerDetail) {
        messageText.setText(answerDetail.getAction());
    }

    /**
     * Nothing is registered or loading, so there is nothing to release.
     */
    @Override
    public void unbind() {

    }
}
