/*
 * Plays course videos in the shared class player, either as a list built from the ware list in the
 * intent or as one video passed in. initData reads the intent's "tag" extra into playMode, and
 * createTopBar, createControlView and playCurrentVideo use it to show or hide buttons and to pick
 * the play call. The player listener starts currentVideo when the player is ready and moves on
 * through playNextVideo when a video ends. An EventBus subscription lets another screen swap the
 * video. For signed-in users, play time is tracked between onStart and onStop.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.controller.PlayerLogger;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.hlsplayer.hash.PlayTimeTracker;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerTitleView;
import com.obdera.accmobile.hlsplayer.view.HlsStartView;
import com.obdera.accmobile.hlsplayer.view.PlayerBottomBar;
import com.obdera.accmobile.school.entity.gson.MakeUpWare.WareListEntity;
import com.obdera.classplayer.player.activity.DLClassPlayerActivity;
import com.obdera.classplayer.player.listener.PlayerListener;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.e.ScreenUtils;
import com.obdera.player.playerui.BasePlayerControlView;
import com.obdera.player.playerui.BaseTopBarView;
import com.obdera.player.playerui.DLStartView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 打开播放器
 */

public class CourseProxyPlayerActivity extends DLClassPlayerActivity {

    /**
     * The views are kept so the click listeners and playCurrentVideo can reach them, and release
     * sets them to null.
     */
    private HlsPlayerTitleView topView;
    private PlayerBottomBar bottomView;
    private HlsStartView startView;
    //来自普通列表视频，则有播放列表
    private List<HlsVideoItem> playList;
    //当前播放视频
    private HlsVideoItem currentVideo;
    //补考ware列表
    private List<WareListEntity> wareList;
    //播放模式
    private int playMode = 0;

