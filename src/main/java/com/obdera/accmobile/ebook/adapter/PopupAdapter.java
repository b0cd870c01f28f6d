/*
 * Lists filter options in a popup's RecyclerView, marking each row selected from a parallel
 * Boolean list. Taps are reported together with the previously tapped position. The adapter never
 * changes the selection flags or the view state itself; the listener receives the tapped TextView
 * and both indices and decides what to update.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.ScreenFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选自定义的RecyclerView布局弹窗adapter
 */

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupViewHolder> {
    private Context context;
    private List<ScreenFilter.FilterGroup.FilterOption> items;
    /**
     * Indexed in step with items, so it needs at least as many entries as there are options. It is
     * the caller's list and is read on every bind.
     */
    private ArrayList<Boolean> selections;
    private OnPopupItemClickListener listener;
    /**
     * Starts at 0, so the first tap reports 0 as the previous position even if nothing was tapped
     * before.
     */
    private int selectedPosition;
    public PopupAdapter(Context context, List<ScreenFilter.FilterGroup.FilterOption> items, ArrayList<Boolean> selections) {
        this.context = context;
        this.items = items;
        this.selections = selections;
    }

    /**
     * 创建PopupViewHolder
     */
    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.popup_recyclerview_item, null);
        return new PopupViewHolder(view);
    }

    /**
     * 返回item的数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 绑定PopupViewHolder
     */
    @Override
    public void onBindViewHolder(final PopupViewHolder holder, final int position) {
        // Binding only reads the flag and a tap does not change it, so the listener has to update
        // selections and refresh rows for a highlight to survive rebinding.
        holder.textView.setSelected(selections.get(position));
        holder.textView.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(holder.textView, position, selectedPosition);
                // Updated after the callback so the listener sees the old value; tapping 2 and
                // then 5 calls back with (2, 0) and then (5, 2).
                selectedPosition = position;
            }
        });
    }

    /**
     * popup弹窗的recyclerview的自定义holder
     */
    public class PopupViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public PopupViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.popup_recyclerView_tv);
        }
    }

    /**
     * 弹窗的recyclerview的自定义item点击监听
     */
    public interface OnPopupItemClickListener {
        //item的点击监听
        void onItemSelected(TextView textView, int position,int selectedPosition);
    }

    /**
     * 设置监听
     */
    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }
}
