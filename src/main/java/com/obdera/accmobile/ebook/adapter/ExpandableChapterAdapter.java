/*
 * Lists chapters and their sections in an expandable list. Groups are ChapterInfo objects, and
 * children are entries of each group's sections list, labelled with their id. In normal display
 * mode, the first group marks its first readCount sections with a read label; compact mode leaves
 * that label untouched. Rows are reused from convertView, but their views are looked up again on
 * every bind.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.c.ChapterInfo;

import java.util.ArrayList;

public class ExpandableChapterAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ChapterInfo> groups;
    private int displayMode;
    /**
     * A number held as a string. It is parsed on every child bind in normal mode for group 0, so a
     * non-numeric value throws NumberFormatException.
     */
    private String readCount;
    /**
     * Values accepted for displayMode.
     */
    public final int typeNormal = 0;
    public final int typeCompact = 1;

    public ExpandableChapterAdapter(Context context, ArrayList<ChapterInfo> groups, int displayMode, String readCount) {
        super();
        this.context = context;
        this.groups = groups;
        this.displayMode = displayMode;
        this.readCount = readCount;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).sections.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).sections.get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.expan_list_group_item, null);
        TextView groupText = (TextView) convertView.findViewById(R.id.group_tv);
        ImageView arrowIcon = (ImageView) convertView.findViewById(R.id.expan_group_iv);
        groupText.setText(groups.get(groupPosition).name);
        // Groups with sections show the collapse icon when expanded and the expand icon when
        // collapsed. An empty group always shows the collapse icon, whatever isExpanded says.
        if (isExpanded && groups.get(groupPosition).sections.size() > 0)
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dzs_xq_list_btn_shouqi));
        else if (!isExpanded && groups.get(groupPosition).sections.size() > 0)
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dzs_xq_list_btn_zhankai));
        else
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dzs_xq_list_btn_shouqi));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.expan_list_child_item, null);
        TextView childText = (TextView) convertView.findViewById(R.id.child_tv);
        TextView readText = (TextView) convertView.findViewById(R.id.child_tv_read);
        // For example, readCount "3" shows the label on children 0, 1 and 2 of group 0 and hides
        // it from child 3 on. Other groups in normal mode always hide it. In compact mode neither
        // branch runs, so the label keeps whatever visibility the layout or a recycled row had.
        if (displayMode == typeNormal && groupPosition == 0) {
            if (childPosition < Integer.parseInt(readCount))
                readText.setVisibility(View.VISIBLE);
            else
                readText.setVisibility(View.GONE);
        } else if (displayMode == typeNormal) {
            readText.setVisibility(View.GONE);
        }
        // The row label is the section's id field.
        childText.setText(groups.get(groupPosition).sections.get(childPosition).id);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