    /**
     * Registers with EventBus first so the "change_msb_video" subscriber works, and release undoes
     * this. In mode 0, each ware becomes an HlsVideoItem, and videoIndex picks the start entry.
     * For example, with three wares and videoIndex 1, the second item becomes currentVideo. If
     * videoIndex is outside the list, get throws. If the ware list is null or empty, playList and
     * currentVideo stay null, so playCurrentVideo later shows the init-failure tip.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        playMode = getIntent().getIntExtra("tag", 0);
        switch (playMode) {
            //列表播放
            case 0:
                int videoIndex = getIntent().getIntExtra("videoIndex", 0);
                wareList = (List<WareListEntity>) getIntent().getSerializableExtra("wareListEntityList");
                if (wareList != null && wareList.size() > 0) {
                    playList = new ArrayList<>();
                    //把课件转换成播放列表条目
                    for (WareListEntity ware : wareList) {
                        HlsVideoItem temp = new HlsVideoItem();
                        temp.setName(ware.getCwName());
                        temp.setUrl(ware.getCwUrl());
                        // The id is copied from cwID because playNextVideo finds the current entry
                        // by comparing ids.
                        temp.setId(ware.getCwID());
                        playList.add(temp);
                    }
                    currentVideo = playList.get(videoIndex);
                }
                break;
            case 1:
                // Mode 1 plays one video and leaves playList null, so playNextVideo does nothing
                // after its null check.
                currentVideo = (HlsVideoItem) getIntent().getSerializableExtra("video");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking starts only for a signed-in user, and onStop applies the same check before
        // saving.
        if (AppPreferences.isLogin()) {
            //开始计时
            PlayTimeTracker.getInstance().start(this, AppPreferences.getUid());
        }
    }

    @Override
    protected void hideFloatView() {
        // Posts false under the "notify_float_view" tag so that subscribers hide their floating
        // view while the player is open.
        EventBus.getDefault().post(false, "notify_float_view");
    }

    @Override
    protected boolean isCourseMode() {
        // Returning true sends the replay button's click to toggleFullScreen instead of replaying
        // the video.
        return true;
    }

    @Override
    protected boolean isAutoPlay() {
        return true;
    }

    @Override
    protected BaseTopBarView createTopBar() {
        topView = new HlsPlayerTitleView(this);
        // Mode 1 has no list to browse, so the chapter button is hidden.
        if (1 == playMode) {
            topView.chapterButton.setVisibility(View.GONE);
        }
        topView.chapterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id is sent when no video is loaded. The list is sent as playList with 3
                // as the last argument.
                String videoId = currentVideo != null ? currentVideo.getId() : "";
                PlayerNavigator.openRightTabWithList(context, videoId, (ArrayList<HlsVideoItem>) playList, 3);
            }
        });
        if (AppPreferences.isDebugMode()) {
            topView.hideShareShopPay();
        }
        topView.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The pay button is hidden in every mode, after the debug-mode check.
        topView.payButton.setVisibility(View.GONE);
        topView.showCenterItem();
        return topView;
    }

    @Override
    protected BasePlayerControlView createControlView() {
        bottomView = new PlayerBottomBar(this);
        bottomView.paperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paper toggle only acts in landscape, and only once the start view exists.
                if (ScreenUtils.isLandscape(context)) {
                    if (startView != null) {
                        startView.togglePaper();
                    }
                }
            }
        });
        bottomView.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCourseMode returns true in this class, so this branch toggles full screen. The
                // replay branch runs only if the override changes.
                if (!isCourseMode()) {
                    player.setCompleted(false);
                    //重新播放视频
                    player.replay();
                } else {
                    toggleFullScreen();
                }
            }
        });
        // Mode 1 hides switch, setting and paper. Mode 0 shows only switch. Any other mode keeps
        // the bar's own defaults.
        if (1 == playMode) {
            bottomView.switchButton.setVisibility(View.GONE);
            bottomView.settingButton.setVisibility(View.GONE);
            bottomView.paperButton.setVisibility(View.GONE);
        } else if (playMode == 0) {
            bottomView.switchButton.setVisibility(View.VISIBLE);
            bottomView.settingButton.setVisibility(View.GONE);
            bottomView.paperButton.setVisibility(View.GONE);
        }
        bottomView.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNextVideo();
            }
        });
        bottomView.showPlayLayer();
        return bottomView;
    }

    @Override
    protected DLStartView createStartView() {
        startView = new HlsStartView(this);
        //视频播放重试
        startView.setPaperControlClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPlay();
            }
        });
        return startView;
    }

    @Override
    protected RecordListener createRecordListener() {
        return null;
    }

    @Override
    protected PlayerListener getPlayerListener() {
        return playerListener;
    }

    @Override
    protected void initContentView() {
        // Only the logger is set, and no content view is added below the player.
        setPlayerLogger(new PlayerLogger());
    }

    @Override
    protected void onMenuClick() {

    }

    @Override
    protected void onSpeedClick() {

    }

    @Override
    protected void switchToAudio(boolean toAudio) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves and stops the tracker that onStart began, again only for a signed-in user.
        if (AppPreferences.isLogin()) {
            //保存停止
            PlayTimeTracker.getInstance().saveAndStop();
        }
    }

    @Override
    protected void release() {
        // Clears the view references and removes the EventBus registration made in initData.
        startView = null;
        bottomView = null;
        topView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频播放监听器
     */
    private PlayerListener playerListener = new PlayerListener() {

        // When a video ends, playback moves to the next entry, or a "last lesson" toast shows at
        // the end of the list.
        @Override
        public void onPlayComplete() {
            // 播放完成
            playNextVideo();
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayResume() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onPlayError() {
        }

        @Override
        public void onReadyToPlay() {
            playCurrentVideo();
        }

        @Override
        public void onBufferStart() {
        }

        @Override
        public void onBufferEnd() {
        }

        @Override
        public void onRecord(PlayRecord playRecord) {
        }

        @Override
        public void onRelease() {
        }
    };

    /**
     * 播放当前视频
     */
    private void playCurrentVideo() {
        // startView must already exist, because hideAll is called on it before playback. Mode 0
        // uses playCourseVideo, and every other mode uses playVideo with false. A null
        // currentVideo shows the init-failure tip instead.
        if (currentVideo != null) {
            //隐藏
            startView.hideAll();
            switch (playMode) {
                case 0:
                    playCourseVideo(currentVideo.getUrl(), currentVideo.getName());
                    break;
                default:
                    playVideo(currentVideo.getUrl(), currentVideo.getName(), false);
                    break;
            }
        } else {
            showTip(false, "初始化媒体文件失败");
        }
    }

    /**
     * 播放新视频
     */
    @Subscriber(tag = "change_msb_video")
    public void changeVideo(HlsVideoItem video) {
        // The new video is played as given, without checking that it is in playList. If its id is
        // not in the list, a later playNextVideo finds no match and does nothing.
        currentVideo = video;
        playCurrentVideo();
    }

    /**
     * 播放下一节
     */
    public void playNextVideo() {
        // Finds the entry whose id equals the current id and plays the one after it. For example,
        // with ids A, B, C: current B is at index 1, so C at index 2 plays. For current C,
        // nextIndex 3 is more than 2, so the "last lesson" toast shows. The loop stops at the
        // first match.
        if (currentVideo == null) {
            showToast("视频还没准备好");
        } else if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getId().equals(currentVideo.getId())) {
                    int nextIndex = i + 1;
                    if (nextIndex > playList.size() - 1) {
                        showToast("已经是最后一讲了");
                    } else {
                        currentVideo = playList.get(nextIndex);
                        playCurrentVideo();
                    }
                    break;
                }
            }
        }
    }

}
