/*
 * Shows the course block of a combined search result: a title, a nested vertical list and a
 * load-more row. The constructor reads the question list from the SearchResult2 once and makes the
 * load-more row post a Bundle on EventBus under the tag searchFragmentPos. Each bind sets a new
 * adapter over that list and gives it a listener.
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
import com.obdera.accmobile.search.adapter.NewCourseAdapter;
import com.obdera.accmobile.search.model.SearchRecord;
import com.obdera.accmobile.search.model.SearchResult2;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 课程分组 ViewHolder
 */
public class CourseSectionHolder<S> extends SearchBaseHolder {
    private Context context;
    private SearchResult2 searchResult;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    private RelativeLayout loadMoreLayout;
    private TextView titleText;
    private NewCourseAdapter adapter;

    private List<SearchRecord> items;

    public CourseSectionHolder(View itemView, SearchResult2 searchResult) {
        super(itemView);
        context = itemView.getContext();
        this.searchResult = searchResult;
        recyclerView = itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With a null result, items is never assigned and keeps its default of null.
        if (searchResult != null) {
            items = searchResult.getQuestions();
        }
        titleLayout = itemView.findViewById(R.id.rl_search_title_layout);
        titleText = itemView.findViewById(R.id.tv_search_title);
        titleText.setText("课程");
        loadMoreLayout = itemView.findViewById(R.id.rl_load_more);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 1 is the number this section posts, unlike every other section holder, so a
                // subscriber can tell which block was tapped.
                bundle.putInt("searchFragmentPos", 1);
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        // Builds a new adapter each time bind runs, so the nested list starts over from items; the
        // position argument plays no part.
        adapter = new NewCourseAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new NewCourseAdapter.OnCourseClickListener() {
        });
    }
}
