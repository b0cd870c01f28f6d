/*
 * Drives a multi-type list where each SearchItem's getSortOrder() serves as its view type.
 * DetailHolderFactory builds a SearchBaseHolder for that type. Binding hands the holder only the
 * type value, not the item or its position.
 */
package com.obdera.accmobile.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.model.SearchItem;
import com.obdera.accmobile.search.holder.DetailHolderFactory;
import com.obdera.accmobile.search.holder.SearchBaseHolder;

import java.util.List;

/**
 * 类描述：搜索多类型适配器
 */
public class SearchMultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * Owns every view type: each holder this adapter returns comes from this factory.
     */
    private DetailHolderFactory factory; // 工厂
    private List<SearchItem> itemList;

    public SearchMultiTypeAdapter(List<SearchItem> list, DetailHolderFactory factory) {
        this.factory = factory;
        this.itemList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as the factory only returns SearchBaseHolder instances, which
        // createItemHolder's return type guarantees.
        bindItem((SearchBaseHolder) holder, position);
    }

    /** 创建Item */
    public SearchBaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    /** 填充具体数据 */
    public void bindItem(SearchBaseHolder holder, int position) {
        // The holder receives the view type rather than the position or the item, so it cannot
        // tell two rows of the same type apart from this call.
        holder.bind(getItemViewType(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Two items with the same sort order share a view type and can reuse each other's holders.
        return itemList.get(position).getSortOrder();
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return (itemList == null) ? 0 : itemList.size();
    }
}
