/*
 * Shows viewing history as an expandable list. Each CourseSection is a group headed by its name,
 * and its HistoryEntry items are the children. The group icon reflects whether the group is
 * expanded or has no children. Tapping a child reopens that entry at its saved point, in the HLS
 * course player or the music player depending on useHlsPlayer. The launch Context is captured only
 * when a group holder is created, so child taps rely on a group having been created first.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.utils.FormatUtil;
import com.obdera.accmobile.coursenew.entity.CourseSection;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.List;

public class HistoryExpandableAdapter extends AbstractExpandableItemAdapter<HistoryExpandableAdapter.HistoryGroupViewHolder, HistoryExpandableAdapter.HistoryChildViewHolder> {

    private List<CourseSection> courses;
    /**
     * Read at tap time, so changing it through setUseHlsPlayer also affects rows that are already
     * bound.
     */
    private boolean useHlsPlayer = true; // 使用hls播放器 新播放器

    private Context context;

    public HistoryExpandableAdapter() {
        // Stable ids are plain positions: groups use the group index, and children use the child
        // index within their group.
        setHasStableIds(true);
    }


    public void setUseHlsPlayer(boolean useHlsPlayer){
        this.useHlsPlayer = useHlsPlayer;
    }

    public void setCourses(List<CourseSection> courses) {
        this.courses = courses;
    }

    @Override
    public int getGroupCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null course list and a group with a null item list both give zero children.
        return courses == null ? 0 : courses.get(groupPosition).getItems() == null ? 0 : courses.get(groupPosition).getItems().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Restarts at 0 in every group, so the same child id appears in different groups.
        return childPosition;
    }

    @Override
    public HistoryGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The only place context is set; child taps launch players with it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_history_group_item, parent, false);
        return new HistoryGroupViewHolder(view);
    }

    @Override
    public HistoryChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_history_item, parent, false);
        return new HistoryChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(HistoryGroupViewHolder holder, int groupPosition, int viewType) {
        holder.dateView.setText(courses.get(groupPosition).getName());
        // An empty listener. Whether the group expands or collapses is decided by
        // onCheckCanExpandOrCollapseGroup, which allows every group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // An expanded group shows list_shouqi_n, a collapsed group with children shows
        // list_zhankai_n, and an empty group shows list_shouqi_n too, so it never offers to
        // expand.
        try {
            // 4: 分组已展开
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.iconView.setBackgroundResource(R.drawable.list_shouqi_n);

            } else {
                if (getChildCount(groupPosition) > 0) {
                    holder.iconView.setBackgroundResource(R.drawable.list_zhankai_n);
                } else {
                    holder.iconView.setBackgroundResource(R.drawable.list_shouqi_n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindChildViewHolder(HistoryChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Assumes the group's item list is not null, which holds whenever getChildCount reported
        // children for it.
        final HistoryEntry entry = courses.get(groupPosition).getItems().get(childPosition);
        holder.nameView.setText(entry.getCwareName());
        holder.videoNameView.setText(entry.getVideoName());
        // getNextBeginTime is shown through FormatUtil here and passed unchanged to whichever
        // player the tap opens.
        holder.progressView.setText("学习至" + FormatUtil.formatTime(entry.getNextBeginTime(), true));
        final SubjectInfo2 subjectinfo = new SubjectInfo2();
        subjectinfo.setEduSubjectId(entry.getEduSubjectId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both launchers receive the subject, courseware, chapter and video ids plus
                // getNextBeginTime. Only the HLS call passes getMediaType, and only the music call
                // passes a trailing true.
                if (useHlsPlayer) {
                    PlayerNavigator.startCoursePlayer(context, entry.getEduSubjectId(), "", "",
                            entry.getCwareId(), entry.getCwId(), entry.getCwareUrl(),
                            entry.getVideoId(), entry.getCwareName(),
                            entry.getChapterId(), "", entry.getNextBeginTime(), entry.getMediaType());
                } else {
                    MusicPlayerLauncher.launch(context, "", entry.getEduSubjectId(), "",
                            entry.getCwareId(),
                            entry.getCwId(),
                            entry.getCwareUrl(),
                            entry.getVideoId(),
                            entry.getCwareName(), entry.getChapterId(),
                            "", entry.getNextBeginTime(), true);
                }
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(HistoryGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may expand or collapse, wherever it is touched.
        return true;
    }

    /***
     * 历史记录数组组VIewHolder
     */
    public class HistoryGroupViewHolder extends AbstractExpandableItemViewHolder {
        public TextView dateView;
        public ImageView iconView;

        public HistoryGroupViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_history_date);
            iconView = (ImageView) itemView.findViewById(R.id.hsitory_group_icon);
        }
    }

    /***
     * 历史记录数据项ViewHolder
     */
    public class HistoryChildViewHolder extends AbstractExpandableItemViewHolder {
        public TextView nameView;
        public TextView videoNameView;
        public TextView progressView;

        public HistoryChildViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_history_cwarename);
            videoNameView = (TextView) itemView.findViewById(R.id.tv_history_videoname);
            progressView = ((TextView) (itemView.findViewById(R.id.tv_history_progress)));
        }
    }

}
