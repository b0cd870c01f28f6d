/*
 * Shows a course's chapters and their videos in an expandable list, lets the user tick videos that
 * are not yet downloaded, and starts or restarts their downloads through a DownloadController. The
 * course ware and chapter list come from CoursePlayController on attach and are reloaded from
 * ChapterVideoStore on every resume. Selection lives in the chapter and video objects' selected
 * flags plus the selectedCount field, which the click handlers change and updateSelectedView turns
 * into the select-all icon and badge. A local broadcast receiver, registered in onResume and
 * unregistered in onPause, applies progress, failure and completion updates to the matching video
 * and redraws the list. DownloadListener2 is the callback the controller uses to write sizes and
 * completion into the download_video table and to post-process each finished file.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.statistics.StatisticsManager;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadCacheListAdapter;
import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.download.CourseDownloadRequest;
import com.obdera.accmobile.course.download.PaperDownloader;
import com.obdera.accmobile.course.dialog.ApplyEarlyOpenDialog;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.course.ui.OpenDownloadActivity;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.util.CwareUrlBuilder;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadState;
import com.obdera.encode.Encode;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 课件讲座的下载目录界面
 */
public class DownloadVideoFragment<S> extends AppBaseFragment {

    /**
     * Set by the host before the fragment is used: it becomes the type string of every
     * DownloadIndex built here, the suffix of each download folder, and the filter for database
     * counts; a value of 1 also hides the quality button in initState.
     */
    public int mediaType;

    /** 左边的下载中控件 */
    private RelativeLayout leftLayout;
    /** 章节列表 */
    private ArrayList<CourseChapter> chapters;
    /** 下载控制类 */
    private DownloadController downloadController;
    /** 讲座数据 */
    private CourseWare courseWare;
    /** 消息广播 */
    private LocalBroadcastManager broadcastManager;
    /** 广播接收者 */
    private DownloadReceiver receiver;
    /** 广播过滤器 */
    private IntentFilter receiverFilter;
    /** 文件列表 */
    private ExpandableListView videoListView;
    /** 下载中的个数 */
    private TextView downloadingNumView;
    /** 标清高清按钮 */
    private TextView typeButton;
    /** 关闭按钮 */
    private ImageView closeView;
    /** 全选下载按钮 */
    private ImageView allImageView;
    /** 下载按钮 */
    private TextView downloadTextView;
    /** 列表适配器 */
    private DownloadCacheListAdapter adapter;
    /** 是否全选 */
    private boolean allSelected;
    /** 选中的个数 */
    private int selectedCount;
    /** 未完成的个数 */
    private int unfinishedCount;

    /** 下载通道开通状态，1 为已开通 */
    private int downloadFlag;
    /** 距离可以下载的天数 */
    private int distanceDay = 0;

    /**
     * Visible while a list request runs; while it shows, loadingShown is true and DownloadReceiver
     * drops every broadcast.
     */
    private RelativeLayout loadingLayout;

