package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Question text (stem, option, answer, analysis): the HTML the server sends, shown as styled text.
 */
public class CommonContentView extends TextView {

    public CommonContentView(Context context) {
        super(context);
    }

    public CommonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /** The content drawn in the start-up configuration's colour (StartupConfig.getConfigValue()). */
    public void setContentWithConfig(String html, int color) {
        setContent(html);
        setTextColor(color);
    }

    /** Text size in pixels, as the question panels pass it (the stored "pxTextSize", a dimension's pixel size). */
    public void setContentTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** A colour resource and a Typeface style (-1 keeps the normal style). */
    public void setTextColorStyle(int colorRes, int style) {
        setTextColor(getResources().getColor(colorRes));
        setTypeface(Typeface.DEFAULT, style < 0 ? Typeface.NORMAL : style);
    }
}
