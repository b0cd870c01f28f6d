/*
 * Gives a horizontal RecyclerView a carousel feel by tracking its scroll, keeping a current page
 * index and scaling the heights of the current item and its two neighbours, while
 * ZeroOffsetSnapHelper snaps to items. attach registers a scroll listener that adds each dx to
 * scrollOffset, then recomputes position and scales. attach also posts a runnable that, after
 * layout, measures the page width, scrolls to the position given by setPosition and runs the first
 * scale pass. setPosition must therefore be called before that runnable runs for the starting page
 * to take effect.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.framework.utils.DensityUtil;

/**
 * 缩放助手（用 滑动回位 和 缩放动画 模仿“轮播图”视觉效果。）
 *
 */
public class ScaleCarouselHelper {

    /**
     * With minScale at 1 both scale formulas give 1 for any ratio, so heights change only if this
     * value is set lower.
     */
    private float minScale = 1;

    /**
     * Running sum of horizontal dx since attach; it assumes the list starts at offset 0.
     */
    private int scrollOffset;
    private int pageWidth;
    private int viewWidth;
    private int position;
    private int contentWidth;
    private RecyclerView recyclerView;
    private ZeroOffsetSnapHelper snapHelper;
    private int padding = 5;
    private int spacing = 35;
    private Context context;

    public ScaleCarouselHelper() {
        this.snapHelper = new ZeroOffsetSnapHelper();
    }

    public void attach(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list comes to rest exactly at the first page or at the last page's
                    // offset, snapping is turned off; for example, with pageWidth 840 and 5 items
                    // the last offset is 4 * 840 = 3360. Any other scroll state turns snapping
                    // back on.
                    snapHelper.disabled =
                            scrollOffset == 0 || scrollOffset == positionToOffset(recyclerView.getAdapter().getItemCount() - 1);
                } else {
                    snapHelper.disabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //实时累计滚动的距离
                scrollOffset += dx;
                syncPosition();
                updateScales();
            }
        });

        initPageWidth();

        this.snapHelper.attachToRecyclerView(this.recyclerView);
    }

    private void initPageWidth() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = recyclerView.getWidth();
                // Same formula as ItemSpacingHelper.setItemWidth, so one page of scrolling equals
                // one item width.
                contentWidth = viewWidth - DensityUtil.dip2px(context, (padding + spacing) * 2);
                pageWidth = contentWidth;
                //recyclerView滚动到指定的位置
                recyclerView.smoothScrollToPosition(position);
                //更新缩放比例
                updateScales();
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int positionToOffset(int position) {
        return pageWidth * position;
    }

    private void syncPosition() {
        // Position changes only once the offset is a full page or more away from the current page,
        // and integer division rounds down. Example: pageWidth 840, position 0, scrollOffset 900
        // gives 900 / 840 = 1; scrolling back to 800 leaves position at 1 because |800 - 840| = 40
        // is less than a page.
        if (pageWidth > 0 && Math.abs(scrollOffset - position * pageWidth) >= pageWidth) {
            int lastPosition = position;
            position = scrollOffset / pageWidth;
        }
    }

    //关键点: 根据滚动的位置,调整前一位/当前位/后一位这三个角标, 让这三个角标缩放起来，最终达到“轮播图”的附近图片效果。
    private void updateScales() {
        // Before initPageWidth's posted runnable has measured the page, a layout's scroll event
        // has no page to scale by (0/0 would set a NaN scale).
        if (pageWidth <= 0) {
            return;
        }
        View prevView = null, currentView, nextView = null;
        // Fraction of a page between the offset and the current page: offset 1260 at position 1
        // with pageWidth 840 gives 420 / 840 = 0.5. The 0.0001 floor keeps the ratio above zero.
        double realOffset = Math.abs(scrollOffset - position * pageWidth) * 1.0 / pageWidth;
        float ratio = (float) Math.max(realOffset, 0.0001);

        //prevView是结合布局的特性可一屏展示的几个item中的第零位可以当作当前view的上一个view
        if (position > 0) {
            // findViewByPosition returns null for an item that is not attached, which is why each
            // view is checked before scaling.
            prevView = recyclerView.getLayoutManager().findViewByPosition(position - 1);
        }

        currentView = recyclerView.getLayoutManager().findViewByPosition(position);

        if (position < recyclerView.getAdapter().getItemCount() - 1) {
            nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        }

        //此处，核心判断处理： setScaleY的作用是调整纵向缩放
        if (prevView != null) {
            // Neighbours grow from minScale toward 1 and the current item shrinks from 1 toward
            // minScale as the ratio rises; with minScale 0.8 and ratio 0.5 all three end at 0.9.
            prevView.setScaleY(ratio * (1 - minScale) + minScale);
        }
        if (currentView != null) {
            currentView.setScaleY(ratio * (minScale - 1) + 1);
        }
        if (nextView != null) {
            nextView.setScaleY(ratio * (1 - minScale) + minScale);
        }
    }
}
