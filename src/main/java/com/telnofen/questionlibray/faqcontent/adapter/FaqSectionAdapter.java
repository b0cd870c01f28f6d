/*
 * Shows answer sections whose layout depends on each FaqAnswer's type. That type is used as the
 * view type, the HolderFactory creates a holder for it, and the holder's bind receives the type
 * together with the answer.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.holder.BaseAnswerHolder;
import com.telnofen.questionlibray.faqcontent.holder.factory.HolderFactory;

import java.util.List;

/**答案区的adapter，根据文本的类型来绑定不同的holder
 */

public class FaqSectionAdapter extends RecyclerView.Adapter<BaseAnswerHolder> {
    /**
     * Kept as given; setItems does not notify, so call notifyChanged after replacing it.
     */
    private List<FaqAnswer> items;
    private HolderFactory viewHolderFactory;

    public FaqSectionAdapter(HolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public void setItems(List<FaqAnswer> items) {
        this.items = items;
    }

    @Override
    public BaseAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseAnswerHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public BaseAnswerHolder createItemHolder(ViewGroup parent, int viewType) {
        // The view type arriving here is the answer's own type from getItemViewType, passed on
        // unchanged.
        return viewHolderFactory.createHolder(parent, viewType);
    }

    public void bindItemHolder(BaseAnswerHolder holder, int position) {
        FaqAnswer faqAnswer = items.get(position);
        // getItemViewType is called again instead of reading the type from faqAnswer; both give
        // items.get(position).getType().
        holder.bind(getItemViewType(position), faqAnswer);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // An unset list means zero rows, which keeps getItemViewType and bind from reading a null
        // list.
        return items == null ? 0 : items.size();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
