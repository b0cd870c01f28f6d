/*
 * Draws the theme's list divider between RecyclerView items and reserves the space it needs. The
 * constructor reads android.R.attr.listDivider from the context's theme. The orientation then
 * steers two methods in the same way. onDraw paints the strips, and getItemOffsets sizes the gap.
 * With orientation 1, each item gets bottom space equal to the drawable's intrinsic height, and a
 * horizontal strip is drawn there. With orientation 0, each item gets right-side space equal to
 * its intrinsic width, and a vertical strip is drawn there.
 */
package com.obdera.accmobile.newexam.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.report.sdk.log.ReportLog;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so index 0 of the styled TypedArray is the divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    // orientation=0横向布局,orientation=1纵向布局
    private int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The drawable is taken out before the TypedArray is recycled, so it stays usable
        // afterwards.
        a.recycle();

        // Goes through setOrientation so that the constructor is also checked against invalid
        // values.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted, and anything else throws, so the else branches in onDraw and
        // getItemOffsets always mean orientation 0.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        ReportLog.log("recyclerview - itemdecoration","onDraw()");
        if (orientation == 1) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * Example: width 1080 with paddings of 16 gives a strip from x 16 to 1064. A child with bottom
     * 200 and bottomMargin 8, plus a divider of intrinsic height 2, gives y 208 to 210. A strip is
     * drawn under every attached child, the last one included.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            // The cast requires the child's layout params to be RecyclerView.LayoutParams, which
            // is what a RecyclerView assigns.
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical: the strip spans the padded height and starts right of the child's
     * right edge plus its rightMargin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
