/*
 * Draws a vertical strip of strings, one per fixed-height row, and turns a finger sliding over it
 * into callbacks naming the row under the finger. setA_Z supplies the strings, setTextView
 * supplies an optional hint TextView that echoes the current string, and
 * setOnTouchingLetterChangedListener supplies the receiver. selectedIndex is shared between touch
 * handling and drawing: dispatchTouchEvent updates it and calls invalidate, so onDraw highlights
 * that row.
 */
package com.obdera.accmobile.school.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class SideBar extends View {
    private OnTouchingLetterChangedListener touchListener;
    public List<String> items;
    /**
     * -1 means no row is highlighted; this value is restored when the touch ends.
     */
    private int selectedIndex = -1;
    private TextView hintView;
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setA_Z(List<String> items) {
        this.items = items;
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null && items.size() > 0) {
            int height = getHeight();
            int width = getWidth();

            int singleHeight = DensityUtils.dip2px(18);

            // Row i's text baseline sits at the bottom of its row, at singleHeight * (i + 1). The
            // text is centred horizontally by subtracting half its measured width from half the
            // view width.
            for (int i = 0; i < items.size(); i++) {
                paint.setColor(getResources().getColor(R.color.text_black3_color));
                paint.setTypeface(Typeface.SANS_SERIF);
                paint.setAntiAlias(true);
                paint.setTextSize(DensityUtils.dip2px(13));
                if (i == selectedIndex) {
                    paint.setColor(getResources().getColor(R.color.main_color));
                    paint.setFakeBoldText(true);
                }
                float xPos = width / 2 - paint.measureText(items.get(i)) / 2;
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(items.get(i), xPos, yPos, paint);
                // Resetting clears the highlight colour and fake bold so the next row starts
                // plain; the style is set again at the top of each pass.
                paint.reset();
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (items != null && items.size() > 0) {
            final int action = event.getAction();
            final float y = event.getY();

            final int oldChoose = selectedIndex;
            final SideBar.OnTouchingLetterChangedListener listener = touchListener;
            // Row index from the touch y, using the same row height as onDraw. If that height is
            // 36 px, y = 80 gives 80 / 36 = 2.2, truncated to row 2.
            final int c = (int) (y / DensityUtils.dip2px(18));

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundDrawable(new ColorDrawable(0x00000000));
                    selectedIndex = -1;
                    invalidate();
                    if (hintView != null) {
                        hintView.setVisibility(View.INVISIBLE);
                    }
                    break;

                default:
                    // Callbacks fire only when the finger enters a different row that exists.
                    // Moving within one row, or below the last row, does nothing.
                    if (oldChoose != c) {
                        if (c >= 0 && c < items.size()) {
                            if (listener != null) {
                                listener.onTouchingLetterChanged(items.get(c));
                            }
                            if (hintView != null) {
                                hintView.setText(items.get(c));
                                hintView.setVisibility(View.VISIBLE);
                            }

                            selectedIndex = c;
                            invalidate();
                        }
                    }
                    break;
            }

        }
        // Every event is consumed, even when there are no items, so touches never reach views
        // beneath the strip.
        return true;
    }


    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.touchListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
