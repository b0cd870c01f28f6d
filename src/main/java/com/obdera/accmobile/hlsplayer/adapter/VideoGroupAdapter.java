/*
 * Drives an expandable RecyclerView of course chapters (groups) and their videos (children)
 * through the advrecyclerview library. Each group row shows the chapter name, greyed unless the
 * chapter is available or the app is in debug mode, and an expand or collapse icon. Each child row
 * shows the video name, an optional duration, a download tag and a point icon styled by
 * PlayerIconStyler from availability and whether liveDate is within 14 days. The library's
 * overridden callbacks delegate to the public create and bind methods. setCurrentVideoId
 * highlights the playing video, and tapping a child hands its CourseVideo to the ResultCallback
 * given at construction.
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
import com.obdera.accmobile.hlsplayer.hash.PlayerIconStyler;
import com.obdera.accmobile.hlsplayer.viewholder.ChildViewHolder;
import com.obdera.accmobile.hlsplayer.viewholder.GroupViewHolder;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoGroupAdapter extends AbstractExpandableItemAdapter {

    /**
     * When false, child rows hide the whole duration layout.
     */
    private boolean showDuration = true;
    private List<CourseChapter> chapters;
    private String currentVideoId;

    /**
     * Called on every child tap without a null check, so the constructor argument should not be
     * null.
     */
    private ResultCallback<CourseVideo> clickListener;

    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }


    /**
     * Stored without a redraw.
     */
    public void setChapters(List<CourseChapter> chapters) {
        this.chapters = chapters;
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        if (chapters != null) {
            CourseChapter chapter = chapters.get(groupPosition);
            List<?> videos = chapter.getVideoList();
            // A chapter whose video list is null counts as having zero children.
            return videos == null ? 0 : videos.size();
        } else return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions, and child ids are child positions within their group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canDropOnGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    public VideoGroupAdapter(ResultCallback<CourseVideo> clickListener) {
        // Tells RecyclerView that the ids above identify items across updates.
        setHasStableIds(true);
        this.clickListener = clickListener;
    }

    public GroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        return new GroupViewHolder(view);
    }

    public ChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        return new ChildViewHolder(view);
    }

    public void bindGroupHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        CourseChapter chapter = chapters.get(groupPosition);
        if (chapter != null) {
            holder.chapterNameText.setText(chapter.getChapterName());
            // Outside debug mode the name is black only when availableFlag is exactly "1". Any
            // other value, including null, gives the disabled colour.
            if (!AppPreferences.isDebugMode() && !"1".equals(chapter.getAvailableFlag())) {
                holder.chapterNameText.setTextColor(PlayerColors.DISABLED_COLOR);
            } else {
                holder.chapterNameText.setTextColor(Color.BLACK);
            }
        }
        try {
            // 4 is the expanded state flag
            if ((holder.getExpandStateFlags() & 4) != 0) {
                /* group is expanded */
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            } else {
                /* group is collapsed */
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

    public void bindChildHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final CourseVideo video = chapters.get(groupPosition).getVideoList().get(childPosition);
        if (video != null) {
            holder.videoNameText.setText(video.getVideoName());
            if (showDuration) {
                holder.tapLayout.setVisibility(View.VISIBLE);
                String length;
                // Videos of type "3" get blank duration text.
                if ("3".equals(video.getVideoType())) {
                    holder.videoLengthText.setText("");
                } else {
                    length = TimeUtil.formatTime(video.getLength());
                    holder.videoLengthText.setText(length);
                    if (video.getLastPosition() > 0) {
                        String lastPosition = TimeUtil.formatTime(video.getLastPosition());
                        holder.lastPositionText.setText("" + lastPosition);
                        holder.lastPositionText.setVisibility(View.GONE);
                    } else holder.lastPositionText.setVisibility(View.GONE);
                }
            } else {
                holder.tapLayout.setVisibility(View.GONE);
            }

            // Within two weeks of liveDate the icon gets style 1 whatever the availability.
            // Otherwise it gets style 2 when available and style 3 when not. Available videos get
            // a black name and the duration colour, and others get the disabled colour for both.
            if (isWithinTwoWeeks(video.getLiveDate())) {
                //两周以内
                PlayerIconStyler.applyStyle(holder.pointIcon, 1);
                if ("1".equals(video.getAvailableFlag())) {
                    holder.videoNameText.setTextColor(Color.BLACK);
                    holder.videoLengthText.setTextColor(PlayerColors.DURATION_COLOR);
                } else {
                    holder.videoNameText.setTextColor(PlayerColors.DISABLED_COLOR);
                    holder.videoLengthText.setTextColor(PlayerColors.DISABLED_COLOR);

                }
            } else {
                //两周以外
                if ("1".equals(video.getAvailableFlag())) {
                    holder.videoNameText.setTextColor(Color.BLACK);
                    PlayerIconStyler.applyStyle(holder.pointIcon, 2);
                    holder.videoLengthText.setTextColor(PlayerColors.DURATION_COLOR);
                } else {
                    PlayerIconStyler.applyStyle(holder.pointIcon, 3);
                    holder.videoNameText.setTextColor(PlayerColors.DISABLED_COLOR);
                    holder.videoLengthText.setTextColor(PlayerColors.DISABLED_COLOR);
                }
            }
            //当前播放视频
            if (video.getVideoID().equals(currentVideoId) && "1".equals(video.getAvailableFlag())) {
                PlayerIconStyler.applyStyle(holder.pointIcon, 4);
                holder.videoNameText.setTextColor(PlayerColors.SELECTED_COLOR);
            }

            // The download tag appears only for status exactly 1.
            if (video.getDownloadStatus() == 1) {
                holder.downloadTag.setVisibility(View.VISIBLE);
            } else {
                holder.downloadTag.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onResult(video);
                }
            });
        }

    }


    /**
     * Parses liveDate as "yyyy-MM-dd HH:mm:ss" in the default time zone, adds 14 days and returns
     * true while now is before that point. A liveDate 13 days ago gives true, 15 days ago gives
     * false, and a future one gives true. Null, empty or unparseable input gives false.
     */
    public boolean isWithinTwoWeeks(String liveDate) {
        boolean result = false;
        if (StringUtil.isNotEmpty(liveDate)) {
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(liveDate);
                calendar.setTime(date);
                // Calendar is lenient by default, so a day past the month's end rolls into the
                // next month. For example, day 25 plus 14 in a 30-day month becomes day 9 of the
                // next month.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 14);
                Date compareDate = calendar.getTime();
                Date today = new Date();
                result = today.before(compareDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * Redraws every row so both the previous and the new playing video restyle.
     */
    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
        notifyDataSetChanged();
    }

    /**
     * Allows expanding or collapsing on any tap, whatever the group, position or direction.
     */
    public boolean canDropOnGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }


}
