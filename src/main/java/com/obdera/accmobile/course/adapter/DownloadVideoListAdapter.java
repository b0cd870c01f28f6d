/*
 * Fills an ExpandableListView with chapters as groups and videos as children, with an edit mode
 * fixed at construction. In edit mode each chapter and video shows an icon that reflects its
 * selected flag; outside edit mode every icon is hidden. Tapping a chapter's icon passes that
 * chapter to the listener, and videos get no click listener here. Holders are inflated with the
 * constructor's Context and kept as view tags so rows can be reused.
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
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.framework.holder.ItemViewHolder;
import com.obdera.startup.config.StartupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection icons for chapters and videos depend only on editMode and each entry's selected
 * flag.
 */
public class DownloadVideoListAdapter extends BaseExpandableListAdapter {
    /**
     * 日志输出标志
     **/
    private String logTag = DownloadVideoListAdapter.class.getSimpleName();

    /**
     * 该类的上下文
     **/
    private Context context;

    /**
     * 知识点列表
     **/
    private List<CourseChapter> chapters;

    /**
     * 下载管理器
     */
    private DownloadController downloadManager;

    /**
     * 是否是编辑模式
     */
    private boolean editMode;

    /**
     * 课件ID
     */
    private String cwareId;

    /**
     * 应用ID
     */
    private int appId;

    /**
     * 接口回调
     */
    protected OnChapterClickListener listener;

    /**
     * Takes a raw ArrayList expected to hold CourseChapter items and keeps it by reference.
     * editMode cannot change afterwards because there is no setter.
     */
    public DownloadVideoListAdapter(Context context,
                                    ArrayList chapters, boolean editMode) {
        super();
        this.context = context;
        this.chapters = chapters;
        this.downloadManager = downloadManager;
        this.editMode = editMode;
        this.cwareId = cwareId;
        appId = StartupConfig.appId;
    }

    /**
     * Requires a non-null chapter list.
     */
    public int getGroupCount() {
        return chapters.size();
    }

    /**
     * Returns 0 for a missing or empty chapter list and for a chapter whose video list is null or
     * empty.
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
     * Does not null-check the video list, because getChildrenCount reports zero children for a
     * chapter whose list is null.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return chapters == null ? null :
                chapters.get(groupPosition).getVideoList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids restart at 0 in every group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        DownloadChapterViewHolder holder;
        // Reuse needs an ItemViewHolder tag, and the cast assumes the offered view was built as a
        // chapter row.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ItemViewHolder) {
            holder = (DownloadChapterViewHolder) convertView.getTag();
        } else {
            holder = new DownloadChapterViewHolder();
            holder.getRootView().setTag(holder);
        }
        final CourseChapter chapter = chapters.get(groupPosition);
        if (chapter != null) {
            //显示知识点标题
            holder.chapterName.setText((chapter.getChapterName()));
            // The icon reflects the chapter's selected flag only in edit mode; otherwise it is
            // hidden.
            if (editMode) {
                holder.chapterArrow.setVisibility(View.VISIBLE);
                if (chapter.isSelected()) {
                    //选中
                    holder.chapterArrow.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    //未选中
                    holder.chapterArrow.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.chapterArrow.setVisibility(View.INVISIBLE);
            }

            // Expanded groups show the collapse icon and collapsed groups the expand icon.
            if (isExpanded) {
                holder.chapterIcon.setImageResource(R.drawable.list_shouqi_n);
            } else {
                holder.chapterIcon.setImageResource(R.drawable.list_zhankai_n);
            }
            // The listener is attached even outside edit mode, while the icon is invisible; the
            // listener field is read at tap time.
            holder.chapterArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChapterClick(chapter);
                    }
                }
            });
        }
        // A null chapter still returns the recycled root view with its previous content.
        return holder.getRootView();
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        DownloadVideoChildViewHolder holder;
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ItemViewHolder) {
            holder = (DownloadVideoChildViewHolder) convertView.getTag();
        } else {
            holder = new DownloadVideoChildViewHolder();
            holder.getRootView().setTag(holder);
        }
        // Indexed directly; the position is valid because it lies within the count
        // getChildrenCount reported for this group.
        CourseVideo video = chapters.get(groupPosition).getVideoList()
                .get(childPosition);
        if (video != null) {
            //显示视频标题
            holder.videoName.setText(video.getVideoName());
            // Outside edit mode the icon is hidden, so the selected flag is not shown at all.
            if (editMode) {
                //编辑模式显示可点击的图标
                holder.videoIcon.setVisibility(View.VISIBLE);
                if (video.isSelected()) {
                    holder.videoIcon.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.videoIcon.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.videoIcon.setVisibility(View.INVISIBLE);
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
    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * The field initializers read rootView after the super constructor returns, so the lookups see
     * the inflated group layout.
     */
    public class DownloadChapterViewHolder extends ItemViewHolder {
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
         */
        public ImageView chapterIcon = (ImageView) rootView.findViewById(R.id.chapterIconImageView);

        public DownloadChapterViewHolder() {
            super(View.inflate(context, R.layout.download_video_group_item, null));
        }
    }


    /**
     * The fields are private, but the adapter can still reach them because it is the enclosing
     * class.
     */
    public class DownloadVideoChildViewHolder extends ItemViewHolder {
        /**
         * 视频名称
         */
        private TextView videoName = (TextView) rootView.findViewById(R.id.videoNameTextView);
        /**
         * 视频图标
         **/
        private ImageView videoIcon = (ImageView) rootView.findViewById(R.id.videoImageView);

        /**
         * Inflates the child layout with the adapter's Context; the initializers above run after
         * this call.
         */
        public DownloadVideoChildViewHolder() {
            super(View.inflate(context, R.layout.download_video_child_item, null));
        }

    }

    /**
     * 视频列表点击事件
     */
    public interface OnChapterClickListener {
        /**
         * 知识点点击事件的回调
         */
        void onChapterClick(CourseChapter chapter);
    }
}
