/*
 * Backs an expandable list of chapters as groups, each with its own nested point list as children,
 * for wrong or favourite questions as topicType chooses. Group and child positions together select
 * a point from that chapter's list. Group and child rows reuse a TextView convert view or inflate
 * a platform layout, and a point's row shows its question count.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.ErroesOfPointsBean;

import java.util.List;

/**
 * The chapters (groups) and points (children) that hold wrong questions (topicType 0) or
 * favourite questions (topicType 1); a point's row shows how many questions it holds.
 */
public class PointExpandAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ErroesOfPointsBean.ListBean> chapters;
    /**
     * A value of 1 labels the counts as favourites, and any other value labels them as wrong
     * questions.
     */
    private final int topicType;

    public PointExpandAdapter(Context context, String subjectId, List<ErroesOfPointsBean.ListBean> chapters,
                              String courseId, int topicType) {
        this.context = context;
        this.chapters = chapters;
        this.topicType = topicType;
    }

    @Override
    public int getGroupCount() {
        // A null chapter list gives no groups, so the methods that index it are never reached.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose point list is null shows no children. getChild is asked only for
        // positions below this count, so it needs no guard of its own.
        List<ErroesOfPointsBean.PointListBean> points = chapters.get(groupPosition).getPointList();
        return points == null ? 0 : points.size();
    }

    @Override
    public ErroesOfPointsBean.ListBean getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public ErroesOfPointsBean.PointListBean getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getPointList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are only the child index, which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        view.setText(getGroup(groupPosition).getChapterName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_list_item_1);
        ErroesOfPointsBean.PointListBean point = getChild(groupPosition, childPosition);
        // For example, topicType 1 with 3 questions appends （收藏3道）, and topicType 0 appends
        // （错题3道）.
        view.setText(point.getPointName() + (topicType == 1 ? "（收藏" : "（错题") + point.getQuesCount() + "道）");
        return view;
    }

    /**
     * Rebinds a convert view that is a TextView; anything else is replaced by a freshly inflated
     * platform row that is not attached to parent.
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
