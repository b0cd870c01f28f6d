/*
 * Draws a divider drawable after each visible child of a RecyclerView laid out in one direction.
 * getItemOffsets reserves a gap as tall as the drawable's intrinsic height below each item, or as
 * wide as its intrinsic width to the right. onDraw then paints the drawable into that gap,
 * choosing the direction from the orientation fixed through setOrientation.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;

/**
 * 自定义 ItemDecoration 实现分割线
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    //    设置 RecyclerView 的 Item 的方向
    private int orientation;

    //    设置 Divider
    protected Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The divider comes from the app's line_divider resource.
        divider = context.getResources().getDrawable(R.drawable.line_divider);

        a.recycle();
        // Validation runs during construction, so an unsupported orientation fails immediately.
        setOrientation(orientation);
    }



    public void setOrientation(int orientation) {
        // Only LinearLayoutManager's HORIZONTAL and VERTICAL constants are accepted.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }



    // 绘制 Divider
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    public void drawVertical(Canvas c, RecyclerView parent) {
        // 左边
        final int left = parent.getPaddingLeft();
//        右边
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Item 数量
        final int childCount = parent.getChildCount();

        // Each visible child gets a strip spanning the parent's width inside its left and right
        // padding.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 上边, 注意 params.bottomMargin
            final int top = child.getBottom() + params.bottomMargin;

            // 下边
            final int bottom = top + divider.getIntrinsicHeight();

            // Example: a child with bottom 100, bottomMargin 8 and a 2-pixel-high drawable gets a
            // divider spanning y 108 to 110.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // 上边
        final int top = parent.getPaddingTop();
        // 下边
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Mirrors drawVertical, placing a strip as tall as the padded parent just past each
        // child's right margin.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //左边
            final int left = child.getRight() + params.rightMargin;
            //右边
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }


    /**
     * The offset must match the size onDraw paints, or dividers overlap items or leave gaps.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 绘制水平分割线
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // 绘制垂直分割线
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
