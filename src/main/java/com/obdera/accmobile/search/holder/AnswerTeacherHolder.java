/*
 * Shows the teacher list inside one item view as a nested vertical RecyclerView. bind creates the
 * adapter on its first call and after that only tells it to redraw.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.adapter.TeacherAdapter;
import com.obdera.accmobile.search.model.SearchBook;

import java.util.List;

/**
 * 问答-名师列表
 */
public class AnswerTeacherHolder extends SearchBaseHolder {

    private TeacherAdapter adapter;
    private List<SearchBook> teachers;
    private RecyclerView recyclerView;

    private Context context;

    public AnswerTeacherHolder(View itemView, List<SearchBook> teachers) {
        super(itemView);
        this.teachers = teachers;
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void bind(int position) {
        // The position is not used because a single adapter covers the whole list, so it is built
        // once rather than on every bind.
        if (adapter == null) {
            adapter = new TeacherAdapter(teachers);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
