/*
 * Sizes and spaces the items of a horizontal carousel so that one item fills the RecyclerView
 * minus fixed side gaps. setItemWidth sets each child's width, and applyEdgeSpacing gives every
 * item the same horizontal padding plus an outer margin on the first and last item only. Both
 * values are in dp, converted with DensityUtil on each call, and equal the 5 and 35 that
 * ScaleCarouselHelper uses for its page width.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.framework.utils.DensityUtil;

/**
 * Item间距助手
 *
 */
public class ItemSpacingHelper {

    private int edgePadding = 5;
    private int itemSpacing = 35;

    /**
     * 设置Item的宽度：Item宽带 = RecyclerView的宽度 - 距边的边距 - item间的边距
     */
    public void setItemWidth(ViewGroup recyclerView, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Worked example: for a 1080 px wide parent at density 3, (5 + 35) * 2 = 80 dp = 240 px,
        // so the item is 840 px wide. The parent must already be laid out, since getWidth() is 0
        // before layout.
        lp.width = recyclerView.getWidth() - DensityUtil.dip2px(child.getContext(), (edgePadding + itemSpacing) * 2);
        child.setLayoutParams(lp);
    }

    /**
     * 设置Item的左右内边距，以及首尾Item的左右外边距
     */
    public void applyEdgeSpacing(View itemView, int leftPos, int itemCount) {
        int spacingH = DensityUtil.dip2px(itemView.getContext(), edgePadding);
        itemView.setPadding(spacingH, 0, spacingH, 0);
        // Only position 0 gets a left margin and only the last position a right margin, both
        // padding + spacing; a single item gets both. Middle items get 0, which clears margins a
        // recycled view kept from being an edge item.
        setMarginsIfChanged(
                itemView,
                leftPos == 0 ? spacingH + DensityUtil.dip2px(itemView.getContext(), itemSpacing) : 0 /* Left */,
                0,
                leftPos == itemCount - 1 ? spacingH + DensityUtil.dip2px(itemView.getContext(), itemSpacing) : 0 /* Right */,
                0);
    }

    /**
     * 边距有变化时才重新设置View的边距
     */
    private void setMarginsIfChanged(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Comparing first skips setLayoutParams, and the layout request it triggers, when a
        // rebound view already has the right margins.
        boolean invalid = lp.leftMargin != left || lp.topMargin != top ||
                lp.rightMargin != right || lp.bottomMargin != bottom;

        if (invalid) {
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }
}
