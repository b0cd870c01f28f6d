/*
 * Shows the news block of a combined search result: a title, a nested vertical list and a
 * load-more row. The constructor reads the courses list from the SearchResult2 once and makes the
 * load-more row post a Bundle on EventBus under the tag searchFragmentPos. bind then sets a new
 * adapter over that list.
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
import com.obdera.accmobile.search.adapter.SearchNewsAdapter;
import com.obdera.accmobile.search.model.SearchArticle;
import com.obdera.accmobile.search.model.SearchResult2;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 资讯分组 ViewHolder
 */
public class NewsSectionHolder<S> extends SearchBaseHolder {
    private Context context;
    private SearchResult2 searchResult;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    private RelativeLayout loadMoreLayout;
    private TextView titleText;
    List<SearchArticle> items;
    SearchNewsAdapter adapter;

    public NewsSectionHolder(View itemView, SearchResult2 searchResult) {
        super(itemView);
        context = itemView.getContext();
        this.searchResult = searchResult;
        recyclerView = itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (searchResult != null) {
            items = searchResult.getCourses();
        }

        titleLayout = itemView.findViewById(R.id.rl_search_title_layout);
        titleText = itemView.findViewById(R.id.tv_search_title);
        titleText.setText("资讯");
        loadMoreLayout = itemView.findViewById(R.id.rl_load_more);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 6 is posted for this section; subscribers to the searchFragmentPos tag get a
                // distinct number from each section holder.
                bundle.putInt("searchFragmentPos", 6);
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }


    @Override
    public void bind(int position) {
        // Builds a fresh adapter on each bind, so the nested list is redrawn from items; the
        // position argument plays no part.
        adapter = new SearchNewsAdapter(items);

        recyclerView.setAdapter(adapter);
    }


}
