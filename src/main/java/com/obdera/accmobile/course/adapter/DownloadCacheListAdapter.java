/*
 * Fills an ExpandableListView with course chapters as groups and their videos as children, for
 * choosing videos to cache. A chapter shows a selection icon only when at least one of its videos
 * has download status 0, and tapping that icon passes the chapter to the listener. Each video
 * shows its selected state. Its icon is hidden when the download controller already holds an index
 * for the same courseware id, video id and source id, and for statuses 1 and 4. Row holders are
 * built with the constructor's Context and stored as the view tag for reuse.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;
import com.obdera.classroom.cwarepackage.download.DownloadState;
import com.obdera.framework.holder.ItemViewHolder;
import com.obdera.startup.config.StartupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存看视频列表Adapter
 **/
public class DownloadCacheListAdapter extends BaseExpandableListAdapter {
    /**
     * 日志输出标志
     **/
    private String logTag = DownloadVideoListAdapter.class.getSimpleName();

    /**
     * 该类的上下文
     **/
    private Context context;

    /**
     * Combined with each video id and the source id into a DownloadIndex to test whether that
     * video is already known to the download controller.
     */
    private String cwareId;

    /**
     * 知识点列表
     **/
    private List<CourseChapter> chapters;

    /**
     * 下载管理器
     */
    private com.obdera.classroom.cwarepackage.download.DownloadController downloadManager;

    /**
     * 接口回调
     */
    protected OnCacheChapterClickListener listener;

    /**
     * 应用ID
     */
    private int appId;

    private String sourceKey;

    /**
     * 课件来源id
     */
    private int sourceId;

    /**
     * Takes a raw ArrayList expected to hold CourseChapter items and keeps it by reference. appId
     * is read from StartupConfig once, here.
     */
    public DownloadCacheListAdapter(Context context,
                                    ArrayList chapters, com.obdera.classroom.cwarepackage.download.DownloadController downloadManager, String cwareId, int sourceId) {
        super();
        this.context = context;
        this.chapters = chapters;
        this.downloadManager = downloadManager;
        this.cwareId = cwareId;
        this.sourceKey = sourceKey;
        this.sourceId = sourceId;
        appId = StartupConfig.appId;
    }

    /**
     * Replaces the list without notifying the view; call notifyDataSetChanged afterwards.
     */
    public void setChapters(ArrayList chapters) {
        this.chapters = chapters;
    }

    /**
     * Requires a non-null chapter list.
     */
    public int getGroupCount() {
        return chapters.size();
    }

    /**
     * A null or empty chapter list, or a chapter whose video list is null or empty, gives zero
     * children.
     */
    public int getChildrenCount(int groupPosition) {
        return chapters == null || chapters.isEmpty() ? 0 :
                (chapters.get(groupPosition).getVideoList() == null
                        || chapters.get(groupPosition).getVideoList().isEmpty() ? 0 :
                        chapters.get(groupPosition).getVideoList().size());
    }

    public Object getGroup(int groupPosition) {
        return chapters == null ? null :
                chapters.get(groupPosition);
    }

