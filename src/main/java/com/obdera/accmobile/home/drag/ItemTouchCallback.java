package com.obdera.accmobile.home.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 栏目拖拽排序: a long-pressed column is dragged to a new place in the grid; the adapter moves it
 * and the drag listener hears when the order changed.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /** The adapter whose items are moved or removed. */
    public interface OnDragListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemRemove(int position);
    }

    /** Told after a drag ended and the order may have changed. */
    public interface DragListener {
        void onDataChanged();
    }

    private final OnDragListener adapter;
    private DragListener dragListener;

    public ItemTouchCallback(OnDragListener adapter) {
        this.adapter = adapter;
    }

    public ItemTouchCallback setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemRemove(viewHolder.getAdapterPosition());
    }

    /** Dragging starts from the holder's own long-press handling, not from the helper's. */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.onDataChanged();
        }
    }
}
