/*
 * Expandable list adapter in which each group is a CourseEntity3 shown as a plain grey header, and
 * each child is one of its exercises shown with a check mark. Tapping a child makes
 * CourseItemListener change four things together: the mark image, the mark's tag, the exercise's
 * checked flag and the stored subject-user record. The list is held by reference, so setCourses
 * only swaps it, and views refresh once the caller notifies the adapter. Ids are positions, not
 * stable ids.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class CourseExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * The groups; each element's getExercises() supplies its children.
     */
    List<CourseEntity3> courses;
    Context context;

    public CourseExpandableAdapter(List<CourseEntity3> courses, Context context) {
        this.courses = courses;
        this.context = context;
    }

    /**
     * Does not notify the list itself; callers must call notifyDataSetChanged to redraw.
     */
    public void setCourses(List<CourseEntity3> courses) {
        this.courses = courses;
    }

    @Override
    public int getGroupCount() {
        return courses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty course list gives no children, and no group is indexed.
        if (courses == null || courses.size() == 0) {
            return 0;
        }
        return courses.get(groupPosition).getExercises().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courses.get(groupPosition).getExercises().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseGroupHolder holder;
        // The group view is a bare TextView built in code, not inflated. Its holder is stored as
        // the tag so recycled views skip this setup.
        if (convertView == null) {
            convertView = new TextView(context);
            holder = new CourseGroupHolder();
            holder.titleText = (TextView) convertView;
            holder.titleText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding is 15dp left, 10dp top, 0 right and 5dp bottom, converted to pixels.
            holder.titleText.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(10), DensityUtils.dip2px(0),DensityUtils.dip2px(5));
            // With one argument, setTextSize uses sp units.
            holder.titleText.setTextSize(11);
            holder.titleText.setBackgroundColor(Color.parseColor("#f4f6f7"));
            holder.titleText.setTextColor(Color.parseColor("#888888"));
            convertView.setTag(holder);
        } else {
            holder = (CourseGroupHolder) convertView.getTag();
        }
        holder.titleText.setText(courses.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        CourseChildHolder holder;
        // Recycled child views reuse the holder from their tag; only the content below is bound
        // again each time.
        if (convertView == null) {
            holder = new CourseChildHolder();
            convertView = View.inflate(context,
                    R.layout.care_subjects_list_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.markIcon = (ImageView) convertView
                    .findViewById(R.id.iv_mark);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.exam_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (CourseChildHolder) convertView.getTag();
        }

        // Reading the item requires every element of getExercises() to be a CourseExercise.
        final CourseExercise item = courses.get(groupPosition).getExercises().get(childPosition);
        holder.nameText.setText(item.getSubjectName());

        // The divider is hidden under the last child of each group.
        if (isLastChild) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The mark's tag mirrors the item's checked flag. CourseItemListener reads the tag, not
        // the item, to decide which way to toggle.
        if (item.isChecked()) {
            holder.markIcon
                    .setImageResource(R.drawable.list_btn_duoxuan_s);
            holder.markIcon.setTag("checked");
        } else {
            holder.markIcon
                    .setImageResource(R.drawable.list_btn_duoxuan_uns);
            holder.markIcon.setTag("unchecked");
        }
        // A new listener is attached on every bind, so a recycled view always acts on the item it
        // shows now.
        holder.itemLayout.setOnClickListener(new CourseItemListener(courses.get(groupPosition), item));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 切换条目的勾选状态
     */
    private class CourseItemListener implements View.OnClickListener {

        /**
         * The group the item belongs to; its id is saved with a newly checked item.
         */
        CourseEntity3 course;//课程
        CourseExercise item;//条目


        public CourseItemListener(CourseEntity3 course, CourseExercise item) {
            this.course = course;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is the item layout, so the mark is looked up inside it.
            RelativeLayout layout = (RelativeLayout) v;
            ImageView imageMark = (ImageView) layout
                    .findViewById(R.id.iv_mark);
            // Any tag other than "checked" counts as unchecked.
            final String nowMark = imageMark.getTag().toString();
            if ("checked".equals(nowMark)) {
                imageMark.setImageResource(R.drawable.list_btn_duoxuan_uns);
                imageMark.setTag("unchecked");
                item.setChecked(false);
                // Unchecking updates the stored record for this item.
                SubjectUserDao.updateSubjectUserState(item);

            } else {
                imageMark
                        .setImageResource(R.drawable.list_btn_duoxuan_s);
                imageMark.setTag("checked");
                item.setChecked(true);
                // Checking saves a record linked to the course id; concatenating with "" turns the
                // id into a string.
                SubjectUserDao.saveSubjectUser(item,
                        course.getId() + "");
            }

        }

    }

    /**
     * 课程组容器
     */
    private class CourseGroupHolder {

        TextView titleText;

    }

    /**
     * 课程子项容器
     */
    private class CourseChildHolder {
        TextView nameText;
        /**
         * Its tag holds the string "checked" or "unchecked", which the click listener reads.
         */
        ImageView markIcon;
        RelativeLayout itemLayout;
        View lineView;
    }
}
