/*
 * Supplies a RecyclerView with subject rows, one per ProductGroupBean in the list given to
 * setItems. Creating a row inflates the subject layout and passes it, with the parent's context,
 * to SubjectViewHolder; binding hands the group at that position to the holder. A null list counts
 * as zero rows.
 */
package com.obdera.accmobile.shopping.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.ProductGroupBean;
import com.obdera.accmobile.shopping.holder.SubjectViewHolder;

import java.util.List;

/**
 * 购物车中科目列表
 */
public class CartSubjectAdapter extends RecyclerView.Adapter {

    private List<ProductGroupBean> items; // 科目适配器中存放的数据项

    private Context context;

    private SubjectViewHolder currentHolder;

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubject((SubjectViewHolder) holder, position);
    }

    /**
     * 创建自定义viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubjectHolder(parent, viewType);
    }

    /**
     * Does not notify the RecyclerView, so callers must trigger a refresh themselves.
     */
    public void setItems(List<ProductGroupBean> items) {
        this.items = items;
    }

    /**
     * 创建自定义viewholder
     */
    public SubjectViewHolder createSubjectHolder(ViewGroup parent,
                                                 int type) {
        // The context is taken from the parent each time a row is created.
        context = parent.getContext(); // 获取上下文
        return new SubjectViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.shopping_cart_subject_item, parent, false),
                context);
    }

    /**
     * 绑定科目viewHolder数据
     */
    public void bindSubject(SubjectViewHolder holder, int position) {
        holder.bindSubject(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void release() {
        if (currentHolder != null) {
            currentHolder.resume();
        }
    }
}
