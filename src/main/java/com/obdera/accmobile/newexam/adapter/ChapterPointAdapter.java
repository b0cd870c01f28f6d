/*
 * Lists chapters as groups and each chapter's points as checkbox children for choosing points to
 * practise. The checked state lives in each Point's isChecked flag, not in the views, so reused
 * checkboxes are reset from the data on every bind. On each change the adapter counts all checked
 * points again and sends that count to the optional handler as MSG_CHOICE_CHANGED;
 * getSelectedPointIds gives the chosen ids.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.Chapter;
import com.obdera.accmobile.newexam.entity.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters (groups) and their points (children) of self-help practice; each point has a box
 * to choose it. After each change the handler gets a message what -100 whose obj is the number
 * of points chosen.
 */
public class ChapterPointAdapter extends BaseExpandableListAdapter {
    /** The message the handler gets when the choice changes. */
    public static final int MSG_CHOICE_CHANGED = -100;

    private final Context context;
    private final List<Chapter> chapters;
    private final Handler handler;

    public ChapterPointAdapter(Context context, List<Chapter> chapters, Handler handler) {
        this.context = context;
        // Null becomes an empty list so the group methods need no null checks; a chapter's null
        // point list counts as zero children.
        this.chapters = chapters == null ? new ArrayList<Chapter>() : chapters;
        this.handler = handler;
    }

    /** The ids of the chosen points, chapter by chapter in list order. */
    public List<String> getSelectedPointIds() {
        List<String> ids = new ArrayList<>();
        for (Chapter chapter : chapters) {
            if (chapter.getPointList() == null) {
                continue;
            }
            for (Point point : chapter.getPointList()) {
                // Only Boolean.TRUE counts, so null and false are skipped; e.g. chapter A with p1
                // checked and p2 not, then chapter B with p3 checked, gives [p1, p3].
                if (Boolean.TRUE.equals(point.getIsChecked())) {
                    ids.add(point.getPointId());
                }
            }
        }
        return ids;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Point> points = chapters.get(groupPosition).getPointList();
        return points == null ? 0 : points.size();
    }

    @Override
    public Chapter getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Point getChild(int groupPosition, int childPosition) {
        // Called only for positions below getChildrenCount, so a chapter whose null point list
        // reported zero children is not reached here.
        return chapters.get(groupPosition).getPointList().get(childPosition);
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
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        view.setText(getGroup(groupPosition).getChapterName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Any CheckBox convertView is reused; otherwise a new CheckBox is built in code with no
        // layout.
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final Point point = getChild(groupPosition, childPosition);
        // Clearing the old listener first keeps setChecked on a reused box from firing the
        // previous point's listener, which would change that point's flag and send a message.
        box.setOnCheckedChangeListener(null);
        box.setText(point.getPointName());
        box.setChecked(Boolean.TRUE.equals(point.getIsChecked()));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the data first so the count below includes this change.
                point.setIsChecked(isChecked);
                if (handler != null) {
                    // obj is an Integer recounted over every chapter on each change; e.g. checking
                    // a third point sends 3.
                    Message msg = Message.obtain(handler, MSG_CHOICE_CHANGED, getSelectedPointIds().size());
                    handler.sendMessage(msg);
                }
            }
        });
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
