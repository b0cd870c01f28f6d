// Stand-in for the SuspensionIndexBar library (not served by any registry): draws the title of each group (its tag) above
// the group's first item, and keeps the current group's title at the top of the list. Items before
// the first data item (the header views) and items whose tag is empty get no title.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * The sticky title in onDrawOver stays fixed at the list's top padding; the library's decoration
 * pushes it up as the next group's title reaches it, which this stub does not.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private List<? extends ISuspensionInterface> datas;
    private int titleHeight;
    private int colorTitleBg = Color.LTGRAY;
    private int colorTitleFont = Color.DKGRAY;
    private int headerViewCount;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        titleHeight = (int) (30 * context.getResources().getDisplayMetrics().density);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        this.colorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        paint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        this.colorTitleFont = color;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - headerViewCount;
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() - headerViewCount;
            if (startsGroup(position)) {
                drawTitle(c, parent, child.getTop() - titleHeight, datas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition() - headerViewCount;
        if (datas == null || position < 0 || position >= datas.size() || !datas.get(position).isShowSuspension()) {
            return;
        }
        drawTitle(c, parent, parent.getPaddingTop(), datas.get(position).getSuspensionTag());
    }

    private boolean startsGroup(int position) {
        if (datas == null || position < 0 || position >= datas.size() || !datas.get(position).isShowSuspension()) {
            return false;
        }
        String tag = datas.get(position).getSuspensionTag();
        return tag != null && !tag.isEmpty() && (position == 0 || !tag.equals(datas.get(position - 1).getSuspensionTag()));
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        paint.setColor(colorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(colorTitleFont);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        c.drawText(tag, parent.getPaddingLeft() + titleHeight / 2f, top + titleHeight / 2f + bounds.height() / 2f, paint);
    }
}
