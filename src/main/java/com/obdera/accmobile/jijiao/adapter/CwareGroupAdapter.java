/*
 * Feeds an expandable list in which each group is a class of courseware and each child is one
 * courseware row. One holder class serves both row kinds: group rows fill only the title and arrow
 * fields, and child rows fill only the title, hours and study fields. The simpleMode flag is fixed
 * at construction and hides the user's study text on child rows. setGroups only swaps the list
 * reference and does not notify the list itself.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;

import java.util.ArrayList;

/**
 * 课程分组过的列表的适配器
 */
public class CwareGroupAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private ArrayList<CwareGroup> groups;
    private boolean simpleMode;

    public CwareGroupAdapter(Context context, ArrayList<CwareGroup> cwares, boolean simpleMode) {
        inflater = LayoutInflater.from(context);
        this.groups = cwares;
        this.simpleMode = simpleMode;
    }

    public void setGroups(ArrayList<CwareGroup> cwares) {
        this.groups = cwares;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCwares().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not track
        // groups or children across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CwareGroupHolder cwareGroupHolder;

        // Only a new row inflates the layout and looks up its views. A reused row takes its holder
        // from the tag.
        if (convertView == null) {
            cwareGroupHolder = new CwareGroupHolder();

            convertView = inflater.inflate(R.layout.ji_course_item, null);

            cwareGroupHolder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
            cwareGroupHolder.studyNumView = (TextView) convertView.findViewById(R.id.studyNumTextView);
            cwareGroupHolder.studyView = (TextView) convertView.findViewById(R.id.studyTextView);

            convertView.setTag(cwareGroupHolder);
        } else {
            cwareGroupHolder = (CwareGroupHolder) convertView.getTag();
        }

        Cware cware = groups.get(groupPosition).getCwares().get(childPosition);

        cwareGroupHolder.titleView.setText(cware.getCwareName());
        // Hours are shown in both modes. simpleMode only decides whether the study text is hidden,
        // or shown and filled.
        if(simpleMode) {
            cwareGroupHolder.studyNumView.setText(cware.getCourseHour());
            cwareGroupHolder.studyView.setVisibility(View.GONE);
        } else {
            cwareGroupHolder.studyNumView.setText(cware.getCourseHour());
            cwareGroupHolder.studyView.setVisibility(View.VISIBLE);
            cwareGroupHolder.studyView.setText(cware.getUserStudy());
        }

        // An isOpen of exactly "1" gives the dark title colour 0xff333333. Any other value,
        // including null, gives the grey 0xff7a7a7a. Both are fully opaque ARGB values.
        if("1".equals(cware.getIsOpen())) {
            cwareGroupHolder.titleView.setTextColor(0xff333333);
        } else {
            cwareGroupHolder.titleView.setTextColor(0xff7a7a7a);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null courseware list counts as no children.
        return (groups.get(groupPosition).getCwares() != null) ? groups.get(groupPosition).getCwares().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CwareGroupHolder cwareGroupHolder;

        if (convertView == null) {
            cwareGroupHolder = new CwareGroupHolder();
            convertView = inflater.inflate(R.layout.ji_course_cware_group_item, null);

            cwareGroupHolder.arrowView = (ImageView) convertView.findViewById(R.id.rightImageView);
            cwareGroupHolder.groupTitleView = (TextView) convertView.findViewById(R.id.groupTitleTextView);

            convertView.setTag(cwareGroupHolder);
        } else {
            cwareGroupHolder = (CwareGroupHolder) convertView.getTag();
        }

        CwareGroup cwareGroup = groups.get(groupPosition);
        cwareGroupHolder.groupTitleView.setText(cwareGroup.getClassName());

        // The arrow points up while the group is expanded and down while it is collapsed, and it
        // is reset on every bind.
        if (isExpanded) {
            cwareGroupHolder.arrowView.setImageResource(R.drawable.ji_shitingkecheng1_upward);
        } else {
            cwareGroupHolder.arrowView.setImageResource(R.drawable.ji_shitingkecheng1_downward);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared holder for both row kinds. Only the fields found in the row's own layout are
     * non-null.
     */
    final class CwareGroupHolder {
        public TextView groupTitleView;
        public ImageView arrowView;
        public TextView titleView;
        public TextView studyNumView;
        public TextView studyView;
    }
}
