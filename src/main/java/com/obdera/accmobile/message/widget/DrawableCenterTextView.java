/*
 * Draws a TextView whose left drawable, drawable padding and text are centered together by
 * shifting the canvas before the normal drawing.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图片与文字整体居中显示的 TextView
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The array holds the left, top, right and bottom drawables, so index 0 is the left one.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float contentWidth = drawableLeft.getIntrinsicWidth()
                        + textWidth + drawablePadding;
                // Shifts by half of the free width: a 200 px view with a 24 px icon, 8 px padding
                // and 48 px of text has 80 px of content and moves 60 px.
                canvas.translate((getWidth() - contentWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
