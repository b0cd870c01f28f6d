/*
 * Lists courses by name for picking and marks the one whose id matches the current tutorship with
 * a check icon and blue text. setData supplies the course list and the tutorship used for that
 * match. Tapping a name passes its position to the CourseClassAdapter.CourseSelectListener set
 * through setOnCourseSelectListener.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;

import java.util.List;

public class CourseSelectAdapter extends RecyclerView.Adapter {

    private List<QbCourseClassBean.CoursesMsgBean> courses;

    /**
     * Taken from the parent in createHolder and used to resolve the text colors.
     */
    private Context context;
    /**
     * Must be non-null before binding, since bindItem reads its course id for every row.
     */
    private FreeQbankSelectTutorshipBean tutorship;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        private final TextView courseNameText;
        private final ImageView checkIcon;
        public CourseViewHolder(View itemView) {
            super(itemView);

            courseNameText = (TextView) itemView.findViewById(R.id.qbank_free_popwindow_recycler_content);
            checkIcon = (ImageView) itemView.findViewById(R.id.qbank_free_popwindow_recycler_iv);
        }
    }

    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_free_popwindow_recycler_item, parent, false);
        return new CourseViewHolder(itemView);
    }

    public void bindItem(final CourseViewHolder holder, final int position) {
        holder.courseNameText.setText(courses.get(position).getCourseEduName());
        // Compares as strings because the course's id is converted with String.valueOf. Both
        // branches set the icon and the color, so a recycled row never keeps an old selection
        // mark.
        if (TextUtils.equals(tutorship.getCourseEduID(), String.valueOf(courses.get(position).getCourseEduID()))) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.courseNameText.setTextColor(context.getResources().getColor(R.color.newexam_color_blue));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.courseNameText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
        }
        holder.courseNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener without a check, so it must be set before a name is tapped.
                listener.onCourseSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    private CourseClassAdapter.CourseSelectListener listener;

    /**
     * A null list keeps the previous courses and skips the refresh, while the tutorship is
     * replaced in either case. The rebind requested by notifyDataSetChanged runs in a later layout
     * pass, so it sees the new tutorship.
     */
    public void setData(List<QbCourseClassBean.CoursesMsgBean> courseList, FreeQbankSelectTutorshipBean tutorship) {
        if (courseList != null) {
            this.courses = courseList;
            notifyDataSetChanged();

        }
        this.tutorship = tutorship;
    }

    public void setOnCourseSelectListener(CourseClassAdapter.CourseSelectListener listener) {
        this.listener = listener;
    }
}
