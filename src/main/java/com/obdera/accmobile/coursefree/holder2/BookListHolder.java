/*
 * Shows a course row's videos as a nested vertical list. The constructor creates one
 * ImageTextAdapter and attaches it to the RecyclerView. Each bind gives that same adapter the
 * detail's video list.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.ImageTextAdapter;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

import java.util.List;

public class BookListHolder extends BaseCourseHolder {
    private RecyclerView bookList;
    private ImageTextAdapter adapter;

    public BookListHolder(View view) {
        super(view);
        bookList = view.findViewById(R.id.mfx_book_list);
        // Vertical scrolling is turned off, so this inner list does not scroll by itself inside
        // the list that contains it.
        bookList.setLayoutManager(new LinearLayoutManager(view.getContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ImageTextAdapter();
        bookList.setAdapter(adapter);
    }


    @Override
    public void bind(int type, CourseDetail courseDetail) {
        List<CourseVideo> items = courseDetail.getVideos();
        // A null video list replaces nothing, so the adapter keeps showing the items from an
        // earlier bind.
        if (items != null) {
            adapter.setItems(items);
            // The whole list is redrawn after the items are swapped.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {

    }
}
