package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all inflate getLayoutId() and are bound by bindView through a
 * ListViewHolder. dataList, list and items name the same list.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ListViewHolder> {

    protected Context context;
    protected List<T> dataList = new ArrayList<T>();
    protected List<T> list = dataList;
    protected List<T> items = dataList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(ListViewHolder holder, int position);

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Shows these items instead of the ones before. */
    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The shown items themselves: a row removed from it is gone from the list. */
    public List<T> getList() {
        return dataList;
    }
}
