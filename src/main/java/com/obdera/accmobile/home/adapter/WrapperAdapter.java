/*
 * Wraps another RecyclerView adapter and puts header rows before its items and footer rows after
 * them. Positions run headers first, then wrapped items, then footers. getItemViewType,
 * onCreateViewHolder and onBindViewHolder use that order to decide where each position comes from,
 * shifting wrapped positions by the header count. Header and footer keys double as view types and
 * are checked first, so the wrapped adapter's view types must not equal any of them. Subclasses
 * bind headers through bindHeaderItem; footers are built from their stored View and never bound;
 * in grid and staggered layouts both span the full row.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持 header 和 footer 的 RecyclerView.Adapter 封装类
 * <p/>
 */
public abstract class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps a header view type to a one-entry map from layout resource id to the object passed with
     * it; keys stay in ascending order, which is the display order.
     */
    private SparseArrayCompat<SparseArrayCompat> headers = new SparseArrayCompat<>();
    /**
     * Maps a footer view type to the View shown for it.
     */
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    /** 生成一个新的封装类 */
    public WrapperAdapter(RecyclerView.Adapter wrapped) {
        this.wrappedAdapter = wrapped;
    }

    protected RecyclerView.Adapter wrappedAdapter;

    /**
     * Return the number of headers in this adapter.
     *
     * @return always >= 0
     */
    public int getHeadersCount() {
        return headers.size();
    }

    /**
     * Return the number of footers in this adapter.
     *
     * @return always >= 0
     */
    public int getFootersCount() {
        return footers.size();
    }

    private int getWrappedCount() {
        // A null wrapped adapter contributes no items.
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
    }

    /**
     * Query if the supplied position is occupied by a header.
     *
     * @param position the index to check
     * @return true if the supplied position is occupied by a header
     */
    public boolean isHeader(int position) {
        // Headers occupy positions 0 to header count - 1.
        return getHeadersCount() > position;
    }

    /**
     * Query if the supplied position is occupied by a footer.
     *
     * @param position the index to check
     * @return true if the supplied position is occupied by a footer
     */
    public boolean isFooter(int position) {
        // With 2 headers and 5 wrapped items, positions 7 and up are footers.
        return position >= getHeadersCount() + getWrappedCount();
    }

    /**
     * 根据布局id和view直接向header添加布局
     *
     * @param layoutResId
     */
    public void addHeader(int layoutResId, Object view) {
        SparseArrayCompat header = new SparseArrayCompat();
        header.put(layoutResId, view);
        // Keys start at 1000000 and grow with the header count (1000000, 1000001, ...), giving
        // each header its own view type.
        headers.put(headers.size()+10000*100 ,header);

    }

    public void insertHeader(int position, int layoutResId, Object view) {
        // Every header from the end down to position is copied one key higher, then index position
        // receives the new header. Going from the end copies each value before it is overwritten.
        // With 1000000 -> A and 1000001 -> B, inserting at 0 gives 1000002 -> B, then 1000001 ->
        // A, and then index 0 becomes the new header: new, A, B.
        if (headers.size() > position) {
            SparseArrayCompat header = new SparseArrayCompat();
            header.put(layoutResId, view);
            for (int i = headers.size() - 1; i >= position; i--) {
                headers.put(headers.keyAt(i) + 1, headers.valueAt(i));
            }
            headers.setValueAt(position, header);
        } else if (headers.size() == position) {
            addHeader(layoutResId, view);
        } else {
            addHeader(layoutResId, view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A header returns its key; a footer returns the key at its offset after the wrapped
        // items; a wrapped item returns the wrapped adapter's own type for position minus the
        // header count.
        return isHeader(position) ? headers.keyAt(position)
                : isFooter(position) ? footers.keyAt(position - getHeadersCount() - getWrappedCount()) : wrappedAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header holders are built from the layout id stored as the header's only key, and footer
        // holders wrap the stored View. Any other type is created by the wrapped adapter.
        return headers.get(viewType) != null ? CommonViewHolder.create(parent.getContext(), null, parent, headers.get(viewType).keyAt(0), -1) : footers.get(viewType) != null ? new CommonViewHolder(parent.getContext(),
                footers.get(viewType)) : wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isHeader(position)) {
            // The header's layout id and stored object come from its one-entry map and go to
            // bindHeaderItem; footer positions are skipped.
            int viewId = headers.get(getItemViewType(position)).keyAt(0);
            bindHeaderItem((CommonViewHolder) holder, position, viewId, headers.get(getItemViewType(position)).get(viewId));
        } else if (!isFooter(position)) {
            wrappedAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    protected abstract void bindHeaderItem(CommonViewHolder holder, int position, int resId, Object object);

    @Override
    public int getItemCount() {
        return getWrappedCount() + getHeadersCount() + getFootersCount();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The existing lookup is kept so that positions from the wrapped adapter still use it.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Header and footer view types return the value of getSpanCount(). Other positions keep
                    // the original lookup, or 1 when none was set.
                    return (headers.get(viewType) != null) ? gridLayoutManager.getSpanCount() : (footers.get(viewType) != null) ? gridLayoutManager.getSpanCount() : originalLookup != null ? originalLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onViewAttachedToWindow(holder);
        }
        // Under a StaggeredGridLayoutManager, header and footer holders are marked full span so
        // they cover every column.
        int position = holder.getAdapterPosition();
        if (isHeader(position) || isFooter(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if ((lp != null) && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

}
