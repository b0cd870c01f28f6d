/*
 * Shows a course's download list, where the items list mixes String chapter headings with Video
 * entries. Both are drawn in one shared row layout by showing either a chapter block or a video
 * block. A video row shows its name and studied against total time, plus an edit-mode selection
 * mark. Its circular progress state comes from the DownloadController queue, the current
 * DownloadTask from DownloadState, and the video's own download status. updateData replaces the
 * items, mode and selection without notifying the list, and getDownloadPercent turns downloaded
 * and file sizes into a whole percent.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.download.DownloadController;
import com.obdera.accmobile.jijiao.download.DownloadState;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.view.CircleProgress;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;

/**
 * 课程视频下载列表适配器
 */
public class DownloadVideoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private DownloadController downloadManager;
    private Context context;
    /**
     * Raw list holding String chapter names and Video objects in display order. Any other type
     * would fail the Video cast in getView.
     */
    private ArrayList items;
    private boolean editMode;
    /**
     * Selection keys, matched in getView against getCwID() + getVideoID().
     */
    private ArrayList<String> selectedKeys;

    public DownloadVideoAdapter(Activity context,
                                ArrayList items, boolean editMode,
                                ArrayList<String> selectedKeys, DownloadController downloadManager) {
        inflater = LayoutInflater.from(context);
        this.downloadManager = downloadManager;
        this.context = context;
        this.editMode = editMode;
        this.selectedKeys = selectedKeys;
        this.items = items;
    }

    /**
     * Only swaps the fields. notifyDataSetChanged still has to be called for the rows to redraw.
     */
    public void updateData(ArrayList items, boolean editMode, ArrayList<String> selectedKeys) {
        this.items = items;
        this.editMode = editMode;
        this.selectedKeys = selectedKeys;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches every child view in a holder tag, so later
        // binds of a reused row skip these lookups.
        if (convertView == null) {
            DownloadVideoHolder mDownloadVideoHolder = new DownloadVideoHolder();

            convertView = inflater.inflate(R.layout.ji_download_video_child_item, null);
            mDownloadVideoHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.videoLayout);
            mDownloadVideoHolder.chapterLayout = (LinearLayout) convertView.findViewById(R.id.chapterLayout);
            mDownloadVideoHolder.cwareNameView = (TextView) convertView.findViewById(R.id.cware_name);
            mDownloadVideoHolder.editStatusView = (ImageView) convertView.findViewById(R.id.edit_status);
            mDownloadVideoHolder.iconView = (ImageView) convertView.findViewById(R.id.iconImageView);
            mDownloadVideoHolder.studyTimeView = (TextView) convertView.findViewById(R.id.studyTime);
            mDownloadVideoHolder.statusView = (TextView) convertView.findViewById(R.id.videoDownloadStatusTextView);
            mDownloadVideoHolder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progressLayout);
            mDownloadVideoHolder.progressView = (CircleProgress) convertView.findViewById(R.id.download_progress);
            mDownloadVideoHolder.progressTextView = (TextView) convertView.findViewById(R.id.downloadProgressTextView);
            mDownloadVideoHolder.statusTextView = (TextView) convertView.findViewById(R.id.downloadStatusTextView);
            mDownloadVideoHolder.chapterNameView = (TextView) convertView.findViewById(R.id.chaptername);
            convertView.setTag(mDownloadVideoHolder);
        }
        DownloadVideoHolder downloadVideoHolder = null;
        if (convertView.getTag() instanceof DownloadVideoHolder) {
            downloadVideoHolder = (DownloadVideoHolder) convertView.getTag();
        }
        Object item = items.get(position);
        // String items are chapter headings. The video block is hidden and the chapter block
        // shown, because a reused row may have held a video.
        if (item instanceof String) {
            String chapterName = (String) items.get(position);
            downloadVideoHolder.chapterNameView.setText(chapterName);
            downloadVideoHolder.videoLayout.setVisibility(View.GONE);
            downloadVideoHolder.chapterLayout.setVisibility(View.VISIBLE);
        } else {
            downloadVideoHolder.videoLayout.setVisibility(View.VISIBLE);
            downloadVideoHolder.chapterLayout.setVisibility(View.GONE);
            Video courseVideo = (Video) item;
            downloadVideoHolder.cwareNameView.setText(courseVideo.getVideoName());
            // Both the studied length and the total length go through TimeUtil.formatTime, shown
            // as studied / total.
            downloadVideoHolder.studyTimeView.setText("已学：" + TimeUtil.formatTime(courseVideo.getStudyLength()) + " / " + TimeUtil.formatTime(courseVideo.getLength()));


            // In edit mode the selection mark replaces the icon. The mark shows as selected when
            // the key built from the course id and video id is in selectedKeys.
            if (editMode) {
                downloadVideoHolder.editStatusView.setVisibility(View.VISIBLE);

                downloadVideoHolder.iconView.setVisibility(View.GONE);

                if (selectedKeys.contains(courseVideo.getCwID() + courseVideo.getVideoID())) {
                    downloadVideoHolder.editStatusView.setImageResource(R.drawable.ji_delete2_select);
                } else {
                    downloadVideoHolder.editStatusView.setImageResource(R.drawable.ji_delete2_border);
                }
            } else {
                downloadVideoHolder.iconView.setVisibility(View.VISIBLE);

                downloadVideoHolder.editStatusView.setVisibility(View.GONE);
            }

            // Sets defaults for the progress area before the branches below: progress shown, idle
            // download image, and both the finished-status text and the percent text hidden. Each
            // branch then changes only what it needs.
            downloadVideoHolder.progressLayout.setVisibility(View.VISIBLE);
            downloadVideoHolder.progressView.setBackgroundResource(R.drawable.ji_course_btn_download);
            downloadVideoHolder.statusView.setVisibility(View.GONE);
            downloadVideoHolder.progressTextView.setVisibility(View.GONE);
            // The task currently downloading. It is compared with this video's index to tell the
            // active download apart from queued ones.
            DownloadTask currentTask = DownloadState.getCurrentDownload();
            DownloadIndex currentIndex = new DownloadIndex(courseVideo.getCwID(), courseVideo.getVideoID());

            // When the video is queued in the controller, the row shows the downloading image and
            // the percent text. Clearing the text background removes a pause image that a reused
            // row may still carry.
            if (downloadManager.getDownloadList().contains(currentIndex)) {
                downloadVideoHolder.progressTextView.setVisibility(View.VISIBLE);
                downloadVideoHolder.progressTextView.setBackgroundResource(0);
                downloadVideoHolder.progressView.setBackgroundResource(R.drawable.ji_course_btn_downloading);
                // For the active download, the video's stored percent is used, and it falls back
                // to computing the percent from sizes when the stored value is 0.
                if (null != currentTask
                        && currentTask.getDownloadIndex().equals(currentIndex)) { // 正在下载中
                    if (courseVideo.getDownloadSize() > 0) {
                        int percent = courseVideo.getPercent();
                        if (percent == 0) {
                            percent = getDownloadPercent(courseVideo);
                        }
                        downloadVideoHolder.progressView.setMainProgress(percent);
                        downloadVideoHolder.progressView.setSubProgress(percent);
                        downloadVideoHolder.progressTextView.setText(percent + "%");
                    } else {
                        downloadVideoHolder.progressView.setMainProgress(0);
                        downloadVideoHolder.progressView.setSubProgress(0);
                        downloadVideoHolder.progressTextView.setText( "0%");
                    }
                    downloadVideoHolder.statusTextView.setVisibility(View.GONE);
                } else { // 等待下载

                    // Queued but not active: the row shows the percent computed from sizes, or 0%
                    // when nothing is downloaded yet, plus the waiting label.
                    if (courseVideo.getDownloadSize() > 0) {
                        downloadVideoHolder.progressView.setMainProgress(getDownloadPercent(courseVideo));
                        downloadVideoHolder.progressView.setSubProgress(getDownloadPercent(courseVideo));
                        downloadVideoHolder.progressTextView.setText(  getDownloadPercent(courseVideo) + "%");
                    } else {
                        downloadVideoHolder.progressView.setMainProgress(0);
                        downloadVideoHolder.progressView.setSubProgress(0);
                        downloadVideoHolder.progressTextView.setText( "0%");
                    }
                    downloadVideoHolder.statusTextView.setVisibility(View.VISIBLE);
                    downloadVideoHolder.statusTextView.setText("等待");
                }
            } else {
                // When the video is not queued, the state comes from getDownloadStatus. Status 0
                // shows zero progress, 1 replaces progress with the status text, and 4 shows the
                // pause image, the paused label and the computed progress. Any other value keeps
                // the defaults set above.
                downloadVideoHolder.progressView.setBackgroundResource(R.drawable.ji_course_btn_download);

                downloadVideoHolder.statusTextView.setVisibility(View.GONE);

                if (courseVideo.getDownloadStatus() == 0) { // 未下载
                    downloadVideoHolder.progressView.setMainProgress(0);
                    downloadVideoHolder.progressView.setSubProgress(0);
                    downloadVideoHolder.progressTextView.setText( "0%");

                } else if (courseVideo.getDownloadStatus() == 1) {
                    // Status 1 hides the whole progress area and shows statusView in its place.
                    downloadVideoHolder.progressLayout.setVisibility(View.GONE);
                    downloadVideoHolder.statusView.setVisibility(View.VISIBLE);
                } else if (courseVideo.getDownloadStatus() == 4) {
                    downloadVideoHolder.progressView.setBackgroundResource(R.drawable.ji_course_btn_downloading);

                    downloadVideoHolder.progressTextView.setVisibility(View.VISIBLE);
                    downloadVideoHolder.progressTextView.setText("");
                    // The pause image is drawn as the percent text's background, so the text
                    // itself is blanked.
                    downloadVideoHolder.progressTextView.setBackgroundResource(R.drawable.ji_course_btn_download_pause_img);
                    if (courseVideo.getDownloadSize() > 0) {
                        downloadVideoHolder.progressView.setMainProgress(getDownloadPercent(courseVideo));
                        downloadVideoHolder.progressView.setSubProgress(getDownloadPercent(courseVideo));
                    } else {
                        downloadVideoHolder.progressView.setMainProgress(0);
                        downloadVideoHolder.progressView.setSubProgress(0);
                    }
                    downloadVideoHolder.statusTextView.setVisibility(View.VISIBLE);
                    downloadVideoHolder.statusTextView.setText("暂停");
                }
            }
        }
        return convertView;
    }

    final class DownloadVideoHolder {
        public LinearLayout videoLayout;
        public LinearLayout chapterLayout;
        public ImageView editStatusView;
        public ImageView iconView;
        public TextView cwareNameView;
        public TextView studyTimeView;
        public TextView statusView;
        public LinearLayout progressLayout;
        public CircleProgress progressView;
        public TextView progressTextView;
        public TextView statusTextView;
        public TextView chapterNameView;
    }

    /**
     * 获取下载百分比
     */
    private int getDownloadPercent(Video courseVideo) {
        // The percent is the downloaded size divided by one hundredth of the file size, using
        // integer math. For example, 2500 of 10000 gives 2500 / 100 = 25. A file size of 0 or less
        // returns 0, as do files under 100.
        int percent = 0;
        try {
            // 当文件大小小于100时，这里除法时就会得到0
            if (courseVideo.getFileSize() > 0 && (courseVideo.getFileSize() / 100 != 0)) {
                percent = courseVideo.getDownloadSize() / (courseVideo.getFileSize() / 100);
            }

        } catch (ArithmeticException e) {
            e.printStackTrace();
        }

        return percent;
    }

}
