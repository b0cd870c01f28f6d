/*
 * Backs an expandable list with chapter rows as groups and point rows as children. setData swaps
 * both lists and refreshes the view. getChildrenCount counts the points whose chapter id matches
 * the group's, while getChild picks a child by its index in the whole points list, so the rows
 * line up while the points list holds the opened chapter's points in order. Both kinds of row
 * reuse a convert view that is already a TextView, or inflate a platform layout through row.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters (groups) of a subject and their high-frequency points (children).
 * The points are those of the chapter loaded last (the screen loads a chapter's points when it
 * is opened), so only that chapter has children, in the order of the list.
 */
public class HighFrequencyAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<HighFrequencyItemBean> chapters;
    private List<HighFrequencyPointItemBean> points;

    public HighFrequencyAdapter(Context context, List<HighFrequencyItemBean> chapters, List<HighFrequencyPointItemBean> points,
                String eduSubjectId, String courseId) {
        this.context = context;
        // Goes through setData so that null lists become empty ones before any count is asked for.
        setData(chapters, points);
    }

    /**
     * Replaces both lists as given, without copying them; null becomes an empty list, so the count
     * methods never meet null. It then tells the list view to redraw.
     */
    public void setData(List<HighFrequencyItemBean> chapters, List<HighFrequencyPointItemBean> points) {
        this.chapters = chapters == null ? new ArrayList<HighFrequencyItemBean>() : chapters;
        this.points = points == null ? new ArrayList<HighFrequencyPointItemBean>() : points;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with a null id matches no point and shows no children. For example, points
        // from chapters A, A and B give group A a count of 2.
        String chapterId = chapters.get(groupPosition).getChapterID();
        int count = 0;
        for (HighFrequencyPointItemBean point : points) {
            if (chapterId != null && chapterId.equals(point.getChapterID())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public HighFrequencyItemBean getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public HighFrequencyPointItemBean getChild(int groupPosition, int childPosition) {
        // groupPosition is not read here; childPosition indexes the whole points list directly.
        return points.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they don't survive a change of data.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        HighFrequencyItemBean chapter = getGroup(groupPosition);
        // Shows the chapter name with the point count from the chapter bean in full-width
        // brackets; for example, a count of 12 appends （12个考点）.
        view.setText(chapter.getChapterName() + "（" + chapter.getPointCount() + "个考点）");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_list_item_1);
        HighFrequencyPointItemBean point = getChild(groupPosition, childPosition);
        view.setText(point.getPointName());
        return view;
    }

    /**
     * Reuses convertView only when it is already a TextView, because both platform layouts used
     * here have a single TextView as their root. Otherwise it inflates the given layout without
     * attaching it to parent.
     */
    private TextView row(View convertView, ViewGroup parent, int layout) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        return (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
