/*
 * Creates the two sections of the search-words list. View type 0 gives the hot-word holder and
 * view type 1 the history holder, each inflated from its own layout without attaching to parent.
 * Any other type returns null.
 */
package com.obdera.accmobile.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;

/**
 * Holder工厂
 * 根据viewType返回不同的Holder
 */

public class HolderFactory {

    public SearchBaseHolder createViewHolder(ViewGroup parent, int viewType){
        SearchBaseHolder searchBaseHolder = null;
        switch (viewType){
            case 0:
                View hotView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_holder_item, parent, false);
                searchBaseHolder = new HotWordHolder<>(hotView);

                break;
            case 1:
                View historyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_holder_item, parent, false);
                searchBaseHolder = new SearchHistoryHolder<>(historyView);

                break;
        }
        return searchBaseHolder;
    }
}
