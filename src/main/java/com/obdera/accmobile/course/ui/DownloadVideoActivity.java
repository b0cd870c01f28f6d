/*
 * Lets the user pick videos of one course ware that are not yet downloaded, grouped by chapter,
 * queue them for download, and then shows progress broadcasts in the list. findViews loads the
 * chapters from the local store on a background thread. Handler message 101 then either shows them
 * or starts a network list request, whose callback refreshes the list. Selection lives on the
 * CourseChapter and CourseVideo objects plus selectedCount, and updateSelectAllState derives the
 * select-all icon from them. startBatchDownload walks the selected videos on a worker thread and
 * hands each to the DownloadController through downloadVideo or resumeDownload.
 * VideoDownloadListener persists progress to the download_video table, while DownloadReceiver,
 * registered only between onResume and onPause, updates the in-memory videos.
 */
package com.obdera.accmobile.course.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadCacheListAdapter;
import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.dialog.PrepareDownloadDialog;
import com.obdera.accmobile.course.download.CourseDownloadRequest;
import com.obdera.accmobile.course.download.PaperDownloader;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.player.ui.widget.Marker;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadControllerHolder;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.util.CwareUrlBuilder;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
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
import com.obdera.statistics.StatisticsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 缓存视频
 */
public class DownloadVideoActivity<S> extends BaseModelActivity {

    private ImageView allImageView;
    private TextView typeButton;
    private TextView downloadTextView;
    private DownloadCacheListAdapter adapter;
    private ArrayList<CourseChapter> videoGroups;
    private DownloadController downloadManager;
    /**
     * Count of selected videos with download status 0. Child clicks, chapter clicks and select-all
     * change it step by step, and resetSelection sets it back to zero.
     */
    private int selectedCount;
    /**
     * Mirrors the select-all icon; updateSelectAllState recomputes it after every selection
     * change.
     */
    private boolean allSelected;
    private CourseWare cware;
    /**
     * Number of videos with download status 0, recounted on every refreshList and
     * updateSelectAllState call.
     */
    private int notDownloadedCount;
    private ExpandableListView videoListView;
    private LocalBroadcastManager broadcastManager;
    private DownloadReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Open state from DownloadDbUtils.getCwareDownloadOpen or the server response.
     * startBatchDownload skips the waiting dialog only when it is 1 or when distanceDay is not
     * positive.
     */
    private int downLoadStatus;
    /**
     * Set only from the server response in fetchDownloadStatus; while it stays 0,
     * startBatchDownload never shows the preparing dialog.
     */
    private int distanceDay = 0;// 开通的剩余天数
    private RelativeLayout loadingDialog;
    /**
     * False while the user drags the list. Progress broadcasts are dropped during that time so
     * rows are not redrawn under the finger. Only the idle state sets it back to true.
     */
    private boolean listIdle = true;
    /**
     * True while the network list overlay is shown; DownloadReceiver ignores every broadcast
     * during that time.
     */
    private boolean loading = false;
    /**
     * Blocks a second startBatchDownload while the worker thread is still queuing videos; that
     * thread clears it when it ends.
     */
    private boolean batchDownloading = false;
    /**
     * Read from the "mediaType" intent extra, default 0. It is used as the DownloadIndex type
     * string and is appended to the hashed folder name. The value 1 also hides the navigation bar.
     */
    private int mediaType;
    private Marker playerWidget = null;
    private LinearLayout navigationBar;

    @Override
    protected void init() {
        // findViews must run before initExtra and fetchDownloadStatus, because it reads mediaType
        // and cware from the intent and both of those use them.
        setContentView(R.layout.download_video);
        findViews();
        initExtra();
        updateUI();
        initViews();
        // 获取下载开通状态
        fetchDownloadStatus();
    }

    @Override
    public void onResume() {
        // Takes the shared controller from DownloadControllerHolder each time the screen returns,
        // replacing the one built in findViews. It then re-registers the receiver that onPause
        // removed.
        downloadManager = DownloadControllerHolder.getController();
        this.registerReceiver();
        super.onResume();
    }

