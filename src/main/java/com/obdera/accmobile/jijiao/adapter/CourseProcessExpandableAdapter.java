/*
 * Feeds a two-level expandable list of course progress. Each group is a study with its name and an
 * open or closed arrow, and each child is a course test showing its title, score, pass state and
 * tested against required point counts. Groups arrive later through setGroups, which keeps the
 * given list reference, so it has to be called before the list asks for counts. Group rows and
 * child rows each use their own ItemViewHolder subclass, which inflates its layout and is stored
 * as the row view's tag for reuse.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.CourseProcessListResponse;
import com.obdera.framework.holder.ItemViewHolder;

import java.util.List;

public class CourseProcessExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<CourseProcessListResponse.StudyProcessTestsBean> groups;

    public CourseProcessExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<CourseProcessListResponse.StudyProcessTestsBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when no groups are set or when the group's test list is null or empty;
        // otherwise it returns the number of tests.
        if (groups != null && !groups.isEmpty()) {
            if (groups.get(groupPosition).getCourseProcessTests() != null && !groups.get(groupPosition).getCourseProcessTests().isEmpty()) {
                return groups.get(groupPosition).getCourseProcessTests().size();
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null only when no groups are set. An out-of-range position still throws from
        // List.get.
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups == null ? null : groups.get(groupPosition).getCourseProcessTests().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group's study name is its id, so its expanded state follows it when the list changes.
        String name = groups.get(groupPosition).getStudyName();
        // A null name falls back to the group's position; for example, group 2 with no name gets
        // id 2.
        return name != null ? name.hashCode() : groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the index within the group, so the same index in two groups shares an
        // id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // With stable ids, the expandable list can restore expanded groups through getGroupId
        // rather than by position.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A row is reused only when its tag is an ItemViewHolder. Otherwise a new holder inflates
        // a fresh view, and the passed convertView is not used.
        if (convertView == null
                || convertView.getTag() == null
                || !(convertView.getTag() instanceof ItemViewHolder)) {
            holder = new GroupHolder();
            // Tagging the holder's own view lets the getTag lookup find the holder when the list
            // passes this view back.
            holder.getItemView().setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CourseProcessListResponse.StudyProcessTestsBean groupItem = groups.get(groupPosition);
        if (groupItem != null) {
            try {
                holder.nameView.setText(groupItem.getStudyName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The arrow shows the open image while the group is expanded and the closed image
            // otherwise. It is set on every bind because rows are reused.
            holder.selectView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.selectView.setImageResource(R.drawable.date_btn_open);
            } else {
                holder.selectView.setImageResource(R.drawable.date_btn_close);
            }
        }
        return holder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null
                || convertView.getTag() == null
                || !(convertView.getTag() instanceof ItemViewHolder)) {
            holder = new ChildHolder();
            holder.getItemView().setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        CourseProcessListResponse.StudyProcessTestsBean.CourseProcessTestsBean childItem = groups.get(groupPosition).getCourseProcessTests().get(childPosition);
        if (childItem != null) {
            try {
                holder.nameView.setText(childItem.getCourseTitle());

                holder.previewView.setText("测试成绩：" + childItem.getTestScore());
                // A getPassed value of 1 shows the Chinese "passed" label; any other value shows
                // the "not passed" label.
                holder.passedView.setText(childItem.getPassed() == 1 ? "已通过" : "未通过");
                // The line shows the tested count against the required minimum. For example, 2 and
                // 5 give the tested prefix with 2, then the minimum prefix with 5.
                holder.countView.setText("已参加测试知识点个数"+childItem.getTestCount()+"/至少需要测试知识点个数"+childItem.getTestMinCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return holder.getItemView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for a group row. It inflates item_group_course_process_layout and finds its name,
     * marker and arrow views once. It reads the outer adapter's context, so it is an inner class.
     */
    private class GroupHolder extends ItemViewHolder {

        private TextView nameView;
        private ImageView newView;
        private ImageView selectView;

        private GroupHolder() {
            super(View.inflate(context, R.layout.item_group_course_process_layout, null));
            nameView = (TextView) itemView.findViewById(R.id.tv_group_course_process_name);
            newView = (ImageView) itemView.findViewById(R.id.iv_group_course_process_new);
            selectView = (ImageView) itemView.findViewById(R.id.iv_group_course_process_select);
        }

    }

    /**
     * Holder for a child row. It inflates item_child_course_process_layout once and keeps its five
     * text views. Like GroupHolder, it depends on the outer context.
     */
    private class ChildHolder extends ItemViewHolder {

        private TextView nameView;//item_child_course_process_layout
        private TextView passedView;//是否通过
        private TextView sizeView;
        private TextView previewView;
        private TextView countView;//知识点个数

        private ChildHolder() {
            super(View.inflate(context, R.layout.item_child_course_process_layout, null));
            nameView = (TextView) itemView.findViewById(R.id.tv_child_course_process_name);
            passedView = (TextView) itemView.findViewById(R.id.tv_child_course_process_passed);
            sizeView = (TextView) itemView.findViewById(R.id.tv_child_course_process_size);
            previewView = (TextView) itemView.findViewById(R.id.tv_child_course_process_preview);
            countView = (TextView) itemView.findViewById(R.id.tv_child_course_process_count);
        }
    }
}
