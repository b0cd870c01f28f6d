/*
 * Shows a schedule as an expandable list. Each group is a ScheduleDay headed by its formatted
 * date, and each child is one entry of that day's schedule list with time, teacher, class, room
 * and an optional questionnaire link. setSchedules supplies the days, and setShowResult switches
 * on a mode that hides the questionnaire row. Group and child rows both keep an ItemViewHolder in
 * their root view's tag. Display errors inside a row are caught and logged so they do not stop the
 * list from drawing.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.ScheduleDay;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.ui.ScheduleDescribeH5Activity;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.holder.ItemViewHolder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 课程表
 */
public class ScheduleExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Tag for the error log lines written when a row fails to display.
     */
    private String logTag = "SchoolScheduleAdapter";
    /**
     * False by default; a change applies to rows drawn after it is set.
     */
    private boolean showResult = false;
    private List<ScheduleDay> schedules;
    private Context context;

    public ScheduleExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setSchedules(List<ScheduleDay> schedules) {
        this.schedules = schedules;
    }

    @Override
    public int getGroupCount() {
        return schedules.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 0 when there are no days or when the day's schedule list is null or empty;
        // otherwise gives the list size, e.g. a day with three entries has three children.
        return (schedules != null && !schedules.isEmpty()) ? (schedules.get(groupPosition).getScheduleList() == null ||
                schedules.get(groupPosition).getScheduleList().isEmpty() ? 0 : schedules.get(groupPosition).getScheduleList().size()) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schedules == null ? null : schedules.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when no schedule list has been set.
        return schedules == null ? null : schedules.get(groupPosition).getScheduleList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so an id identifies a child only together with
        // its group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ScheduleGroupHolder groupHolder;
        // A new holder is built when there is no view to recycle or its tag is not an
        // ItemViewHolder; the cast in the other branch relies on the recycled view being a group
        // row.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            groupHolder = new ScheduleGroupHolder();
            // Storing the holder on its own root view lets the recycled view hand it back on the
            // next call.
            groupHolder.getItemView().setTag(groupHolder);
        } else {
            groupHolder = (ScheduleGroupHolder) convertView.getTag();
        }
        final ScheduleDay day = schedules.get(groupPosition);
        if (day != null) {
            // If formatting the date fails, only a log line is written and tvDate keeps the text
            // it had before.
            try {
                groupHolder.tvDate.setText(DateUtil.formatWithWeekday(day.getDate()));
            } catch (Exception e) {
                Logger.error(logTag, "数据显示错误");
            }
        }
        return groupHolder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ScheduleChildHolder childHolder;
        // Same recycling test as the group view, this time expecting a child holder.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            childHolder = new ScheduleChildHolder();
            childHolder.getItemView().setTag(childHolder);
        } else {
            childHolder = (ScheduleChildHolder) convertView.getTag();
        }
        final MonthSchedule.StudentScheduleListEntity schedule = schedules.get(groupPosition).getScheduleList().get(childPosition);

        // A null entry leaves the recycled row showing what it had before.
        if (schedule != null) {
            try {
                // Shown as begin-end, e.g. 09:00 and 10:30 give 09:00-10:30.
                childHolder.tvDateTime.setText(schedule.getBeginTime() + "-" + schedule.getEndTime());
                childHolder.tvTeacher.setText(schedule.getTeacherName());
                // A non-empty type name is put in brackets before the class name, e.g.
                // [Lecture]Math; otherwise only the class name shows.
                if (!StringUtil.isEmpty(schedule.getTypeName())) {
                    childHolder.tvType.setText("[" + schedule.getTypeName() + "]" + schedule.getClassName());
                } else {
                    childHolder.tvType.setText(schedule.getClassName());
                }
                // Schedule type "2" never offers a questionnaire and uses its own room icon. Every
                // other type shows the questionnaire row and its divider only when a questionnaire
                // address is present.
                if (schedule.getScheduleTypeID() != null && schedule.getScheduleTypeID().equals("2")) {
                    childHolder.rlQuestion.setVisibility(View.GONE);
                    childHolder.dividerView.setVisibility(View.GONE);
                    childHolder.ivAddress.setImageResource(R.drawable.msb_list_icon_ms);
                    childHolder.tvAddress.setText(schedule.getScheduleRoom());
                } else {
                    if (!StringUtil.isEmpty(schedule.getQuestionnaireAddress())) {
                        childHolder.rlQuestion.setVisibility(View.VISIBLE);
                        childHolder.dividerView.setVisibility(View.VISIBLE);
                    } else {
                        childHolder.rlQuestion.setVisibility(View.GONE);
                        childHolder.dividerView.setVisibility(View.GONE);
                    }
                    childHolder.ivAddress.setImageResource(R.drawable.msb_list_icon_dz);
                    childHolder.tvAddress.setText(schedule.getScheduleRoom());
                }
                // The listener is set on every bind, so a recycled row opens the questionnaire of
                // the entry it now shows.
                childHolder.rlQuestion.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ScheduleDescribeH5Activity.class);
                        intent.putExtra("describeUrl", schedule.getQuestionnaireAddress());
                        context.startActivity(intent);
                    }
                });

                // A dateSign of "1" paints all four texts in the main color. Any other value
                // restores the default black shades, which a recycled row needs after it was
                // highlighted.
                if (schedule.getDateSign() != null && schedule.getDateSign().equals("1")) {
                    childHolder.tvDateTime.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                    childHolder.tvTeacher.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                    childHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                    childHolder.tvType.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                } else {
                    childHolder.tvDateTime.setTextColor(context.getResources().getColor(R.color.text_black1_color));
                    childHolder.tvTeacher.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                    childHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                    childHolder.tvType.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                }

                // In result mode the questionnaire row is hidden whatever was chosen above, while
                // the divider keeps its earlier visibility.
                if (showResult) {
                    childHolder.rlQuestion.setVisibility(View.GONE);
                    switch (schedule.getIsSuccess()) {
                        case "1":
                            childHolder.rlQuestion.setVisibility(View.GONE);
                            break;
                        case "2":
                            break;
                        case "3":
                            break;
                    }
                } else {
                    switch (schedule.getIsSuccess()) {
                        case "1":
                            break;
                        case "2":
                            break;
                        case "3":
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, "数据显示错误");
            }
        }
        return childHolder.getItemView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflates the child layout and looks up its views once, when the holder is built.
     */
    private class ScheduleChildHolder extends ItemViewHolder {
        TextView tvDateTime;
        TextView tvTeacher;
        TextView tvType;
        TextView tvAddress;
        ImageView ivTeacher;
        ImageView ivType;
        ImageView ivAddress;
        RelativeLayout rlQuestion;
        RelativeLayout rlTeacher;
        LinearLayout llSchedule;
        View dividerView;

        public ScheduleChildHolder() {
            super(View.inflate(context, R.layout.school_schedule_new_child_itme, null));
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_schedule_date_time);
            tvTeacher = (TextView) itemView.findViewById(R.id.tv_schedule_teacher);
            tvType = (TextView) itemView.findViewById(R.id.tv_schedule_type);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_schedule_address);
            ivTeacher = (ImageView) itemView.findViewById(R.id.iv_schedule_teacher);
            ivType = (ImageView) itemView.findViewById(R.id.iv_schedule_type);
            ivAddress = (ImageView) itemView.findViewById(R.id.iv_schedule_address);
            rlQuestion = (RelativeLayout) itemView.findViewById(R.id.rl_schedule_question);
            rlTeacher = (RelativeLayout) itemView.findViewById(R.id.rl_schedule_teacher);
            llSchedule = (LinearLayout) itemView.findViewById(R.id.ll_schedule);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holds the date text of a group header.
     */
    public class ScheduleGroupHolder extends ItemViewHolder {
        public TextView tvDate;

        public ScheduleGroupHolder() {
            super(View.inflate(context, R.layout.school_schedule_group_item, null));
            tvDate = (TextView) itemView.findViewById(R.id.tv_schedule_date);
        }
    }
}