    /**
     * 注册receiver
     */
    private void registerReceiver() {
        // The receiver and filter are built once and reused. Each call registers them again,
        // pairing with the unregister in onPause, so only a visible screen handles download
        // broadcasts.
        if (receiver == null) {
            receiver = new DownloadReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        // broadcastManager comes from findViews and receiver from the onResume registration, so
        // both exist by the first pause.
        broadcastManager.unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void findViews() {

        // mediaType and cware must be set here first, since the thread below reads cware and
        // initExtra reads mediaType.
        Intent intent = getIntent();
        mediaType = intent.getIntExtra("mediaType", 0);
        cware = (CourseWare) intent.getSerializableExtra("downloadCware");

        // Queries chapters and their videos from the local store off the main thread. Message 101
        // lets the handler choose, on the main thread, between showing them and requesting the
        // list from the network.
        new Thread() {
            public void run() {
                videoGroups = ChapterVideoStore.queryChapters(cware.getCwId(),
                        cware.getCwareId(), false, mediaType);
                handler.sendEmptyMessage(101);
            }

            ;
        }.start();

        // The broadcast manager must exist before onResume registers the receiver on it.
        broadcastManager = LocalBroadcastManager.getInstance(activity);

        // 初始化下载管理对象
        int maxConcurrent = 2;
        // At most 2 downloads run at once, or 4 when the course ware config enables multi-thread
        // downloading.
        if (CwareConfig.getInstance().isMultiThreadDownload()) {
            maxConcurrent = 4;
        }

        // This controller carries the VideoDownloadListener callbacks; onResume later replaces the
        // field with the holder's controller.
        downloadManager = new DownloadController(activity, maxConcurrent, SplashActivity.class, new VideoDownloadListener());
    }

    /**
     * Controller callbacks that keep each download_video row, keyed by course ware id, video id
     * and type, in step with the transfer, and that post-process each finished file.
     */
    private class VideoDownloadListener implements DownloadCallback {


        /**
         * 更新下载进度
         */
        @Override
        public void updateDownloadSize(DownloadIndex di, int downloadSize) {
            // The argument order matches the placeholders: the new size first, then cwID, videoID
            // and type from the DownloadIndex.
            Object[] args = {downloadSize, di.getCwId(), di.getVideoId(), di.getType()};
            DatabaseManager.getInstance().execSQL("update download_video set downloadSize = ? where cwID = ? and videoID = ? and type = ?", args);
        }

        /**
         * 更新文件大小
         */
        @Override
        public void updateFileSize(DownloadIndex di, int size) {
            Object[] args = {size, di.getCwId(), di.getVideoId(), di.getType()};
            DatabaseManager.getInstance().execSQL("update download_video set size = ? where cwID = ? and videoID = ? and type = ?", args);
        }

        /**
         * 下载完成数据更新
         */
        @Override
        public void markDownloaded(DownloadIndex di) {
            Object[] args = {di.getCwId(), di.getVideoId(), di.getType()};
            // Completion copies size into downloadSize so the row reads full, and sets isDownload
            // to 1. isproxy records 1 if the proxy is enabled at completion time, otherwise 2.
            String sql = "update download_video set downloadSize = size,isDownload = "
                    + "1,isproxy = "
                    + (CwareConfig.getInstance().isProxyEnabled() ? "1" : "2")
                    + " where cwID = ? and videoID = ? and type = ?";
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        /**
         * 处理下载的文件
         *
         * @return 处理失败时为true
         */
        @Override
        public boolean processDownloadedFile(File f, DownloadIndex di) {
            // Stays false on success. Failed extraction, failed re-encoding or an exception during
            // decryption sets it to true; a false decrypt result returns true at once.
            boolean flag = false;
            // Matches ".zip" anywhere in the file name, not only at the end.
            if (f.getName().contains(".zip")) {
                Logger.log(tag, "下载完成，下载的是zip需要解压");
                String zipPath = f.getAbsolutePath();
                int result = ZipExtractor.extract(getApplicationContext(),
                        zipPath, di.getCwId(),
                        DeviceIdUtil.getDeviceId(
                                getApplicationContext()));
                // Only an extraction result of 1 counts as success; any other value reports
                // failure.
                if (result == 1) {
                    // 解压后的路径改为以视频ID散列值命名的文件夹
                    String mp4Path = zipPath.substring(0,
                            zipPath.lastIndexOf("/"));
                    String md5Path = mp4Path.substring(0,
                            mp4Path.lastIndexOf("/")) + File.separator
                            + StringUtil.hashName(di.getVideoId()) + di.getType();
                    if (zipPath != null && !zipPath.equals(md5Path)) {
                        DownloadDbUtils.updateVideoPath(di.getCwId(),
                                di.getVideoId(),
                                AppPreferences.getUid(),
                                md5Path, di.getType());
                    }
                } else {
                    flag = true;
                }
            } else {
                Logger.log(tag, "下载完成，下载的不是zip需要处理");
                String cwareUrl = DownloadDbUtils.getCwareUrl(di.getCwId());
                // For files that are not zip, a PaperDownloader is created with the course ware
                // URL and the file's folder; the object itself is not kept.
                new PaperDownloader(getApplicationContext(), cwareUrl, di,
                        f.getParentFile().getPath());
                // In proxy mode the file is re-encoded in place with the device id as key, then
                // renamed to videofile.mp4 in the same folder.
                if (CwareConfig.getInstance().isProxyEnabled()) {
                    try {
                        Encode.reEncodefile4self(f.getPath(),
                                DeviceIdUtil.getDeviceId(
                                        getApplicationContext()));
                        File desFile = new File(f.getParent(), f.getName());
                        desFile.renameTo(
                                new File(f.getParent(),
                                        "videofile.mp4"));
                    } catch (Exception e) {
                        Logger.log(tag,
                                "加密解密失败");
                        e.printStackTrace();
                        flag = true;
                    }
                } else {
                    try {
                        // Without the proxy, the file is decrypted into videofile.dat beside it
                        // with the device id as key. The finally block closes the input stream
                        // whether or not decryption succeeds.
                        File dest = new File(f.getParent(), "videofile.dat");
                        InputStream inputStream = new FileInputStream(
                                f);
                        try {
                            if (!CryptoUtil.decryptToFile(inputStream, dest,
                                    DeviceIdUtil.getDeviceId(
                                            getApplicationContext()))) {
                                Logger.log(tag,
                                        "加密解密失败");
                                return true;
                            }
                        } finally {
                            inputStream.close();
                        }
                        // The source file is deleted only after decryptToFile reports success.
                        FileUtil.deleteFile(f.getAbsolutePath());
                        new File(f.getParent(), f.getName()).renameTo(new File(f.getParent(), "videofile.mp4"));
                    } catch (Exception e) {
                        Logger.log(tag,
                                "加密解密失败");
                        e.printStackTrace();
                        flag = true;
                    }
                }
            }
            return flag;
        }

        /**
         * 判断是否需要暂停下载
         */
        @Override
        public boolean shouldPauseOnMobile() {
            // True only when the device is off Wi-Fi and the Wi-Fi-only setting is on; on Wi-Fi it
            // is always false.
            return !NetworkUtil.isWifi(getApplicationContext()) && CwareConfig.getInstance().isWifiOnly();
        }
    }

    private void loadVideoList() {
        // The overlay also sets loading, so DownloadReceiver ignores broadcasts until dataCallback
        // hides it.
        showLoading();
        ListRequest<S> request = new ListRequest<S>(CourseUrl.VIDEO_LIST,
                dataCallback);
        // Only the course ware id is sent; the response goes to dataCallback.
        request.getRequestType().putParam("cwID", cware.getCwId());
        request.execute();
    }

    @Override
    protected void initExtra() {
        navigationBar = (LinearLayout) findViewById(R.id.navigation_bar);
        // Media type 1 hides the navigation bar; every other value shows it.
        if (mediaType == 1) {
            navigationBar.setVisibility(View.GONE);
        } else {
            navigationBar.setVisibility(View.VISIBLE);
        }
        loadingDialog = (RelativeLayout) findViewById(R.id.loading_dialog);
        typeButton = (TextView) findViewById(R.id.typeButton);
        allImageView = (ImageView) findViewById(R.id.allImageView);
        downloadTextView = (TextView) findViewById(R.id.downloadTextView);
        videoListView = (ExpandableListView) findViewById(R.id.videoListView);
        // The right title button gets empty text, so it shows no label.
        titleBar.getTitle_text().setText("下载更多");
        titleBar.getRight_button().setText("");
    }

    @Override
    protected void updateUI() {
        videoListView.setOnScrollListener(scrollListener);
        // Quality toggle: "1" in CwareConfig means high definition. A tap flips the stored value
        // and the label, and affects only downloads queued afterwards.
        typeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("1".equals(CwareConfig.getInstance().getVideoQuality())) {// 当前为高清
                    typeButton.setText("标清");
                    ToastUtil.showToast(activity, "接下来将会下载标清");
                    CwareConfig.getInstance().setVideoQuality("0");
                } else {
                    typeButton.setText("高清");
                    ToastUtil.showToast(activity, "接下来将会下载高清");
                    CwareConfig.getInstance().setVideoQuality("1");
                }
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Select-all toggles every chapter flag and every video with status 0; videos already
        // downloaded or in progress keep their flag. selectedCount is rebuilt from zero. For
        // example, chapters with 2, 0 and 1 undownloaded videos give 3.
        allImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (allSelected) {
                    // Deselecting leaves selectedCount at 0 and clears only the status-0 videos.
                    selectedCount = 0;
                    for (CourseChapter chapter : videoGroups) {
                        chapter.setSelected(false);
                        List<CourseVideo> videos = chapter.getVideoList();
                        for (CourseVideo video : videos) {
                            if (video.getDownloadStatus() == 0) {
                                video.setSelected(false);
                            }
                        }
                    }
                    allSelected = false;
                    allImageView
                            .setImageResource(R.drawable.list_btn_duoxuan_uns);

                } else {
                    selectedCount = 0;
                    for (CourseChapter chapter : videoGroups) {
                        chapter.setSelected(true);
                        List<CourseVideo> videos = chapter.getVideoList();
                        for (CourseVideo video : videos) {
                            if (video.getDownloadStatus() == 0) {
                                video.setSelected(true);
                                selectedCount++;
                            }
                        }
                    }
                    allSelected = true;
                    allImageView
                            .setImageResource(R.drawable.list_btn_duoxuan_s);
                }
                // Recounts the list and may overwrite allSelected and the icon set just above.
                updateSelectAllState();
            }
        });
        downloadTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startBatchDownload();
            }
        });
        videoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false keeps the list's default expand and collapse on group taps.
                return false;
            }
        });
        videoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Only videos with status 0 can be toggled. Taps on other videos change nothing
                // but still refresh the select-all state. Returning true consumes the click.
                CourseChapter chapter = videoGroups.get(groupPosition);
                List<CourseVideo> videos = chapter.getVideoList();
                CourseVideo video = videos.get(childPosition);
                if (video.isSelected()) {
                    if (video.getDownloadStatus() == 0) {
                        video.setSelected(false);
                        selectedCount--;
                        chapter.setSelected(false);
                    }

                } else {

                    if (video.getDownloadStatus() == 0) {
                        video.setSelected(true);
                        selectedCount++;
                        // The chapter is marked first and cleared below if any video in it is
                        // unselected, downloaded ones included.
                        chapter.setSelected(true);
                        boolean selectedAll = true;
                        for (CourseVideo vedio : videos) {
                            if (!vedio.isSelected()) {
                                selectedAll = false;
                                break;
                            }
                        }
                        // 章节内还有未选中的视频时取消章节选中
                        if (!selectedAll) {
                            chapter.setSelected(false);
                        }
                    }
                }
                updateSelectAllState();
                return true;
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only touch scrolling and the idle state change listIdle; a fling keeps the previous
            // value.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                listIdle = false;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                listIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Receives the chapter list from loadVideoList. The result is cast straight to the chapter
     * list, since S is the activity's unbounded type parameter.
     */
    private DataCallback<S> dataCallback = new DataCallback<S>() {

        @Override
        public void buildDataCallBack(DataResult<S> result) {
            // The list is refreshed only for a successful, non-empty result; the overlay is
            // always hidden.
            if (result != null && result.isSuccess()) {

                // An unsuccessful or null result leaves the current videoGroups as it was.
                videoGroups = (ArrayList<CourseChapter>) result.getResult();

                if (videoGroups != null && videoGroups.size() > 0) {
                    refreshList();
                }
            }
            hideLoading();
        }
    };

    private void initViews() {
        // The icon always starts unselected, because no video is selected when the screen opens.
        allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);

        if ("1".equals(CwareConfig.getInstance().getVideoQuality())) {
            typeButton.setText("高清");
        } else {
            typeButton.setText("标清");
        }
        // Does nothing while videoGroups is still null, for example before the background query
        // reports back.
        refreshList();
    }

    /**
     * Recounts undownloaded videos and pushes videoGroups to the adapter. The first call with data
     * creates the adapter, installs the chapter listener and expands every group; later calls only
     * rebind and notify.
     */
    private void refreshList() {
        if (videoGroups != null) {
            notDownloadedCount = 0;
            for (CourseChapter chapter : videoGroups) {
                List<CourseVideo> videos = chapter.getVideoList();

                for (CourseVideo video : videos) {
                    if (video.getDownloadStatus() == 0) {
                        notDownloadedCount++;
                    }
                }

            }
            if (adapter != null) {
                adapter.setChapters(videoGroups);
                adapter.notifyDataSetChanged();
            } else {
                // The adapter receives whichever download controller the field holds at creation
                // time.
                adapter = new DownloadCacheListAdapter(activity, videoGroups,
                        downloadManager, cware.getCwId(), mediaType);
                videoListView.setAdapter(adapter);
                adapter.setListener(new DownloadCacheListAdapter.OnCacheChapterClickListener() {

                    @Override
                    public void onChapterClick(CourseChapter chapter) {
                        // Chapters are matched by id, so every chapter sharing the tapped id is
                        // updated. Selecting adds only status-0 videos that were not yet selected,
                        // so selectedCount is not counted twice.
                        if (chapter.isSelected()) { // 反选
                            chapter.setSelected(false);
                            for (CourseChapter ch : videoGroups) {
                                if (ch.getChapterId().equals(chapter.getChapterId())) {
                                    List<CourseVideo> videoList = ch
                                            .getVideoList();
                                    for (CourseVideo video : videoList) {
                                        if (video.getDownloadStatus() == 0) {
                                            video.setSelected(false);
                                            selectedCount--;
                                        }
                                    }
                                }
                            }
                        } else {
                            chapter.setSelected(true);
                            for (CourseChapter ch : videoGroups) {
                                if (ch.getChapterId().equals(chapter.getChapterId())) {
                                    List<CourseVideo> videoList = ch
                                            .getVideoList();
                                    for (CourseVideo video : videoList) {
                                        if (video.getDownloadStatus() == 0 && !video.isSelected()) {
                                            video.setSelected(true);
                                            selectedCount++;
                                        }
                                    }
                                }
                            }
                        }

                        updateSelectAllState();
                    }
                });

                // Groups are expanded only when the adapter is first created; later refreshes keep
                // the user's expand state.
                for (int i = 0; i < videoGroups.size(); i++) {
                    videoListView.expandGroup(i);
                }
            }
        }
    }

    public void startBatchDownload() {
        // Returns at once while a batch is running, when no list is loaded, or when nothing is
        // selected.
        if (batchDownloading) {
            return;
        }
        if (videoGroups == null || selectedCount == 0) {
            return;
        }
        // The open state is read again from the database, so a value saved by fetchDownloadStatus
        // takes effect here.
        downLoadStatus = DownloadDbUtils.getCwareDownloadOpen(cware
                .getCourseId(), AppPreferences.getUid());

        // Example: status 0 with distanceDay 3 shows the waiting dialog; status 0 with distanceDay
        // 0 goes on to download.
        if (downLoadStatus != 1 & distanceDay > 0) {
            showPreparingDialog();
        } else {
            final String configPath = CwarePathUtil.getDownloadRoot(activity);
            // An empty download root stops here without any message.
            if (StringUtil.isNotEmpty(configPath)) {
                batchDownloading = true;
                final ProgressDialog pd = LoadingDialog.create(activity, "批量下载处理中...");
                // The dialog cannot be cancelled, so the user waits until the worker thread has
                // queued everything.
                pd.setCancelable(false);
                pd.show();

                new Thread() {
                    // Directories are ensured for every selected video. Only videos not already in
                    // the controller's index list are queued: status 0 starts a new download,
                    // status 4 resumes, and other statuses are skipped.
                    public void run() {
                        for (CourseChapter chapter : videoGroups) {
                            List<CourseVideo> videoList = chapter.getVideoList();
                            for (CourseVideo video : videoList) {
                                DownloadIndex downloadIndex = new DownloadIndex(cware
                                        .getCwId(), video.getVideoID(), "" + mediaType);
                                if (video.isSelected()) {
                                    CwarePathUtil.ensureDirs(video);
                                    if (!downloadManager.getDownloadIndexes().contains(
                                            downloadIndex)) {
                                        video.setDownloadIndex(downloadIndex);
                                        if (video.getDownloadStatus() == 0) {
                                            downloadVideo(chapter, video, configPath,
                                                    mediaType);
                                        } else if (video.getDownloadStatus() == 4) {
                                            resumeDownload(video, configPath);
                                        }
                                    }
                                }
                            }
                        }
                        // Message 100 makes the handler clear every selection on the main thread
                        // once queuing is finished.
                        handler.sendEmptyMessage(100);
                        pd.cancel();
                        batchDownloading = false;
                    }

                    ;
                }.start();
            }
        }
    }

    /**
     * Tells the user how many days remain. Wait only closes the dialog; apply closes it and opens
     * OpenDownloadActivity.
     */
    @SuppressLint("ShowToast")
    private void showPreparingDialog() {
        final PrepareDownloadDialog dialog = new PrepareDownloadDialog(activity);
        dialog.show();
        PrepareDownloadDialog.DialogViews views = dialog.getViews();
        String message = "您的下载文件正在准备中，还有" + distanceDay + "日即可下载";
        views.titleView.setText("抱歉");
        views.messageView.setText(message);
        views.applyButton.setText("申请提前开通");
        views.waitButton.setText("耐心等待");
        views.waitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        views.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(activity, OpenDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    private void downloadVideo(CourseChapter chapter, CourseVideo video, String path, final int mediaType) {
        // Stamps the media type on the video, then builds its URL with the login session id. An
        // empty URL means the file is not ready, and only a toast is shown.
        video.setMediaType(mediaType);
        String downloadUrl = CwareUrlBuilder.buildUrl(video, mediaType, AppPreferences.getLoginSid());
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
        } else {
            // Zip URLs get pkey, uid and ptime query parameters. pkey digests the uid,
            // today's formatted date and a fixed suffix, so the link depends on the day. "&" is
            // used when the URL already has a query, otherwise "?".
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getVideoName() + ".zip");
                String uid = AppPreferences.getUid();
                String valiDate = DateUtil.format(new Date());
                String valiCode = DigestUtil.digest((uid + valiDate + "PKEY_SALT_PLACEHOLDER"));
                if (downloadUrl.contains("?")) {
                    downloadUrl = downloadUrl + "&pkey=" + valiCode + "&uid=" + uid + "&ptime=" + valiDate;
                } else {
                    downloadUrl = downloadUrl + "?pkey=" + valiCode + "&uid=" + uid + "&ptime=" + valiDate;
                }
                // Only spaces are escaped, as %20, and only after the query parameters have been
                // appended.
                downloadUrl = downloadUrl.replace(" ", "%20");
                video.setDownloadUrl(downloadUrl);
            } else {
                // Files that are not zip keep the plain video name; with the proxy enabled, the
                // URL first passes through StringUtil.encodeUrl.
                video.setFileName(video.getVideoName());
                if (CwareConfig.getInstance().isProxyEnabled()) {
                    video.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
                } else {
                    video.setDownloadUrl(downloadUrl);
                }
            }
            // 以视频ID散列值命名视频缓存文件夹
            if (StringUtil.isEmpty(video.getDownloadPath())) {
                // Example: root "/sd/dl", course ware id "c1" and media type 0 give "/sd/dl/c1/"
                // followed by the hashed video id and "0". The database row is saved, with status
                // string "0", only on this first assignment.
                String cwID = cware.getCwId();
                String videoID = video.getVideoID();
                String nameMd5 = StringUtil.hashName(videoID);
                String downloadFolder = path + File.separator + cwID
                        + File.separator + nameMd5 + mediaType;
                video.setDownloadPath(downloadFolder);
                DownloadDbUtils.saveDownloadVideo(cware, chapter,
                        video, mediaType, AppPreferences
                                .getUid(), "0");
            }

            // Errors from statistics reporting are swallowed, so reporting cannot stop the
            // download from starting.
            try {
                StatisticsManager.report(AppPreferences.getUid(), cware.getCwareId(), video.getVideoID());
            } catch (Exception e) {
            }

            downloadManager.startDownload(video);
        }
    }


    /**
     * Finds the video whose rebuilt DownloadIndex, made of course ware id, video id and the
     * current mediaType, equals the given one. The match relies on DownloadIndex.equals, and the
     * method returns null when no video matches.
     */
    private CourseVideo findVideoByIndex(DownloadIndex videoIndex) {
        for (CourseChapter courseChapter : videoGroups) {
            List<CourseVideo> videos = courseChapter.getVideoList();
            for (CourseVideo videoNew : videos) {
                DownloadIndex downloadIndex = new DownloadIndex(
                        cware.getCwId(), videoNew.getVideoID(), "" + mediaType);
                if (downloadIndex.equals(videoIndex)) {
                    break;
                }
            }
        }

        // chapterIndex -1 means not found. The break leaves only the inner loop, so a match in a
        // later chapter overwrites the earlier one and the last match wins.
        int chapterIndex = -1, videoIndexIn = 0;
        for (int i = 0; i < videoGroups.size(); i++) {
            List<CourseVideo> videos = videoGroups.get(i).getVideoList();
            for (int j = 0; j < videos.size(); j++) {
                DownloadIndex downloadIndex = new DownloadIndex(
                        cware.getCwId(), videos.get(j).getVideoID(), "" + mediaType);
                if (downloadIndex.equals(videoIndex)) {
                    chapterIndex = i;
                    videoIndexIn = j;
                    break;
                }
            }
        }

        if (chapterIndex < 0) {
            return null;
        }
        List<CourseVideo> videos = videoGroups.get(chapterIndex).getVideoList();
        return videos.get(videoIndexIn);
    }

    private void resumeDownload(CourseVideo video, String path) {
        // Builds the URL like downloadVideo, but from the media type stored on the video instead
        // of the parameter.
        String downloadUrl = CwareUrlBuilder.buildUrl(video, video.getMediaType(), AppPreferences.getLoginSid());
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
            Logger.log(tag, "启动继续下载时downloadUrl=" + downloadUrl);
        } else {
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getVideoName() + ".zip");
                String uid = AppPreferences.getUid();
                String valiDate = DateUtil.format(new Date());
                String valiCode = DigestUtil.digest((uid + valiDate + "PKEY_SALT_PLACEHOLDER"));
                if (downloadUrl.contains("?")) {
                    downloadUrl = downloadUrl + "&pkey=" + valiCode + "&uid=" + uid + "&ptime=" + valiDate;
                } else {
                    downloadUrl = downloadUrl + "?pkey=" + valiCode + "&uid=" + uid + "&ptime=" + valiDate;
                }
                downloadUrl = downloadUrl.replace(" ", "%20");
                video.setDownloadUrl(downloadUrl);
            } else {
                video.setFileName(video.getVideoName());
                if (CwareConfig.getInstance().isProxyEnabled()) {
                    video.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
                } else {
                    video.setDownloadUrl(downloadUrl);
                }
            }
            // 原路径所在位置空间不足时改到当前下载目录
            if (!SdCardUtil.hasEnoughSpace(video.getDownloadPath().substring(0,
                    video.getDownloadPath().lastIndexOf("/")), 300)) {
                String cwID = cware.getCwId();
                String videoID = video.getVideoID();
                String nameMd5 = StringUtil.hashName(videoID);
                String downloadFolder = path + File.separator + cwID + File.separator + nameMd5 + mediaType;
                video.setDownloadPath(downloadFolder);
                DownloadDbUtils.updateVideoPath(cware.getCwId(), videoID, AppPreferences.getUid(), downloadFolder, mediaType + "");
            }
            // The existing folder is kept whenever its parent has enough space, so the partial
            // file there can be continued.
            downloadManager.startDownload(video);
        }
    }

    private void resetDownloadingStatus() {
        if (videoGroups != null) {
            for (CourseChapter chapter : videoGroups) {
                List<CourseVideo> videoList = chapter.getVideoList();
                for (CourseVideo video : videoList) {
                    // Every status above 1 becomes 4, which startBatchDownload treats as
                    // resumable; statuses 0 and 1 are left unchanged.
                    if (video.getDownloadStatus() > 1)
                        video.setDownloadStatus(4);
                }
            }
            refreshList();
        }
    }

    /**
     * Clears every chapter and video flag regardless of status, so downloaded videos lose their
     * selection too.
     */
    private void resetSelection() {
        if (videoGroups != null) {
            for (CourseChapter chapter : videoGroups) {
                chapter.setSelected(false);
                List<CourseVideo> videoList = chapter.getVideoList();
                for (CourseVideo video : videoList) {
                    video.setSelected(false);
                }
            }
        }
        selectedCount = 0;
        updateSelectAllState();
    }

    /**
     * Main-thread end of the worker threads: message 100 arrives after batch queuing, 101 after
     * the local chapter query.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 100:
                    resetSelection();
                    break;

                case 101:

                    // Local data that is not empty is shown directly. Otherwise the list is
                    // fetched from the network when one is available, or a no-internet toast is
                    // shown.
                    if (videoGroups != null && videoGroups.size() > 0) {
                        refreshList();
                    } else {
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            loadVideoList();
                        } else {
                            ToastUtil.showToast(activity, R.string.global_no_internet);
                            hideLoading();
                        }
                    }

                    break;
                default:
                    break;

            }

            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 监听器，监听相关下载状态
     */
    public class DownloadReceiver extends BroadcastReceiver {

        /**
         * Reused for the low-space message, so repeated errors update one toast instead of
         * stacking new ones.
         */
        private Toast toast;

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (loading) {
                return;
            }
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            // Re-reads the shared controller on every broadcast, keeping the field in step with
            // DownloadControllerHolder.
            downloadManager = DownloadControllerHolder.getController();
            CourseVideo video = null;
            if (cmd != 0) {

                if (downloadIndex == null || videoGroups == null
                        || videoGroups.isEmpty()) {
                    return;
                }

                video = findVideoByIndex(downloadIndex);

                if (video == null) {
                    return;
                }
            }
            switch (cmd) {

                case 5: // 下载进度
                    // Progress is dropped while the list is dragged; the next broadcast after
                    // scrolling stops shows current values.
                    if (listIdle) {
                        int downloadSize = intent.getIntExtra("downloadSize", 0);
                        int size = intent.getIntExtra("size", 0);
                        int percent = intent.getIntExtra("percent", 0);
                        video.setDownloadSize(downloadSize);
                        video.setFileSize(size);
                        video.setPercent(percent);
                        refreshList();
                    }
                    break;
                case 8: // 下载完成
                    video.setDownloadSize(video.getFileSize());// 下载完成将下载的大小值占满整条
                    // Status 1 marks the video downloaded. The path is reloaded from the database
                    // because processDownloadedFile may have moved it to the hashed folder.
                    video.setDownloadStatus(1);
                    video.setDownloadPath(DownloadDbUtils.getVideoPath(cware.getCwId(), video.getVideoID(), mediaType + ""));
                    refreshList();
                    break;
                case -1: // 下载出错
                    int errorCode = (Integer) intent.getSerializableExtra("errorType");
                    // Code 12, a timeout, sets status 3. Every other code, known or not, sets
                    // status 4, which a later batch resumes.
                    switch (errorCode) {
                        case 11:
                            ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
                            video.setDownloadStatus(4);
                            break;
                        case 12:
                            ToastUtil.showToast(context, "下载超时");
                            video.setDownloadStatus(3);
                            break;
                        case 13:
                            ToastUtil.showToast(context, "下载失败");
                            video.setDownloadStatus(4);
                            break;
                        case 14:
                            ToastUtil.showToast(context, "下载地址或存储路径为空");
                            video.setDownloadStatus(4);
                            break;
                        case 15:
                            // The low-space toast appears only when DensityUtils reports the app
                            // in the foreground; the status is set to 4 either way.
                            if (DensityUtils.isForeground()) {
                                if (toast == null) {
                                    toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            video.setDownloadStatus(4);
                            break;
                        default:
                            video.setDownloadStatus(4);
                            break;
                    }
                    refreshList();
                    break;
                case 0: // 全部停止
                    // Stop-all needs no index. It only warns about the network when none is
                    // available, and always marks every started download resumable.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.showToast(context, "网络异常，取消全部下载");
                    }
                    resetDownloadingStatus();
                    break;
            }

        }
    }

    /**
     * Recounts undownloaded videos. Select-all is marked when selectedCount is not zero and at
     * least that count: 3 selected of 3 gives selected, 2 of 3 does not. Nothing changes before
     * the adapter exists.
     */
    public void updateSelectAllState() {
        if (videoGroups != null) {
            notDownloadedCount = 0;
            for (CourseChapter chapter : videoGroups) {
                List<CourseVideo> videoList = chapter.getVideoList();
                for (CourseVideo video : videoList) {
                    if (video.getDownloadStatus() == 0) {
                        notDownloadedCount++;
                    }
                }
            }
            if (adapter != null) {
                if (selectedCount != 0 && (selectedCount > notDownloadedCount || selectedCount == notDownloadedCount)) {
                    allSelected = true;
                    allImageView
                            .setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    allSelected = false;
                    allImageView
                            .setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
                adapter.setChapters(videoGroups);
                adapter.notifyDataSetChanged();
            }

        }

    }

    private void showLoading() {
        // Besides showing the overlay, this makes DownloadReceiver ignore broadcasts until
        // hideLoading runs.
        loading = true;
        loadingDialog.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        loadingDialog.setVisibility(View.GONE);
    }

    private void fetchDownloadStatus() {
        // Reads the cached open state. Only in debug mode, and only when downloads are not open,
        // is the server asked. No error listener is passed, so failures leave both values as they
        // were.
        downLoadStatus = DownloadDbUtils.getCwareDownloadOpen(cware.getCourseId(), AppPreferences.getUid());
        if (AppPreferences.isDebugMode() && downLoadStatus != 1) {
            String version = AppInfoUtil.getVersionName(activity);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    int code = result.optInt("code");
                    // A response code of 1 updates downLoadStatus and distanceDay. Only an open
                    // status of 1 is written back to the database.
                    if (code == 1) {
                        downLoadStatus = result.optInt("downLoad");
                        distanceDay = result.optInt("distanceDay");
                        if (downLoadStatus == 1) {
                            DownloadDbUtils.updateCwareDownloadOpen(AppPreferences.getLanguage(), AppPreferences.getUid(), downLoadStatus);
                        }
                    }

                }
            };
            CourseDownloadRequest request = new CourseDownloadRequest(version, cware.getCwId(), listener, null);
            // The request is queued under the activity's tag.
            BaseApplication.getRequestManager().addRequest(request, tag);
        }
    }

}
