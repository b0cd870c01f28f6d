/*
 * Lists courseware in a RecyclerView, with a teacher image, title, teacher name, status or
 * progress line, and icons for items not open on mobile and for recently released ones.
 * onCreateViewHolder hands off to createHolder, which inflates coursecware_item and caches its
 * views in a CoursewareViewHolder. onBindViewHolder hands off to bindViewHolder, which fills the
 * views from the CourseWare at that position and routes taps to the listener. Image loading uses
 * the Context that createHolder stores, and RecyclerView always creates a holder before it binds
 * one.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoursewareAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; setCoursewares does not notify the RecyclerView, so the caller refreshes
     * after changing it. A null list counts as empty.
     */
    private List<CourseWare> coursewares;
    /**
     * Set from the parent in createHolder; bindViewHolder needs it to load the teacher image.
     */
    private Context context;
    /**
     * May be null; read when the row is tapped, not when it is bound.
     */
    private OnCoursewareClickListener listener;

    @Override
    public int getItemCount() {
        return coursewares == null ? 0 : coursewares.size();
    }

    @Override
    public CoursewareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CoursewareViewHolder) holder, position);
    }

    public void setCoursewares(List<CourseWare> coursewares) {
        this.coursewares = coursewares;
    }

    public void setOnItemClickListener(OnCoursewareClickListener listener) {
        this.listener = listener;
    }

    /**
     * updateOpenState and updateNewBadge both write openIcon and arrowView, so the order in which
     * bindViewHolder calls them decides what the row shows.
     */
    public class CoursewareViewHolder extends RecyclerView.ViewHolder {
        public TextView teacherNameView;
        public TextView titleView;
        public ImageView teacherImageView;
        public ImageView openIcon;
        public ImageView newIcon;
        public ImageView arrowView;
        public ProgressBar progressBar;
        public TextView progressText;
        public LinearLayout progressContainer;
        private ColorStateList defaultTeacherNameColors;

        public CoursewareViewHolder(View itemView) {
            super(itemView);
            teacherNameView = (TextView) itemView.findViewById(R.id.teachername);
            // Saved before any binding so updateNewBadge can undo the black highlight on recycled
            // rows.
            defaultTeacherNameColors = teacherNameView.getTextColors();
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            teacherImageView = (ImageView) itemView.findViewById(R.id.teacher_img);
            openIcon = (ImageView) itemView.findViewById(R.id.main_class_open);
            newIcon = (ImageView) itemView.findViewById(R.id.main_class_new);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = ((TextView) (itemView.findViewById(R.id.tv_progress)));
            progressContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }


        /**
         * openIcon shows only when isOpened is false; the arrow is made visible in both cases.
         */
        public void updateOpenState(boolean isOpened) {
            if (isOpened) {
                openIcon.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                openIcon.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Marks items released less than 30 whole days ago with newIcon and a black teacher name.
         * It also hides openIcon for them, overriding what updateOpenState set.
         */
        public void updateNewBadge(String openTime) {
            try {
                // Hidden first, so an empty, "null" or unparsable time leaves no badge or black
                // teacher name behind from a recycled row.
                newIcon.setVisibility(View.GONE);
                teacherNameView.setTextColor(defaultTeacherNameColors);
                // Empty or "null" in any letter case means no date, and the resets above stand.
                if (StringUtil.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date openDate = DateUtil.parseDate(openTime);
                    Date nowDate = new Date();
                    // 课件发布时间离现在不足30天显示new图标
                    boolean showNew = (nowDate.getTime() / 1000 / 3600 / 24 - openDate.getTime() / 1000 / 3600 / 24 < 30L);
                    // Each side is cut to whole days since the epoch. Opened 29.9 days ago gives
                    // 29 and shows the badge; 30.1 days ago gives 30 and hides it. Dates in the
                    // future give a negative difference and show it.
                    if (showNew) {
                        openIcon.setVisibility(View.GONE);
                        arrowView.setVisibility(View.VISIBLE);
                        teacherNameView.setTextColor(Color.BLACK);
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

    /**
     * viewType is ignored because every row uses coursecware_item. The row is inflated without
     * attaching it, and the RecyclerView attaches it.
     */
    public CoursewareViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursecware_item, parent, false);
        return new CoursewareViewHolder(view);
    }

    /**
     * Each view it touches is set on every path, so recycled rows keep nothing from their last
     * item. A null element is skipped, and its row is left as it was.
     */
    public void bindViewHolder(CoursewareViewHolder holder, int position) {
        final CourseWare cw = coursewares.get(position);
        if (cw != null) {
            holder.titleView.setText(cw.getCwareName());
            // Only the first row in debug mode gets the orange title; all other rows are set back
            // to dark.
            if (position == 0 && AppPreferences.isDebugMode()) {
                holder.titleView.setTextColor(Color.parseColor("#f2b53f"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#222222"));
            }

            // An empty or "null" teacher name hides the label instead of showing the prefix alone.
            if (TextUtils.isEmpty(cw.getTeacherName()) || "null".equals(cw.getTeacherName())) {
                holder.teacherNameView.setVisibility(View.GONE);
            } else {
                holder.teacherNameView.setVisibility(View.VISIBLE);
                holder.teacherNameView.setText("讲师：" + cw.getTeacherName());
            }

            // An item not open on mobile that has open-state text shows that text alone, with no
            // bar.
            if (!cw.getMobileOpen().equals("1") && StringUtil.isNotEmpty(cw.getCourseOpenState())) {
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(cw.getCourseOpenState());
            } else {
                // Left at 0.0 if parsing fails, which keeps the bar hidden below.
                double progress = 0.0;
                try {
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    // Rounds progress to two decimals. For example, 45.678 becomes 45.68, the bar
                    // gets 45, and the text reads 学完45.68%. The formatted text always uses a
                    // decimal point, whatever the default locale, so parsing it succeeds.
                    progress = Double.parseDouble(df.format(cw.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Progress under 0.005 rounds to 0.00 and fails the > 0 test, so no bar appears
                // even in debug mode.
                if (AppPreferences.isDebugMode() && progress > 0) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) progress);
                    holder.progressText.setText("学完" + progress + "%");
                } else if (cw.getSpecialFlag() == 4) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setText(cw.getCourseOpenState());
                } else {
                    // Hidden in every remaining case so no old bar survives recycling.
                    holder.progressContainer.setVisibility(View.GONE);
                }
            }
            // Uses the Context stored in createHolder. The URL comes from getCwareImg, and
            // p_mrt_bg2_2 is passed as the drawable argument.
            GlideUtil.loadImageFitXY(context, holder.teacherImageView, cw.getCwareImg(), R.drawable.p_mrt_bg2_2);
            // Must run before updateNewBadge. In the other order, a recent item would have
            // openIcon hidden by the badge logic and then shown again here.
            holder.updateOpenState(cw.getMobileOpen().equals("1"));
            holder.updateNewBadge(cw.getOpenTime());

            // Set again on every bind so the captured cw matches the item the row shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(cw);
                    }
                }
            });
        }
    }

    public interface OnCoursewareClickListener {
        void onItemClick(CourseWare courseWare);
    }
}
