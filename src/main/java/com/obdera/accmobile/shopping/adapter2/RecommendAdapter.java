/*
 * Feeds a list of recommended products to a RecyclerView, inflating one
 * shopping_cart_recomment_new_item row per product and letting ProductViewHolder fill it. A null
 * list counts as zero rows. setItems only stores the reference, so the caller has to notify the
 * adapter before the change shows.
 */
package com.obdera.accmobile.shopping.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.holder.ProductViewHolder;

import java.util.List;

/**
 * 购物车推荐商品页面
 */

public class RecommendAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    private List<OrderProductBean> items;

    public void setItems(List<OrderProductBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public  ProductViewHolder createHolder( ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.shopping_cart_recomment_new_item, parent, false), context);
    }

    public void bindHolder(ProductViewHolder holder, int position) {
        // Position comes from getItemCount, which is 0 for a null list, so items is non-null
        // whenever this is called.
        holder.bind(items.get(position));
    }

}