    /**
     * Indexes the video list without a null check; a null list is never reached because
     * getChildrenCount reports zero for it.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return chapters == null ? null :
                chapters.get(groupPosition).getVideoList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids restart in every group, e.g. the first video of every chapter has id 0.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CacheChapterViewHolder holder;
        // Reuse needs an ItemViewHolder tag, and the cast assumes the offered view was built as a
        // chapter row.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ItemViewHolder) {
            holder = (CacheChapterViewHolder) convertView.getTag();
        } else {
            holder = new CacheChapterViewHolder();
            holder.getRootView().setTag(holder);
        }
        final CourseChapter chapter = chapters.get(groupPosition);

        if (chapter != null) {
            //是否显示可点击的图标
            holder.chapterArrow.setVisibility(View.INVISIBLE);
            // The icon starts hidden, and the loop shows it at the first video with status 0 and
            // then stops; e.g. statuses [1, 0, 4] show it and [1, 4] leave it hidden. The video
            // list is iterated directly, so it must be non-null here.
            for (CourseVideo video : chapter.getVideoList()) {
                if (video.getDownloadStatus() == 0) {
                    //可下载状态
                    holder.chapterArrow.setVisibility(View.VISIBLE);
                    if (chapter.isSelected()) {
                        //选中
                        holder.chapterArrow.setImageResource(R.drawable.list_btn_duoxuan_s);
                    } else {
                        //未选中
                        holder.chapterArrow.setImageResource(R.drawable.list_btn_duoxuan_uns);
                    }
                    break;
                }
            }


            //知识点标题
            holder.chapterName.setText((chapter.getChapterName()));

            if (isExpanded) {
                holder.chapterIcon.setImageResource(R.drawable.list_shouqi_n);
            } else {
                holder.chapterIcon.setImageResource(R.drawable.list_zhankai_n);
            }
            // A fresh listener ties the tap to this chapter; the listener field is read at tap
            // time, so it may be set after binding.
            holder.chapterArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChapterClick(chapter);
                    }
                }
            });
        }
        // The root view is returned even for a null chapter, in which case it keeps its recycled
        // content.
        return holder.getRootView();
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CacheVideoViewHolder holder;
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ItemViewHolder) {
            holder = (CacheVideoViewHolder) convertView.getTag();
        } else {
            holder = new CacheVideoViewHolder();
            holder.getRootView().setTag(holder);
        }
        CourseVideo video = chapters.get(groupPosition).getVideoList().get(childPosition);
        if (video != null) {
            holder.videoName.setText(video.getVideoName());
            if (video.isSelected()) {
                holder.videoIcon.setImageResource(R.drawable.list_btn_duoxuan_s);
            } else {
                holder.videoIcon.setImageResource(R.drawable.list_btn_duoxuan_uns);
            }

            DownloadTask currentTask = DownloadState.getCurrentTask();
            // The source id is turned into a string for the index. The contains check depends on
            // DownloadIndex equality with the controller's entries.
            DownloadIndex index = new DownloadIndex(cwareId, video.getVideoID(), "" + sourceId);
            // A video already in the controller's index list hides the icon regardless of its own
            // status.
            if (downloadManager.getDownloadIndexes().contains(index)) {
                //已在下载列表中
                holder.videoIcon.setVisibility(View.INVISIBLE);
                if (currentTask != null && currentTask.getDownloadIndex().equals(index)) {
                }
            } else {
                //没有下过
                if (video.getDownloadStatus() == 0) {
                    // For a video not yet indexed, status 0 shows the icon and statuses 1 and 4
                    // hide it. Any other status keeps whatever visibility the recycled row had.
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else if (video.getDownloadStatus() == 1) {
                    holder.videoIcon.setVisibility(View.INVISIBLE);
                } else if (video.getDownloadStatus() == 4) {
                    holder.videoIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        return holder.getRootView();
    }

    /**
     * Every child reports as selectable, so the list delivers child clicks.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * May be set at any time; taps read the current value.
     */
    public void setListener(OnCacheChapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * 章节Viewholder
     */
    public class CacheChapterViewHolder extends ItemViewHolder {
        /**
         * 知识点标题
         */
        public TextView chapterName = (TextView) rootView.findViewById(R.id.chapterNameTextView);
        /**
         * 选择图标
         **/
        public ImageView chapterArrow = (ImageView) rootView.findViewById(R.id.chapterImageView);

        /**
         * 展开/收起图标
         **/
        public ImageView chapterIcon = (ImageView) rootView.findViewById(R.id.chapterIconImageView);


        /**
         * The inflated group layout goes to ItemViewHolder. The field initializers above run after
         * this super call returns, which is why they can read rootView.
         */
        public CacheChapterViewHolder() {
            super(View.inflate(context, R.layout.download_video_group_item, null));
        }
    }

    /**
     * 视频ViewHolder
     */
    public class CacheVideoViewHolder extends ItemViewHolder {
        /**
         * 视频名称
         */
        private TextView videoName = (TextView) rootView.findViewById(R.id.videoNameTextView);
        /**
         * 视频图标
         **/
        private ImageView videoIcon = (ImageView) rootView.findViewById(R.id.videoImageView);
        /**
         * Inflates with the adapter's Context, so a holder can only be built through an adapter
         * instance.
         */
        public CacheVideoViewHolder() {
            super(View.inflate(context, R.layout.download_video_child_item, null));
        }
    }


    /**
     * 缓存视频列表点击事件
     */
    public interface OnCacheChapterClickListener {
        /**
         * 点击事件的回调
         */
        void onChapterClick(CourseChapter chapter);
    }
}
