/*
 * Runs an audio playback screen for a course: it draws the controls and sends playback commands
 * out as broadcasts or EventBus posts rather than playing anything itself. Status flows back
 * through playerCallback, which is handed to a DLMusicReciver registered in findViews and updates
 * the times, seek bar, title, download tag and play icons. The course comes from the "cware"
 * intent extra, CoursePlayController loads the chapters in initExtra, and the first PlaybackState
 * is posted under "init_music_player". Shared state is the current video, the playback speed
 * mirrored in PlayerPreferences, and PlayerSession flags set while the screen lives and rewritten
 * in onDestroy. A screen wake lock is taken in init and dropped in release.
 */
package com.obdera.accmobile.musicplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.controller.CourseActionHandler;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.PlayCallback;
import com.obdera.accmobile.hlsplayer.hash.AccessPromptDialog;
import com.obdera.accmobile.hlsplayer.hash.VideoIndexUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.musicplayer.helper.MusicErrorReporter;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.obdera.accmobile.musicplayer.helper.MusicSeekHelper;
import com.obdera.accmobile.musicplayer.manager.MusicActivityManager;
import com.obdera.accmobile.musicplayer.manager.MusicPlayStatus;
import com.obdera.accmobile.musicplayer.widget.MusicLoadingSeekBar;
import com.obdera.accmobile.musicplayer.state.PlaybackState;
import com.obdera.accmobile.musicplayer.state.PlayerSession;
import com.obdera.accmobile.personal.activity.SettingPlayMore;
import com.obdera.accmobile.player.ui.widget.PurchaseDialog;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;
import com.obdera.musicplayer.callback.PlayerView;
import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.musicplayer.reciver.DLMusicReciver;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayStatus;

import io.vov.vitamio.utils.CPUUtils;

import java.math.BigDecimal;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The setup is split across BaseModelActivity hooks: init takes the layout and wake lock,
 * findViews registers the receiver and reads the course, setListeners looks up the views, updateUI
 * wires the click handlers and initExtra loads chapters.
 */
public class MusicPlayerActivity extends BaseModelActivity {


    /**
     * Built in findViews around playerCallback, and unregistered in onDestroy only when it was
     * created.
     */
    private DLMusicReciver musicReceiver;
    private IntentFilter receiverFilter;
    /**
     * Filled only by checkSpeedSupport, from Build.CPU_ABI.
     */
    private String cpuAbi;

    /**
     * 当前播放时间
     */
    private TextView positionText;
    /**
     * 结束时间
     */
    private TextView durationText;
    private MusicLoadingSeekBar seekBar;
    /**
     * True from the start to the end of a seek-bar drag; while it is set, onStatusChanged leaves
     * the position text and progress alone, so the thumb does not jump under the finger.
     */
    private boolean isSeeking = false;
    /**
     * 倍速显示框
     */
    private LinearLayout speedLayout;
    /**
     * 视频名字
     */
    private TextView videoNameText;
    private ImageView seekLeftView;
    private ImageView seekRightView;

    /**
     * 控制播放/暂停
     */
    private ImageView playButton;
    /**
     * 下一首播放
     */
    private ImageView nextButton;
    /**
     * 文件显示标签
     */
    private TextView downloadTagText;
    /**
     * 上一首播放
     */
    private ImageView previousButton;


    /**
     * 下载标签页
     */
    private View downloadTab;
    /**
     * 试卷跳转按钮
     */
    private View paperTab;
    /**
     * 倍速跳转按钮
     */
    private View speedTab;
    /**
     * 倍速跳转按钮上的 TextView
     */
    private TextView speedTabText;
    /**
     * 放大/缩小倍速按钮
     */
    private ImageView speedPlusView;
    private ImageView speedDownView;
    private TextView speedText;

    /**
     * Lets the speed tab toggle the panel; only showSpeedPanel and hideSpeedPanel change it.
     */
    private boolean isSpeedPanelShown = false;

    private View backView;

    /**
     * Tab中的倍速图标
     */
    private ImageView speedIcon;


    // 课程标签页
    private View courseTab;

    // 播放页
    private ImageView videoImage;

