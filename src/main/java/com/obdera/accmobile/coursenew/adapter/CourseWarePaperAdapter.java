/*
 * Shows a list of course ware rows with title, teacher, open-state text and an arrow, and reports
 * a tapped row to an OnCourseClickListener. The caller provides the list with setCourses and must
 * call a notify method itself, since setCourses does not. onBindViewHolder casts to
 * CourseWareViewHolder, which onCreateViewHolder always returns. The holder's showNewBadge resets
 * the teacher name colour and then darkens it for courses opened less than 30 days ago.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.List;

public class CourseWarePaperAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from setCourses; getItemCount treats null as an empty list.
     */
    private List<CourseWare> courses;

    private OnCourseClickListener listener;
    /**
     * Taken from the parent each time a holder is inflated.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CourseWareViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setCourses(List<CourseWare> courses) {
        this.courses = courses;
    }

    public CourseWareViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_cwarepaper_item, parent, false);
        return new CourseWareViewHolder(view);
    }

    public void bindViewHolder(CourseWareViewHolder holder, int position) {
        final CourseWare course = courses.get(position);
        if (course != null) {
            holder.titleText.setText(course.getCwareName());
            // Only the first row can take the orange title, and only when
            // AppPreferences.isDebugMode is true; CourseDetailActivity stores its purchase flag
            // through setDebugMode.
            if (position == 0 && AppPreferences.isDebugMode()) {
                holder.titleText.setTextColor(Color.parseColor("#f2b53f"));
            } else {
                holder.titleText.setTextColor(Color.parseColor("#222222"));
            }
            // An empty name or the literal text "null" hides the teacher label.
            if (TextUtils.isEmpty(course.getTeacherName()) || "null".equals(course.getTeacherName())) {
                holder.teacherName.setVisibility(View.GONE);
            } else {
                holder.teacherName.setVisibility(View.VISIBLE);
                holder.teacherName.setText("讲师：" + course.getTeacherName());
            }
            // Open-state text is set when the course is not open on mobile and has a state to
            // show, or when specialFlag is 4.
            if (!course.getMobileOpen().equals("1") && StringUtil.isNotEmpty(course.getCourseOpenState())) {// 是否开启
                holder.progressText.setText(course.getCourseOpenState());
            } else if (course.getSpecialFlag() == 4) {// 显示开课状态
                holder.progressText.setText(course.getCourseOpenState());
            }
            holder.setArrowVisible(course.getMobileOpen().equals("1"));
            // Run on every bind, because recycled holders keep the colours and arrow state of the
            // row they showed before.
            holder.showNewBadge(course.getOpenTime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCourseClick(course);
                    }
                }
            });
        }
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public interface OnCourseClickListener {
        void onCourseClick(CourseWare course);
    }

    public class CourseWareViewHolder extends RecyclerView.ViewHolder {

        public TextView teacherName;
        public TextView titleText;
        public TextView progressText;
        public ImageView arrowIcon;
        private ColorStateList defaultTeacherNameColors;

        /**
         * The teacher name's starting colours are saved before any bind so showNewBadge can
         * restore them.
         */
        public CourseWareViewHolder(View itemView) {
            super(itemView);
            teacherName = (TextView) itemView.findViewById(R.id.teachername);
            defaultTeacherNameColors = teacherName.getTextColors();
            titleText = (TextView) itemView.findViewById(R.id.course_listview_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        public void setArrowVisible(boolean show) {
            if (show) {
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
            }
        }

        // 开课时间在30天以内时显示箭头并加深讲师名颜色
        public void showNewBadge(String openTime) {
            // The colour is restored first, so a recycled row that was darkened earlier loses it
            // when the new course is older.
            teacherName.setTextColor(defaultTeacherNameColors);
            try {
                if (StringUtil.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date openDate = DateUtil.parseDate(openTime);
                    Date today = new Date();
                    // Both times are turned into whole days since the epoch before subtracting.
                    // Example: an open date 29 days back gives 29 < 30, so the row is marked; 30
                    // days back is not.
                    boolean show = today.getTime() / 1000 / 3600 / 24
                            - openDate.getTime() / 1000 / 3600 / 24 < 30;
                    // Only makes the arrow visible and darkens the name; the name's colour is reset
                    // above for a later row.
                    if (show) {
                        arrowIcon.setVisibility(View.VISIBLE);
                        teacherName.setTextColor(Color.BLACK);
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the name keeps its default colour.
                Logger.error("ChildViewHolder", e.toString());
            }
        }

    }
}
