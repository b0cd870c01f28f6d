/*
 * Lays the detail's videos out in a two-column grid that does not scroll by itself. Each bind with
 * a non-null list builds a new adapter around that list and installs it, so no adapter exists
 * before the first such bind.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.ImageText8Adapter;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

import java.util.List;

public class ImageTextGridHolder extends BaseCourseHolder {
    private Context context;
    private RecyclerView recyclerView;
    private ImageText8Adapter adapter;
    private List<CourseVideo> items;

    public ImageTextGridHolder(View view) {
        super(view);
        context = view.getContext();
        recyclerView = view.findViewById(R.id.rv_image_text8_list);
        // With two columns, five videos fill three rows and the last row holds one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }


    @Override
    public void bind(int type, CourseDetail courseDetail) {
        items = courseDetail.getVideos();
        // With null videos, the adapter from an earlier bind, if there is one, stays installed.
        if (items != null) {
            adapter = new ImageText8Adapter(context, items);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void clear() {
        // Only the field is cleared; the installed adapter is left as it is.
        items = null;
    }


}
