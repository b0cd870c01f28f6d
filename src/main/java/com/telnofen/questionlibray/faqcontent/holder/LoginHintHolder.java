/*
 * Shows a login prompt whose text, when tapped, posts a login request through UserSession; it
 * holds no per-item data.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;

public class LoginHintHolder extends BaseAnswerHolder {
    private TextView loginText;

    public LoginHintHolder(View itemView) {
        super(itemView);
        loginText = (TextView) itemView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.postLoginEvent();
            }
        });
    }

    /**
     * The prompt is fixed, so the position and answer are ignored, and unbind has nothing to
     * release.
     */
    @Override
    public void bind(int position, FaqAnswer answerDetail) {

    }

    @Override
    public void unbind() {

    }
}
