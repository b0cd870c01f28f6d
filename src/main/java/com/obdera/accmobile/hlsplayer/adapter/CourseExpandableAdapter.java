/*
 * Feeds a RecyclerView an expandable list of course chapters, shown as group rows, each with its
 * videos shown as child rows, using the expandable-item adapter base class. The library's untyped
 * callbacks cast the holders and forward to the typed create and bind methods. A chapter list set
 * through setCourses and a current video id set through setVideoId are shared state that every
 * bind reads. Tapping a video row hands that video to the callback given at construction, and
 * chapters turn down every expand or collapse check from the library.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.constants.PlayerColors;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.viewholder.ChildViewHolder;
import com.obdera.accmobile.hlsplayer.viewholder.GroupViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.ArrayList;

/**
 * 视频播放页面应用的Adapter
 */

public class CourseExpandableAdapter extends AbstractExpandableItemAdapter {

    /**
     * Drives both counts and binds, and null means no groups. setCourses only stores the reference
     * without notifying, so the caller must trigger a refresh after replacing it.
     */
    private ArrayList<CourseChapter> courses;

    public void setCourses(ArrayList<CourseChapter> cs) {
        this.courses = cs;
    }

    private ResultCallback<CourseVideo> listener;

    /**
     * Compared with each video's id during child binding to pick the highlight colour. Null
     * highlights nothing.
     */
    private String videoId;

    public CourseExpandableAdapter(ResultCallback<CourseVideo> listener) {
        // Stable ids let the library keep expansion state across refreshes. Here the ids are
        // positions, as computed in getGroupId and getChildId.
        setHasStableIds(true);
        this.listener = listener;
    }



    @Override
    public int getGroupCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null chapter counts as zero videos, but a present chapter's video list is used without
        // a null check, so it must be set.
        return courses != null && courses.get(groupPosition) != null ?
                courses.get(groupPosition).getVideoList().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so the third chapter gets id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside its chapter, so the first video of every chapter gets id
        // 0.
        return childPosition;
    }

    // Library callbacks delegate to the typed holder methods below.
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        // The cast holds because onCreateGroupViewHolder only produces GroupViewHolder instances;
        // the child callback relies on the same pairing.
        bindGroupViewHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosi, int eGroupPosi, int x, boolean expand) {
        return canExpandOrCollapseGroup((GroupViewHolder) holder, groupPosi, eGroupPosi, x, expand);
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
        // Inflating against the parent with attach set to false takes layout params from the
        // parent and leaves attaching to RecyclerView.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_group_item, parent, false);
        return new GroupViewHolder(v);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_child_item, parent, false);
        return new ChildViewHolder(v);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int childPosition) {
        if (courses != null) {
            CourseChapter chapter = courses.get(groupPosition);
            holder.chapterNameText.setText(chapter.getChapterName());
            // Only the first chapter hides its top divider. The explicit VISIBLE branch is needed
            // because a recycled holder may still carry GONE from an earlier first row.
            if (groupPosition == 0) {
                holder.lineTop.setVisibility(View.GONE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);
            }
        }
    }

    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        if (courses != null) {
            final CourseVideo video = courses.get(groupPosition).getVideoList().get(childPosition);
            holder.videoNameText.setText(video.getVideoName());
            // A video counts as playable in debug mode or when its access flag is the string "1".
            // Playable videos are white unless their id equals videoId, in which case they take
            // selectedColor. Any other video takes normalColor whatever the selection, so flag "0"
            // outside debug mode stays normalColor even for the current video.
            if (AppPreferences.isDebugMode() || ("1".equals(video.getAccessFlag()))) {
                if (videoId != null && videoId.equals(video.getVideoID())) {
                    holder.videoNameText.setTextColor(PlayerColors.selectedColor);
                } else {
                    holder.videoNameText.setTextColor(Color.WHITE);
                }
            } else {
                holder.videoNameText.setTextColor(PlayerColors.normalColor);
            }
            // A new listener is set on every bind so a recycled row reports the video now bound to
            // it. The click is forwarded whatever the access flag is.
            holder.childMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onResult(video);
                }
            });
        }
    }

    public void setVideoId(String videoID) {
        this.videoId = videoID;
        // A full refresh rebinds all visible rows, so the old highlight clears and the new one
        // appears in the same pass.
        notifyDataSetChanged();
    }

    public boolean canExpandOrCollapseGroup(GroupViewHolder holder, int groupPosi,
                                         int eGroupPosi, int x, boolean expand) {
        // Rejects each expand or collapse check, so tapping a chapter row does not toggle it.
        return false;
    }
}
