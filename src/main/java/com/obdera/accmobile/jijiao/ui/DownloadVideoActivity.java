/*
 * Shows the video chapters of one courseware as a list in which each video can be downloaded,
 * paused, resumed, deleted or played, one at a time, in batches picked in an edit mode, or all at
 * once. On resume it loads chapters from local storage and overlays saved download records. When
 * online it chains three requests: knowledge points, then the chapter list, then study lengths.
 * Download work goes through a DownloadController whose callback writes progress into the
 * course_download table and encrypts or decrypts finished files. Progress and errors come back as
 * local broadcasts to DownloadReceiver, while batch threads post message codes to messageHandler;
 * both end by redrawing the list from the shared chapters and selectedIds.
 */
package com.obdera.accmobile.jijiao.ui;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.jijiao.adapter.DownloadVideoAdapter;
import com.obdera.accmobile.jijiao.api.XmlParsers;
import com.obdera.accmobile.jijiao.download.DownloadController;
import com.obdera.accmobile.jijiao.download.DownloadState;
import com.obdera.accmobile.jijiao.download.DownloadDao;
import com.obdera.accmobile.jijiao.download.DownloadFileTask;
import com.obdera.accmobile.jijiao.download.QuestionDownloader;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.hls.url.HlsPlayerLauncher;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.util.SystemPopupWindow;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.classroom.cwarepackage.CwarePackageConfig;
import com.obdera.classroom.cwarepackage.util.DownloadUrlHelper;
import com.obdera.classroom.cwarepackage.util.MediaUtil;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.encode.Encode;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadVideoActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Read from the launching intent in findViews. cwId keys the local chapter, download and point
     * tables, and only its part after the first hyphen is sent to the chapter API.
     */
    private String studyId, cwId, cwareId, cwareUrl, cwareName;
    private LocalBroadcastManager localBroadcastManager;
    private DownloadReceiver downloadReceiver;
    private IntentFilter intentFilter;
    // 管理
    private ImageButton allButton; // 全选按钮
    private LinearLayout editLayout; // 下载，删除编辑布局
    private Button deleteButton, startDownButton, pauseButton;

    // 列表
    private XListView videoListView;
    /**
     * Replaced as a whole either by the local load in hasLocalChapters or by the parsed chapter
     * response. Every list rebuild, batch thread and broadcast lookup walks this same list, so any
     * Video state set in one place is seen by the others.
     */
    protected ArrayList<VideoChapter> chapters = new ArrayList<VideoChapter>();
    /**
     * Created in initExtra. Worker threads never touch the views; they post codes 1 to 4 here so
     * the rebuild runs on the handler's thread.
     */
    private Handler messageHandler;
    private boolean editMode = false;// 编辑模式
    /**
     * Each key is a video's cwID joined directly to its videoID, for example "12" and "345" give
     * "12345". The batch threads rebuild the same key for every video to find the selected ones.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();// 选中的视频ids
    private SystemPopupWindow settingPopupWindow;
    /**
     * Each of these four flags is set before its worker thread starts and cleared as the last step
     * of run(), so repeated taps while a batch is running start nothing.
     */
    private boolean downloadAllRunning = false;
    private boolean pauseRunning = false;
    private boolean queueRunning = false;
    private boolean deleteRunning = false;

    /**
     * Built in findViews with this activity's callback; DownloadReceiver later swaps it for the
     * controller that DownloadState holds.
     */
    private DownloadController downloadManager;
    /**
     * Total of videos in all chapters, empty chapters included. It is recomputed on each non-empty
     * rebuild, and the item click compares it with the selection size to set the select-all icon.
     */
    private int videoCount;
    /**
     * Flat adapter data that mixes chapter-name strings, used as section headers, with the Video
     * objects that follow them.
     */
    private ArrayList itemList;
    private DownloadVideoAdapter adapter;
    /**
     * Kept in step with the select-all icon by markAllSelected and clearAllSelected;
     * selectAllListener reads it to decide whether to add or remove every key.
     */
    private boolean allSelected = false;
    /**
     * Turns false when a touch scroll starts and true only when scrolling goes idle, so it also
     * stays false during a fling; progress broadcasts are dropped while it is false.
     */
    private boolean listIdle = true;
    /**
     * Set when a finished video is opened for playback, and restored with setSelection after every
     * rebuild so the list returns to that row.
     */
    private int lastPosition = 0; // 记录ListView的最后那一条记录

    @Override
    protected void init() {
        setContentView(R.layout.ji_download_video_layout);
    }

    @Override
    protected void findViews() {
        // Bundle.getString returns null for a missing key, so a missing cwID leaves
        // hasLocalChapters skipping the local load.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        Bundle extras = getIntent().getExtras();
        studyId = extras.getString("studyID");
        cwId = extras.getString("cwID");
        cwareId = extras.getString("cwareID");
        cwareUrl = extras.getString("cwareUrl");
        cwareName = extras.getString("cwareName");
        // Passing DownloadStatusCallback here routes every progress update, completion mark and
        // post-download file step of this controller into the methods of that inner class.
        downloadManager = new DownloadController(activity, 4,
                SplashActivity.class, new DownloadStatusCallback());

    }

    @Override
    protected void setListeners() {
        // Besides setting the manage label, this method looks up the views that updateUI later
        // wires to listeners.
        titleBar.getRight_button().setText("管理");
        videoListView = (XListView) findViewById(R.id.videoListView);
        // Pull-to-refresh is on and load-more is off; a pull is handled by the listener set in
        // updateUI.
        videoListView.setPullRefreshEnable(true);
        videoListView.setPullLoadEnable(false);
        allButton = (ImageButton) findViewById(R.id.allButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        startDownButton = (Button) findViewById(R.id.startDownButton);
        pauseButton = (Button) findViewById(R.id.pauseButton);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);

    }

    @Override
    protected void updateUI() {
        // Everything is connected here, after setListeners has found the views, because each
        // listener below dereferences one of those fields.
        videoListView.setOnItemClickListener(itemClickListener);
        videoListView.setOnItemLongClickListener(itemLongClickListener);
        videoListView.setOnScrollListener(scrollListener);
        titleBar.getLeft_button().setOnClickListener(backListener);
        titleBar.getRight_button().setOnClickListener(manageToggleListener);
        allButton.setOnClickListener(selectAllListener);
        deleteButton.setOnClickListener(batchDeleteListener);
        startDownButton.setOnClickListener(batchDownloadListener);
        pauseButton.setOnClickListener(pauseSelectedListener);

        // A pull reruns the whole knowledge, chapters and study-length chain. The load-more
        // callback is left empty because load-more was disabled in setListeners.
        videoListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新
                syncKnowledgePoints();
            }

            @Override
            public void onLoadMore() {
            }
        }, new String[]{"downloadVideo"});
    }

    @Override
    protected void initExtra() {
        // Codes: 1 only rebuilds the list and is sent by downloadAll and pauseAll. Codes 2, 3 and
        // 4, sent by the batch pause, download and delete threads, also empty the selection, reset
        // the select-all icon and drop the counts from the button labels.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        refreshVideoList();
                        break;
                    case 2:
                        selectedIds.clear();
                        refreshVideoList();
                        clearAllSelected();
                        updateButtonText();
                        break;
                    case 3:
                        selectedIds.clear();
                        refreshVideoList();
                        clearAllSelected();
                        updateButtonText();
                        break;
                    case 4:
                        selectedIds.clear();
                        refreshVideoList();
                        clearAllSelected();
                        updateButtonText();
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so statuses written to the database by downloads
        // that ran meanwhile show up. The receiver is registered here and unregistered in onPause,
        // so broadcasts reach this screen only while it is in the foreground.
        super.onResume();
        refreshView();
        com.g.b.b_2.b(this);
        registerDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        // The receiver and its filter are created once and reused; only the registration follows
        // resume and pause.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.obdera.accmobile.jijiao.download");
        }
        localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.g.b.b_2.a(this);
        // Balances the registration made in onResume; the receiver object itself is kept for the
        // next resume.
        localBroadcastManager.unregisterReceiver(downloadReceiver);
    }

    /**
     * With local chapters, the saved download state is shown at once and the online sync then
     * updates it. Without them, the list can only come from the network, so being offline just
     * shows a toast.
     */
    private void refreshView() {
        titleBar.getRight_button().setText("管理");
        titleBar.getTitle_text().setText(cwareName);
        if (hasLocalChapters()) {
            // 修改本地下载状态
            refreshDownloadStatus();
            // 刷新列表
            refreshVideoList();

            if (NetworkUtil.isNetworkAvailable(this)) {
                syncKnowledgePoints();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                syncKnowledgePoints();
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        }
    }

    /**
     * Loads into the chapters field as a side effect. When cwId is null the field keeps its
     * previous value, which starts as an empty list. Returns true only for a non-null, non-empty
     * result.
     */
    private boolean hasLocalChapters() {
        if (cwId != null) {
            chapters = CourseService.getChapters(activity, cwId);
        }
        return chapters != null && chapters.size() > 0;
    }

    /**
     * Each update below targets the course_download row matched by the index's cwID and videoid.
     * refreshDownloadStatus reads these columns back on the next resume, so a download survives
     * leaving the screen.
     */
    private class DownloadStatusCallback implements DownloadCallback {

        @Override
        public void updateDownloadSize(DownloadIndex index, int downloadSize) {
            // 更新数据库
            String sql = "update course_download set downloadsize = ? where cwID = ? and videoid = ?";
            Object[] args = new Object[]{downloadSize, index.getCwId(), index.getVideoId()};
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        @Override
        public void updateFileSize(DownloadIndex index, int size) {
            String sql = "update course_download set size = ? where cwID = ? and videoid = ?";
            Object[] args = new Object[]{size, index.getCwId(), index.getVideoId()};
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        @Override
        public void markDownloadFinished(DownloadIndex index) {
            // 更新数据库，文件下载的状态
            String sql = "update course_download set downloadsize = size,isdownload = 1 where cwID = ? and videoid = ?";
            Object[] args = new Object[]{index.getCwId(), index.getVideoId()};
            DatabaseManager.getInstance().execSQL(sql, args);
        }

        // 下载完成后处理文件，出错时返回true
        @Override
        public boolean processDownloadedFile(File file, DownloadIndex downloadIndex) {
            // Stays false unless an exception is caught below. The decryption branch can also
            // return true directly when decryptToFile reports failure.
            boolean error = false;
            // Neither this object nor the DownloadFileTask below is kept, so any effect they have
            // comes from their constructors.
            new QuestionDownloader(getApplicationContext(),
                    downloadIndex.getVideoId(), downloadIndex.getCwId());
            String courseID = CourseService
                    .getCourseId(downloadIndex.getCwId());
            new DownloadFileTask(
                    getApplicationContext(), courseID,
                    downloadIndex, file.getParentFile()
                    .getPath());

            /* 加密或解密 */
            if (CwarePackageConfig.getInstance().useEncryption()) {
                /*加密*/
                try {
                    // Encryption branch: the downloaded file is re-encoded in place with the
                    // device id as key, then renamed so that both branches leave videofile.mp4 in
                    // the same folder.
                    Encode.reEncodefile4self(file.getPath(),
                            DeviceIdUtil.getDeviceId(getApplicationContext()));
                    // 将原来的文件名改成videofile.mp4
                    File newFile = new File(file.getParent(), file.getName());
                    // newFile has the same parent and name as file, so this renames the re-encoded
                    // download itself.
                    newFile.renameTo(new File(file.getParent(), "videofile.mp4"));
                } catch (Exception e) {
                    Logger.info("DownloadVideoActivity", "加密解密失败");
                    e.printStackTrace();
                    error = true;
                }
            } else {
                /* 解密 */
                try {
                    // Decryption branch: the download is decrypted with the device id into
                    // videofile.dat beside it. The stream is closed in finally before the result
                    // is checked, and only on success is the source deleted and videofile.dat
                    // renamed to videofile.mp4.
                    File newfile = new File(file.getParent(), "videofile.dat");
                    InputStream in = new FileInputStream(file);
                    boolean decrypted;
                    try {
                        decrypted = CryptoUtil.decryptToFile(in, newfile,
                                DeviceIdUtil.getDeviceId(getApplicationContext()));
                    } finally {
                        in.close();
                    }
                    if (!decrypted) {
                        return true;
                    }
                    // 删除解密前的文件
                    FileUtil.deleteFile(file.getAbsolutePath());
                    // 将解密后的文件名改成videofile.mp4
                    File file2 = new File(file.getParent(), newfile.getName());
                    // file2 has the same path as newfile, the decrypted videofile.dat.
                    file2.renameTo(new File(file.getParent(), "videofile.mp4"));
                } catch (Exception e) {
                    Logger.info("DownloadVideoActivity", "加密解密失败");
                    e.printStackTrace();
                    error = true;
                }
            }
            return error;
        }

        // 非WiFi环境且设置了仅WiFi下载时不允许下载
        @Override
        public boolean isDownloadForbidden() {
            // Forbidden only when both hold, for example on mobile data with wifi-only set; on
            // mobile data with wifi-only off the download proceeds.
            return !NetworkUtil.isWifi(getApplicationContext()) && CwarePackageConfig.getInstance().isWifiOnly();
        }
    }

    /**
     * 刷新知识点数据
     */
    private void syncKnowledgePoints() {
        // First step of the sync chain. The header spinner started here is stopped by the chapter
        // request's outcome. Pkey is the digest of a fixed prefix joined with the same Ptime that
        // is sent as a parameter.
        String knowledgeUrl = null;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            videoListView.startRefresh();
            Map<String, String> params = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            String pkey = DigestUtil.digest("YOUR_PKEY_SALT" + ptime);
            params.put("Pkey", pkey);
            params.put("Ptime", ptime);
            params.put("scid", cwId);
            params.put("agentID", PageExtra.getAgentID());
            knowledgeUrl = StringUtil.buildUrl(
                    "http://courses.example/MobileApi/JxjyPoint/GetCourseVideoPoint",
                    params);
            InputStreamRequest knowledgeRequest = new InputStreamRequest(
                    Request.Method.GET, knowledgeUrl,
                    new Response.Listener<InputStream>() {

                        @Override
                        public void onResponse(InputStream response) {
                            // The parser returns a map whose "points" entry holds Knowledge
                            // objects. Each one is inserted when no row exists for this cwId and
                            // pointID and updated otherwise, so a repeated sync does not duplicate
                            // points.
                            List knowledges = (List) XmlParsers
                                    .parseKnowledgePoints(response).get("points");
                            if (knowledges != null) {
                                for (int i = 0; i < knowledges.size(); i++) {
                                    Knowledge knowledge = (Knowledge) knowledges.get(i);
                                    boolean isStored = ExamPointService.isPointSaved(
                                            cwId, knowledge.getPointID());
                                    if (!isStored) {
                                        ExamPointService.savePoint(cwId, knowledge);
                                    } else {
                                        ExamPointService.updatePoint(cwId, knowledge);
                                    }
                                }
                            }
                            // Success and failure both go on to the chapter request, so a failed
                            // points call never blocks loading the chapter list.
                            fetchVideoChapters();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            fetchVideoChapters();
                        }
                    });
            // All three requests share this tag, which lets release() cancel any of them still
            // pending.
            BaseApplication.getInstance().addToRequestQueue(knowledgeRequest, "DownloadVideoActivity");
        } else {
            ToastUtil.showToast(activity, "请连接网络获取数据");
            videoListView.stopRefresh();
        }
    }

    /**
     * 刷新下载状态
     */
    private void refreshDownloadStatus() {
        // Overlays saved download records onto the in-memory videos; a video with no record keeps
        // its current fields. For example, a record with isDownload 0, downloadsize 500 and size
        // 2000 gives status 4 with progress 500 of 2000, so an interrupted download always shows
        // as paused.
        int chapterCount = chapters.size();
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> downloadVideos = chapters.get(i).getVideos();
            int videoCount1 = chapters.get(i).getVideos().size();
            for (int j = 0; j < videoCount1; j++) {
                Map<String, Object> downloadInfo = DownloadDao.getDownloadInfo(cwId, downloadVideos
                        .get(j).getVideoID());
                if (downloadInfo != null) {
                    downloadVideos.get(j).setMediaType((Integer) downloadInfo.get("mediatype"));
                    // 1：下载完成，4：暂停
                    if ((Integer) downloadInfo.get("isDownload") == 1) {
                        downloadVideos.get(j).setDownloadStatus(1);
                    } else {
                        downloadVideos.get(j).setDownloadStatus(4);
                    }
                    downloadVideos.get(j).setDownloadSize(
                            (Integer) downloadInfo.get("downloadsize"));
                    downloadVideos.get(j).setFileSize(
                            (Integer) downloadInfo.get("size"));
                    downloadVideos.get(j).setIsProxy((String) downloadInfo.get("isProxy"));
                    downloadVideos.get(j).setDownloadPath(
                            DownloadDao.getDownloadPath(cwId, downloadVideos.get(j)
                                    .getVideoID()));

                }
            }

        }
    }

    // 获取最新的学习时长
    private void fetchStudyLength() {
        // Last step of the chain. Every path, including the offline one, ends in refreshVideoList,
        // so the list is redrawn even when study lengths cannot be fetched.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            // Unlike the points request, this Pkey also covers studyId, the user id and the
            // trimmed cwId, in that order before the time.
            String pkey = DigestUtil.digest("YOUR_PKEY_SALT" + studyId
                    + PageExtra.getUid() + cwId.trim() + ptime);
            params.put("Pkey", pkey);
            params.put("Ptime", ptime);
            params.put("sid", studyId);
            params.put("uid", PageExtra.getUid());
            params.put("coursewareID", cwId.trim());
            String url = StringUtil.buildUrl(
                    "http://courses.example/MobileApi/JxjyStudyTime/GetStudySectionLength", params);
            StringRequestWithBody studyLengthRequest = new StringRequestWithBody(
                    Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt("code");
                        if (code == 1) {
                            // optJSONArray gives null when "courseware" is absent; the length()
                            // call then throws, and the catch below shows the toast and still
                            // rebuilds the list.
                            JSONArray cware = json.optJSONArray("courseware");
                            int cwareLength = cware.length();
                            for (int i = 0; i < cwareLength; i++) {
                                JSONObject meta = cware.getJSONObject(i);

                                int count = chapters.size();
                                for (int j = 0; j < count; j++) {
                                    ArrayList<Video> videoList = chapters
                                            .get(j).getVideos();
                                    int videoCount = chapters.get(j)
                                            .getVideos().size();
                                    for (int k = 0; k < videoCount; k++) {
                                        Video video = videoList
                                                .get(k);
                                        // Each courseware entry is matched by its normalized
                                        // nodeID against every video's id. A hit updates both the
                                        // in-memory length and the local course table, so the cost
                                        // is entries times videos.
                                        if (video
                                                .getVideoID()
                                                .equals(StringUtil
                                                        .normalize(meta.optString("nodeID")))) {
                                            video.setStudyLength(meta.optInt("studyLength"));
                                            CourseService.updateStudyLength(
                                                    video.getCwID(), video.getVideoID(),
                                                    video.getStudyLength());
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showToast(activity,
                                    "获取最新的学习时长记录失败,可以下拉刷新重试");
                        }
                        // Runs after both the update loop and the non-1 code toast, so the list is
                        // redrawn either way.
                        refreshVideoList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(activity,
                                "获取最新的学习时长记录失败,可以下拉刷新重试");
                        refreshVideoList();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showToast(activity,
                            "获取最新的学习时长记录失败,可以下拉刷新重试");
                    refreshVideoList();
                }
            });
            Logger.info("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addToRequestQueue(studyLengthRequest, "DownloadVideoActivity");
        } else {
            ToastUtil.showToast(activity, "请连接网络,获取最新的学习时长记录");
            refreshVideoList();
        }
    }

    /**
     * Second step of the chain. Only a successful parse with at least one chapter goes on to the
     * status overlay and the study-length request.
     */
    private void fetchVideoChapters() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            String ptimeVer = AppInfoUtil.getVersionName(activity);
            // Keeps the text after the first hyphen, trimmed. For "abc-123 " this gives "123";
            // with no hyphen, indexOf returns -1 and substring(0) keeps the whole id.
            String cwID = cwId.substring(cwId.indexOf("-") + 1).trim();
            String Ptoken = AppPreferences2.getInstance().getSignKey();
            String Ltime = AppPreferences2.getInstance().getLtime();
            // The digest input is the concatenation of these values in exactly this order, so
            // changing the order or any sent value such as the username changes pkey.
            String pkey = DigestUtil.digest("2" + PageExtra.getName()
                    + cwID + "1" + ptimeVer + ptime + Ptoken
                    + "YOUR_APP_SECRET");

            params.put("appFlag", "1");
            params.put("cwID", cwID);
            params.put("freeOpenVersion", "");
            params.put("getType", "2");
            params.put("innerCwareID", "");
            params.put("ltime", Ltime);
            params.put("pkey", pkey);
            params.put("platformSource", "1");
            params.put("time", ptime);
            params.put("username", PageExtra.getName());
            params.put("version", ptimeVer);
            params.put("cdn", "1");
            params.put("videoType", "0");
            // A fresh random long is added to every request, so no two chapter URLs are the same.
            Random r = new Random();
            params.put("random", String.valueOf(r.nextLong()));
            String classListUrl = StringUtil.buildUrl(
                    "http://member.example/mapi/school/course/getVideoChapter", params);
            StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, classListUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                // The parsed list replaces the chapters field outright, dropping
                                // any download state the old Video objects held;
                                // refreshDownloadStatus is run next to restore it from the
                                // database.
                                chapters = XmlParsers
                                        .parseVideoChapters(activity, cwId,
                                                cwareId, response);
                                if (chapters == null || chapters.size() <= 0) {
                                    ToastUtil.showToast(activity, "获取章节数据失败");
                                } else {
                                    // 修改本地下载状态
                                    refreshDownloadStatus();
                                    // 请求学习时长记录
                                    fetchStudyLength();
                                }
                                // The refresh header is stopped here on both the empty and the
                                // filled outcome; the list itself is redrawn later by
                                // fetchStudyLength.
                                videoListView.stopRefresh();
                            } else {
                                ToastUtil.showToast(activity, "获取章节数据失败");
                                videoListView.stopRefresh();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("DownloadVideoActivity", error.toString());
                    ToastUtil.showToast(activity, "获取章节数据失败");
                    videoListView.stopRefresh();
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showToast(activity, "本地数据丢失，请连接网络");
        }
    }

    private void refreshVideoList() {
        // Chapters with no videos are left out. For chapters A with 2 videos, B with 0 and C with
        // 1, the items are "A", v1, v2, "C", v3.
        itemList = new ArrayList<Object>();
        for (VideoChapter chapter : chapters) {
            if (chapter.getVideos().size() > 0) {
                itemList.add(chapter.getChapterName());
                for (Video video : chapter.getVideos()) {
                    itemList.add(video);
                }
            }
        }
        if (itemList != null && itemList.size() > 0) {
            if (adapter != null) {
                // The adapter is created once and afterwards only fed new data, edit mode and
                // selection. When itemList is empty nothing below runs, so the previous rows and
                // videoCount stay in place.
                adapter.updateData(itemList, editMode, selectedIds);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new DownloadVideoAdapter(this, itemList, editMode, selectedIds, downloadManager);
                videoListView.setAdapter(adapter);
            }
            videoListView.setSelection(lastPosition);
            // 求总数
            videoCount = 0;
            // Counts every chapter, empty ones too; for the example above, 2 + 0 + 1 = 3.
            for (int j = 0; j < chapters.size(); j++) {
                videoCount += chapters.get(j).getVideos().size();
            }

        }
    }

    private void startHlsDownload(int playerType, String chapterId, String videoId) {
        // Builds a Cware from the launch extras and opens the player on every video of every
        // chapter, starting at the chosen videoId.
        Cware cware = new Cware();
        cware.setCwId(cwId);
        cware.setCwareId(cwareId);
        cware.setCwareUrl(cwareUrl);
        cware.setStudyID(studyId);
        HlsPlayerLauncher.startPlayer(this, false, cware, getAllVideos(), videoId);

    }

    private ArrayList<Video> getAllVideos() {
        // 收集所有章节的视频
        ArrayList<Video> allVideo = new ArrayList<Video>();
        // Videos are collected chapter by chapter in list order; a chapter with a null video list
        // is skipped, and no chapters gives an empty list.
        if (chapters != null && chapters.size() > 0) {
            for (VideoChapter chapter : chapters) {
                ArrayList<Video> videoList = chapter.getVideos();
                if (videoList != null) {
                    allVideo.addAll(videoList);
                }
            }
        }
        return allVideo;
    }

    private void startDownload(Video video, String path, int mediaType) {
        video.setMediaType(mediaType);
        // Prepares a Video before the controller is given it: media type, download URL (encoded
        // when encryption is on), and on the first download a database record with the target
        // path. An empty URL only shows a toast, so the Video gets no URL.
        String downloadUrl = DownloadUrlHelper.getDownloadUrl(video, mediaType, studyId);

        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
        } else {
            // 注意这里下载地址是否需要转换
            if (CwarePackageConfig.getInstance().useEncryption()) {
                downloadUrl = StringUtil.encodeUrl(downloadUrl);
            }
            video.setDownloadUrl(downloadUrl);
            // 下载路径为空时才写入下载记录
            if (StringUtil.isEmpty(video.getDownloadPath())) {
                // 设置Video下载路径
                String fileName = StringUtil.normalize(video.getVideoID());
                // Target is the download root, then cwId, then the normalized video id; for root
                // "/sdcard/dl", cwId "c1" and video "v9" it is "/sdcard/dl/c1/" plus the
                // normalized "v9". A non-empty path means a record already exists, so no second
                // insert is made.
                String toFile = path + File.separator + cwId + File.separator
                        + fileName;
                // 把下载信息存入数据库
                DownloadDao.insertDownload(cwId, cwareId, video.getVideoID(),
                        mediaType, PageExtra.getUid(), toFile);
                video.setDownloadPath(toFile);
            }
        }

    }

    /*
     * 继续下载已暂停的视频
     */
    private void resumeDownload(Video video, String path) {
        // 获取下载地址
        String downloadUrl = DownloadUrlHelper
                .getDownloadUrl(video, video.getMediaType(), studyId);
        // Resumes with the media type saved from the first download. An empty URL only shows a
        // toast and logs, leaving the Video as it was.
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
            Logger.info("DownloadVideoActivity", "启动继续下载时downloadUrl=" + downloadUrl);
        } else {
            // 原下载目录空间不足时，改用新的下载路径
            if (!SdCardUtil.hasEnoughSpace(video.getDownloadPath().substring(0,
                    video.getDownloadPath().lastIndexOf("/")), 300)) {
                // Reached when the folder of the saved path, everything before its last "/", fails
                // hasEnoughSpace with the threshold 300. The file then moves to the current
                // download root, and the record is updated so a later resume finds the new path.
                String toFile = path + File.separator + cwId + File.separator
                        + StringUtil.normalize(video.getVideoID());
                DownloadDao.updateDownloadPath(cwId, video.getVideoID(),
                        PageExtra.getUid(), toFile);
                video.setDownloadPath(toFile);
            }
            // 注意这里下载地址是否需要转换
            if (CwarePackageConfig.getInstance().useEncryption()) {
                downloadUrl = StringUtil.encodeUrl(downloadUrl);
            }
            video.setDownloadUrl(downloadUrl);
        }
    }

    private void showSettingPopup() {

        // Works as a toggle: the first tap builds and shows the popup, the next dismisses it.
        // Dismissing sets the field back to null, so the popup is rebuilt on each opening, and its
        // buttons route to onClick below.
        if (settingPopupWindow == null) {
            RelativeLayout settingsLayout = (RelativeLayout) LayoutInflater
                    .from(this).inflate(R.layout.ji_course_download_setting_dialog,
                            null);
            RelativeLayout backLayout = (RelativeLayout) settingsLayout
                    .findViewById(R.id.backLayout);
            backLayout.setOnClickListener(this);
            TextView allDownloadButton = (TextView) settingsLayout
                    .findViewById(R.id.download_all_button);
            allDownloadButton.setOnClickListener(this);
            TextView download_pause_button = (TextView) settingsLayout
                    .findViewById(R.id.download_pause_button);
            download_pause_button.setOnClickListener(this);

            TextView manageVideoButton = (TextView) settingsLayout
                    .findViewById(R.id.download_setting_button);
            // The third button in the popup is relabeled to batch management; onClick turns its
            // tap into edit mode.
            manageVideoButton.setText("批量管理");
            manageVideoButton.setOnClickListener(this);

            settingPopupWindow = new SystemPopupWindow(settingsLayout,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, false);
            settingsLayout.setVisibility(View.VISIBLE);
            settingPopupWindow.setContentView(settingsLayout);
            settingPopupWindow.showAsDropDown(titleBar.getRight_button());
        } else {
            // This branch is the second tap of the toggle.
            dismissSettingPopup();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                dismissSettingPopup();
                break;
            case R.id.download_all_button:
                dismissSettingPopup();
                // 一键全部下载
                downloadAll();
                break;
            case R.id.download_pause_button:
                dismissSettingPopup();
                // 一键全部暂停
                pauseAll();
                break;
            case R.id.download_setting_button:
                dismissSettingPopup();
                // 批量管理
                if (chapters != null && chapters.size() > 0) {
                    // Edit mode is entered only when there are chapters to select from; the
                    // rebuild passes editMode to the adapter so rows show selection.
                    editLayout.setVisibility(View.VISIBLE);
                    titleBar.getRight_button().setText("完成");
                    editMode = true;
                    refreshVideoList();
                }
                break;
        }
    }

    private void dismissSettingPopup() {
        if (settingPopupWindow != null && settingPopupWindow.isShowing()) {
            settingPopupWindow.dismiss();
            settingPopupWindow = null;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any tap closes the popup first. Header rows hold strings, so only Video rows go
            // further.
            dismissSettingPopup();
            Object object = parent.getItemAtPosition(position);
            if (object != null && object instanceof Video) {
                final Video video = (Video) object;
                // Outside edit mode a tap works by state. A video already in the controller's list
                // is paused whatever its status. Otherwise status 0 starts, 1 plays and 4 resumes.
                // Status 3, set by a timeout broadcast, matches no branch, so nothing happens.
                if (!editMode) { // 非编辑模式
                    final DownloadIndex index = new DownloadIndex(cwId, video.getVideoID());
                    // 判断媒体类型
                    int mediaType = MediaUtil.getMediaType(video);

                    video.setDownloadIndex(index);
                    video.setFileName(video.getVideoName());
                    // 下载状态：0 未下载，1 下载完成，4 暂停
                    if (downloadManager.getDownloadList().contains(index)) {
                        // Queue membership is checked before status, so tapping an active download
                        // always pauses it.
                        downloadManager.pauseDownload(video);
                    } else if (video.getDownloadStatus() == 0) {
                        String path = MediaUtil.getDownloadPath(activity);
                        if (StringUtil.isNotEmpty(path)) {
                            startDownload(video, path, mediaType);
                            downloadManager.startDownload(video);
                        }
                    } else if (video.getDownloadStatus() == 1) {
                        lastPosition = position;
                        startHlsDownload(AppPreferences2.getInstance().getPlayerType(),
                                video.getChapterID(), video.getVideoID());
                    } else if (video.getDownloadStatus() == 4) {
                        String path = MediaUtil.getDownloadPath(activity);
                        if (StringUtil.isNotEmpty(path)) {
                            resumeDownload(video, path);
                            downloadManager.startDownload(video);
                        }
                    }

                } else {
                    // In edit mode a tap toggles the video's key. Removing a key always shows the
                    // not-all icon, and the count check below may set it back.
                    if (selectedIds == null) {
                        selectedIds = new ArrayList<String>();
                    }
                    if (selectedIds.contains(video.getCwID() + video.getVideoID())) {
                        selectedIds.remove(video.getCwID() + video.getVideoID());
                        allButton.setImageResource(R.drawable.ji_delete2_border);
                    } else {
                        selectedIds.add(video.getCwID() + video.getVideoID());
                    }
                    // For example, with videoCount 3 and two keys already selected, selecting the
                    // third makes 3 == 3 and shows the all-selected icon.
                    if (videoCount == selectedIds.size()) {
                        markAllSelected();
                    } else {
                        clearAllSelected();
                    }
                    updateButtonText();
                }
                // Both modes end here, so the adapter sees the new selection or download state.
                refreshVideoList();
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            Object object = parent.getItemAtPosition(position);
            if (object != null && object instanceof Video) {
                final Video video = (Video) object;
                final DownloadIndex index = new DownloadIndex(cwId, video.getVideoID());

                // 弹出是否删除
                if (DownloadDao.hasDownloadRecord(cwId, video.getVideoID())) {
                    // The dialog is offered only when a database record exists, so a video that
                    // was never downloaded ignores long presses.
                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.show();
                    ConfirmDialog.ConfirmDialogViews con = dialog.getViews();
                    View cancelButton = con.cancelButton;
                    cancelButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }

                    });

                    View confirmButton = con.confirmButton;
                    confirmButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            if (downloadManager.getDownloadList().contains(index)) {
                                video.setDownloadIndex(index);
                                downloadManager.pauseDownload(video);
                            }
                            // Record and files are removed only for finished (1) or paused (4)
                            // videos. The reset below clears downloadPath, which makes the next
                            // startDownload insert a fresh record.
                            if (video.getDownloadStatus() == 1
                                    || video.getDownloadStatus() == 4) {
                                DownloadDao
                                        .deleteDownloadRecord(cwId, video.getVideoID());
                                downloadManager.deleteDownload(video);

                                video.setDownloadStatus(0);
                                video.setMediaType(-1);
                                video.setDownloadSize(0);
                                video.setFileSize(0);
                                video.setDownloadPath("");
                            }
                            refreshVideoList();
                        }
                    });
                }

            }
            // Returns true even for header rows, which consumes the long press so no item click
            // follows it.
            return true;
        }
    };

    private View.OnClickListener manageToggleListener = new View.OnClickListener() { // 编辑按钮
        @Override
        public void onClick(View v) {
            // The right title button does two jobs: it leaves edit mode, or outside edit mode it
            // toggles the one-tap popup.
            if (editMode) {
                // 如果已经在编辑状态，则退出编辑状态
                exitOrFinish();
            } else {
                // 如果不在编辑状态，则弹出一键操作框
                showSettingPopup();
            }
        }
    };

    /**
     * 列表滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only touch scroll and idle change the flag; a fling keeps the value set by the touch
            // scroll that started it.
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

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitOrFinish();
        }
    };

    private View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedIds == null) {
                selectedIds = new ArrayList<String>();
            }
            // Adds or removes the key of every video in every chapter. With 3 videos and 1 key
            // selected, allSelected is false, so the other 2 keys are added and the icon shows all
            // selected.
            if (allSelected) { // 全选变未选
                int chapterCount = chapters.size();
                for (int i = 0; i < chapterCount; i++) {
                    int videoCount = chapters.get(i).getVideos().size();
                    for (int j = 0; j < videoCount; j++) {
                        Video video = chapters.get(i).getVideos()
                                .get(j);
                        if (selectedIds.contains(video.getCwID()
                                + video.getVideoID())) {
                            selectedIds.remove(video.getCwID()
                                    + video.getVideoID());
                        }
                    }
                }
                clearAllSelected();
            } else { // 未全选时点击全选
                int chapterCount = chapters.size();
                for (int i = 0; i < chapterCount; i++) {
                    int videoCount = chapters.get(i).getVideos().size();
                    for (int j = 0; j < videoCount; j++) {
                        Video video = chapters.get(i).getVideos()
                                .get(j);
                        if (!selectedIds.contains(video.getCwID()
                                + video.getVideoID())) {
                            selectedIds.add(video.getCwID()
                                    + video.getVideoID());
                        }
                    }
                }
                markAllSelected();
            }
            updateButtonText();
            refreshVideoList();
        }
    };

    private View.OnClickListener batchDeleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Runs only when no delete is in progress and something is selected. The dialog cannot
            // be cancelled, so the user waits for the worker thread to finish.
            if (!deleteRunning && !(selectedIds.isEmpty())
                    && selectedIds.size() > 0) {
                deleteRunning = true;
                final ProgressDialog dialog = LoadingDialog.create(activity, "正在批量删除...");
                dialog.setCancelable(false);
                dialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        if (chapters != null) {
                            if (selectedIds != null && !selectedIds.isEmpty()) {
                                Iterator<String> iterator = selectedIds.iterator();
                                while (iterator.hasNext()) {
                                    String id = iterator.next();
                                    int chapterCount = chapters.size();
                                    for (int i = 0; i < chapterCount; i++) {
                                        ArrayList<Video> videoList = chapters
                                                .get(i).getVideos();
                                        int videoCount = videoList.size();

                                        for (int j = 0; j < videoCount; j++) {
                                            Video video = videoList.get(j);
                                            String vcID = video.getCwID()
                                                    + video.getVideoID();
                                            // Each selected key is matched by scanning every
                                            // video, so the cost is keys times videos. Unlike the
                                            // long-press delete, every matched video is reset to
                                            // not downloaded, even one whose status was 0.
                                            if (id.equals(vcID)) {
                                                DownloadIndex index = new DownloadIndex(cwId,
                                                        video.getVideoID());
                                                if (downloadManager.getDownloadList().contains(index)) {
                                                    video.setDownloadIndex(index);
                                                    downloadManager.pauseDownload(video);
                                                }
                                                if (video.getDownloadStatus() == 1
                                                        || video.getDownloadStatus() == 4) {
                                                    DownloadDao
                                                            .deleteDownloadRecord(cwId, video.getVideoID());
                                                    downloadManager.deleteDownload(video);
                                                }
                                                video.setDownloadStatus(0);
                                                video.setMediaType(-1);
                                                video.setDownloadSize(0);
                                                video.setFileSize(0);
                                                video.setDownloadPath("");
                                            }
                                        }
                                    }
                                }
                                // Code 4 makes the handler clear the selection and redraw on the
                                // handler's thread, after all matched videos have been reset.
                                messageHandler.sendEmptyMessage(4);
                                dialog.cancel();
                            } else {
                                dialog.cancel();
                            }
                        } else {
                            dialog.cancel();
                        }
                        deleteRunning = false;
                    };
                }.start();
            }
        }
    };

    private View.OnClickListener batchDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!queueRunning && !(selectedIds.isEmpty())
                    && selectedIds.size() > 0) {
                // The download root is resolved before the thread starts; an empty root means
                // nothing runs and the guard flag is left unset.
                final String path = MediaUtil
                        .getDownloadPath(activity);
                if (StringUtil.isNotEmpty(path)) {
                    queueRunning = true;
                    final ProgressDialog dialog = LoadingDialog.create(activity,
                            "正在添加到下载队列中...");
                    dialog.setCancelable(false);
                    dialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            if (chapters != null && selectedIds != null
                                    && !selectedIds.isEmpty()) {
                                Iterator<String> iterator = selectedIds.iterator();
                                while (iterator.hasNext()) {
                                    String id = iterator.next();
                                    int chapterCount = chapters.size();
                                    for (int i = 0; i < chapterCount; i++) {
                                        ArrayList<Video> videoList = chapters
                                                .get(i).getVideos();
                                        int videoCount = videoList.size();
                                        for (int j = 0; j < videoCount; j++) {
                                            Video video = videoList.get(j);
                                            String vcID = video.getCwID()
                                                    + video.getVideoID();
                                            if (id.equals(vcID)) {
                                                DownloadIndex index = new DownloadIndex(cwId,
                                                        video.getVideoID());

                                                // 判断媒体类型
                                                int mediaType = MediaUtil.getMediaType(video);

                                                // Videos already in the controller's list are
                                                // skipped. Of the rest, status 0 starts fresh and 4
                                                // resumes, while finished videos (1) are left alone.
                                                if (!downloadManager.getDownloadList().contains(index)) {
                                                    video.setDownloadIndex(index);
                                                    video.setFileName(video.getVideoName());
                                                    if (video.getDownloadStatus() == 0) {
                                                        startDownload(video, path, mediaType);
                                                        downloadManager.startDownload(video);
                                                    } else if (video.getDownloadStatus() == 4) {
                                                        resumeDownload(video, path);
                                                        downloadManager.startDownload(video);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Code 3 makes the handler clear the selection once every selected
                                // video has been queued.
                                messageHandler.sendEmptyMessage(3);
                                dialog.cancel();
                            } else {
                                dialog.cancel();
                            }
                            queueRunning = false;
                        };
                    }.start();

                }
            }
        }
    };

    private View.OnClickListener pauseSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!pauseRunning && !(selectedIds.isEmpty())
                    && selectedIds.size() > 0) {
                pauseRunning = true;
                final ProgressDialog dialog = LoadingDialog.create(activity, "正在批量暂停...");
                dialog.setCancelable(false);
                dialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        if (chapters != null) {
                            if (selectedIds != null && !selectedIds.isEmpty()) {
                                Iterator<String> iterator = selectedIds.iterator();
                                while (iterator.hasNext()) {
                                    String id = iterator.next();
                                    int chapterCount = chapters.size();
                                    for (int i = 0; i < chapterCount; i++) {
                                        ArrayList<Video> videoList = chapters
                                                .get(i).getVideos();
                                        int videoCount = videoList.size();
                                        for (int j = 0; j < videoCount; j++) {
                                            Video video = videoList.get(j);
                                            DownloadIndex index = new DownloadIndex(cwId,
                                                    video.getVideoID());
                                            String vcID = video.getCwID()
                                                    + video.getVideoID();
                                            // Only videos with status above 1 that are in the
                                            // controller's list get paused, so finished or
                                            // never-started selections are passed over.
                                            if (id.equals(vcID)
                                                    && video.getDownloadStatus() > 1
                                                    && downloadManager.getDownloadList().contains(index)) {
                                                video.setDownloadIndex(index);
                                                downloadManager.pauseDownload(video);
                                            }
                                        }
                                    }
                                }
                                // Code 2 makes the handler empty the selection and reset the
                                // buttons after pausing.
                                messageHandler.sendEmptyMessage(2);
                                dialog.cancel();
                            } else {
                                dialog.cancel();
                            }
                        } else {
                            dialog.cancel();
                        }
                        pauseRunning = false;
                    };
                }.start();
            }
        }
    };

    private void updateButtonText() {
        // The count goes into every action label; with 2 keys selected each label ends in "(2)",
        // and with none the plain labels return.
        if (selectedIds.size() > 0) {
            startDownButton.setText("下载(" + selectedIds.size() + ")");
            pauseButton.setText("暂停(" + selectedIds.size() + ")");
            deleteButton.setText("删除(" + selectedIds.size() + ")");
        } else {
            startDownButton.setText("下载");
            pauseButton.setText("暂停");
            deleteButton.setText("删除");
        }
    }

    /**
     * This pair keeps allSelected and the select-all icon in step; every code path that changes
     * one calls one of them.
     */
    private void markAllSelected() {
        allSelected = true;
        allButton.setImageResource(R.drawable.ji_delete2_select);
    }

    private void clearAllSelected() {
        allSelected = false;
        allButton.setImageResource(R.drawable.ji_delete2_border);
    }

    /**
     * 一键全部暂停
     */
    public void pauseAll() {
        // Walks every video rather than a selection and pauses those in the controller's list with
        // status above 1. Code 1 only redraws, because no selection is involved.
        if (!pauseRunning) {
            pauseRunning = true;
            final ProgressDialog dialog = LoadingDialog.create(activity, "正在批量暂停中...");
            dialog.setCancelable(false);
            dialog.show();
            new Thread() {
                @Override
                public void run() {
                    if (chapters != null) {
                        int chapterCount = chapters.size();
                        for (int i = 0; i < chapterCount; i++) {
                            int videoCount = chapters.get(i).getVideos()
                                    .size();
                            for (int j = 0; j < videoCount; j++) {
                                Video video = chapters.get(i).getVideos()
                                        .get(j);
                                DownloadIndex index = new DownloadIndex(cwId,
                                        video.getVideoID());
                                if (downloadManager.getDownloadList()
                                        .contains(index)) {
                                    if (video.getDownloadStatus() > 1
                                            && downloadManager.getDownloadList().contains(index)) {
                                        video.setDownloadIndex(index);
                                        downloadManager.pauseDownload(video);
                                    }
                                }
                            }
                        }
                        messageHandler.sendEmptyMessage(1);
                        dialog.cancel();
                    } else {
                        dialog.cancel();
                    }
                    pauseRunning = false;
                }

            }.start();
        }

    }

    /**
     * 一键全部下载：未下载的视频开始新的下载，暂停的视频继续下载
     */
    public void downloadAll() {
        if (!downloadAllRunning) {
            // Same flow as the batch download but over all videos: not queued with status 0
            // starts, not queued with status 4 resumes, and the root path is checked on the
            // calling thread first.
            final String path = MediaUtil.getDownloadPath(activity);
            if (StringUtil.isNotEmpty(path)) {
                downloadAllRunning = true;
                final ProgressDialog dialog = LoadingDialog.create(activity,
                        "正在添加到下载队列中...");
                dialog.setCancelable(false);
                dialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        if (chapters != null) {
                            int chapterCount = chapters.size();
                            for (int i = 0; i < chapterCount; i++) {
                                int videoCount = chapters.get(i).getVideos()
                                        .size();
                                for (int j = 0; j < videoCount; j++) {
                                    Video video = chapters.get(i).getVideos()
                                            .get(j);
                                    DownloadIndex index = new DownloadIndex(cwId,
                                            video.getVideoID());

                                    // 判断媒体类型
                                    int mediaType = MediaUtil.getMediaType(video);

                                    if (!downloadManager.getDownloadList().contains(index)) {
                                        video.setDownloadIndex(index);
                                        video.setFileName(video.getVideoName());
                                        if (video.getDownloadStatus() == 0) {
                                            startDownload(video, path, mediaType);
                                            downloadManager.startDownload(video);
                                        } else if (video.getDownloadStatus() == 4) {
                                            resumeDownload(video, path);
                                            downloadManager.startDownload(video);
                                        }
                                    }
                                }
                            }
                            messageHandler.sendEmptyMessage(1);
                            dialog.cancel();
                        } else {
                            dialog.cancel();
                        }
                        downloadAllRunning = false;
                    };
                }.start();
            }
        }
    }

    /**
     * 从本地查找视频信息，有多个匹配时取最后一个
     *
     * @param index
     * @return
     */
    private Video findVideo(DownloadIndex index) {
        // Lookup used by DownloadReceiver. The key is built from each video's own cwID and videoID
        // and compared with equals on DownloadIndex.
        Video result = null;
        /* 测试接收到的DownloadIndex以及chapters是否为空 */
        if (index == null || chapters == null || chapters.isEmpty()) {
            return result;
        }
        int firstIndex = -1, secondIndex = -1;
        int chapterCount = chapters.size();
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videoList = chapters.get(i).getVideos();
            int videoCount = videoList.size();
            for (int j = 0; j < videoCount; j++) {
                Video video = videoList.get(j);
                DownloadIndex di = new DownloadIndex(video.getCwID(),
                        video.getVideoID());
                if (di.equals(index)) {
                    firstIndex = i;
                    secondIndex = j;
                    // break leaves only the inner loop. A later chapter with a match overwrites
                    // the indices, so the result is the first match within the last chapter that
                    // has one, or null when none matches.
                    break;
                }
            }
        }
        if (firstIndex != -1 && secondIndex != -1) {
            result = chapters.get(firstIndex).getVideos()
                    .get(secondIndex);
        }
        return result;
    }

    private void resetDownloadingStatus() {
        // 判空，如果章节为null或者为空，直接返回
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        // 循环遍历，将处于下载中状态的状态改为暂停状态
        int chapterCount = chapters.size();
        // Used when the whole queue is cancelled: any status above 1, such as 3 after a timeout,
        // becomes 4 (paused); statuses 0 and 1 are kept.
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videoList = chapters.get(i).getVideos();
            // 判空，如果章节内的视频为null，开始遍历下一个章节
            if (videoList == null || videoList.isEmpty()) {
                continue;
            }
            int videoCount = videoList.size();
            for (int j = 0; j < videoCount; j++) {
                Video video = videoList.get(j);
                if (video.getDownloadStatus() > 1) {
                    video.setDownloadStatus(4);
                }
            }

        }

    }

    private void exitOrFinish() {
        // Back works in two levels: in edit mode it only leaves edit mode and keeps selectedIds,
        // otherwise it closes the screen with the exit animation.
        if (editMode) {
            editLayout.setVisibility(View.GONE);
            titleBar.getRight_button().setText("管理");
            editMode = false;
            refreshVideoList();
        } else {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        }
    }

    /**
     * 广播接收下载的状态
     */
    public class DownloadReceiver extends BroadcastReceiver {

        /**
         * One Toast is reused, so repeated low-space broadcasts replace the message text rather
         * than queueing new toasts.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // cmd 0 means the whole queue was cancelled, 5 is progress, -1 is an error carrying
            // errorType, and 8 is completion; any other value passes the lookup and then does
            // nothing.
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex index = (DownloadIndex) intent
                    .getSerializableExtra("downloadIndex");
            // Every broadcast swaps the field for the controller held by DownloadState,
            // so later pause, add and queue checks go through that instance.
            downloadManager = DownloadState.getDownloadControl();

            Video currentVideo = null;

            // cmd为0（取消和暂停所有课件下载队列）时，index可能为null
            if (cmd != 0) {
                // 测试接收到的DownloadIndex以及chapters是否为空
                if (index == null || chapters == null || chapters.isEmpty()) {
                    return;
                }
                // 获取正在下载的视频信息，如果视频信息为null，直接返回，不做处理
                currentVideo = findVideo(index);
                if (currentVideo == null) {
                    return;
                }
            }

            // Every other command needs a Video matched by findVideo; only cmd 0 works on the list
            // as a whole.
            switch (cmd) {
                case 0:
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.showToast(context, "网络异常，取消全部下载");
                    }
                    resetDownloadingStatus();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Logger.info("DownloadVideoActivity", "接收广播取消和暂停所有课件下载队列");
                    break;
                case 5:
                    // Progress arriving while the list moves is dropped rather than stored, so the
                    // row catches up with the next broadcast after scrolling stops.
                    if (listIdle) { // 列表滑动时不刷新
                        try {
                            // 下载当中
                            int downloadSize = intent.getIntExtra("downloadSize",
                                    0);
                            int size = intent.getIntExtra("size", 0);
                            currentVideo.setDownloadSize(downloadSize);
                            currentVideo.setFileSize(size);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case -1:
                    // Each error shows its own message, but only a timeout (12) sets status 3;
                    // every other code sets 4. Both are above 1, so pause and reset logic treats
                    // them as active.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 13: // 下载失败
                            ToastUtil.showToast(context, "下载失败");
                            currentVideo.setDownloadStatus(4);
                            break;
                        case 12: // 下载超时
                            ToastUtil.showToast(context, "下载超时");
                            currentVideo.setDownloadStatus(3);
                            break;
                        case 11: // 下载完成处理异常
                            ToastUtil.showToast(context, "下载完成处理异常");
                            currentVideo.setDownloadStatus(4);
                            break;
                        case 14: // 下载地址或存储路径为空
                            ToastUtil.showToast(context, "下载地址或存储路径为空");
                            currentVideo.setDownloadStatus(4);
                            break;
                        case 15: // SDCARD 空间不足
                            if (DensityUtils.isForeground()) {
                                // The low-space message is shown only while the app is in the
                                // foreground, but the video is marked paused either way.
                                if (toast == null) {
                                    toast = Toast.makeText(
                                            context,
                                            "默认下载路径所在SD卡空间不足",
                                            Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            currentVideo.setDownloadStatus(4);
                            break;
                        default:
                            currentVideo.setDownloadStatus(4);
                            break;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 8:
                    try {
                        // Setting downloadSize to fileSize makes the row show full progress. Path
                        // and isProxy are read back from the database after markDownloaded, so the
                        // Video matches the stored record.
                        currentVideo.setDownloadSize(currentVideo.getFileSize());
                        currentVideo.setDownloadStatus(1);
                        String path = DownloadDao.getDownloadPath(cwId,
                                currentVideo.getVideoID());
                        // 更新数据库
                        DownloadDao.markDownloaded(cwId, currentVideo.getVideoID(), PageExtra.getUid());
                        // 更新Video信息
                        currentVideo.setDownloadPath(path);
                        currentVideo.setIsProxy((String) DownloadDao.getDownloadInfo(cwId, currentVideo.getVideoID()).get("isProxy"));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A detected swipe is handled like the back key; the second argument carries whether edit
        // mode is off.
        if (SwipeDetector.isSwipeBack(event, !editMode)) {
            exitOrFinish();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    // 实体键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same two-level exit as the title's back button
        // and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {
        Logger.info("info", "release DownloadVideoActivity'S  request");
        // Cancels every pending request tagged with this activity's name, which covers the points,
        // chapter and study-length requests, so none of their listeners run after release.
        BaseApplication.getInstance().cancelRequests("DownloadVideoActivity");
    }
}
