/*
 * Feeds chapter groups to an expandable RecyclerView through the advrecyclerview adapter base. The
 * library calls the on* callbacks, which cast the generic holders and forward to the public
 * create, bind and check methods. Each group is one element of items. resourceType picks whether
 * that element is read as a ChapterGroup or a ChapterGroup2 to get its title and child count.
 * Group and child rows are inflated from two fixed layouts.
 */
package com.obdera.accmobile.player.viewmodel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.entity.ChapterGroup;
import com.obdera.accmobile.hlsplayer.entity.ChapterGroup2;
import com.obdera.accmobile.player.viewmodel.holder.ChildViewHolder;
import com.obdera.accmobile.player.viewmodel.holder.GroupViewHolder;

import java.util.ArrayList;

public class VideoListAdapter<T, S> extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so later changes show up on the adapter's
     * next query; setItems does not notify observers.
     */
    private ArrayList<T> items;
    private String resourceType;

    public VideoListAdapter() {

    }

    public void setResourceType(String resourceType) {
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return checkCanExpandOrCollapseGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        int count = 0;
        if (items != null) {
            // The element's class must match the label, or the cast throws ClassCastException; for
            // example, a ChapterGroup under the second label would fail. Any other label leaves
            // count at 0.
            switch (resourceType) {
                case "实训中心":
                    ChapterGroup chapterGroup = (ChapterGroup) items.get(groupPosition);
                    // Null children count as zero.
                    count = chapterGroup.getChildren() == null ? 0 : chapterGroup.getChildren().size();
                    break;
                case "学习资源":
                    ChapterGroup2 chapterGroup2 = (ChapterGroup2) items.get(groupPosition);
                    if (chapterGroup2.getChildren() != null) {
                        count = chapterGroup2.getChildren().size();
                    }
                    break;
            }
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when groups move. Child ids also repeat across
        // groups, e.g. the first child of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        return new GroupViewHolder(v);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        return new ChildViewHolder(v);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        switch (resourceType) {
            case "实训中心":
                ChapterGroup chapterGroup = (ChapterGroup) items.get(groupPosition);
                holder.chapterName.setText(chapterGroup.getTitle());
                break;
            case "学习资源":
                ChapterGroup2 chapterGroup2 = (ChapterGroup2) items.get(groupPosition);
                holder.chapterName.setText(chapterGroup2.getTitle());
                break;
        }

        // Any exception while choosing the icon, including one thrown from getChildCount, is
        // printed and swallowed, leaving the icon unchanged.
        try {
            // 4 is the "expanded" bit of the group's expand state flags
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            } else {
                // A collapsed group with children, e.g. 3, gets list_zhankai_n. A collapsed empty
                // group gets the same icon as an expanded one.
                if (getChildCount(groupPosition) > 0) {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
                } else {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        switch (resourceType) {
            case "实训中心":
                break;
            case "学习资源":
                break;
        }
    }

    /**
     * Returning true for every group and touch point lets the expandable manager toggle any group
     * wherever it is tapped.
     */
    public boolean checkCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

}
