/*
 * Shows the detail's videos in a vertical list through one LargeIconAdapter created with the
 * holder. Bind swaps in the new list and redraws it, and clear has nothing to release.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.LargeIconAdapter;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

import java.util.List;

public class CourseListHolder extends BaseCourseHolder {
    private Context context;
    private RecyclerView recyclerView;
    private LargeIconAdapter adapter;

    public CourseListHolder(View view) {
        super(view);
        context = view.getContext();
        recyclerView = view.findViewById(R.id.mfx_book_list);
        // This layout manager keeps its default vertical scrolling, unlike the book list's, which
        // turns it off.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new LargeIconAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void bind(int type, CourseDetail courseDetail) {
        List<CourseVideo> items = courseDetail.getVideos();
        // A null list leaves the earlier items on screen.
        if (items != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {

    }
}
