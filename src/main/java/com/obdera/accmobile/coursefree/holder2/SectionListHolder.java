/*
 * Lists the detail's chapters vertically through one StudyHeartAdapter created with the holder.
 * Bind replaces the items and redraws the list, and skips a null list.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.StudyHeartAdapter;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseSection;

import java.util.List;

public class SectionListHolder extends BaseCourseHolder {
    private RecyclerView recyclerView;
    private StudyHeartAdapter adapter;

    public SectionListHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.mfx_book_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new StudyHeartAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void bind(int type, CourseDetail courseDetail) {
        // Chapters are read here, not videos as in the other list holders.
        List<CourseSection> items = courseDetail.getChapters();
        // A null chapter list leaves the earlier items on screen.
        if (items != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {

    }
}
