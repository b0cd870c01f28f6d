/*
 * Makes one single-line TextView for each string shown in a MarqueeView, ending in an ellipsis
 * when the text is too long.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** One line of text for each notice title. */
public class MarqueeTextFactory extends MarqueeFactory<TextView, String> {

    public MarqueeTextFactory(Context context) {
        super(context);
    }

    @Override
    protected TextView generateView(String data) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(data);
        return textView;
    }
}
