/*
 * Keeps a list of items and exposes it to a RecyclerView. Subclasses inflate item views, wrap them
 * in holders and bind each position. The base class reports the count and offers append, replace,
 * remove and clear calls that change the list and then notify the view. Each holder is created in
 * onCreateViewHolder from the view returned by createItemView, then filled through onBindItem.
 */
package com.obdera.accmobile.app.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.app.misc.NullCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView LRecyclerView 的 RecyclerViewAdapter<br>
 * <ul>
 * <li> 对于点击事件，统一使用RecyclerItemClickListener</li>
 * </ul>
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> dataList = new ArrayList<>();

    protected Context context;

    protected RecyclerItemClickListener itemClickListener;


    public BaseRecyclerAdapter(Context context, List<T> dataList) {
        this.context = NullCheck.requireNonNull(context);
        this.dataList = NullCheck.requireNonNull(dataList);
    }

    public void setItemClickListener(RecyclerItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * Ids equal positions, so a row's id shifts when an earlier row is removed.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Appends after the existing rows and redraws the whole list rather than only the inserted
     * range.
     */
    public void addData(List<T> data) {
        // 放尾部
        int start = NullCheck.requireNonNull(dataList).size() - 1;
        dataList.addAll(NullCheck.requireNonNull(data));
        notifyDataSetChanged();
    }

    /**
     * The old rows are cleared before copying, so data must be a list other than dataList itself;
     * passing dataList would leave the adapter empty.
     */
    public void setData(List<T> data) {
        dataList.clear();
        dataList.addAll(NullCheck.requireNonNull(data));
        notifyDataSetChanged();
    }

    /**
     * index must lie in 0..size-1; only that one row is announced as removed, so the view can
     * animate it.
     */
    public void removeItem(int index) {
        NullCheck.requireNonNull(dataList).remove(index);
        notifyItemRemoved(index);
    }

    public void clearData() {
        NullCheck.requireNonNull(dataList).clear();
        notifyDataSetChanged();
    }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = createItemView(parent, viewType, LayoutInflater.from(context));
        return newViewHolder(itemView, viewType);
    }

    protected abstract View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater);

    @Override public void onBindViewHolder(VH holder, int position) {
        onBindItem(holder, position);
    }

    protected abstract void onBindItem(VH holder, int position);

    public abstract VH newViewHolder(View itemView, final int viewType);
}
