/*
 * Lists course majors by their education name in rows from a popup item layout and reports a
 * tapped row's position to the optional CourseSelectListener. The check image in each row is
 * hidden on every bind, so no row shows as chosen here. setData replaces the list and redraws; a
 * null list gives no rows.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;

import java.util.List;

/**
 * The majors of the free question bank, one row each; a tap picks one.
 */
public class CourseClassAdapter extends RecyclerView.Adapter<CourseClassAdapter.CourseHolder> {

    public interface CourseSelectListener {
        void onCourseSelected(int position);
    }

    private List<QbCourseClassBean.CoursesMsgBean> courses;
    private CourseSelectListener listener;

    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        CourseHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.qbank_free_popwindow_recycler_content);
            check = (ImageView) itemView.findViewById(R.id.qbank_free_popwindow_recycler_iv);
        }
    }

    public void setData(List<QbCourseClassBean.CoursesMsgBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setOnCourseSelectListener(CourseSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qbank_free_popwindow_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, final int position) {
        holder.name.setText(courses.get(position).getCourseEduName());
        holder.check.setVisibility(View.GONE);
        // The handler captures the bound position, so it is set again on every bind to keep
        // recycled rows correct.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is an index into the list last given to setData.
                    listener.onCourseSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }
}
