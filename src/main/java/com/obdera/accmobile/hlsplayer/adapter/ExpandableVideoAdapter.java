/*
 * Generic expandable list adapter in which the type string given at construction decides how items
 * are read. One key treats each item as a PracticeGroup of PracticeItem children, and the other
 * treats it as a ResourceGroup of ResourceItem children. Any other string gives groups with no
 * children and no title set. Counting, group binding and child binding each repeat the same switch
 * and cast the items, and tapping a child passes it, cast to S, to the callback. Group rows can be
 * toggled and show an icon chosen from the expand state and the child count.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.entity.PracticeGroup;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.accmobile.hlsplayer.entity.ResourceGroup;
import com.obdera.accmobile.hlsplayer.entity.ResourceItem;
import com.obdera.accmobile.hlsplayer.viewholder.ChildViewHolder;
import com.obdera.accmobile.hlsplayer.viewholder.GroupViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.ArrayList;

/**
 * 视频播放页面应用的Adapter
 */

public class ExpandableVideoAdapter<T, S> extends AbstractExpandableItemAdapter {

    /**
     * Elements must match the type key. A mismatch surfaces as a ClassCastException on the first
     * count or bind.
     */
    private ArrayList<T> items;
    private boolean expandAll = false;
    /**
     * Every count and bind switches on this value. It must not be null, since switching on a null
     * String throws NullPointerException.
     */
    private String type;
    private Context context;
    private ResultCallback<S> listener;

    public ExpandableVideoAdapter(String type, Context context, ResultCallback<S> listener) {
        setHasStableIds(true);
        this.type = type;
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Stays 0 for a null item list, a null child list or an unrecognised type key.
        int count = 0;
        if (items != null) {
            switch (type) {
                case "\u5b9e\u8bad\u4e2d\u5fc3":
                    PracticeGroup group = (PracticeGroup) items.get(groupPosition);
                    count = group.getItems() == null ? 0 : group.getItems().size();
                    break;
                case "\u5b66\u4e60\u8d44\u6e90":
                    ResourceGroup resStudy = (ResourceGroup) items.get(groupPosition);
                    if (resStudy.getItems() != null) {
                        count = resStudy.getItems().size();
                    }
                    break;
            }
        }

        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the position inside the group, so the first child of every group gets id 0.
        return childPosition;
    }

    // Library callbacks delegate to the typed holder methods below.
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // The two int arguments are passed through unchanged to canExpandOrCollapseGroup.
        return canExpandOrCollapseGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        return new GroupViewHolder(v);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        return new ChildViewHolder(v);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int childPosition) {
        // items is not null-checked here. A group row exists only after getGroupCount returned a
        // positive count, which needs a non-null list.
        switch (type) {
            case "\u5b9e\u8bad\u4e2d\u5fc3":
                PracticeGroup practiceGroup = (PracticeGroup) items.get(groupPosition);
                holder.chapterNameText.setText(practiceGroup.getTitle());
                break;
            case "\u5b66\u4e60\u8d44\u6e90":
                ResourceGroup resStudy = (ResourceGroup) items.get(groupPosition);
                holder.chapterNameText.setText(resStudy.getTitle());
                break;
        }

        // Expanded groups show list_shouqi_n. Collapsed groups show list_zhankai_n when they have
        // children and list_shouqi_n otherwise. For example, flags 4 give shouqi, while flags 0
        // with three children give zhankai.
        try {
            // 4: expanded state flag
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            } else {
                if (getChildCount(groupPosition) > 0) {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
                } else {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
                }
            }
        } catch (Exception e) {
           // Any exception from the icon update is printed and swallowed, so the title already set
           // stays and binding does not abort.
           e.printStackTrace();;
        }
    }

    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Both branches hide the length text, so a child row shows only its title.
        switch (type) {
            case "\u5b9e\u8bad\u4e2d\u5fc3":
                PracticeGroup practiceGroup = (PracticeGroup) items.get(groupPosition);
                final PracticeItem practiceItem = (PracticeItem) practiceGroup.getItems().get(childPosition);
                holder.videoNameText.setText(practiceItem.getTitle());
                holder.videoLengthText.setVisibility(View.GONE);
                // A fresh listener on each bind keeps a recycled row pointing at its current item.
                // The cast to S is unchecked, so S must accept a PracticeItem for this type key.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResult((S)practiceItem);
                    }
                });
                break;
            case "\u5b66\u4e60\u8d44\u6e90":
                ResourceGroup resStudy = (ResourceGroup) items.get(groupPosition);
                final ResourceItem datum = (ResourceItem) resStudy.getItems().get(childPosition);
                holder.videoNameText.setText(datum.getTitle());
                holder.videoLengthText.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This branch skips the callback when no listener was supplied. The
                        // practice branch calls it without that check.
                        if (listener != null) {
                            listener.onResult((S)datum);
                        }
                    }
                });
                break;
        }

    }

    // Groups can always be expanded or collapsed.
    public boolean canExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }
}
