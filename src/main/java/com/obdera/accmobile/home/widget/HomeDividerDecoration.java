/*
 * Reserves a gap right of and below every item, then paints those gaps in one colour before the
 * items are drawn.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lines of the given colour and width (px) right of and below each cell of a grid or list. */
public class HomeDividerDecoration extends RecyclerView.ItemDecoration {

    private final int vertical;
    private final int horizontal;
    private final Paint paint = new Paint();

    public HomeDividerDecoration(Context context, int vertical, int horizontal, int color) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Here vertical is the width of the right gap and horizontal the height of the bottom gap,
        // both in pixels.
        outRect.set(0, 0, vertical, horizontal);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip also reaches down by horizontal, filling the corner where the two
            // gaps meet: a child ending at x 100, y 50 with gaps 2 and 1 fills x 100–102 down to y
            // 51.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + vertical, child.getBottom() + horizontal, paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + horizontal, paint);
        }
    }
}
