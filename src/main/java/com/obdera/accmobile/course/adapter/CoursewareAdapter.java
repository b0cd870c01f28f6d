/*
 * Binds a list of CourseWare entries to RecyclerView rows. Each row shows the title (with a year
 * suffix when flagged), the teacher name and photo, an open-state or progress area, and open and
 * new badges. The caller supplies data through setCourseList and a tap callback through
 * setListener. onBindViewHolder reads the list by position and hands that row's CourseWare to the
 * listener when the row is tapped. In study mode the row at position 0 is coloured differently,
 * and positive progress is shown as a bar plus percentage text. The Context captured in
 * onCreateViewHolder is reused by onBindViewHolder for image loading.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 课件列表适配器
 **/
public class CoursewareAdapter extends RecyclerView.Adapter<CoursewareAdapter.CoursewareViewHolder> {
    /**
     * 学习模式：高亮第一项并显示学习进度
     */
    private boolean studyMode;
    /**
     * Captured from the parent in onCreateViewHolder and overwritten on each holder creation;
     * binding uses the latest value for the teacher image load.
     */
    private Context context;
    /**
     * Held by reference. getItemCount treats null as zero rows, but onBindViewHolder indexes it
     * directly.
     */
    private List<CourseWare> courseList;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnCoursewareClickListener listener;

    /**
     * The mode is fixed for the adapter's lifetime because no setter changes it.
     */
    public CoursewareAdapter(boolean studyMode) {
        this.studyMode = studyMode;
    }

    /**
     * Only replaces the reference and sends no change notification, so the caller must refresh the
     * RecyclerView afterwards for rows to update.
     */
    public void setCourseList(List<CourseWare> courseList) {
        this.courseList = courseList;
    }

    @Override
    public CoursewareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so the item's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coursecware_item, parent, false);

