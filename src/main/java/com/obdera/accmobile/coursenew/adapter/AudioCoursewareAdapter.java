/*
 * Shows audio courseware in a RecyclerView, one row per CourseWare in a list the caller supplies.
 * onCreateViewHolder hands off to createHolder, which inflates the row and caches its views in an
 * AudioCoursewareViewHolder. onBindViewHolder casts the holder and hands off to bindViewHolder.
 * That method fills the title, the teacher name, a status or progress line and the recent-release
 * highlight, then routes row taps to the listener. Every bind resets the styling it changes, so
 * recycled rows carry nothing over from the item they showed before.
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
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AudioCoursewareAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. Null counts as empty in getItemCount, and a null element is skipped
     * by bindViewHolder without touching its row.
     */
    private List<CourseWare> coursewares;
    private Context context;
    /**
     * May be null, in which case taps do nothing; it is read at tap time, so a listener set after
     * binding still receives taps.
     */
    private OnAudioCoursewareClickListener listener;

    @Override
    public int getItemCount() {
        return coursewares == null ? 0 : coursewares.size();
    }

    @Override
    public AudioCoursewareAdapter.AudioCoursewareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AudioCoursewareAdapter.AudioCoursewareViewHolder) holder, position);
    }

    /**
     * Only swaps the reference, without notifying the RecyclerView, so the caller must trigger a
     * refresh after calling it or after changing the list.
     */
    public void setCoursewares(List<CourseWare> coursewares) {
        this.coursewares = coursewares;
    }

    public void setOnItemClickListener(OnAudioCoursewareClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches one row's views and holds the layout's default teacher-name colors so highlighting
     * can be undone.
     */
    public class AudioCoursewareViewHolder extends RecyclerView.ViewHolder {
        public TextView teacherNameView;
        public TextView titleView;
        public ImageView arrowView;
        public ProgressBar progressBar;
        public TextView progressText;
        public LinearLayout progressContainer;
        private ColorStateList defaultTeacherNameColors;

        public AudioCoursewareViewHolder(View itemView) {
            super(itemView);
            teacherNameView = (TextView) itemView.findViewById(R.id.teachername);
            // Captured before any binding so updateNewBadge can restore it; without it a recycled
            // row that had been turned black would stay black.
            defaultTeacherNameColors = teacherNameView.getTextColors();
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = ((TextView) (itemView.findViewById(R.id.tv_progress)));
            progressContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }

        public void updateOpenState(boolean isOpened) {
            if (isOpened) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Turns the teacher name black for items whose openTime parses to a date less than 30
         * whole days ago. The default colors are restored first, so older or undated items show
         * the layout's colors.
         */
        public void updateNewBadge(String openTime) {
            teacherNameView.setTextColor(defaultTeacherNameColors);
            try {
                // Empty text, and the literal string "null" in any letter case, both mean no date.
                if (StringUtil.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date openDate = DateUtil.parseDate(openTime);
                    Date nowDate = new Date();
                    // 课件发布时间离现在不足30天时高亮显示
                    boolean showNew = (nowDate.getTime() / 1000 / 3600 / 24 - openDate.getTime() / 1000 / 3600 / 24 < 30L);
                    // Both times are cut to whole days since the epoch before subtracting. Opened
                    // 29.9 days ago gives 29 and is highlighted; 30.1 days ago gives 30 and is
                    // not. A future date gives a negative difference and is highlighted too.
                    if (showNew) {
                        arrowView.setVisibility(View.VISIBLE);
                        teacherNameView.setTextColor(Color.BLACK);
                    }
                }
            } catch (Exception e) {
                // Parse or comparison failures are only logged, and the teacher name keeps its default color.
                Logger.error("ChildViewHolder", e.toString());
            }
        }
    }

    /**
     * Stores the parent's context and inflates course_new_cwareaudio_item without attaching it,
     * because the RecyclerView attaches rows itself; viewType is ignored since every row uses this
     * layout.
     */
    public AudioCoursewareViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_cwareaudio_item, parent, false);
        return new AudioCoursewareViewHolder(view);
    }

    /**
     * The status area ends in one of four states: status text for items not open on mobile that
     * have one, a bar with a percentage in debug mode, the open-state text for special flag 4, or
     * hidden.
     */
    public void bindViewHolder(AudioCoursewareAdapter.AudioCoursewareViewHolder holder, int position) {
        final CourseWare cw = coursewares.get(position);
        if (cw != null) {
            holder.titleView.setText(cw.getCwareName());
            // Only the first row in debug mode gets the orange title; every other row is set back
            // to the dark color, which recycled rows need.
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

            // Items whose mobile-open flag is not "1" and that carry open-state text show that
            // text without a bar.
            if (!cw.getMobileOpen().equals("1") && StringUtil.isNotEmpty(cw.getCourseOpenState())) {
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(cw.getCourseOpenState());
            } else {
                // Stays 0.0 if the formatted text fails to parse, and the > 0 test below then
                // keeps the bar hidden.
                double progress = 0.0;
                try {
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // Rounds progress to two decimals, so 45.678 becomes 45.68 and the bar gets
                    // 45. A decimal point is always used, whatever the default locale.
                    progress = Double.parseDouble(df.format(cw.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Progress under 0.005 rounds to 0.00 and fails the > 0 test, so such items show
                // no bar even in debug mode.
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
                    // Hidden in every remaining case so a recycled row keeps no old bar.
                    holder.progressContainer.setVisibility(View.GONE);
                }
            }
            // updateNewBadge runs last and can set the arrow visible again.
            holder.updateOpenState(cw.getMobileOpen().equals("1"));
            holder.updateNewBadge(cw.getOpenTime());

            // A new listener is set on every bind and captures this row's cw, so a recycled row
            // reports the item it now shows.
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

    public interface OnAudioCoursewareClickListener {
        void onItemClick(CourseWare courseWare);
    }
}