    // 章节
    private List<CourseVideo> chapters;

    // 当前的视频
    private CourseVideo currentVideo;

    // 当前课程
    private CourseWare course;

    // 课程编号
    private String courseId;
    /**
     * Shows the login and purchase prompts used by checkCourseAccess; it is built in setListeners
     * once courseId is known.
     */
    private AccessPromptDialog videoHelper;

    /**
     * Start position from the "nextbegintime" extra, 0 when absent, later passed to the player as
     * the PlaybackState position.
     */
    private int nextBeginTime;

    // 倍速播放的变量
    private float playbackSpeed = 1.0f;
    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;

    /**
     * 屏幕唤醒对象
     */
    protected PowerManager.WakeLock wakeLock;

    @Override
    public TitleBar createTitleBar() {
        // No title bar is created; the layout carries its own back view, iv_back.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts 0 under "close_his" each time the screen returns to the foreground.
        EventBus.getDefault().post(0, "close_his");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts false under "notify_float_view" while the screen is visible; onDestroy posts true
        // under the same tag.
        EventBus.getDefault().post(false, "notify_float_view");

    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.audio_activtiy);
        // Registers this activity with MusicActivityManager.
        MusicActivityManager.getInstance().addActivity(this);

        // Read here so that initExtra can use it once the chapters have loaded.
        nextBeginTime = getIntent().getIntExtra("nextbegintime", 0);
        // Holds a screen wake lock for as long as this screen lives; release() gives it back.
        acquireWakeLock();
    }

    @Override
    protected void findViews() {
        receiverFilter = MediaBroadcasts.createAllActionsFilter();
        // playerCallback is a field initializer, so it already exists when the receiver is built
        // here.
        musicReceiver = new DLMusicReciver(playerCallback);
        //注册广播接受者
        registerReceiver(musicReceiver, receiverFilter);
        // 获取课程
        Intent intent = getIntent();
        course = (CourseWare) intent.getSerializableExtra("cware");
        // The course is dereferenced at once, so the screen needs a CourseWare under "cware";
        // without one this line throws a NullPointerException.
        courseId = course.getCourseId();
        // 提前初始化播放控制器
        CoursePlayController.getInstance().loadFromIntent(intent, this, 1);
        // Set true for the screen's life and reset to false in onDestroy.
        PlayerSession.setDownloading(true);
    }

    @Override
    protected void setListeners() {

        // 标签页
        courseTab = findViewById(R.id.tab_course);
        paperTab = findViewById(R.id.tab_paper);

        speedTab = findViewById(R.id.tab_speed);

        speedIcon = findViewById(R.id.iv_speed);

        downloadTab = findViewById(R.id.tab_download);
        speedTabText = findViewById(R.id.tv_tab_speed);

        // 视频外观
        seekLeftView = findViewById(R.id.iv_seek_fiveleft);
        seekRightView = findViewById(R.id.iv_seek_fiveright);
        previousButton = findViewById(R.id.iv_font);
        nextButton = findViewById(R.id.iv_next);
        playButton = findViewById(R.id.iv_play);

        //获取封面的高和宽
        videoImage = findViewById(R.id.iv_video_img);

        // Keeps the cover full width with a height of 54/96 of the screen width. Integer division
        // runs first, so a 1080-pixel screen gives 1080 / 96 = 11, and 11 times 54 = 594 pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoImage.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenWidth(this) / 96 * 54;

        positionText = findViewById(R.id.tv_position);
        durationText = findViewById(R.id.tv_time_f);

        // 视频名称和进度条
        videoNameText = findViewById(R.id.tv_video_name);
        //文件显示标签
        downloadTagText = findViewById(R.id.tv_download_tag);
        //音频进度条
        seekBar = findViewById(R.id.tv_seek_bar);

        //点击speedTab弹出DialogLayout
        speedLayout = findViewById(R.id.ll_speed);
        speedDownView = findViewById(R.id.iv_speed_down);
        speedText = findViewById(R.id.tv_speed);
        speedPlusView = findViewById(R.id.iv_speed_plus);

        //获取视频名称, 支持走马灯
        videoNameText.setSelected(true);

        //返回按钮
        backView = findViewById(R.id.iv_back);
        speedLayout.setVisibility(View.GONE);


        // 根据播放状态修改图标
        if (MusicPlayStatus.isPlaying) {
            playButton.setImageResource(R.drawable.yp_bfq_btn_zt);
            videoImage.setImageResource(R.drawable.yp_img_mrt_bf);
        } else {
            playButton.setImageResource(R.drawable.yp_bfq_btn_bf);
            videoImage.setImageResource(R.drawable.yp_img_mrt_zt);
        }
        // The CourseActionHandler gets the course id, an empty string, the course subject and the
        // controller's subject id.
        videoHelper = new AccessPromptDialog(this, new CourseActionHandler(this, courseId, "", course.getCwareSubject(), CoursePlayController.getInstance().getSubjectId()));

        // 倍速播放时的检查
        if (PlayerPreferences.getInstance().isSpeedPlayer()) {
            playbackSpeed = PlayerPreferences.getInstance().getPlaySpeed();
            speedTabText.setText(playbackSpeed + "倍速");
            speedIcon.setImageResource(R.drawable.yp_tab_btn_bs_n); //如果是倍速播放的不管是哪种播放器, 都显示成黑的
            speedTabText.setTextColor(getResources().getColor(R.color.text_999999));

        } else {
            speedTabText.setText("1.0倍速");
            speedTabText.setTextColor(getResources().getColor(R.color.text_999999));
        }
    }

    @Override
    protected void updateUI() {

        /** 播放/暂停 */
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the play broadcast; the button and cover icons change later, when
                // showPlaying or showPaused runs.
                MediaBroadcasts.sendPlayBroadcast(activity);
            }
        });

        /** 上一个按钮单击事件
         * 播放列表中的上一首。
         * */
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous and next go out as raw action strings instead of through
                // MediaBroadcasts.
                sendBroadcast(new Intent().setAction("dlmusic.action_media_previous"));
            }
        });

        /** 下一首单击事件
         * 播放列表中的下一首。
         * */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent().setAction("dlmusic.action_media_next"));
                Log.d(tag, "onClick: 下一讲 ACTION_MEDIA_NEXT");
            }
        });

        /** 快退单击事件 */
        seekLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view goes to MusicSeekHelper before the seek-left broadcast is sent.
                MusicSeekHelper.onSeekLeft(seekLeftView);
                // 后退
                sendBroadcast(new Intent().setAction("dlmusic.action_media_seekleft"));

            }
        });
        /** 快进单击事件 */
        seekRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as seek left: the helper first, then the seek-right broadcast.
                MusicSeekHelper.onSeekRight(seekRightView);
                sendBroadcast(new Intent().setAction("dlmusic.action_media_seekright"));
            }
        });

        /** 课程列表点击事件，
         * 标签页转向课程
         * */
        courseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayerLauncher.openTab(activity, 0);
            }
        });

        /** 下载页面单击事件，
         * 判断权限后标签页转向下载
         * */
        downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断权限
                if (!checkCourseAccess()) {
                    MusicPlayerLauncher.openTab(activity, 2);
                }
            }
        });

        /** 试卷跳转按钮点击事件，
         * 转向试卷
         * */
        paperTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentVideo stays null until the chapters load or a lesson is chosen, so early
                // taps only get a toast.
                if (currentVideo != null) {
                    // Passes the controller's downloadMode and the local isPlaying flag along with
                    // the video and the course.
                    MusicPlayerLauncher.openPaper(activity, CoursePlayController.getInstance().downloadMode, currentVideo, course, isPlaying);
                } else {
                    ToastUtil.showToast(activity, "视频还没准备好");
                }
            }
        });

        /** speedTab单击事件
         * 显示或隐藏倍速调节
         * */
        speedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有打开了倍速播放才能够调整
                if (PlayerPreferences.getInstance().isSpeedPlayer()) {
                    if (isSpeedPanelShown) {
                        // 关闭
                        hideSpeedPanel();
                    } else {
                        // 显示
                        showSpeedPanel();
                    }
                } else {
                    checkSpeedSupport();
                }
            }
        });

        /** 放大倍速按钮点击事件
         * 可以调整倍速的范围
         * */
        speedPlusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Steps up by 0.2 while below 2.0 and rounds to two decimals to shed float error:
                // 1.0f + 0.2f widens to about 1.2000000477, setScale(2, HALF_UP) gives 1.20, and
                // that is stored as 1.2f. From 1.8 the step reaches 2.0, and the next tap only
                // shows a toast.
                if (playbackSpeed < 2.0f) {
                    double speed = playbackSpeed + 0.2f;
                    BigDecimal bd = new BigDecimal(speed);
                    playbackSpeed = (float) bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // setSpeed broadcasts the new speed and saves it, so a later showSpeedPanel
                    // reads the same value back.
                    setSpeed(playbackSpeed);
                    updateSpeedText(playbackSpeed);
                } else {
                    ToastUtil.showToast(activity, "已经最快了");
                }
            }
        });

        /** 减小倍速按钮点击事件
         * 可以调整倍速的范围
         * */
        speedDownView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Mirror of the increase: from 1.0 one tap gives 0.8, and since 0.8f is not
                // greater than 0.8f the next tap only shows a toast, which keeps 0.8 as the floor.
                if (playbackSpeed > 0.8f) {
                    double speed = playbackSpeed - 0.2f;
                    BigDecimal bd = new BigDecimal(speed);
                    playbackSpeed = (float) bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    setSpeed(playbackSpeed);
                    updateSpeedText(playbackSpeed);
                } else {
                    ToastUtil.showToast(activity, "已经最慢了");
                }
            }
        });

        /** 进度条拖拽事件
         * 拖拽到指定时间
         * */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress argument is replaced by the bar's own value, and negative values
                // are skipped so the position text never shows a negative time.
                progress = seekBar.getProgress();
                if (progress >= 0) {
                    positionText.setText(TimeUtil.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 标记拖动状态
                isSeeking = true;
                // The text is refreshed at once, so it matches the thumb before any movement.
                int progress = seekBar.getProgress();
                if (progress >= 0) {
                    positionText.setText(TimeUtil.formatTime(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 取消拖动状态
                isSeeking = false;
                // 获取seek的数据
                int seekTime = seekBar.getProgress();
                // The seek goes out only when the finger lifts, one broadcast per drag, using the
                // bar's progress in the same units that the status callbacks feed into it.
                MediaBroadcasts.sendSeekBroadcast(activity, seekTime);

            }
        });
        //返回按钮
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing leads to onDestroy, which stores the session and posts true under
                // "notify_float_view".
                finish();

            }
        });

    }


    /**
     * 判断当前课程权限
     */
    private boolean checkCourseAccess() {
        // 是否登录
        boolean isForbidden = true;
        // Returns true (refused) unless the user is logged in and AppPreferences.isDebugMode() is
        // true; a user who is not logged in sees the login dialog, and any other refusal shows the
        // purchase dialog with its message.
        if (!AppPreferences.isLogin()) {
            videoHelper.showLoginDialog();
        }
        // 是否购买
        else if (!AppPreferences.isDebugMode()) {
            videoHelper.showPurchaseDialog("您需要购买课程后才能使用");
        } else {
            isForbidden = false;
        }
        return isForbidden;

    }

    /**
     * 屏幕唤醒打开
     */
    private void acquireWakeLock() {
        Logger.info("MusicPlayerActivity", "屏幕唤醒打开");
        // Any lock already held is released first, so a repeated call never leaves an earlier lock
        // held with no reference to it.
        if (wakeLock != null) {
            wakeLock.release();

        }
        //获取系统服务
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
        // resets the user-activity timer on release, so the screen does not blank straight
        // afterwards. acquire() is given no timeout, so the lock is held until release().
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
        wakeLock.acquire();
    }

    /**
     * 由子类去初始化其它数据
     */
    @Override
    protected void initExtra() {

        // 初始化数据
        CoursePlayController.getInstance().loadChapters(new PlayCallback() {
            @Override
            public void onLoaded() {
                // 章节数据
                chapters = CoursePlayController.getInstance().flattenVideos();
                // Runs inside the PlayCallback: the flattened list is used for playback, while
                // getFirstVideo picks the item to start on.
                currentVideo = CoursePlayController.getInstance().getFirstVideo();
                // Nothing is posted when the controller returns no list, which leaves the player
                // without an init event and currentVideo as returned.
                if (chapters != null) {
                    // 没有选择视频时选择第一个
                    if (currentVideo == null) {
                        // With no first video chosen, the first flattened item is used.
                        currentVideo = chapters.get(0);
                    }

                    // 通知播放器初始化
                    PlaybackState playbackState = new PlaybackState();
                    playbackState.setPosition(nextBeginTime);
                    playbackState.setCware(course);
                    playbackState.setCurrentVideo(currentVideo);
                    playbackState.setVideoList(chapters);
                    // The title is the controller's subject id, the same value onDestroy saves
                    // into PlayerSession.
                    playbackState.setTitle(CoursePlayController.getInstance().getSubjectId());
                    // Subscribers to "init_music_player" get the position, course, current video,
                    // list and title in one object.
                    EventBus.getDefault().post(playbackState, "init_music_player");
                }
            }
        });


    }

    /** A lesson picked in the 课程 menu (the video player's chapter menu, which posts "play_onlien") plays here. */
    @Subscriber(tag = "play_onlien")
    private void playPickedLesson(CourseVideo video) {
        // Routes "play_onlien" through the same path as "change_vidoe": set currentVideo, refresh
        // the labels, then post the video under "start_music_player".
        chapterItemClick(video);
    }

    /**
     * 选择当前的视频
     *
     * @param videoEvent Event订阅的类
     */
    @Subscriber(tag = "change_vidoe")
    private void chapterItemClick(CourseVideo videoEvent) {
        // 设置选项
        this.currentVideo = videoEvent;
        // 重新显示章节信息
        showVideoInfo(videoEvent);
        // 准备新的章节
        EventBus.getDefault().post(currentVideo, "start_music_player");
    }

    /**
     * 显示视频信息
     * 视频名称
     *
     * @param videoEvent
     */
    private void showVideoInfo(CourseVideo videoEvent) {
        // Callers set currentVideo to the argument first, so the checked value and the one read
        // are the same object; a download status of 1 shows the download tag.
        if (videoEvent != null) {
            // 视频显示
            videoNameText.setText(currentVideo.getVideoName());
            // 根据状态显示不同按钮
            if (currentVideo.getDownloadStatus() == 1) {
                downloadTagText.setVisibility(View.VISIBLE);
            } else {
                downloadTagText.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Given to DLMusicReciver in findViews; each of its methods works on this screen's views and
     * fields.
     */
    private PlayerView playerCallback = new PlayerView() {
        /**
         * 更新播放状态
         *
         * @param status
         */
        @Override
        public void onStatusChanged(PlayStatus status) {
            // The position is skipped while dragging, but the duration text is still refreshed.
            if (!isSeeking) {
                positionText.setText(TimeUtil.formatTime(status.position));
                seekBar.setProgress(status.position);
            }
            durationText.setText(TimeUtil.formatTime(status.duration));
        }

        /**
         * 播放信息改变时更新时长和名称
         *
         * @param info
         */
        @Override
        public void onPlayInfoChanged(PlaybackInfo info) {
            // Any info clears the loading state set by showLoading, even a null one.
            seekBar.setLoading(false);
            if (info != null) {
                // The duration label and the seek-bar maximum both come from info.getProgress().
                durationText.setText(TimeUtil.formatTime(info.getProgress()));
                seekBar.setMax(info.getProgress());
                PlayItem source = info.getSource();
                if (source != null) {
                    videoNameText.setText(source.getLocalPath());
                    // A source index of 1 or 2 shows the download tag; any other index hides it.
                    if (1 == source.getIndex() || 2 == source.getIndex()) {
                        downloadTagText.setVisibility(View.VISIBLE);
                    } else {
                        downloadTagText.setVisibility(View.GONE);
                    }

                }
                //通知章节
                notifyChapter();
            }
        }

        @Override
        public void onPlayCompleted() {
        }

        @Override
        public void showLoading() {
            // Stays on until the next onPlayInfoChanged call clears it.
            seekBar.setLoading(true);
        }

        // This sets isPlaying to true and shows the pause icon and playing cover, the same pair
        // used at 268. showPaused() is the only callback that turns them back.
        @Override
        public void showPlaying() {
            isPlaying = true;
            playButton.setImageResource(R.drawable.yp_bfq_btn_zt);
            videoImage.setImageResource(R.drawable.yp_img_mrt_bf);
        }

        @Override
        public void showPaused() {
            // 标记为停止播放
            isPlaying = false;
            playButton.setImageResource(R.drawable.yp_bfq_btn_bf);
            videoImage.setImageResource(R.drawable.yp_img_mrt_zt);
        }

        /**
         * 接收播放信息和时长
         *
         * @param durationIntent
         */
        @Override
        public void onRefreshWindow(Intent durationIntent) {
            //接受播放信息
            PlayItem data = (PlayItem) durationIntent.getSerializableExtra("data");
            //接受时间信息
            int duration = durationIntent.getIntExtra("duration", 0);
            // Nothing changes when the intent has no "data" item; a missing "duration" extra reads
            // as 0, which gives a zero-length bar.
            if (data != null) {
                //分钟秒
                durationText.setText(TimeUtil.formatTime(duration));
                // 拖动最大显示时间
                seekBar.setMax(duration);
                if (data != null) {
                    videoNameText.setText(data.getLocalPath());
                    if (1 == data.getIndex() || 2 == data.getIndex()) {
                        downloadTagText.setVisibility(View.VISIBLE);
                    } else {
                        downloadTagText.setVisibility(View.GONE);
                    }

                }
                //通知章节
                notifyChapter();
            }
        }

        @Override
        public void showError(int what, String extra) {
            // Errors go to MusicErrorReporter with the current video, and are dropped while no
            // video is set.
            if (currentVideo != null) {
                MusicErrorReporter.getInstance(activity).report(what, extra, currentVideo);
            }
        }

        /**
         * 更新当前播放位置
         *
         * @param position
         */
        @Override
        public void onPositionChanged(int position) {
            // Unlike onStatusChanged, this ignores isSeeking and moves the thumb even during a
            // drag.
            positionText.setText(TimeUtil.formatTime(position));
            seekBar.setProgress(position);
        }
    };

    @Override
    protected void onDestroy() {
        // Stores the course, a playing flag, the title and a cleared downloading flag in
        // PlayerSession, which outlives this screen.
        super.onDestroy();
        //保存当前播放课程
        PlayerSession.setCware(course);

        // The saved playing flag is AppPreferences.isDebugMode(), not the local isPlaying field.
        PlayerSession.setPlaying(AppPreferences.isDebugMode());
        PlayerSession.setTitle(CoursePlayController.getInstance().getSubjectId());
        PlayerSession.setDownloading(false);
        // 显示悬浮窗
        EventBus.getDefault().post(true, "notify_float_view");
        // Unregistering ends the "play_onlien", "change_vidoe" and "reset_video" subscriptions
        // registered in init.
        EventBus.getDefault().unregister(this);
        // 取消广播注册
        if (musicReceiver != null)
            unregisterReceiver(musicReceiver);
    }

    /**
     * 通知章节选中事件
     */
    private void notifyChapter() {
        if (currentVideo != null) {
            // Looks the video up by id in the controller's chapter structure rather than the
            // flattened list, and posts the position found together with the id under
            // "notify_chapter".
            int position = VideoIndexUtil.findVideoPosition(CoursePlayController.getInstance().getChapters(), currentVideo.getVideoID());
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("videoID", currentVideo.getVideoID());
            EventBus.getDefault().post(bundle, "notify_chapter");
        }
    }

    /**
     * 显示出来弹窗，调节倍速
     */
    private void showSpeedPanel() {
        // Reopening the panel drops any local speed and reloads the stored one; setSpeed keeps the
        // two equal after each tap.
        speedLayout.setVisibility(View.VISIBLE);
        playbackSpeed = PlayerPreferences.getInstance().getPlaySpeed();
        updateSpeedText(playbackSpeed);
        isSpeedPanelShown = true;
    }

    /**
     * 更新速度
     */
    private void updateSpeedText(float playbackSpeed) {
        // The tab text reads the playbackSpeed field while the panel label uses the argument;
        // every caller passes the field, so both show the same value, for example "1.4倍速" and
        // "1.4".
        if (PlayerPreferences.getInstance().isSpeedPlayer()) {
            speedTabText.setText(this.playbackSpeed + "倍速");
            speedIcon.setImageResource(R.drawable.yp_tab_btn_bs_s);
            speedTabText.setTextColor(getResources().getColor(R.color.acc_main_color));
        }

        speedText.setText("" + playbackSpeed);
    }

    private void hideSpeedPanel() {
        // Restores the grey icon and text, while the tab label keeps showing the last speed.
        speedLayout.setVisibility(View.GONE);
        isSpeedPanelShown = false;
        speedIcon.setImageResource(R.drawable.yp_tab_btn_bs_n);
        speedTabText.setTextColor(getResources().getColor(R.color.text_999999));

    }

    /**
     * 检查设备是否支持倍速播放
     */
    private void checkSpeedSupport() {
        //必须是arm
        cpuAbi = Build.CPU_ABI;
        // Speed play needs an ABI string that contains "arm" in any letter case, plus Vitamio CPU
        // support; failing either check shows the same toast and turns the speed setting off.
        if (!cpuAbi.toLowerCase().contains("arm")) {
            ToastUtil.showToast(getApplicationContext(), R.string.player_device_not_support_speed);
            PlayerPreferences.getInstance().setSpeedPlayer(false);
        } else if (!CPUUtils.isVitamioSupport()) {
            ToastUtil.showToast(getApplicationContext(), R.string.player_device_not_support_speed);
            PlayerPreferences.getInstance().setSpeedPlayer(false); //如果该机型不支持倍速播放，不管什么原因，提示用户后把倍速播放设置关掉
        } else {
            //开关
            if (!PlayerPreferences.getInstance().isSpeedPlayer()) {
                // The speedTab handler calls this only while speed play is off, so a supported
                // device always reaches the switch dialog from there.
                showSwitchPlayerDialog();
            }
        }
    }

    /**
     * 更新当前的视频
     *
     * @param currentVideo
     */
    @Subscriber(tag = "reset_video")
    private void notifyCurrentVideo(CourseVideo currentVideo) {
        // Updates currentVideo and its labels without posting to "start_music_player", as
        // chapterItemClick does.
        if (currentVideo != null) {
            this.currentVideo = currentVideo;
            Log.d("music", this.currentVideo.getVideoName());
            videoNameText.setText(this.currentVideo.getVideoName());
            if (this.currentVideo.getDownloadStatus() == 1) {
                downloadTagText.setVisibility(View.VISIBLE);
            } else {
                downloadTagText.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The dialog is shown before its text and buttons are set; the positive slot carries the
     * cancel label and the negative slot carries the switch action.
     */
    public void showSwitchPlayerDialog() {
        // 提示框
        final PurchaseDialog dialog = new PurchaseDialog(this);
        dialog.show();
        dialog.setMessage("切换播放器之前需要关闭当前播放页面，确定切换吗？");
        dialog.setPositiveText("取消");
        dialog.setPositiveTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setNegativeText("立即切换");
        dialog.setNegativeTextColor(getResources().getColor(R.color.main_color));
        dialog.setNegativeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SettingPlayMore and finishes this screen, as the warning text says
                // switching will.
                dialog.dismiss();
                // 跳转到播放器设置
                Intent intent = new Intent(activity, SettingPlayMore.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置速度
     *
     * @param speed 速度
     */
    public void setSpeed(float speed) {
        // The new speed goes to "event_set_speed" subscribers first, then into PlayerPreferences.
        EventBus.getDefault().post(speed, "event_set_speed");
        PlayerPreferences.getInstance().setPlaySpeed(speed);
    }

    /**
     * 释放屏幕唤醒锁
     */
    @Override
    protected void release() {
        super.release();
        Logger.info("MusicPlayerActivity", "屏幕唤醒关闭");
        // Nulling the field after release makes a second call, or a later acquireWakeLock, skip
        // the release.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }


}
