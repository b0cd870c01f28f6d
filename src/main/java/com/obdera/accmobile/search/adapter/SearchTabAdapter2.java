/*
 * Shows popup tabs in which the row at the selected index is coloured with the main colour and
 * every other row with the search_tv colour, and reports a tap on a row's search bar to the
 * listener. The selected index is set at construction or through setSelected. setSelected does not
 * notify the adapter, so the caller has to trigger a redraw for the highlight to move.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchItem;

import java.util.List;

/**
 * 类描述：
 * 内有搜索栏的POP展示侧Adapter
 */
public class SearchTabAdapter2 extends RecyclerView.Adapter<SearchTabAdapter2.TabViewHolder> {

    private Context context;
    /**
     * No range check is applied; an index outside the list simply highlights no tab.
     */
    private int selected = 0;
    private OnTabClickListener listener;
    private List<SearchItem> tabs;

    public SearchTabAdapter2(List<SearchItem> tabs, int selected) {
        this.tabs = tabs;
        this.selected = selected;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_pop_tab_text, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {

        if (position == selected) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.search_tv));
        }
        holder.titleView.setText(tabs.get(position).getTitle());
        // Only the inner search-bar layout handles taps, and it needs a listener set beforehand.
        holder.searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Only stores the index; rows already drawn keep their colours until they are rebound.
     */
    public void setSelected(int position) {
        selected = position;
    }


    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final LinearLayout searchBar;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_bar);
            searchBar = (LinearLayout) itemView.findViewById(R.id.ll_search_bar);
        }
    }

}
