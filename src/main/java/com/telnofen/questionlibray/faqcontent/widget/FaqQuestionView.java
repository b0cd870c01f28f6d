package com.telnofen.questionlibray.faqcontent.widget;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * Body of a question or an answer given as HTML.
 */
public class FaqQuestionView extends TextView {

    public FaqQuestionView(Context context) {
        super(context);
    }

    public void loadContent(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
