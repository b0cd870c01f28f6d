/*
 * Binds a mixed list of chapter titles (String) and Video entries to rows of one layout, showing
 * either a chapter header or a video row. A video row shows the video name, a time line, and a
 * download widget whose look depends on three things: whether the video's DownloadIndex is in the
 * DownloadController queue, whether it matches the task DownloadState reports as current, and the
 * video's stored download status. Taps on the download area go to the OnVideoClickListener set
 * through setClickListener. setItems swaps the backing list without refreshing, so callers must
 * call notifyDataSetChanged afterwards.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.download.DownloadController;
import com.obdera.accmobile.jijiao.download.DownloadState;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.view.CircleProgress;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.task.DownloadTask;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private DownloadController downloadQueue;
    private Context context;
    /**
     * When true, the row shows only total length and greys out videos whose demotype is not "1".
     * When false, it shows studied time over total length.
     */
    private boolean lengthOnly;
    /**
     * Holds String chapter names and Video objects in display order; any other element type fails
     * the Video cast in getView.
     */
    private ArrayList items;

    /**
     *
     * @param activity 上下文
     * @param downloadQueue 下载队列
     */
    public VideoListAdapter(Activity activity, ArrayList items, DownloadController downloadQueue, boolean lengthOnly) {
        this.inflater = LayoutInflater.from(activity);
        this.downloadQueue = downloadQueue;
        this.context = activity;
        this.lengthOnly = lengthOnly;
        this.items = items;
    }

    /**
     * 用于更新列表
     */
    public void setItems(ArrayList videos) {
        // Only replaces the reference; the list view redraws after the caller calls
        // notifyDataSetChanged.
        this.items = videos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // An index past the end yields null instead of throwing.
        return i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id; out-of-range positions map to 0.
        return i < items.size() ? i : 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The holder is built once per inflated view and kept in its tag, so recycled views skip
        // the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.ji_video_item, null);

            holder.videoLayout = (LinearLayout) view.findViewById(R.id.videoLayout);
            holder.chapterLayout = (LinearLayout) view.findViewById(R.id.chapterLayout);
            holder.cwareName = ((TextView) view.findViewById(R.id.cware_name));
            holder.studyTimeText = (TextView) view.findViewById(R.id.studyTime);
            holder.downloadStatusText = (TextView) view.findViewById(R.id.videoDownloadStatusTextView);// 下载状态文本
            holder.progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);// 下载进度布局，包括进度条和图标
            holder.progressView = (CircleProgress) view.findViewById(R.id.download_progress);// 进度条

            holder.progressText = (TextView) view.findViewById(R.id.downloadProgressTextView);// 进度文本
            holder.statusText = (TextView) view.findViewById(R.id.downloadStatusTextView);// 状态文本，等待中等..
            holder.chapterName = (TextView) view.findViewById(R.id.chaptername);

            view.setTag(holder);
        }
        if (view.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) view.getTag();
        }
        // Chapter and video rows share one inflated layout, so each branch must set both sections'
        // visibility; otherwise a recycled view keeps the previous row's section.
        final Object item = items.get(i);
        if(item instanceof String){
            final String chapter = (String) item;
            holder.chapterName.setText(chapter);
            holder.videoLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
        }else {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.chapterLayout.setVisibility(View.GONE);

            final Video video = (Video) item;
            holder.cwareName.setText(video.getVideoName());

            if (lengthOnly) {
                holder.studyTimeText.setText("时长：" + TimeUtil.formatTime(video
                        .getLength()));
            } else {

                holder.studyTimeText.setText("已学：" + TimeUtil.formatTime(video
                        .getStudyLength())
                        + " / " + TimeUtil.formatTime(video.getLength()));
            }
            // Resets the download widget to its idle look, because a recycled row may still show
            // the previous video's state.
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressView.setBackgroundResource(R.drawable.ji_course_btn_download);
            holder.downloadStatusText.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);

            DownloadTask downloadTask = DownloadState
                    .getCurrentDownload();
            // The queue lookup with contains relies on DownloadIndex equality over the course id
            // and video id pair.
            DownloadIndex videosQueue = new DownloadIndex(video.getCwID(),
                    video.getVideoID());

            // 如果下载队列包含此视频
            if (downloadQueue.getDownloadList().contains(videosQueue)) {
                holder.progressText.setVisibility(View.VISIBLE);
                // 清除中央的下载图标
                holder.progressText.setBackgroundResource(0);
                holder.progressView.setBackgroundResource(R.drawable.ji_course_btn_downloading);
                // This is the video being downloaded now. It uses the stored percent and
                // recomputes from sizes only when that is 0.
                if (downloadTask != null && downloadTask.getDownloadIndex().equals(videosQueue)) {
                    // 如果是当前下载的视频
                    // 已下载大小大于零
                    if (video.getDownloadSize() > 0) {
                        int percent = video.getPercent();
                        if(percent == 0){
                            percent = calculatePercent(video);
                        }
                        holder.progressView.setMainProgress(percent);
                        holder.progressView.setSubProgress(percent);
                        holder.progressText.setText(percent + "%");

                    }
                    // 已下载大小为零
                    else {
                        holder.progressView.setMainProgress(0);
                        holder.progressView.setSubProgress(0);
                        holder.progressText.setText("0%");

                    }
                    holder.statusText.setVisibility(View.GONE);
                } else {
                    // 不是当前下载的视频
                    if (video.getDownloadSize() > 0) {
                        holder.progressView
                                .setMainProgress(calculatePercent(video));
                        holder.progressView
                                .setSubProgress(calculatePercent(video));
                        holder.progressText.setText(calculatePercent(video)+ "%");

                    } else {
                        holder.progressView.setMainProgress(0);
                        holder.progressView.setSubProgress(0);
                        holder.progressText.setText("0%");

                    }
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("等待");
                }
            } else {
                // 如果未加入下载队列
                // 根据下载状态显示：未下载、已下载或已暂停
                holder.progressView.setBackgroundResource(R.drawable.ji_course_btn_download);
                holder.statusText.setVisibility(View.GONE);
                // Status 0 shows 0%, 1 swaps the widget for the downloaded text, and 4 shows the
                // pause icon. Any other value keeps the idle defaults set above.
                if (video.getDownloadStatus() == 0) {
                    holder.progressView.setMainProgress(0);
                    holder.progressView.setSubProgress(0);
                    holder.progressText.setText("0%");
                } else if (video.getDownloadStatus() == 1) {// 已下载
                    // 修改为已下载状态
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.downloadStatusText.setVisibility(View.VISIBLE);

                }
                // 已暂停
                else if (video.getDownloadStatus() == 4) {
                    holder.progressView.setBackgroundResource(R.drawable.ji_course_btn_downloading);
                    holder.progressText.setVisibility(View.VISIBLE);
                    // 清空百分比文本，避免遮住中央的暂停图标
                    holder.progressText.setText("");
                    // 显示中央的暂停图标
                    holder.progressText.setBackgroundResource(R.drawable.ji_course_btn_download_pause_img);
                    // 已下载大小大于零
                    if (video.getDownloadSize() > 0) {
                        holder.progressView
                                .setMainProgress(calculatePercent(video));
                        holder.progressView
                                .setSubProgress(calculatePercent(video));

                    }
                    // 已下载大小为零
                    else {
                        holder.progressView.setMainProgress(0);
                        holder.progressView.setSubProgress(0);

                    }
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("暂停");
                }

            }


            // The listener field is read at tap time, so a listener set after binding still
            // receives clicks.
            holder.progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(clickListener != null){
                       clickListener.onVideoClick(video);
                   }
                }
            });

            // In length-only mode, videos whose demotype is not "1" are drawn grey; all others use
            // the normal dark text colour.
            if (lengthOnly && !"1".equals(video.getDemotype())) {

                holder.cwareName.setTextColor(0xffb0b0b0);

            } else {
                holder.cwareName.setTextColor(0xff333333);
            }
        }
        return view;

    }

    // 列表item的ViewHolder
    final class ViewHolder {

        public LinearLayout videoLayout;
        public LinearLayout chapterLayout;

        public TextView chapterName;
        // 视频名称
        public TextView cwareName;
        //学习时长
        public TextView studyTimeText;
        // 下载状态文本
        public TextView downloadStatusText;
        // 下载进度布局，包括进度条和图标
        public LinearLayout progressLayout;
        // 进度条
        public CircleProgress progressView;
        // 进度文本
        public TextView progressText;
        // 状态文本，等待中等..
        public TextView statusText;

    }

    /**
     * Integer percent as downloadSize / (fileSize / 100). For example, fileSize 2000 and
     * downloadSize 500 give 500 / 20 = 25. A fileSize of 0 to 99 makes the divisor 0, so the
     * method returns 0.
     */
    private int calculatePercent(Video video) {
        int percent = 0;
        try {
            if(video.getFileSize() > 0){
                if((video.getFileSize() / 100) != 0){
                    percent = video.getDownloadSize() / (video.getFileSize() / 100);
                }
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return percent;
    }

    //视频点击事件
    public interface OnVideoClickListener {

        //视频点击
        void onVideoClick(Video video);
    }
    //视频点击事件监听
    protected OnVideoClickListener clickListener;

    /**
     * Passing null turns tap handling off, because onClick checks for null.
     */
    public void setClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