    /**
     * The order matters: the layout must be inflated before findViews, and the controller must
     * exist before initState, because initState calls refreshList, which hands downloadController
     * to a new adapter.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_download_video);
        initDownloadController();
        findViews();
        setListeners();
        initState();
        // 请求下载状态
        requestDownloadStatus();
    }

    @Override
    public void onResume() {
        // Replaces the controller built in initDownloadController with the one held by
        // DownloadState, so later downloads use that instance.
        downloadController = DownloadState.getController();
        registerReceiver();
        if (courseWare != null) {
            // Reloads the chapters from the local store and discards the adapter, because the old
            // adapter holds the previous list; refreshList then builds a new adapter and expands
            // every group again.
            chapters = ChapterVideoStore.queryChapters(courseWare.getCwId(), courseWare.getCwareId(), false,
                    mediaType);
            adapter = null;
            refreshList();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        adapter = null;
        super.onDestroy();
    }

    /** 注册广播接收者 */
    private void registerReceiver() {
        // The receiver and its filter are created once and reused; registration itself happens on
        // every resume and is undone in onPause.
        if (receiver == null) {
            receiver = new DownloadReceiver();
            receiverFilter = new IntentFilter();
            // Only broadcasts with this exact action reach DownloadReceiver, so the sender must
            // use the same string.
            receiverFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        broadcastManager.registerReceiver(receiver, receiverFilter);
    }

    @Override
    public void onPause() {
        // Balances the registration in onResume, so no progress updates are applied while the
        // fragment is paused.
        broadcastManager.unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both values come from the shared player controller; the cast requires that getChapters
        // returns an ArrayList.
        courseWare = CoursePlayController.getInstance().getCourseWare();
        chapters = (ArrayList<CourseChapter>) CoursePlayController.getInstance().getChapters();
    }

    /** 初始化数据加载类 */
    private void initDownloadController() {
        // The broadcast manager must exist before onResume registers the receiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The limit passed to the controller is 2, raised to 4 when multi-thread download is
        // turned on in CwareConfig.
        int max = 2;
        if (CwareConfig.getInstance().isMultiThreadDownload()) {
            max = 4;
        }
        downloadController = new DownloadController(getActivity(), max, SplashActivity.class,
                new DownloadListener2());
    }

    @Override
    public TitleBar createTitleBar() {
        // Supplies no title bar; the layout carries its own close button.
        return null;
    }

    /** 请求视频列表 */
    private void fetchVideoList() {
        // Shows the loading layout and posts a video-list request for this course's cwID; the
        // answer arrives in dataCallback.
        showLoading();
        ListRequest<S> request = new ListRequest<S>(CourseUrl.VIDEO_LIST, dataCallback);
        request.getParams().put("cwID", courseWare.getCwId());
        request.execute();
    }

    /** 数据回调接口 */
    private DataCallback<S> dataCallback = new DataCallback<S>() {

        @Override
        public void buildDataCallBack(DataResult<S> result) {
            // On a successful, non-empty result, a short-lived thread posts message 101, so the
            // handler then runs on the main thread. An empty or failed result posts nothing and
            // leaves the loading layout as it is.
            if (result != null && result.isSuccess()) {
                ArrayList<S> chapterVideos = (ArrayList<S>) result.getData();
                if (chapterVideos != null && chapterVideos.size() > 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(101);
                        }

                    }.start();
                }
            }
        }
    };

    /** 初始化界面的控件 */
    private void findViews() {
        // Every id must exist in fragment_download_video; setListeners and initState use these
        // fields right after this runs.
        loadingLayout = (RelativeLayout) findView(R.id.loading_dialog);
        leftLayout = (RelativeLayout) findView(R.id.leftLayout);
        downloadingNumView = (TextView) findView(R.id.downloadingNum);
        typeButton = (TextView) findView(R.id.typeButton);
        closeView = (ImageView) findView(R.id.closeTextView);
        allImageView = (ImageView) findView(R.id.allImageView);
        downloadTextView = (TextView) findView(R.id.downloadTextView);

        videoListView = (ExpandableListView) findView(R.id.videoListView);
    }

    private void setListeners() {
        videoListView.setOnScrollListener(scrollListener);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-progress download screen and passes the same mediaType along.
                Intent intent = new Intent(getActivity(), DownloadingActivity.class);
                intent.putExtra("mediaType", mediaType);
                startActivity(intent);
            }
        });
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quality "1" is shown as 高清 and anything else as 标清. Each tap flips the shared
                // setting and shows the new value on the button. Downloads already started keep
                // their URL; only later calls to CwareUrlBuilder see the change.
                if ("1".equals(CwareConfig.getInstance().getVideoQuality())) {
                    typeButton.setText("标清");
                    ToastUtil.showToast(getActivity(), "接下来将会下载标清");
                    CwareConfig.getInstance().setVideoQuality("0");
                } else {
                    typeButton.setText("高清");
                    ToastUtil.showToast(getActivity(), "接下来将会下载高清");
                    CwareConfig.getInstance().setVideoQuality("1");
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        allImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting sets the count to zero and clears only videos whose status is 0.
                // Selecting rebuilds the count from zero, adding one per status-0 video. For
                // example, chapters with 3 and 2 undownloaded videos and one downloaded video give
                // selectedCount 5, and the downloaded video's flag is not touched.
                if (allSelected) {
                    selectedCount = 0;
                    for (CourseChapter courseChapter : chapters) {
                        courseChapter.setSelected(false);
                        List<CourseVideo> videos = courseChapter.getVideoList();
                        for (CourseVideo courseVideo : videos) {
                            if (courseVideo.getDownloadStatus() == 0) {
                                courseVideo.setSelected(false);
                            }
                        }
                    }
                    allSelected = false;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else {
                    selectedCount = 0;
                    for (CourseChapter courseChapter : chapters) {
                        courseChapter.setSelected(true);
                        List<CourseVideo> videos = courseChapter.getVideoList();
                        for (CourseVideo courseVideo : videos) {
                            if (courseVideo.getDownloadStatus() == 0) {
                                courseVideo.setSelected(true);
                                selectedCount++;
                            }
                        }
                    }
                    allSelected = true;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
                }
                // Recomputes the select-all icon from the new count, so allSelected may be
                // corrected again there.
                updateSelectedView();
            }
        });
        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载按钮
                startBatchDownload();
            }
        });

        // ExpandableListView设置
        videoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list handle expand and collapse itself.
                return false;
            }
        });
        videoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                // Only videos with status 0 can be toggled; taps on any other video change nothing
                // but still redraw the list.
                CourseChapter courseChapter = chapters.get(groupPosition);
                List<CourseVideo> videos = courseChapter.getVideoList();
                CourseVideo courseVideo = videos.get(childPosition);
                if (courseVideo.isSelected()) {
                    if (courseVideo.getDownloadStatus() == 0) {
                        courseVideo.setSelected(false);
                        selectedCount--;
                        // Removing any one video always clears the chapter's tick.
                        courseChapter.setSelected(false);
                    }
                } else {
                    if (courseVideo.getDownloadStatus() == 0) {
                        courseVideo.setSelected(true);
                        selectedCount++;
                        // The chapter is ticked first, then unticked if any video in it is still
                        // unselected. The check counts every video, whatever its status, so a
                        // chapter that also holds a video which is not selectable stays unticked.
                        courseChapter.setSelected(true);
                        // 本章还有未勾选的视频时，章节不算全选
                        boolean hasUnselectedVideos = false;
                        for (CourseVideo courseVideo2 : videos) {
                            if (!courseVideo2.isSelected()) {
                                hasUnselectedVideos = true;
                                break;
                            }
                        }
                        if (hasUnselectedVideos) {
                            courseChapter.setSelected(false);
                        }
                    }
                }
                updateSelectedView();
                // Returning true consumes the click, so the list does not run its own child
                // handling.
                return true;
            }
        });
    }

    /** 初始化状态 */
    private void initState() {
        // 全选状态
        allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (mediaType == 1) {
            typeButton.setVisibility(View.INVISIBLE);
        }
        // 设置标清高清按钮的初始状态
        if ("1".equals(CwareConfig.getInstance().getVideoQuality())) {
            typeButton.setText("高清");
        } else {
            typeButton.setText("标清");
        }
        refreshList();
    }

    /** 刷新列表的状态 */
    private void refreshList() {
        // Recounts the status-0 videos, refreshes the in-progress badge, and then either notifies
        // the existing adapter or builds one. Building also installs the chapter-click listener
        // and expands every group. Nothing happens while chapters is null.
        if (chapters != null) {
            // 统计未完成个数
            unfinishedCount = 0;
            for (CourseChapter courseChapter : chapters) {
                List<CourseVideo> videos = courseChapter.getVideoList();
                if (videos != null) {
                    for (CourseVideo courseVideo : videos) {
                        if (courseVideo.getDownloadStatus() == 0) {
                            unfinishedCount++;
                        }
                    }
                }
            }
            // 数据库统计下载中个数
            int count = DownloadDbUtils.countNotDownloadedVideos(AppPreferences.getUid(), mediaType);
            if (count > 0) {
                downloadingNumView.setVisibility(View.VISIBLE);
                downloadingNumView.setText(count + "");
            } else {
                downloadingNumView.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                // The adapter receives the chapters list itself, so changes made to its objects
                // here show up on the next notifyDataSetChanged.
                adapter = new DownloadCacheListAdapter(getActivity(), chapters, downloadController, courseWare.getCwId(),
                        mediaType);
                videoListView.setAdapter(adapter);
                adapter.setListener(new DownloadCacheListAdapter.OnCacheChapterClickListener() {
                    @Override
                    public void onChapterClick(CourseChapter courseChapter) {
                        // The clicked chapter is matched by chapter id against the whole list.
                        // Deselecting subtracts one for every status-0 video, while selecting adds
                        // one only for status-0 videos that are not yet ticked. For example, in a
                        // chapter with 3 undownloaded videos of which one is ticked, selecting the
                        // chapter adds 2 and deselecting it subtracts 3.
                        String cId = courseChapter.getChapterId();
                        if (courseChapter.isSelected()) {
                            courseChapter.setSelected(false);
                            // 取消勾选所有未下载的文件
                            for (CourseChapter courseChapter2 : chapters) {
                                String cid = courseChapter2.getChapterId();
                                if (cid.equals(cId)) {
                                    List<CourseVideo> videos = courseChapter2.getVideoList();
                                    for (CourseVideo courseVideo : videos) {
                                        if (courseVideo.getDownloadStatus() == 0) {
                                            courseVideo.setSelected(false);
                                            selectedCount--;
                                        }
                                    }
                                }
                            }
                        } else {
                            courseChapter.setSelected(true);
                            // 勾选所有未下载的文件
                            for (CourseChapter courseChapter2 : chapters) {
                                String cid = courseChapter2.getChapterId();
                                if (cid.equals(cId)) {
                                    List<CourseVideo> videos = courseChapter2.getVideoList();
                                    for (CourseVideo courseVideo : videos) {
                                        if (courseVideo.getDownloadStatus() == 0 && !courseVideo.isSelected()) {
                                            courseVideo.setSelected(true);
                                            selectedCount++;
                                        }
                                    }
                                }
                            }
                        }
                        updateSelectedView();
                    }
                });
                // 展开所有节点
                for (int i = 0; i < chapters.size(); i++) {
                    videoListView.expandGroup(i);
                }
            }
        }
    }

    /** 开始批量下载 */
    public void startBatchDownload() {
        // 判断是不是正在处理批量下载
        if (batchRunning) {
            // batchRunning is set before the worker thread starts, so a second tap while one batch
            // is being queued returns here.
            return;
        }
        // Nothing happens when chapters is null or nothing is ticked.
        if (chapters != null && selectedCount != 0) {
            // The channel flag is read from the local database. distanceDay starts at 0 and
            // changes only when the status request in requestDownloadStatus succeeds, so until
            // then downloads go ahead even when the flag is not 1.
            downloadFlag = DownloadDbUtils.getCwareDownloadOpen(courseWare.getCourseId(), AppPreferences.getUid());
            if (distanceDay > 0 && downloadFlag != 1) {
                // 需要提前开通下载通道
                showApplyEarlyOpenDialog();
            } else {
                // 已经开通下载通道，准备下载
                final String directoryPath = CwarePathUtil.getDownloadRoot(getActivity());
                // An empty download root leaves batchRunning false and starts nothing.
                if (StringUtil.isNotNull(directoryPath)) {
                    batchRunning = true;
                    final ProgressDialog dialog = LoadingDialog.create(getActivity(), "批量下载处理中...");
                    // The dialog cannot be dismissed by the user; only the worker thread closes it
                    // when it is done.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Walks every chapter on a worker thread. For each ticked video it creates the
                    // folders and then skips the video if the controller already holds an equal
                    // DownloadIndex, built from cwId, video id and mediaType. Status 0 starts a
                    // new download, status 4 restarts a failed one, and any other status is left
                    // as it is.
                    new Thread() {
                        @Override
                        public void run() {
                            // 全选下载
                            for (CourseChapter courseChapter : chapters) {
                                List<CourseVideo> videos = courseChapter.getVideoList();
                                for (CourseVideo courseVideo : videos) {
                                    DownloadIndex downloadIndex = new DownloadIndex(courseWare.getCwId(), courseVideo
                                            .getVideoID(), mediaType + "");
                                    if (courseVideo.isSelected()) {
                                        CwarePathUtil.ensureDirs(courseVideo);
                                        if (!downloadController.getDownloadIndexes().contains(downloadIndex)) {
                                            // 如果当前没有处在下载状态
                                            courseVideo.setDownloadIndex(downloadIndex);
                                            if (courseVideo.getDownloadStatus() == 0) {
                                                // 未下载过，开始下载
                                                startDownload(courseChapter, courseVideo, directoryPath, mediaType);
                                            } else if (courseVideo.getDownloadStatus() == 4) {
                                                // 之前下载过，但失败了，重新启动下载
                                                resumeDownload(courseVideo, directoryPath);
                                            }
                                        }
                                    }
                                }
                            }
                            // Message 100 makes the handler clear all ticks on the main thread
                            // once every selected video has been queued.
                            handler.sendEmptyMessage(100);
                            dialog.cancel();
                            batchRunning = false;
                        }
                    }.start();
                }
            }
        }
    }

    /** 提前开通下载通道 */
    @SuppressLint("ShowToast")
    private void showApplyEarlyOpenDialog() {
        // The views are read after show(); both buttons dismiss the dialog, and the confirm button
        // also opens OpenDownloadActivity.
        final ApplyEarlyOpenDialog dialog = new ApplyEarlyOpenDialog(getActivity());
        dialog.show();
        ApplyEarlyOpenDialog.Views views = dialog.getViews();
        // For example, with distanceDay 3 the message reads 您的下载文件正在准备中，还有3日即可下载.
        String message = "您的下载文件正在准备中，还有" + distanceDay + "日即可下载";
        views.titleView.setText("抱歉");
        views.messageView.setText(message);
        views.confirmView.setText("申请提前开通");
        views.cancelView.setText("耐心等待");
        views.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        views.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(getActivity(), OpenDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 启动下载
     * 
     * @param courseVideo
     */
    private void startDownload(CourseChapter chapter, CourseVideo courseVideo, String directoryPath, int isProxy) {
        // The batch loop passes mediaType as isProxy. It is stored on the video and is also used
        // as the folder suffix below.
        courseVideo.setMediaType(isProxy);
        String downloadUrl = CwareUrlBuilder.buildUrl(courseVideo, isProxy, AppPreferences.getDomain());
        // Without a URL the video gets no path, no database row and no download, and the toast
        // tells the user it is still being produced.
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(getActivity(), "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }
        // For zip packages a signed query is appended: pkey is the digest of uid, then the
        // formatted current time, then a constant. uid and ptime carry the same inputs. The
        // separator is '&' when the URL already has a '?', otherwise '?', so a URL ending in a.zip
        // becomes a.zip?pkey=…&uid=…&ptime=….
        if (downloadUrl.contains(".zip")) {
            // 压缩包下载地址
            courseVideo.setFileName(courseVideo.getVideoName() + ".zip");
            String userIdTemp = AppPreferences.getUid();
            String utctime = DateUtil.format(new Date());
            String str = userIdTemp + utctime + "YOUR_PKEY_SALT";
            String md5 = DigestUtil.digest(str);
            String pkey = "";
            if (downloadUrl.contains("?")) {
                pkey = downloadUrl + "&pkey=" + md5;
                pkey = pkey + "&uid=" + userIdTemp;
                pkey = pkey + "&ptime=" + utctime;
            } else {
                pkey = downloadUrl + "?pkey=" + md5;
                pkey = pkey + "&uid=" + userIdTemp;
                pkey = pkey + "&ptime=" + utctime;
            }
            // Spaces, which may come from the URL or the formatted time, are escaped only here for
            // zip URLs.
            pkey = pkey.replace(" ", "%20");
            courseVideo.setDownloadUrl(pkey);
        } else {
            courseVideo.setFileName(courseVideo.getVideoName());
            // 视频下载地址
            if (CwareConfig.getInstance().isProxyEnabled()) {
                // When the proxy channel is on, the plain URL goes through StringUtil.encodeUrl
                // before it is stored.
                courseVideo.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
            } else {
                courseVideo.setDownloadUrl(downloadUrl);
            }
        }

        // 更新数据库
        if (StringUtil.isEmpty(courseVideo.getDownloadPath())) {
            courseVideo.setDownloadPath(directoryPath + File.separator + courseWare.getCwId() + File.separator
                + StringUtil.toPathName(courseVideo.getVideoID()) + isProxy);
            // 保存到下载中数据库
            DownloadDbUtils.saveDownloadVideo(courseWare, chapter, courseVideo, isProxy, AppPreferences.getUid(), 0 + "");
        }

        // 添加数据统计
        try {
            // Reporting errors are swallowed so a statistics failure never stops the download.
            StatisticsManager.report(AppPreferences.getUid(), courseWare.getCwareId(), courseVideo.getVideoID());
        } catch (Exception e) {
        }
        downloadController.startDownload(courseVideo);

    }

    /**
     * 重启取消的下载
     * 
     * @param courseVideo 课件视频
     * @param directoryPath 下载目录
     */
    private void resumeDownload(CourseVideo courseVideo, String directoryPath) {
        // Builds the URL from the media type stored on the video, not from this fragment's
        // mediaType; the zip signing and proxy encoding match startDownload.
        String downloadUrl = CwareUrlBuilder.buildUrl(courseVideo, courseVideo.getMediaType(), AppPreferences.getDomain());
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(getActivity(), "您要下载的文件正在制作中，暂不提供下载！");
            Logger.log(tag, "启动继续下载时downloadUrl=" + downloadUrl);
            return;
        }
        if (downloadUrl.contains(".zip")) {
            // 压缩包下载地址
            courseVideo.setFileName(courseVideo.getVideoName() + ".zip");
            String userIdTemp = AppPreferences.getUid();
            String utctime = DateUtil.format(new Date());
            String str = userIdTemp + utctime + "YOUR_PKEY_SALT";
            String md5 = DigestUtil.digest(str);
            String pkey = "";
            if (downloadUrl.contains("?")) {
                pkey = downloadUrl + "&pkey=" + md5;
                pkey = pkey + "&uid=" + userIdTemp;
                pkey = pkey + "&ptime=" + utctime;
            } else {
                pkey = downloadUrl + "?pkey=" + md5;
                pkey = pkey + "&uid=" + userIdTemp;
                pkey = pkey + "&ptime=" + utctime;
            }
            pkey = pkey.replace(" ", "%20");
            courseVideo.setDownloadUrl(pkey);
        } else {
            courseVideo.setFileName(courseVideo.getVideoName());
            // 视频下载地址
            if (CwareConfig.getInstance().isProxyEnabled()) {
                courseVideo.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
            } else {
                courseVideo.setDownloadUrl(downloadUrl);
            }
        }
        // Expects a stored path containing '/'. The free-space check takes the folder above the
        // video's folder, for example /r/12 for /r/12/v70, and asks for 300. When that fails, the
        // path moves under the current download root, and the database row follows so that it
        // keeps matching.
        if (!SdCardUtil.hasEnoughSpace(
                courseVideo.getDownloadPath().substring(0, courseVideo.getDownloadPath().lastIndexOf("/")), 300)) {
            // 修改路径
            String downLoadPaths = directoryPath + File.separator + courseWare.getCwId() + File.separator
                    + StringUtil.toPathName(courseVideo.getVideoID()) + mediaType;
            courseVideo.setDownloadPath(downLoadPaths);
            DownloadDbUtils.updateVideoPath(courseWare.getCwId(), courseVideo.getVideoID(), AppPreferences.getUid(),
                    downLoadPaths, mediaType + "");
        }
        downloadController.startDownload(courseVideo);

    }

    /** 重置下载状态为初始状态 */
    private void resetDownloadState() {
        // Clears every chapter and video flag, including those of videos with a non-zero status;
        // it runs through message 100 after a batch has been queued.
        if (chapters != null) {
            for (CourseChapter courseChapter : chapters) {
                // 恢复初始化数据
                courseChapter.setSelected(false);
                List<CourseVideo> videos = courseChapter.getVideoList();
                for (CourseVideo courseVideo : videos) {
                    courseVideo.setSelected(false);
                }
            }
        }
        selectedCount = 0;
        updateSelectedView();
    }

    /** 更新下载中个数、全选和下载控件的显示状态 */
    public void updateSelectedView() {
        // Recounts status-0 videos and sets the select-all icon. A count of zero, or fewer than
        // the unfinished total, shows it unselected; equal or greater shows it selected. For
        // example, with 5 unfinished videos, 5 ticked shows selected and 4 does not. With 0
        // unfinished and 0 ticked the icon stays unselected.
        if (chapters != null) {
            // 统计未完成个数
            unfinishedCount = 0;
            for (CourseChapter courseChapter : chapters) {
                List<CourseVideo> videos = courseChapter.getVideoList();
                if (videos != null) {
                    for (CourseVideo courseVideo : videos) {
                        if (courseVideo.getDownloadStatus() == 0) {
                            unfinishedCount++;
                        }
                    }
                }
            }
            // Before the first adapter exists, nothing on screen is updated.
            if (adapter != null) {
                // 根据选择的情况显示全选按钮
                if (selectedCount == 0) {
                    allSelected = false;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else if (selectedCount < unfinishedCount) {
                    allSelected = false;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else if (selectedCount == unfinishedCount) {
                    allSelected = true;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    allSelected = true;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
                }
                // 数据库统计下载中个数
                int count = DownloadDbUtils.countNotDownloadedVideos(AppPreferences.getUid(), mediaType);
                if (count > 0) {
                    downloadingNumView.setVisibility(View.VISIBLE);
                    downloadingNumView.setText(count + "");
                } else {
                    downloadingNumView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created with the thread that builds the fragment, so messages posted from worker threads are
     * handled on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted when the batch worker finishes.
                case 100:
                    resetDownloadState();
                    break;
                // Posted after a successful list request: a non-empty list is simply redrawn, an
                // empty one is requested again when the network is up, and otherwise the
                // no-network toast hides the loading layout.
                case 101:
                    if (chapters != null && chapters.size() > 0) {
                        refreshList();
                    } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        fetchVideoList();
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.global_no_internet);
                        hideLoading();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /** 是否正在显示进度条 */
    private boolean loadingShown = false;

    /** 显示进度条 */
    private void showLoading() {
        // DownloadReceiver checks this flag and drops every broadcast while it is true.
        loadingShown = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /** 隐藏进度条 */
    private void hideLoading() {
        loadingShown = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /** 主线程更新下载进度 */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * Kept and reused so repeated low-space messages update one toast instead of queueing new
         * ones.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates that arrive while the list is loading are dropped, not queued.
            if (loadingShown) {
                return;
            }
            int updateCmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            CourseVideo courseVideo = null;
            // Takes the shared controller again so this fragment keeps using the instance that
            // actually runs the downloads.
            downloadController = DownloadState.getController();
            // Every command except 0 concerns one video and is ignored unless the broadcast
            // carries an index that matches a video in the current list; command 0 applies to the
            // whole list.
            if (updateCmd != 0) {
                if (downloadIndex == null || chapters == null || chapters.isEmpty()) {
                    return;
                }
                // 找到该下载地址对应的文件
                courseVideo = findVideo(downloadIndex);
                if (courseVideo == null) {
                    return;
                }
            }
            switch (updateCmd) {
                case 5:
                    // 更新下载进度，列表滚动时不刷新
                    if (scrollIdle) {
                        int downloadSize = intent.getIntExtra("downloadSize", 0);
                        int fileSize = intent.getIntExtra("size", 0);
                        int percent = intent.getIntExtra("percent", 0);
                        courseVideo.setDownloadSize(downloadSize);
                        courseVideo.setFileSize(fileSize);
                        courseVideo.setPercent(percent);
                        refreshList();
                    }
                    break;
                case -1:
                    // 下载失败
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 12:
                            ToastUtil.showToast(context, "下载超时");
                            courseVideo.setDownloadStatus(3);
                            break;
                        case 11:
                            ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
                            courseVideo.setDownloadStatus(4);
                            break;
                        case 13:
                            ToastUtil.showToast(context, "下载失败");
                            courseVideo.setDownloadStatus(4);
                            break;
                        case 14:
                            // 网络、路径问题
                            ToastUtil.showToast(context, "下载地址或存储路径为空");
                            courseVideo.setDownloadStatus(4);
                            break;
                        case 15:
                            // 判断SD卡空间
                            if (DensityUtils.isForeground()) {
                                if (toast == null) {
                                    toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            courseVideo.setDownloadStatus(4);
                            break;
                        default:
                            courseVideo.setDownloadStatus(4);
                            break;
                    }
                    refreshList();
                    break;
                case 8:
                    // Marks the video complete: the downloaded size is set to the file size, the
                    // status becomes 1, and the path is reloaded from the database, where
                    // processDownloadedFile may have changed it after unzipping.
                    courseVideo.setDownloadSize(courseVideo.getFileSize());
                    courseVideo.setDownloadStatus(1);
                    courseVideo.setDownloadPath(DownloadDbUtils.getVideoPath(courseWare.getCwId(),
                            courseVideo.getVideoID(), mediaType + ""));
                    refreshList();
                    break;
                case 0:
                    // 全部下载停止，可能是网络异常的原因
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.showToast(context, "网络异常，取消全部下载");
                    }
                    // 重置所有未下载完成状态为可重下
                    resetUnfinishedStatus();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Callback the controller uses to persist progress and to post-process finished files; each
     * update is keyed on cwID, videoID and type taken from the DownloadIndex.
     */
    private class DownloadListener2 implements DownloadCallback {
        /** 保存下载进度到视频数据库 */
        @Override
        public void updateDownloadSize(DownloadIndex index, int count) {
            // Arguments bind in the order the placeholders appear: size first, then the three key
            // columns.
            Object[] args = { count, index.getCwId(), index.getVideoId(), index.getType() };
            String sql = "update download_video set downloadSize = ? where cwID = ? and videoID = ? and type = ?";
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        /** 保存文件大小到视频数据库 */
        @Override
        public void updateFileSize(DownloadIndex index, int size) {
            Object[] args = { size, index.getCwId(), index.getVideoId(), index.getType() };
            String sql = "update download_video set size = ? where cwID = ? and videoID = ? and type = ?";
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        /** 保存下载状态到视频数据库 */
        @Override
        public void markDownloaded(DownloadIndex downloadIndex) {
            Object[] args = { downloadIndex.getCwId(), downloadIndex.getVideoId(), downloadIndex.getType() };
            // Copies size into downloadSize and marks the row downloaded. isproxy becomes 1 when
            // the proxy channel is on and 2 otherwise; that value is written into the SQL text
            // while the keys are bound.
            String sql = "update download_video set downloadSize = size,isDownload = 1,isproxy = "
                    + (CwareConfig.getInstance().isProxyEnabled() ? "1" : "2")
                    + " where cwID = ? and videoID = ? and type = ?";
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        @Override
        public boolean processDownloadedFile(File file, DownloadIndex downloadIndex) {
            // A return of true reports failure; it is set on a non-1 extract result or on any
            // exception below.
            boolean flag = false;
            // 判断下载文件类型

            if (file.getName().contains(".zip")) {
                // 如果是zip格式，需要特别处理
                Logger.log(tag, "下载完成，下载的是zip需要解压");
                String path = file.getAbsolutePath();
                // The archive is extracted with the device id. On result 1 the stored path is
                // moved to a sibling of the zip's folder: for /r/12/v70/x.zip, dirPath becomes
                // /r/12 and newPath /r/12/v70, which differs from the zip path, so the row is
                // updated.
                int resultCode = ZipExtractor.extract(getAppContext(), path, downloadIndex.getCwId(),
                        DeviceIdUtil.getDeviceId(getAppContext()));
                if (resultCode == 1) {
                    // 表示处理正常,更新一下路径
                    String dirPath = path.substring(0, path.lastIndexOf("/"));
                    dirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
                    String newPath = dirPath + File.separator + StringUtil.toPathName(downloadIndex.getVideoId())
                            + downloadIndex.getType();
                    if (path != null && !path.equals(newPath)) {
                        // 更新路径
                        DownloadDbUtils.updateVideoPath(downloadIndex.getCwId(), downloadIndex.getVideoId(),
                                AppPreferences.getUid(), newPath, downloadIndex.getType());
                    }
                } else {
                    // 否则处理异常
                    flag = true;
                }
            } else {
                Logger.log(tag, "下载完成，下载的不是zip需要处理");
                // 下载完成，获取相关数据
                String url = DownloadDbUtils.getCwareUrl(downloadIndex.getCwId());
                new PaperDownloader(getAppContext(), url, downloadIndex, file.getParentFile().getPath());
                // Proxy channel on: the file is re-encoded in place with the device id and renamed
                // to videofile.mp4. Off: the file is encrypted into videofile.dat with the device
                // id and the source is deleted, leaving an empty videofile.mp4 that the player
                // decrypts it into. Any exception reports failure.
                if (CwareConfig.getInstance().isProxyEnabled()) {
                    try {
                        Encode.reEncodefile4self(file.getPath(), DeviceIdUtil.getDeviceId(getAppContext()));
                        new File(file.getParent(), file.getName()).renameTo(new File(file.getParent(), "videofile.mp4"));
                    } catch (Exception e1) {
                        Logger.log(tag, "加密解密失败");
                        e1.printStackTrace();
                        flag = true;
                    }
                } else {
                    try {
                        File newFile = new File(file.getParent(), "videofile.dat");
                        // The stream is closed in the finally block even when encrypt throws; the
                        // outer catch then reports failure.
                        InputStream in = new FileInputStream(file);
                        String deviceId = DeviceIdUtil.getDeviceId(getAppContext());
                        boolean encrypted;
                        try {
                            encrypted = CryptoUtil.encrypt(in, newFile, deviceId);
                        } finally {
                            in.close();
                        }
                        if (encrypted) {
                            // 删除原文件
                            FileUtil.deleteFile(file.getAbsolutePath());
                            new File(file.getParent(), "videofile.mp4").createNewFile();
                        } else {
                            flag = true;
                        }
                    } catch (Exception e1) {
                        Logger.log(tag, "加密解密失败");
                        e1.printStackTrace();
                        flag = true;
                    }
                }
            }

            return flag;
        }

        /** 判断是否允许下载（wifi还是流量问题） */
        @Override
        public boolean shouldPauseOnMobile() {
            // Pauses only off Wi-Fi when the wifi-only setting is on; with that setting off,
            // mobile data is always allowed.
            return !NetworkUtil.isWifi(getAppContext()) && CwareConfig.getInstance().isWifiOnly();
        }

    }

    /** 重置未完成任务的状态 */
    private void resetUnfinishedStatus() {
        if (chapters != null) {
            for (CourseChapter courseChapter : chapters) {
                List<CourseVideo> videos = courseChapter.getVideoList();
                for (CourseVideo courseVideo : videos) {
                    // Any status above 1 becomes 4, which startBatchDownload treats as
                    // restartable; statuses 0 and 1 are kept.
                    if (courseVideo.getDownloadStatus() > 1) {
                        courseVideo.setDownloadStatus(4);
                    }
                }
            }
            refreshList();
        }
    }

    /**
     * 根据下载地址找到相应的视频对象
     * 
     * @param downloadIndex 下载索引
     * @return 课件视频对象，找不到时为 null
     */
    private CourseVideo findVideo(DownloadIndex downloadIndex) {
        // 遍历查找(O(m*n))
        int groupPosition = 0;
        int childPosition = 0;
        boolean found = false;
        Iterator<CourseChapter> courseChapter = chapters.iterator();
        while (courseChapter.hasNext()) {
            CourseChapter courseChapter2 = courseChapter.next();
            List<CourseVideo> vs = courseChapter2.getVideoList();
            for (CourseVideo courseVideo : vs) {
                DownloadIndex tempIndex = new DownloadIndex(courseWare.getCwId(), courseVideo.getVideoID(), mediaType
                        + "");
                if (tempIndex.equals(downloadIndex)) {
                    break;
                }
            }
        }
        // 遍历查找(O(m*n))
        for (int i = 0; i < chapters.size(); i++) {
            CourseChapter courseChapter2 = chapters.get(i);
            List<CourseVideo> vs = courseChapter2.getVideoList();
            for (int j = 0; j < vs.size(); j++) {
                DownloadIndex tempIndex = new DownloadIndex(courseWare.getCwId(), vs.get(j).getVideoID(), mediaType
                        + "");
                if (tempIndex.equals(downloadIndex)) {
                    childPosition = j;
                    groupPosition = i;
                    found = true;
                    break;
                }
            }
        }
        // Callers drop the broadcast when no video matches.
        if (!found) {
            return null;
        }
        return chapters.get(groupPosition).getVideoList().get(childPosition);
    }

    /** 请求下载状态 */
    private void requestDownloadStatus() {
        // The server is asked only when the local flag is not 1. On code 1 the reply sets
        // downloadFlag and distanceDay, and a flag of 1 is written back to the database. No error
        // listener is given, so a failed request leaves distanceDay at 0.
        downloadFlag = DownloadDbUtils.getCwareDownloadOpen(courseWare.getCourseId(), AppPreferences.getUid());
        if (downloadFlag != 1) {
            String appVersion = AppInfoUtil.getVersionName(getActivity());

            String cwareId = courseWare.getCwId();
            CourseDownloadRequest courseDownloadRequest = new CourseDownloadRequest(appVersion, cwareId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if (jsonObject.optInt("code") == 1) {
                                // 当提前开通值为1时，更新数据库
                                downloadFlag = jsonObject.optInt("downLoad");
                                distanceDay = jsonObject.optInt("distanceDay");
                                if (downloadFlag == 1) {
                                    // 更新通道
                                    DownloadDbUtils.updateCwareDownloadOpen(AppPreferences.getCourseId(),
                                            AppPreferences.getUid(), downloadFlag);
                                }
                            }
                        }

                    }, null);
            // Tagging the request with this fragment's tag groups it with the fragment's other
            // requests in the shared request manager.
            BaseApplication.getRequestManager().addRequest(courseDownloadRequest, tag);

        }
    }

    /**
     * Becomes false on touch scrolling and true again when the list is idle; the fling state
     * leaves it unchanged, so progress stays paused until scrolling stops.
     */
    private boolean scrollIdle = true;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                scrollIdle = false;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                scrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /** 批量下载任务的锁 */
    private boolean batchRunning = false;

}
