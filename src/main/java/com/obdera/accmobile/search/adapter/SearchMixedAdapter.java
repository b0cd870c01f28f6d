/*
 * Lays out a mixed search result list from a list of type strings. Holder creation is handed to
 * AnswerHolderFactory by view type, and each SearchBaseHolder binds itself from that same view
 * type.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.holder.AnswerHolderFactory;
import com.obdera.accmobile.search.holder.SearchBaseHolder;

import java.util.List;

/**
 * 功能: 搜索页适配器
 */
public class SearchMixedAdapter extends RecyclerView.Adapter {
    private List<String> types;
    private AnswerHolderFactory viewFactory;
    private Context context;


    public SearchMixedAdapter(Context context, List<String> types, AnswerHolderFactory factory) {
        this.context = context;
        this.types = types;
        this.viewFactory = factory;
    }

    public SearchBaseHolder createHolder(ViewGroup parent, int viewType) {
        return viewFactory.createViewHolder(parent, viewType);
    }

    public void bindViewHolder(SearchBaseHolder holder, int position) {
        // The holder receives only the view type, recomputed from the position, and not the
        // position itself.
        holder.bind(getItemViewType(position));
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        String type = types.get(position);
        // "question" maps to 2, "teacher" maps to 3, and any other string also maps to 2. For
        // example, ["teacher", "book"] gives 3 then 2.
        switch (type) {
            case "question"://问答
                viewType = 2;
                break;
            case "teacher"://老师
                viewType = 3;
                break;
            default:
                viewType = 2;
                break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return types != null ? types.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchBaseHolder) holder, position);
    }
}
