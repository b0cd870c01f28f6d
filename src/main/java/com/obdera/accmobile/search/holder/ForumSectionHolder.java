/*
 * Shows the forum block of a combined search result: a title, a nested vertical list and a
 * load-more row. The constructor takes the tips list from the SearchResult2 once and makes the
 * load-more row post a Bundle through EventBus under the tag searchFragmentPos. bind then sets a
 * new adapter over that list.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.adapter.BbsAdapter;
import com.obdera.accmobile.search.model.SearchCourse;
import com.obdera.accmobile.search.model.SearchResult2;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 论坛分组 ViewHolder
 */
public class ForumSectionHolder<S> extends SearchBaseHolder {
    private Context context;
    private SearchResult2 searchResult;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    private RelativeLayout loadMoreLayout;
    private TextView titleText;
    BbsAdapter adapter;
    private List<SearchCourse> items;

    public ForumSectionHolder(View itemView, SearchResult2 searchResult) {
        super(itemView);
        context = itemView.getContext();
        this.searchResult = searchResult;
        recyclerView = itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (searchResult != null) {
            items = searchResult.getTips();
        }

        titleLayout = itemView.findViewById(R.id.rl_search_title_layout);
        titleText = itemView.findViewById(R.id.tv_search_title);
        titleText.setText("论坛");
        loadMoreLayout = itemView.findViewById(R.id.rl_load_more);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 9 marks the forum section for subscribers to the searchFragmentPos tag; each
                // section holder posts its own number.
                bundle.putInt("searchFragmentPos", 9);
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });

    }

    @Override
    public void bind(int position) {
        // Replaces the adapter on every bind, so the nested list is rebuilt from items each time;
        // the position is ignored.
        adapter = new BbsAdapter(items);
        recyclerView.setAdapter(adapter);
    }

}