        return new CoursewareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CoursewareViewHolder holder, int position) {
        // A null entry at this position leaves the recycled holder showing what it last bound,
        // because every view update sits inside the null check.
        final CourseWare courseWare = courseList.get(position);
        if (courseWare != null) {
            String cwareTitle = courseWare.getMobileTitle();
            // The suffix is added only when the year is non-empty and the home-show flag is
            // exactly "1"; e.g. title "Intro" with year "Y1" becomes "Intro[Y1]".
            if (!TextUtils.isEmpty(courseWare.getCwYear())
                    && "1".equals(courseWare.getHomeShowYear())) {
                cwareTitle += "[" + courseWare.getCwYear() + "]";
            }
            holder.titleView.setText(cwareTitle);
            // Both branches set a colour so a recycled holder that was once the first row in study
            // mode does not keep that colour.
            if (position == 0 && studyMode) {
                //学习模式下高亮第一项
                holder.titleView.setTextColor(Color.parseColor("#f2b53f"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#222222"));
            }
            // The literal text "null" is treated like a missing name, so the teacher line is
            // hidden rather than showing it.
            if (!TextUtils.isEmpty(courseWare.getTeacherName()) && !"null".equals(courseWare.getTeacherName())) {
                holder.teacherName.setVisibility(View.VISIBLE);
                holder.teacherName.setText("讲师：" + courseWare.getTeacherName());
            } else {
                holder.teacherName.setVisibility(View.GONE);
            }

            // equals is called on getMobileOpen, so that value must be non-null here. A course
            // that is not open and has an open-state message shows that message in the bar area
            // without a bar; otherwise progress and the special flag decide.
            if (!courseWare.getMobileOpen().equals("1")
                    && StringUtil.isNotEmpty(courseWare.getCourseOpenState())) {
                //未开通时显示开通状态文字
                holder.barContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText
                        .setText(courseWare.getCourseOpenState());
            } else {
                // Stays 0.00 if formatting or parsing fails, which then falls through to the
                // non-progress branches.
                double progress = 0.00;
                try {
                    // Locale.US symbols force a dot separator so Double.parseDouble can read the
                    // text back; e.g. 37.456 formats to "37.46" and parses to 37.46.
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    progress = Double.parseDouble(df.format(courseWare.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Only positive progress is shown. The bar gets the truncated integer (37.46
                // becomes 37), while the text keeps the double, so 50.00 prints as "学完50.0%".
                if (studyMode && progress > 0) {
                    //学习模式下显示学习进度
                    holder.barContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) progress);
                    holder.progressText.setText(
                            "学完" + progress + "%");
                } else if (courseWare.getSpecialFlag() == 4) {
                    // A special flag of 4 shows the open-state text without a bar, the same
                    // display as the not-open case.
                    holder.barContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText
                            .setText(courseWare.getCourseOpenState());
                } else {
                    // Hiding the whole container covers both bar and text, so neither carries over
                    // from a recycled row.
                    holder.barContainer.setVisibility(View.GONE);
                }
            }

            //显示主讲老师头像
            int error = R.drawable.p_mrt_bg2_2;
            // Uses the Context captured in onCreateViewHolder and falls back to the error drawable
            // when the image cannot be loaded.
            GlideUtil.loadImageFitXY(context,
                    holder.teacherImage,
                    courseWare.getCwareImg(),
                    error);

            // An open course (mobileOpen "1") hides the not-open icon; the arrow is visible in
            // both cases.
            holder.updateExpandState(courseWare.getMobileOpen().equals("1") ? true : false);
            // Runs after updateExpandState because a recent open time also hides the not-open
            // icon, overriding what that call set.
            holder.updateNewBadge(courseWare.getOpenTime());

            // A new listener is attached on every bind so the tap refers to this position's
            // CourseWare, which the final local captures.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps.
                    if (listener != null) {
                        listener.onCoursewareClick(courseWare);
                    }
                }
            });
        }
    }

    /**
     * Looks up all row views once per inflated item so that binding only sets values.
     */
    public class CoursewareViewHolder extends RecyclerView.ViewHolder {
        /**
         * 讲师图像
         */
        public ImageView teacherImage;
        /**
         * 讲师名称
         */
        public TextView teacherName;
        /**
         * 课程名称
         */
        public TextView titleView;
        /**
         * 未开通图标
         */
        public ImageView openIcon;
        /**
         * 最新图标
         */
        public ImageView newIcon;

        /**
         * 右箭头图标
         */
        public ImageView arrowIcon;

        /**
         * 课程进度
         */
        public ProgressBar progressBar;
        /**
         * 课程进度
         */
        public TextView progressText;

        /**
         * 进度条容器
         */
        public LinearLayout barContainer;

        public CoursewareViewHolder(View itemView) {
            super(itemView);
            teacherName = (TextView) itemView.findViewById(R.id.teachername);
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            teacherImage = (ImageView) itemView.findViewById(R.id.teacher_img);
            openIcon = (ImageView) itemView.findViewById(R.id.main_class_open);
            newIcon = (ImageView) itemView.findViewById(R.id.main_class_new);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            barContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }

        /**
         * isChecked means the course is open. Only the not-open icon toggles, and the arrow is
         * shown in both states.
         */
        public void updateExpandState(boolean isChecked) {
            if (isChecked) {
                openIcon.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);

            } else {
                openIcon.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The badge is hidden first, so empty, "null" or unparsable input leaves it hidden. Any
         * exception from parsing is logged and swallowed.
         */
        public void updateNewBadge(String updateTime) {
            try {
                newIcon.setVisibility(View.GONE);
                if (StringUtil.isNotEmpty(updateTime)
                        && !updateTime.equalsIgnoreCase("null")) {
                    Date updateDate = DateUtil.parseDate(updateTime);
                    Date dtNow = new Date();
                    // Both times become whole-day counts since the epoch before subtracting, so
                    // this counts UTC day boundaries crossed rather than 24-hour spans; e.g. 23:00
                    // to 01:00 the next day counts as 1.
                    long lDiffDay = dtNow.getTime() / 1000 / 3600 / 24
                            - updateDate.getTime() / 1000 / 3600 / 24;
                    // A time in the future gives a negative difference and also counts as recent.
                    boolean hasUpdate = lDiffDay < 30;
                    if (hasUpdate) {
                        // A recent item also forces the not-open icon off and the teacher name to
                        // black, overriding updateExpandState.
                        openIcon.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        teacherName.setTextColor(Color.BLACK);
                        newIcon.setVisibility(View.VISIBLE);
                    } else {
                        newIcon.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Logger.error("ChildViewHolder", e.toString());
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows, so the adapter can be attached before setCourseList is
        // called.
        return courseList == null ? 0 : courseList.size();
    }

    public void setListener(OnCoursewareClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the CourseWare bound to the tapped row.
     */
    public interface OnCoursewareClickListener {
        void onCoursewareClick(CourseWare courseware);
    }
}
