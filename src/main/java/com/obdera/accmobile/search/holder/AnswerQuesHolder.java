/*
 * Shows the question list inside one item view as a nested vertical RecyclerView. The constructor
 * sets the layout manager; bind creates the adapter on its first call and afterwards only tells it
 * to redraw.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.adapter.QuestionAnswerAdapter;
import com.obdera.accmobile.search.model.SearchNote;

import java.util.List;

/**
 * 问答-问题列表
 */
public class AnswerQuesHolder extends SearchBaseHolder {

    private QuestionAnswerAdapter adapter;
    private List<SearchNote> questions;
    private RecyclerView recyclerView;

    private Context context;

    public AnswerQuesHolder(View itemView, List<SearchNote> questions) {
        super(itemView);
        this.questions = questions;
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void bind(int position) {
        // The position is ignored because one adapter shows the whole list, so the adapter is
        // built only once and kept across binds.
        if (adapter == null) {
            adapter = new QuestionAnswerAdapter(questions);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
