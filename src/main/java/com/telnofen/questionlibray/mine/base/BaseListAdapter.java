/*
 * Drives a RecyclerView from one list and a chain of overridable hooks. onCreateViewHolder passes
 * inflateItemView's result to createViewHolder. By default inflateItemView falls through to
 * createItemView and then onCreateItemView, and createViewHolder falls through to newViewHolder;
 * the last hook in each chain throws. onBindViewHolder only calls onBindItem. Every method that
 * changes the list ends with notifyDataSetChanged, so the whole list is rebound.
 */
package com.telnofen.questionlibray.mine.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnofen.questionlibray.mine.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of items. A subclass makes its row view (inflateItemView,
 * createItemView or onCreateItemView), its holder (createViewHolder or newViewHolder) and binds a row with
 * onBindItem; the count and view type come from getDataCount and getDataViewType unless it
 * overrides getItemCount and getItemViewType itself. list and dataList are the same list.
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> list;
    protected List<T> dataList;
    private final LayoutInflater inflater;
    /** The item click listener, under both names the subclasses use; a subclass calls it. */
    protected OnItemClickListener listener;
    protected OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        // A non-null list is kept as is, not copied, so setDataList, addAll and clear also change
        // the caller's list.
        this.list = list == null ? new ArrayList<T>() : list;
        // Both fields point at the same list object. Replacing one of them in a subclass would
        // split them.
        this.dataList = this.list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is made through the inflateItemView chain and the holder through the
        // createViewHolder chain. A subclass overrides one hook in each chain.
        return createViewHolder(inflateItemView(parent, viewType, inflater), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItem(holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Both fields get the same listener. Subclasses read either name, for example
        // AttentionAdapter reads listener.
        this.listener = listener;
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // getDataCount is the hook a subclass overrides to change the count without overriding
        // this method.
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataViewType(position);
    }

    public int getDataCount() {
        // The constructor never leaves dataList null, so the null check matters only if a subclass
        // sets it to null.
        return dataList == null ? 0 : dataList.size();
    }

    public int getDataViewType(int position) {
        // A single view type, so every row goes through the same hooks unless a subclass overrides
        // this.
        return 0;
    }

    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return createItemView(parent, viewType, inflater);
    }

    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return onCreateItemView(parent, viewType, inflater);
    }

    protected View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Reached only when no subclass overrides any hook of the view chain. The exception names
        // the adapter's class.
        throw new IllegalStateException(getClass().getName() + " makes no row view");
    }

    public VH createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    public VH newViewHolder(View itemView, int viewType) {
        // Reached when the subclass overrides neither createViewHolder nor newViewHolder.
        throw new IllegalStateException(getClass().getName() + " makes no holder");
    }

    /**
     * Left empty on purpose so an adapter that sets nothing per row need not override it.
     */
    protected void onBindItem(VH holder, int position) {
    }

    public void setDataList(List<T> items) {
        // Clears and refills the list in place. A null argument leaves the list empty. For
        // example, a list of 3 items given 2 new ones ends with those 2.
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * setData and setList are other names for setDataList, and addData, addList and addItems are
     * other names for addAll.
     */
    public void setData(List<T> items) {
        setDataList(items);
    }

    public void addData(List<T> items) {
        addAll(items);
    }

    public void setList(List<T> items) {
        setDataList(items);
    }

    public void addList(List<T> items) {
        addAll(items);
    }

    public void clearList() {
        clear();
    }

    public void addItems(List<T> items) {
        addAll(items);
    }

    /**
     * refresh and refreshData only rebind the rows; use them after changing the list directly.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Appends in place. A null argument adds nothing but still rebinds every row.
     */
    public void addAll(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
