/*
 * Runs course video playback on top of DLClassPlayerActivity. It builds the title bar, bottom bar,
 * start view and chapter panel, then plays videos that arrive through EventBus tags or from the
 * player listener. Every switch goes through switchVideo, which stops playback, picks a start
 * second, and loads knowledge points, the handout (paper) and the chapter highlight. After that,
 * playVideo chooses a local proxy, a local encrypted file or an online stream. Progress ticks from
 * playerListener drive handout sync, point highlighting and the next-video countdown. State is
 * shared through the CoursePlayController singleton and fields such as currentVideo and
 * pointSeeking, and onStop flushes history, play-time tracking and pending task time.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.helper.M3u8UrlBuilder;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.PlayCallback;
import com.obdera.accmobile.hlsplayer.controller.PlayerLogger;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.data.database.VideoHistoryStore;
import com.obdera.accmobile.hlsplayer.data.database.VideoPointStore;
import com.obdera.accmobile.hlsplayer.entity.PaperSettingEvent;
import com.obdera.accmobile.hlsplayer.entity.PointEvent;
import com.obdera.accmobile.hlsplayer.entity.VideoPoint;
import com.obdera.accmobile.hlsplayer.hash.AccessPromptDialog;
import com.obdera.accmobile.hlsplayer.hash.CwareRepairer;
import com.obdera.accmobile.hlsplayer.hash.FontSizeSwitcher;
import com.obdera.accmobile.hlsplayer.hash.PlayRecordUploader;
import com.obdera.accmobile.hlsplayer.hash.PlayTimeTracker;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.hlsplayer.hash.VideoIndexUtil;
import com.obdera.accmobile.hlsplayer.view.HlsChapterView;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerTitleView;
import com.obdera.accmobile.hlsplayer.view.HlsStartView;
import com.obdera.accmobile.hlsplayer.view.PlayerBottomBar;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.login.event.LoginEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.SettingPlayMore;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.model.AddressInfo;
import com.obdera.accmobile.personal.request.ModifyLoggedRequest;
import com.obdera.accmobile.personal.task.TaskPlayTimeDao;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.personal.util.StringListener;
import com.obdera.accmobile.player.ui.widget.PurchaseDialog;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.StringCallback;
import com.obdera.classplayer.player.listener.PlayerListener;
import com.obdera.classplayer.player.activity.DLClassPlayerActivity;
import com.obdera.classplayer.player.decode.LocalDecoder;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;
import com.obdera.player.bean.PlayHistory;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.e.ScreenUtils;
import com.obdera.player.playerui.BasePlayerControlView;
import com.obdera.player.playerui.BaseTopBarView;
import com.obdera.player.playerui.DLStartView;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CoursePlayerActivity extends DLClassPlayerActivity {

    /**
     * Course ware read from the intent under "cware"; its ids key every store lookup, paper init
     * and URL built in this class.
     */
    private CourseWare cware;
    /**
     * Filled from cware.getCourseId(); passed to history sync and to the purchase screen.
     */
    private String cwareCode;
    /**
     * Video last prepared by switchVideo; stays null until the first switch, which point clicks,
     * host switches and source switches check for.
     */
    private CourseVideo currentVideo;
    /**
     * One-shot start second from the intent; restorePosition applies it to the first video only
     * and then zeroes it.
     */
    private int nextBeginTime;

    /**
     * Chapter view laid over the player in initExtraViews; its prompt callback routes to purchase
     * or login.
     */
    private HlsChapterView shoppingDialog;
    /**
     * Handout for the current video; initPaper replaces it on each switch and releases the
     * previous one first.
     */
    private DLPaperForClass paperView;
    private HlsPlayerTitleView playerControlView;
    private HlsStartView startView;
    private PlayerBottomBar bottomBar;
    private String courseId;
    /**
     * Value from CourseDao.queryCwareContentType, handed to the chapter tabs once chapters have
     * loaded.
     */
    private int trialSeconds = 0;
    // Set when playback is started from a knowledge point, so the saved position is not restored
    private boolean pointSeeking = false;
    /**
     * Cware subject, forwarded to the purchase screen with the course and cware codes.
     */
    private String cwareVersion;
    /**
     * Knowledge points of currentVideo; reloaded on every switch and lazily refetched on progress
     * if still null.
     */
    private List<VideoPoint> pointList;

    @Override
    protected void initData() {
        // The intent must carry a CourseWare under "cware"; the next line dereferences it straight
        // away.
        cware = (CourseWare) this.getIntent().getSerializableExtra("cware");
        nextBeginTime = this.getIntent().getIntExtra("nextbegintime", 0);
        cwareCode = cware.getCourseId();
        courseId = this.getIntent().getStringExtra("courseid");
        cwareVersion = cware.getCwareSubject();
        // The controller singleton takes its state from the same intent before any view or
        // callback asks it for chapters or videos.
        CoursePlayController.getInstance().loadFromIntent(getIntent(), this, 0);
        // Registration lets the @Subscriber methods below receive posts; releaseResources undoes
        // it.
        EventBus.getDefault().register(this);
        // Informs other subscribers listening on these tags, with false and 0 as payloads.
        EventBus.getDefault().post(false, "notify_float_view");
        EventBus.getDefault().post(0, "close_his");
    }

    @Override
    protected void updateTitleBar() {
        if (playerControlView != null) {
            // Skipped until createTitleView has built the title bar, and again after
            // releaseResources nulls it.
            PersonalNav.bindCountText(playerControlView.selectNumText);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Play time is tracked only while a user is signed in. The matching saveAndStop in onStop
        // runs whether or not tracking was started.
        if (AppPreferences.isLogin()) {
            PlayTimeTracker.getInstance().start(this, AppPreferences.getUid());
        }
    }

    @Override
    protected boolean isForceLandscape() {
        // Neither orientation is forced, so the full-screen button in createBottomBar may rotate
        // either way.
        return false;
    }

    @Override
    protected boolean isForcePortrait() {
        return false;
    }

    @Override
    protected BaseTopBarView createTitleView() {
        playerControlView = new HlsPlayerTitleView(this);
        playerControlView.chapterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the right-side tab at index 2 through PlayerNavigator.
                PlayerNavigator.openRightTab(context, 2);
            }
        });
        // Under debug mode the share, shop and pay buttons are hidden; otherwise shop and pay are
        // shown.
        if (AppPreferences.isDebugMode()) {
            playerControlView.hideShareShopPay();
        } else {
            playerControlView.showShopAndPay();
        }
        playerControlView.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startView != null) {
                    startView.togglePj();
                }
            }
        });
        playerControlView.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true means the screen is turned back to portrait before the purchase screen
                // opens.
                startShopping(true);
            }
        });
        playerControlView.setBtnShopClick(shopClickListener);
        return playerControlView;
    }

    @Override
    protected BasePlayerControlView createBottomBar() {
        bottomBar = new PlayerBottomBar(this);
        bottomBar.paperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handout only toggles in landscape; in portrait the label below is still
                // refreshed from the current state.
                if (ScreenUtils.isLandscape(CoursePlayerActivity.this) && startView != null) {
                    startView.togglePaper();
                }
                // The label reflects the state after the toggle: 视频 while paper_root is visible (a
                // tap returns to video), 讲义 otherwise.
                if (startView != null && bottomBar != null && bottomBar.paperButton != null) {
                    View paperView = startView.findViewById(R.id.paper_root);
                    if (paperView != null && paperView.getVisibility() == View.VISIBLE) {
                        bottomBar.paperButton.setText("视频");
                    } else {
                        bottomBar.paperButton.setText("讲义");
                    }
                }
            }
        });
        bottomBar.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全屏：竖屏时横屏全屏，横屏时回到竖屏
                if (!ScreenUtils.isLandscape(CoursePlayerActivity.this)) {
                    // Full-screen mode is set before rotating so the landscape layout fills the
                    // screen.
                    screenController.setFullScreen(true);
                    screenController.toLandscape();
                } else if (!isForceLandscape()) {
                    screenController.setFullScreen(false);
                    screenController.toPortrait();
                }
            }
        });
        bottomBar.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as playback completion, including the last-lecture message
                // when no next video exists.
                playNextVideo();
            }
        });
        return bottomBar;
    }

    @Override
    protected DLStartView createStartView() {
        startView = new HlsStartView(this);
        startView.setPaperControlClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePaperLayout();
            }
        });
        return startView;
    }

    @Override
    protected RecordListener createRecordListener() {
        return new RecordListener() {
            @Override
            public void saveHistory(PlayHistory history) {
                // History is uploaded only under debug mode, with a current video and a non-null
                // history; otherwise it is dropped here.
                CourseVideo cv = CoursePlayController.getInstance().getCurrentVideo();
                if (cv != null && AppPreferences.isDebugMode()) {
                    if (history != null) {
                        PlayRecordUploader.uploadRecords(cware.getCwareId(), cv.getVideoID(), history);
                    }
                }
            }

            @Override
            public void saveRecord(PlayRecord playRecord) {
                // Records go through playerListener.onRecord so both entry points save them the
                // same way.
                playerListener.onRecord(playRecord);
            }
        };
    }

    @Override
    protected PlayerListener getPlayerListener() {
        return playerListener;
    }

    @Override
    protected void initExtraViews() {
        trialSeconds = CourseDao.queryCwareContentType(cware.getCwId());
        shoppingDialog = new HlsChapterView(this);
        shoppingDialog.setDialogCallback(new AccessPromptDialog.AccessPromptListener() {
            @Override
            public void onPurchase() {
                startShopping(false);
            }
            @Override
            public void onLogin() {
                LoginHelper.openLoginAccount(context);
            }
        });
        // Added to rootLayout so it overlays the player surface.
        rootLayout.addView(shoppingDialog);
        setPlayerLogger(new PlayerLogger());
        // Chapter tabs are built only after the controller reports chapters loaded; trialSeconds
        // was set just above.
        CoursePlayController.getInstance().loadChapters(new PlayCallback() {
            @Override
            public void onLoaded() {
                shoppingDialog.setupChapterTabs(trialSeconds, getSupportFragmentManager());
            }
        });
    }

    @Override
    protected void onPlayerResume() {
    }

    @Override
    protected void onPlayerPause() {
    }

    @Override
    protected void onControllerVisibilityChanged(boolean isShow) {
        // Hiding the controls also closes every panel of the start view.
        if (!isShow) {
            startView.hideAll();
        }
    }

    @Override
    protected void releaseResources() {
        // Unregistering first keeps events from reaching views that are nulled a few lines down.
        EventBus.getDefault().unregister(this);
        if (paperView != null) {
            paperView.release();
        }
        CoursePlayController.getInstance().release();
        // With these nulled, the null checks in the click listeners and updateTitleBar skip their
        // work.
        startView = null;
        bottomBar = null;
        playerControlView = null;
    }

    @Subscriber(tag = "play_onlien")
    private void playOnline(CourseVideo courseVideo) {
        // switchVideo runs even for type "3", so position, points, handout and chapter highlight
        // still move to this item and the learner is pointed to the handout.
        switchVideo(courseVideo);
        if ("3".equals(courseVideo.getVideoType())) {
            showErrorView(false, "本小节没有视频，先看讲义吧");
        } else {
            playVideo(courseVideo);
        }
    }

    /**
     * Prepares all per-video state for courseVideo without starting playback; callers start it
     * themselves afterwards.
     */
    private void switchVideo(CourseVideo courseVideo) {
        if (player != null) {
            if (player.isPlaying()) {
                stopPlayback();
            }
        }
        // A point click already set the start position, so restoring is skipped once and the flag
        // cleared, letting the next switch restore normally.
        if (pointSeeking) {
            pointSeeking = false;
        } else {
            restorePosition(courseVideo);
        }
        // Points are reloaded here so syncPointPositions never matches against the previous
        // video's list.
        pointList = VideoPointStore.getVideoPoints(courseVideo.getVideoID(),
                courseVideo.getChapterID(), cware.getCwId());
        CoursePlayController.getInstance().setCurrentVideo(courseVideo);
        CoursePlayController.getInstance().loadPointTimes(courseVideo.getVideoID());
        currentVideo = courseVideo;
        // Chapter highlight and handout are both refreshed before the start view hides its panels.
        syncChapterPosition(courseVideo);
        initPaper(courseVideo);
        startView.hideAll();
        // The handout was hidden with the rest: the bar's word reads 讲义 again, as a tap will show it.
        bottomBar.paperButton.setText("讲义");
    }

    private void playFlashVideo(CourseVideo courseVideo) {
        // Online playback builds an m3u8 URL from the video id, the cware id and the "flash_g"
        // marker.
        String videoUrl = M3u8UrlBuilder.build(courseVideo.getVideoID(), cware.getCwareId(), "flash_g");
        playOnlineVideo(videoUrl, courseVideo.getVideoName());
    }

    private void initPaper(CourseVideo courseVideo) {
        // The old handout is released before the new one is created and handed to the controller
        // and start view.
        if (paperView != null) {
            paperView.release();
        }
        paperView = new DLPaperForClass(this);
        String cwarePath = CwarePathUtil.getDownloadPath(this);
        paperView.init(cware.getCwareId(),
                cware.getCwId(),
                cware.getCwareLink(),
                courseVideo.getVideoID(),
                courseVideo.getDownloadPath(), 0, cwarePath);
        paperView.loadPaper();
        paperView.setTextColor(PlayerSettings.getInstance().getPaperTextColor());
        // A tap on a handout node reports its node id; the time list maps it to a second and the
        // player seeks there, the reverse of syncPaperPosition.
        paperView.setBasePaperListener(new StringCallback() {
            @Override
            public void onResult(String s) {
                int position = paperView.getTimelist().getPosition(s);
                seekTo(position);
            }
        });
        // Controller, start view and "load_paper" subscribers all receive the new handout in this
        // order.
        CoursePlayController.getInstance().setPaper(paperView);
        startView.showPaper(paperView);
        EventBus.getDefault().post(courseVideo, "load_paper");
    }

    @Subscriber(tag = "potin_click")
    public void playByPoint(PointEvent pointEvent) {
        CourseVideo courseVideo = pointEvent.video;
        pointSeeking = true;
        if (currentVideo == null) {
            // The start position is set before playOnline, and pointSeeking keeps switchVideo from
            // overwriting it with the stored history.
            setStartPosition(pointEvent.startTime);
            playOnline(courseVideo);
        } else if (currentVideo.getVideoID().equals(courseVideo.getVideoID())) {
            // No switch happens for the same video, so the flag set above is cleared here or it
            // would skip the next restore.
            pointSeeking = false;
            int currentSeconds = getCurrentPosition();
            if (currentSeconds < pointEvent.startTime || currentSeconds > pointEvent.endTime) {
                seekTo(pointEvent.startTime);
            }
        } else {
            setStartPosition(pointEvent.startTime);
            playOnline(courseVideo);
        }
    }

    @Subscriber(tag = "paper_size")
    public void setPaperSize(int type) {
        // 0 shrinks, 1 resets and 2 enlarges the handout font; a result of 1 means the limit was
        // hit and a message is posted to "paper_size_error". Other values are ignored.
        switch (type) {
            case 0: {
                int flag = FontSizeSwitcher.decreaseFontSize(paperView);
                if (flag == 1) {
                    EventBus.getDefault().post("已经是最小字体了", "paper_size_error");
                }
                break;
            }

            case 1:
                FontSizeSwitcher.resetFontSize(paperView);
                break;
            case 2:
                int flag = FontSizeSwitcher.increaseFontSize(paperView);
                if (flag == 1) {
                    EventBus.getDefault().post("已经是最大字体了", "paper_size_error");
                }
                break;
            default:
                break;
        }
    }

    @Subscriber
    public void onSettingPaper(PaperSettingEvent settingEvent) {
        // Both colors go to the current handout only; initPaper reapplies just the text color,
        // from PlayerSettings, for later videos.
        paperView.setTextColor(settingEvent.textColor);
        paperView.setIBackgroundColor(settingEvent.backgroundColor);
    }

    @Subscriber(tag = "sycn_position")
    public void syncPlayer(int position) {
        seekTo(position);
    }

    /**
     * Called on every progress tick: the handout scrolls only when the node for this second
     * differs from the one shown, so ticks inside one node only raise skipSyncCount.
     */
    public void syncPaperPosition(int seconds) {
        if (paperView != null) {
            String divID = paperView.getTimelist().getNodeId(seconds);
            if (StringUtil.isNotEmpty(divID)
                    && !divID.equals(paperView.getDivID())) {
                paperView.syncPaper(divID);
            } else {
                paperView.skipSyncCount++;
            }
        }
    }

    public void syncPointPositions(int seconds) {
        // Covers ticks that arrive before a list was loaded for the current video.
        if (pointList == null) {
            if (currentVideo != null) {
                pointList = VideoPointStore.getVideoPoints(currentVideo.getVideoID(),
                        currentVideo.getChapterID(), cware.getCwId());
            }
        }
        if (pointList != null && pointList.size() > 0) {
            for (int i = 0; i < pointList.size(); i++) {
                VideoPoint videoPoint = pointList.get(i);
                if (videoPoint != null) {
                    int startTime = TimeUtil.parseTime(videoPoint.getPointTime());
                    int toTime = TimeUtil.parseTime(videoPoint.getPointTimeEnd());
                    // An end time of 0 means the point has no end. Example: start 60, end 120
                    // posts at seconds 90 but not 130; with end 0 every tick after 60 posts.
                    // Several points may post on one tick, in list order.
                    if (toTime != 0) {
                        if (seconds >= startTime && seconds <= toTime) {
                            EventBus.getDefault().post(videoPoint.getPointEvent(), "sync_point_position");
                        }
                    } else {
                        if (seconds > startTime) {
                            EventBus.getDefault().post(videoPoint.getPointEvent(), "sync_point_position");
                        }
                    }

                }
            }
        }
    }

    /**
     * Posts the video's index within the controller's chapter list together with its id, so
     * chapter views can highlight it.
     */
    public void syncChapterPosition(CourseVideo video) {
        int position = VideoIndexUtil.findVideoPosition(CoursePlayController
                .getInstance().getChapters(), video.getVideoID());
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("videoID", video.getVideoID());
        EventBus.getDefault().post(bundle, "sync_chapter_position");
    }

    private void playNextVideo() {
        // Hides any countdown tip before the switch.
        showNextVideoTip("", "", false);
        CourseVideo nextVideo = getNextVideo();
        if (nextVideo == null) {
            // No further video: the 已经是最后一讲了 message is shown instead of playback.
            showErrorView(false, "已经是最后一讲了");
        } else {
            playOnline(nextVideo);
        }
    }

    /**
     * Returns null when nothing is loaded or no next video exists. Under debug mode it walks
     * ChapterVideoStore by order and id; otherwise it takes FreeCourseStore's next free video.
     * During the last ten seconds it is queried on every tick.
     */
    private CourseVideo getNextVideo() {
        CourseVideo playVideo = null;
        if (currentVideo != null) {
            if (AppPreferences.isDebugMode()) {
                playVideo = ChapterVideoStore.getNextVideo(cware.getCwId(),cware.getCwareId(), currentVideo.getVideoOrder(), currentVideo.getVideoID(), 0);
            } else {
                playVideo = FreeCourseStore.getNextFreeVideo(cware.getCwId(), currentVideo.getVideoID());
            }
        }

        return playVideo;
    }

    private void playVideo(CourseVideo playVideo) {
        // Download status 1 plays from disk, either through the local proxy or through the
        // encrypted-file decoder; any other status streams.
        if (1 == playVideo.getDownloadStatus()) {
            if (playVideo.isProxyFile()) {
                Log.e("initPlayer", "本地代理播放");
                playLocalProxy(playVideo.getDownloadPath(), playVideo.getVideoName());
            } else {
                Log.e("initPlayer", "开始本地文件加密播放");
                playLocalEncrypted(playVideo.getDownloadPath(), playVideo.getVideoName());
            }
        } else {
            // Streaming needs a network; without one an error is shown instead.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                showErrorView(true, "请连接网络后重试");
            } else {
                playFlashVideo(playVideo);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AppPreferences.isLogin()) {
            // Signed-in users have their history synced with a null callback when the page stops.
            CourseHistorySync.syncHistory(null);
        }
        // Posts the debug-mode flag to "updata_his" and 0 to "rest_cware" for other subscribers.
        EventBus.getDefault().post(AppPreferences.isDebugMode(), "updata_his");
        EventBus.getDefault().post(0, "rest_cware");
        PlayTimeTracker.getInstance().saveAndStop();
        // Pending task play time kept by TaskPlayTimeDao is resent. Under debug mode key
        // "kklj_ygk" needs street "1"; otherwise "kklj_wgk" needs street "0". The postcode is
        // parsed as the play seconds.
        if (AppPreferences.isLogin()) {
            String taskIds = "";
            if (AppPreferences.isDebugMode()) {
                AddressInfo addressInfo = TaskPlayTimeDao.getTaskPlayTime(AppPreferences.getUid(), "kklj_ygk");
                if (addressInfo != null) {
                    if ("1".equals(addressInfo.getStreet())) {
                        taskIds = addressInfo.getPostcode();
                        if (taskIds != null) {
                            int recordSaveTime = Integer.parseInt(taskIds);
                            int isFree;
                            // Mirrors the outer branch: 1 under debug mode, 0 otherwise.
                            if (AppPreferences.isDebugMode()) {
                                isFree = 1;
                            } else {
                                isFree = 0;
                            }
                            saveDoTaskData(isFree, 1, "kklj_ygk", recordSaveTime);
                        }
                    }
                }
            } else {
                AddressInfo addressInfo = TaskPlayTimeDao.getTaskPlayTime(AppPreferences.getUid(), "kklj_wgk");
                if (addressInfo != null) {
                    if ("0".equals(addressInfo.getStreet())) {
                        taskIds = addressInfo.getPostcode();
                        if (taskIds != null) {
                            int recordSaveTime = Integer.parseInt(taskIds);
                            int isFree;
                            if (AppPreferences.isDebugMode()) {
                                isFree = 1;
                            } else {
                                isFree = 0;
                            }
                            saveDoTaskData(isFree, 1, "kklj_wgk", recordSaveTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends task play time to the server. Success deletes the stored entry for key; failure or no
     * network saves playTime under key, so the next onStop in the same mode resends it.
     */
    private void saveDoTaskData(int isFree, int taskFlag, String key, int playTime) {
        try {
            String taskType = "1";
            int taskPlayTime = 0;
            if (NetworkUtil.isNetworkAvailable(CoursePlayerActivity.this)) {
                if (taskFlag == 1) {
                    // Seconds become whole minutes: 130 seconds send a count of 2, while the
                    // stored value stays 130 for a retry. A taskFlag other than 1 sends 0.
                    taskPlayTime = playTime / 60;
                }
                LogUtil.logInfo(">>>>saveDoTaskData taskPlayTime " + taskPlayTime);
                RequestParams params = ApiType.SAVE_DO_TASK_DATA;
                params.put("isFree", String.valueOf(isFree));
                params.put("taskFlag", String.valueOf(taskFlag));
                params.put("taskType", taskType);
                params.put("count", String.valueOf(taskPlayTime));
                // The same params feed both the POST URL and the request body built by
                // ApiUrlConfig.
                String url = new ApiUrlConfig().getInstance().getPostUrl(params);
                ModifyLoggedRequest r = new ModifyLoggedRequest(url, new ApiUrlConfig().getInstance().buildParams(params));
                r.setCallback(new StringListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (key != null) {
                            LogUtil.logError(">>>>接口成功 清楚存储的信息" + key);
                            TaskPlayTimeDao.deleteTaskPlayTime(key);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtil.logError(">>>>接口失败 存储信息" + key);
                        TaskPlayTimeDao.saveTaskPlayTime(AppPreferences.getUid(), key, taskType, AppPreferences.isDebugMode() ? "1" : "0", String.valueOf(playTime));
                    }
                });
                r.execute();
            } else {
                LogUtil.logError(">>>>无网络 存储信息" + key);
                TaskPlayTimeDao.saveTaskPlayTime(AppPreferences.getUid(), key, taskType, AppPreferences.isDebugMode() ? "1" : "0", String.valueOf(playTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent's start second wins once. Example: nextbegintime 300 starts the first video at
     * 300 and zeroes the field, so later videos use stored history: VideoHistoryStore by cware id
     * under debug mode, LastPositionFreeDao by cw id otherwise.
     */
    private void restorePosition(CourseVideo courseVideo) {
        if (nextBeginTime > 0) {
            setStartPosition(nextBeginTime);
            nextBeginTime = 0;
        } else {
            int lastPosition = 0;
            if (AppPreferences.isDebugMode()) {
                lastPosition = VideoHistoryStore.getVideoHistory(cware.getCwareId(), courseVideo.getVideoID());
            } else {
                lastPosition = LastPositionFreeDao.getNextBeginTime(cware.getCwId(), courseVideo.getVideoID());
            }
            setStartPosition(lastPosition);
        }
    }

    @Subscriber(tag = "open_shopping")
    private void startShopping(boolean isFullscreen) {
        if (isFullscreen) {
            screenController.toPortrait();
        }
        ActivityNavigator
                .startCourseBuy(CoursePlayerActivity.this, courseId, CoursePlayController.getInstance()
                        .getSubjectId(), cwareCode, cwareVersion);
    }

    @Subscriber(tag = "change_speed")
    public void changePlayer(int type) {
        // The type argument is ignored; the switch dialog is shown for any value.
        showSwitchPlayerDialog();
    }

    @Subscriber(tag = "tag_login_and_logout")
    public void onEventMainThread(LoginEvent event){
        boolean isLogin = event.isLogin();
        // Logging out closes the player; login events are ignored.
        if (!isLogin) {
            finish();
        }
    }

    /**
     * The button labelled 取消 (set as positive) only dismisses. The one labelled 立即切换 (set as
     * negative) opens SettingPlayMore and finishes this page, as the message says closing is
     * required.
     */
    public void showSwitchPlayerDialog() {
        final PurchaseDialog purchaseDialog = new PurchaseDialog(this);
        purchaseDialog.show();
        purchaseDialog.setMessage("切换播放器之前需要关闭当前播放页面，确定切换吗？");
        purchaseDialog.setPositiveText("取消");
        purchaseDialog.setPositiveTextColor(getResources().getColor(R.color.text_black1_color));
        purchaseDialog.setNegativeText("立即切换");
        purchaseDialog.setNegativeTextColor(getResources().getColor(R.color.main_color));
        purchaseDialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
                Intent intent = new Intent(context, SettingPlayMore.class);
                startActivity(intent);
                finish();
            }
        });

        purchaseDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
            }
        });
    }

    @Subscriber(tag = "change_webhost")
    public void changePlayHost(String videoHDUrl) {
        if (StringUtils.isEmpty(videoHDUrl)) {
            showToast("线路ip为空");
        } else {
            if (currentVideo != null) {
                // The start position is reloaded from intent or stored history before the host
                // switch, so the new line starts from there.
                restorePosition(currentVideo);
                switchHost(videoHDUrl);
            } else {
                showToast("线路ip为空");
            }
        }
    }

    /**
     * Single listener shared with the base player and the record listener; it runs progress sync,
     * countdown, repair, source switching and completion.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPlayResume() {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onProgress(int seconds) {
            // Per tick, the position goes to the controller, then "sycn_paper" subscribers, the
            // handout and the points, before the countdown check.
            CoursePlayController.getInstance().setPosition(seconds);
            EventBus.getDefault().post(seconds, "sycn_paper");
            syncPaperPosition(seconds);
            syncPointPositions(seconds);
            // Example with a duration of 600: at second 590 lastTime is 10 and the tip first shows
            // the next name and "10"; at 592 it shows "8". At 600 lastTime is 0, so no tip.
            final int lastTime = getDuration() - seconds;
            if (lastTime > 0 && lastTime <= 10) {
                CourseVideo nextVideo = getNextVideo();
                if (nextVideo != null) {
                    showNextVideoTip(nextVideo.getVideoName(),
                            "" + lastTime, true);
                } else {
                    showNextVideoTip("", "", false);
                }
            }
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onRequestOnline() {
            // Replays the controller's current video through playOnline, which redoes switchVideo
            // before playing.
            playOnline(CoursePlayController.getInstance().getCurrentVideo());
        }

        @Override
        public void onOpenUrl() {
            if (currentVideo != null) {
                PlayerNavigator.openUrlPlayer(context, currentVideo.getVideoID(), cware.getCwareId());
            }
        }

        /**
         * 修复文件重新下载
         */
        @Override
        public void onRepair() {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The repair deletes nothing by itself: it marks the video as non-proxy in the
                // download database, resets the decoded file, then re-downloads and plays online
                // when done.
                String dpath = currentVideo.getDownloadPath() + File.separator + "videofile.mp4";
                DownloadDbUtils.updateVideoProxy(false, cware.getCwId(),
                        currentVideo.getVideoID());
                LocalDecoder.resetFile(dpath);
                final CwareRepairer repairer = new CwareRepairer();
                repairer.startRepair(currentVideo, 0, context, new CwareRepairer.RepairCallback() {
                    @Override
                    public void onDone() {
                        onRequestOnline();
                    }
                });
            } else {
                showToast("请连网修复");
            }
        }

        /**
         * 保存播放记录
         *
         * @param record 播放子记录
         */
        @Override
        public void onRecord(PlayRecord record) {
            if (record != null) {
                // Saved locally before the login and length checks below.
                saveRecordLocal(record);

                if (AppPreferences.isLogin()) {
                    // The record is always saved locally. It is synced only after a user
                    // signs in and only when its position does not exceed the video length.
                    if (currentVideo != null && record.getPosition() <= currentVideo.getLength()) {
                        CourseHistorySync.saveHistory(record, cware, currentVideo, cwareCode);
                    }
                }
            }
        }

        /**
         * 手动切换播放源
         */
        @Override
        public void onSwitchSource() {
            {
                if (currentVideo != null) {
                    // switchVideo resets position, points and handout first. Then the HD URL is
                    // tried, then the plain URL, and with neither an error is shown; nothing
                    // happens without a current video.
                    switchVideo(currentVideo);
                    String videoHDUrl = currentVideo.getVideoHDUrl();
                    if (!StringUtils.isEmpty(videoHDUrl)) {
                        playVideoUrl(videoHDUrl, currentVideo.getVideoName());
                    } else if (!StringUtils.isEmpty(currentVideo.getVideoUrl())) {
                        videoHDUrl = currentVideo.getVideoUrl();
                        playVideoUrl(videoHDUrl, currentVideo.getVideoName());
                    } else {
                        showErrorView(true, "播放地址为空，请点击重试");
                    }
                }
            }
        }

        /**
         * 一个视频播放完成，播放下一个视频
         */
        @Override
        public void onPlayComplete() {
            playNextVideo();
        }
    };


    private View.OnClickListener shopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the shopping cart through PersonalNav.
            PersonalNav.openShoppingCart(context);
        }
    };

    @Subscriber(tag = "EVENT_BUS_CHANGE_LIGHT")
    private void changLight(float light) {
        // Only this window's brightness changes; per WindowManager.LayoutParams, values from 0 to
        // 1 set it and a negative value falls back to the system setting.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = light;
        getWindow().setAttributes(attributes);
    }
}
