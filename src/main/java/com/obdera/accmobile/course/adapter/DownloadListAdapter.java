/*
 * Backs a list that mixes course ware headers, chapters and videos held in one untyped list, using
 * one row layout with three sections and showing only the section that matches each element's
 * class. When showCheck is set, each row shows a check image whose selected or unselected drawable
 * follows the element's isFlagged. For videos, the progress and status texts come from matching a
 * DownloadIndex built from the video's IDs and the adapter's subjectId against the controller's
 * queued indexes and the current task in DownloadState. Rows are reused through a ViewHolder
 * stored in the view's tag.
 */
package com.obdera.accmobile.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadState;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private boolean showCheck;
    private DownloadController downloadManager;
    private Activity activity;
    /**
     * Holds CourseWare, CourseChapter or CourseVideo elements; it is kept by reference, so caller
     * changes appear once rows are rebound.
     */
    private ArrayList items;

    /**
     * Turned into a string inside every video's DownloadIndex, so it must match the subject the
     * queued download tasks were indexed with.
     */
    private int subjectId;

    public DownloadListAdapter(Activity activity, ArrayList items, DownloadController downloadManager, boolean showCheck,
            int subjectId) {
        this.activity = activity;
        this.showCheck = showCheck;
        this.items = items;
        this.downloadManager = downloadManager;
        this.subjectId = subjectId;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        // Positions past the end give null here and 0 from getItemId instead of throwing; negative
        // positions still reach items.get and throw.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? position : 0;
    }

    /**
     * Only changes the flag; rows already on screen keep their check images until getView binds
     * them again, for example after notifyDataSetChanged.
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups run once per inflated row; a recycled row reuses the holder saved in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the list does not supply layout params for the row
            // root at inflation time.
            convertView = inflater.inflate(R.layout.downloading_video_item, null);

            holder.cwareLayout = (LinearLayout) convertView.findViewById(R.id.cwareLayout);
            holder.cwareImage = (ImageView) convertView.findViewById(R.id.cwareImageView);
            holder.cwareName = (TextView) convertView.findViewById(R.id.cwareNameTextView);
            holder.subjectName = (TextView) convertView.findViewById(R.id.subjectNameTextView);

            holder.chapterLayout = (LinearLayout) convertView.findViewById(R.id.chapterLayout);
            holder.chapterImage = (ImageView) convertView.findViewById(R.id.chapterImageView);
            holder.chapterName = (TextView) convertView.findViewById(R.id.chapterNameTextView);

            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.videoLayout);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImageView);
            holder.videoName = (TextView) convertView.findViewById(R.id.videoNameTextView);
            holder.downloadProgress = (ImageView) convertView.findViewById(R.id.download_progress);
            holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.progressLayout);
            holder.downloadProgressText = (TextView) convertView.findViewById(R.id.downloadProgressTextView);
            holder.downloadStatusText = (TextView) convertView.findViewById(R.id.downloadStatusTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this lookup throws for a position past the end.
        Object o = items.get(position);
        if (o instanceof CourseWare) {
            CourseWare courseWare = (CourseWare) o;
            // Each branch sets the visibility of all three sections because a recycled row may
            // last have shown another element type.
            holder.cwareLayout.setVisibility(View.VISIBLE);
            holder.chapterLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);

            holder.cwareName.setText(courseWare.getCwareTitle());
            holder.subjectName.setText(courseWare.getCwareSubject());
            if (showCheck) {
                holder.cwareImage.setVisibility(View.VISIBLE);
                if (courseWare.isFlagged()) {
                    holder.cwareImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.cwareImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the title stays in place
                // when check mode is toggled.
                holder.cwareImage.setVisibility(View.INVISIBLE);
            }

        } else if (o instanceof CourseChapter) {
            CourseChapter chapter = (CourseChapter) o;
            holder.cwareLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.chapterName.setText(chapter.getChapterName());
            if (showCheck) {
                holder.chapterImage.setVisibility(View.VISIBLE);
                if (chapter.isFlagged()) {
                    holder.chapterImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.chapterImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.chapterImage.setVisibility(View.INVISIBLE);
            }
        } else if (o instanceof CourseVideo) {
            final CourseVideo video = (CourseVideo) o;

            holder.cwareLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);

            holder.videoName.setText(video.getVideoName());
            if (showCheck) {
                holder.videoImage.setVisibility(View.VISIBLE);
                if (video.isFlagged()) {
                    holder.videoImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.videoImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.videoImage.setVisibility(View.INVISIBLE);
            }
            holder.downloadProgress.setBackgroundResource(R.drawable.btn_downloading);
            DownloadTask currTask = DownloadState.getCurrentTask();
            // A fresh index is built on every bind, so the lookups below can only match through
            // DownloadIndex equality, never by identity with a stored object.
            DownloadIndex downloadIndex = new DownloadIndex(video.getCwID(), video.getVideoID(), subjectId + "");
            if (this.downloadManager.getDownloadIndexes().contains(downloadIndex)) {
                // A queued index that is also the current task shows the downloading text; a
                // queued index that is not current shows the waiting text.
                if (currTask != null && currTask.getDownloadIndex().equals(downloadIndex)) {
                    // 当前正在下载的课件
                    if (video.getDownloadSize() > 0) {
                        // A stored percent of 0 is treated as not yet known and recomputed from
                        // sizes: downloadSize 512000 with fileSize 1024000 gives 512000 / 10240 =
                        // 50.
                        int percent = video.getPercent();
                        if (percent == 0) {
                            percent = computePercent(video);
                        }
                        holder.downloadProgressText.setText(percent + "%");
                    } else {
                        holder.downloadProgressText.setText("0%");
                    }
                    holder.downloadStatusText.setText("下载中");
                } else {
                    // 其他下载状态
                    if (video.getDownloadSize() > 0) {
                        holder.downloadProgressText.setText(computePercent(video) + "%");
                    } else {
                        holder.downloadProgressText.setText("0%");
                    }
                    holder.downloadStatusText.setText("等待中");
                }
            } else {
                // For a video the controller does not hold, only status 4 shows the progress and
                // status texts. Other statuses clear them.
                if (video.getDownloadStatus() == 4) {
                    // 暂停状态的时候
                    holder.downloadProgressText.setText(computePercent(video) + "%");
                    if (video.getDownloadSize() > 0) {
                    }
                    holder.downloadStatusText.setText("暂停");
                } else {
                    // Both texts are cleared so a recycled row does not keep progress left over
                    // from another video.
                    holder.downloadProgressText.setText("");
                    holder.downloadStatusText.setText("");
                }
            }

        }
        return convertView;
    }

    /**
     * Gets an integer percent by dividing the downloaded size by one hundredth of the file size,
     * with both divisions truncating. A file size of 0, or one below 100 (whose hundredth is 0),
     * leaves the result at 0. With fileSize 150 the divisor is 1, so a downloaded size of 150
     * yields 150.
     */
    private int computePercent(DownloadItem item) {
        int percent=0;
        try {
            if (item.getFileSize() > 0) {
                if (item.getFileSize() / 100 != 0) {
                    percent = item.getDownloadSize() / (item.getFileSize() / 100);
                }
            }else{
                percent = 0;
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }

        return percent;
    }

    /**
     * Keeps the views of every section for one inflated row, because any row can later be rebound
     * to any of the three element types.
     */
    class ViewHolder {
        public LinearLayout cwareLayout;
        public ImageView cwareImage;
        public TextView cwareName;
        public TextView subjectName;
        public LinearLayout chapterLayout;
        public ImageView chapterImage;
        public TextView chapterName;
        public LinearLayout videoLayout;
        public ImageView videoImage;
        public TextView videoName;

        public ImageView downloadProgress;
        public RelativeLayout progressLayout;
        public TextView downloadProgressText;
        public TextView downloadStatusText;

    }
}
