// Stand-in for the LRecyclerView library (not served by any registry): wraps an adapter with
// the pull-to-refresh header row first (empty here: nothing is drawn), header views before its items, footer views after them and the list's load-more footer last,
// and reports clicks on the wrapped items.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = 10000000;
    private static final int TYPE_FOOTER_BASE = 20000000;
    private static final int TYPE_LOAD_MORE_FOOTER = 30000000;
    private static final int TYPE_REFRESH_HEADER = 40000000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    View loadMoreFooter;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /** Adds a header view; one already shown is not added twice (a view stands in one place). */
    public void addHeaderView(View view) {
        if (headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /** Adds a footer view; one already shown is not added twice (a view stands in one place). */
    public void addFooterView(View view) {
        if (footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /** Removes the last header view added. */
    public void removeHeaderView() {
        if (!headerViews.isEmpty()) {
            headerViews.remove(headerViews.size() - 1);
            notifyDataSetChanged();
        }
    }

    /** Removes the last footer view added. */
    public void removeFooterView() {
        if (!footerViews.isEmpty()) {
            footerViews.remove(footerViews.size() - 1);
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /** The adapter position of the first item: after the refresh header row and the header views. */
    private int offset() {
        return 1 + headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    void setLoadMoreFooter(View footer) {
        this.loadMoreFooter = footer;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offset() + innerAdapter.getItemCount() + footerViews.size() + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = offset();
        int items = innerAdapter.getItemCount();
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (position < headers) {
            return TYPE_HEADER_BASE + position - 1;
        }
        if (position < headers + items) {
            return innerAdapter.getItemViewType(position - headers);
        }
        if (position < headers + items + footerViews.size()) {
            return TYPE_FOOTER_BASE + position - headers - items;
        }
        return TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - offset();
        if (hasStableIds() && inner >= 0 && inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE), parent);
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE), parent);
        }
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedViewHolder(new View(parent.getContext()), parent);
        }
        if (viewType == TYPE_LOAD_MORE_FOOTER) {
            return new FixedViewHolder(loadMoreFooter, parent);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int inner = position - offset();
        if (inner < 0 || inner >= innerAdapter.getItemCount()) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, inner);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    int itemPosition = adapterPosition == RecyclerView.NO_POSITION ? inner : adapterPosition - offset();
                    onItemClickListener.onItemClick(holder.itemView, itemPosition);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int inner = position - offset();
                    if (inner < 0 || inner >= innerAdapter.getItemCount()) {
                        return grid.getSpanCount();
                    }
                    return innerLookup.getSpanSize(inner);
                }
            });
        }
    }

    /**
     * A header or footer view in a frame of its own: the list may ask for a new holder while the view's
     * last one is still in its scrap (its items changed before it was told), so each holder has its own
     * frame, the view moves into the newest, and the older holders, left empty, are not reused. A view moved
     * so is attached to the window again, which marks a list in it changed: each view in it is laid out again
     * (a list laid out takes its items again and its rows take taps).
     */
    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view, ViewGroup parent) {
            super(framed(view, parent));
            setIsRecyclable(false);
        }

        private static View framed(View view, ViewGroup parent) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                // a header or footer inflated with no parent spans the list, as a row of it does
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height));
            frame.addView(view);
            layOutAgain(view);
            return frame;
        }

        private static void layOutAgain(View view) {
            view.forceLayout();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                layOutAgain(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
