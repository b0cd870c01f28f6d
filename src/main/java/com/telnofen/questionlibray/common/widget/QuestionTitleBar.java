/*
 * Title bar of a question's detail page that adds answer, share and submit buttons before the base
 * bar's right button. Only share starts visible, and the getters let the screen show the others
 * and set their clicks.
 */
package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Title bar of a question's detail page: submit (an answer), share, and answer.
 */
public class QuestionTitleBar extends ModelTitleBar {

    private Button submitButton;
    private Button shareButton;
    private Button answerButton;

    public QuestionTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = super.initView();
        // The addButton calls run in left-to-right order, since each button goes into one
        // horizontal row; the getters return null before initView.
        answerButton = addButton("回答");
        shareButton = addButton("分享");
        shareButton.setVisibility(View.VISIBLE);
        submitButton = addButton("提交");
        return view;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    public Button getShareButton() {
        return shareButton;
    }

    public Button getAnswerButton() {
        return answerButton;
    }
}
