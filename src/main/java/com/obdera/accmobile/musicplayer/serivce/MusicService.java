/*
 * Plays course audio as a background service built on the base music player service, taking its
 * course, video list and start position from an "init_music_player" event. For each video,
 * playVideo picks one of three sources: a downloaded plain file served by LocalEncoder on a local
 * address, a downloaded file unpacked by LocalDecoder, or an online M3u8 address resolved by
 * HlsUrlFetcher. Error 205 falls back to ProxyLoader with the video's audio URL. Every source
 * reports to playerListener2, which calls the base startPlay on success. The fields courseWare,
 * currentVideo, playList and seekPosition2 are shared by all paths, so the init event must arrive
 * before any play, replay or next/previous request. onCreate registers the event bus and receiver,
 * and onDestroy undoes both and releases the loaders.
 */
package com.obdera.accmobile.musicplayer.serivce;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.helper.M3u8UrlBuilder;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.data.database.VideoHistoryStore;
import com.obdera.accmobile.hlsplayer.hash.PlayRecordUploader;
import com.obdera.accmobile.login.event.LoginEvent;
import com.obdera.accmobile.musicplayer.activity.MusicLockActivity;
import com.obdera.accmobile.musicplayer.activity.MusicPlayerActivity;
import com.obdera.accmobile.musicplayer.state.PlaybackState;
import com.obdera.accmobile.musicplayer.state.PlayerSession;
import com.obdera.accmobile.musicplayer.notification.MusicNotificationHelper;
import com.obdera.accmobile.musicplayer.widget.FloatViewManager;
import com.obdera.classplayer.player.decode.HlsUrlFetcher;
import com.obdera.classplayer.player.decode.LocalDecoder;
import com.obdera.classplayer.player.decode.LocalEncoder;
import com.obdera.classplayer.player.decode.PlayCallback;
import com.obdera.classplayer.player.decode.PlayerIpListRequester;
import com.obdera.classplayer.player.decode.PlayerIpRequester;
import com.obdera.classplayer.player.decode.ProxyLoader;
import com.obdera.classplayer.player.decode.VideoFileUtil;
import com.obdera.framework.log.Logger;
import com.obdera.musicplayer.callback.PlayerView;
import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.musicplayer.reciver.DLMusicReciver;
import com.obdera.musicplayer.service.DLMusicPlayerService;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.bean.PlayHistory;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.bean.PlayStatus;
import com.obdera.player.e.UrlUtils;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 音频播放服务
 **/
public class MusicService extends DLMusicPlayerService {
    /**
     * Tag passed to Logger when a downloaded video's folder holds no video file.
     */
    private String logTag = "MusicService";

    /**
     * 课件
     */
    private CourseWare courseWare;
    /**
     * 当前视频
     */
    private CourseVideo currentVideo;
    /**
     * 视频列表
     */
    private List<CourseVideo> playList;
    /**
     * 课程id
     */
    private String subjectId;

    /**
     * 广播接受者，控制音频播放
     */
    private DLMusicReciver receiver2;

    /**
     * 显示floatView
     */
    private boolean floatViewVisible = true;

    /**
     * 点播代理
     */
    private ProxyLoader proxyPlayer;

    /**
     * 播放IP请求
     */
    private PlayerIpRequester streamPlayer;

    /**
     * 离线播放
     */
    private LocalDecoder offlinePlayer;

    /**
     * 播放IP列表请求
     */
    private PlayerIpListRequester hlsPlayer;

    /**
     * 根据文件路径，解析mp4
     */
    private LocalEncoder localPlayer;

    /**
     * 拖动到某一个时间点
     */
    private int seekPosition2;

    /**
     * The only writer of courseWare, called from setVideoList, which every later playback step
     * depends on for its cwareId and cwId.
     */
    private void setCourseWare(CourseWare cware) {
        this.courseWare = cware;
    }


    /**
     * 视频播放列表、视频地址、名字、课程id等
     *
     * @param state
     */
    @Subscriber(tag = "init_music_player")
    public void setVideoList(PlaybackState state) {
        // A null state is ignored and leaves all fields as they were.
        if (state != null) {
            setCourseWare(state.getCware());
            playList = state.getVideoList();
            subjectId = state.getTitle();
            currentVideo = state.getCurrentVideo();
            // Stored here and consumed once by playCurrentVideo, which then clears it to 0.
            seekPosition2 = state.getPosition();
            // Compares the chosen video's cwID with the new courseware's cwId. With the same
            // courseware, an idle player is started and a busy one only gets a refresh broadcast
            // with the current item and duration, so the open screen can resync without restarting
            // audio. With a different courseware, playback starts only if nothing is playing;
            // otherwise the running video keeps playing while the new list is already stored.
            if (currentVideo.getCwID().equals(courseWare.getCwId())) {
                if (!isPlaying()) {
                    sendBroadcast(new Intent("dlmusic.action_media_play"));
                    playVideo(currentVideo, courseWare.getCwareId());
                } else {
                    //通知界面刷新
                    Intent intent = new Intent("dlmusic.action_media_refsh_window");
                    intent.putExtra("data", getPlayItem());
                    intent.putExtra("duration", getDuration());
                    sendBroadcast(intent);
                }
            } else {
                if (!isPlaying()) {
                    if (courseWare != null) {
                        playVideo(currentVideo, courseWare.getCwareId());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets the @Subscriber methods below receive their tagged events. The
        // receiver gets every action from MediaBroadcasts and forwards it to receiverListener,
        // which field initialisation has already built before onCreate runs.
        EventBus.getDefault().register(this);
        IntentFilter filter = MediaBroadcasts.createAllActionsFilter();
        receiver2 = new DLMusicReciver(receiverListener);
        this.registerReceiver(receiver2, filter);
        // FloatViewManager must be initialised before any show, hide or refresh call made by the
        // listeners.
        FloatViewManager.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new empty binder is returned for each bind. It exposes no methods, so binding only
        // keeps the service connected.
        return new MusicBinder();
    }

    /**
     * 播放线上单独的某一个视频
     *
     * @param cwareId
     * @param item
     */
    private void playOnlineVideo(String cwareId, CourseVideo item) {
        // currentVideo is replaced and tagged with the courseware's cwId before the fetch starts,
        // so the onReady and onFailure callbacks, including the 205 audio URL fallback, act on
        // this video.
        String url = M3u8UrlBuilder.build(item.getVideoID(), cwareId, "flash_y");
        currentVideo = item;
        currentVideo.setCwID(courseWare.getCwId());
        HlsUrlFetcher.fetchPlayUrl(url, item.getVideoName(), playerListener2);
    }

    /**
     * 重置播放器
     *
     * @param flag
     */
    @Subscriber(tag = "reset_player")
    public void resetPlayer(int flag) {
        // Only speed-player mode resets. It stops and releases the base player and re-runs the base
        // service initialisation.
        boolean speedPlayer = PlayerPreferences.getInstance().isSpeedPlayer();
        if (speedPlayer) {
            if (player != null) {
                player.stop();
                player.release();
            }
            // Only the base class onCreate is re-run, so this class's event bus and receiver
            // registrations are not repeated.
            super.onCreate();
        }
    }

    @Subscriber(tag = "start_music_player")
    public void startMusicPlayer(CourseVideo currVideo) {
        // Starts the given video under the current courseware, which must already have been set by
        // an init event.
        playVideo(currVideo, courseWare.getCwareId());
    }

    /**
     * 播放某一个视频
     *
     * @param video
     */
    private void playVideo(CourseVideo video, String cwareId) {
        // A null video is ignored. Otherwise the current audio is paused and "reset_video" is
        // posted, then the start position is set before any source is chosen.
        if (video != null) {
            pausePlayback();
            EventBus.getDefault().post(video, "reset_video");
            playCurrentVideo(video);
            // A download status of 1 takes a local path, and any other status streams online.
            if (video.getDownloadStatus() == 1) {
                // Plain downloaded files are served by LocalEncoder. The other downloads go
                // through a new LocalDecoder, which playDownloadedVideo needs to exist.
                if (video.isPlainFile()) {
                    currentVideo = video;
                    PlayerSession.setCurrentVideo(currentVideo);
                    currentVideo.setCwID(courseWare.getCwId());
                    playDownloadedFile(video.getDownloadPath(), video.getVideoName());
                } else {
                    offlinePlayer = new LocalDecoder(this, playerListener2);
                    // This check still sees the previously current video, because currentVideo is
                    // reassigned only afterwards. resetFile is therefore applied to the new
                    // video's videofile.mp4 only when the previous one was not a plain file.
                    if (currentVideo != null && !currentVideo.isPlainFile()) {
                        LocalDecoder.resetFile(video.getDownloadPath() + File.separator + "videofile.mp4");
                    }

                    currentVideo = video;
                    PlayerSession.setCurrentVideo(currentVideo);
                    playDownloadedVideo(video.getDownloadPath(), video.getVideoName());
                }
            } else {
                // The session is updated here because playOnlineVideo replaces currentVideo only
                // after building the URL.
                PlayerSession.setCurrentVideo(video);
                playOnlineVideo(cwareId, video);
            }
        }
    }


    /**
     * 播放域名 地址
     *
     * @param domainUrl
     * @param videoName
     */
    public void startProxyPlayback(String domainUrl, String videoName) {
        //设置播放IP
        streamPlayer = new PlayerIpRequester(AppPreferences.getLoginSid(), playerListener2);
        // Reached from onFailure on error 205. The mobile form of the domain URL is carried as the
        // item title and the video name as its local path.
        hlsPlayer = new PlayerIpListRequester(this, playerListener2);
        String mobileUrl = UrlUtils.toMobileUrl(domainUrl, null);
        PlayItem item = new PlayItem();
        item.setTitle(mobileUrl);
        item.setLocalPath(videoName);
        item.setIndex(5);
        // Any earlier proxy is released first, so only one ProxyLoader uses the local address that
        // LocalEncoder also uses.
        if (proxyPlayer != null) {
            proxyPlayer.release();
        }
        proxyPlayer = new ProxyLoader("127.0.0.1" + ":" + "11212");
        proxyPlayer.start(item, playerListener2);
    }

    /**
     * 播放已经下载的视频
     *
     * @param downloadpath
     * @param videoName
     */
    private void playDownloadedVideo(String downloadpath, String videoName) {
        // An empty path and a folder without a video file both report error 404, with different
        // messages. In either case the decoder is not started.
        if (!TextUtils.isEmpty(downloadpath)) {
            boolean hasVideo = VideoFileUtil.hasVideoFile(downloadpath);
            if (hasVideo) {
                PlayItem item = new PlayItem();
                item.setLocalPath(videoName);
                offlinePlayer.decode(downloadpath, item);
            } else {
                Logger.log(logTag, "读取文件失败");
                playerCallback.onShowError(404, "视频文件可能被清理软件误删除，请到【我的学习】-【课程下载】删除后重新下载");
            }
        } else {
            playerCallback.onShowError(404, "下载路径异常，请删除重新下载");
        }
    }

    /**
     * 播放离线视频
     *
     * @param downloadpath
     */
    private void playDownloadedFile(String downloadpath, String videoName) {
        // A plain download is expected as videofile.mp4 inside the download folder, and a missing
        // file reports error 404.
        String videoFilePath = downloadpath + File.separator + "videofile.mp4";
        File file = new File(videoFilePath);
        if (!file.exists()) {
            playerCallback.onShowError(404, "视频文件可能被清理软件误删除，请到【我的学习】-【课程下载】删除后重新下载");
        } else {
            //初始化解析器
            if (localPlayer != null) {
                // The previous encoder is released before a new one is bound to the same local
                // address.
                localPlayer.release();
            }
            localPlayer = new LocalEncoder("127.0.0.1:11212", downloadpath, this);

            PlayItem playItem = new PlayItem();
            playItem.setIndex(1);
            playItem.setLocalPath(videoName);
            playItem.setCurrent(true);
            // The item carries the download folder as its title and the video name as its local
            // path, and is flagged as current.
            playItem.setTitle(downloadpath);
            localPlayer.play(playItem, playerListener2);
        }

    }

    @Subscriber(tag = "music_replay")
    public void replay(int flag) {
        // Restarts the current video through playVideo, which runs the start-position logic again.
        playVideo(currentVideo, courseWare.getCwareId());
    }

    /**
     * 设置开始播放的位置
     */
    private void playCurrentVideo(CourseVideo video) {
        // A position from the init event wins once and is reset to 0, so later videos start from
        // stored history instead. For example, a state position of 30000 seeks the first video to
        // 30000, and a following playNext reads the saved position. In debug mode that position
        // comes from VideoHistoryStore keyed by cwareId, and otherwise from LastPositionFreeDao
        // keyed by cwId. Both values are narrowed from long to int.
        if (seekPosition2 > 0) {
            setSeekPosition(seekPosition2);
            seekPosition2 = 0;
        } else {
            if (AppPreferences.isDebugMode()) {
                long beigin = VideoHistoryStore.getVideoHistory(courseWare.getCwareId(), video.getVideoID());
                setSeekPosition((int) beigin);
            } else {
                long beginTime = LastPositionFreeDao.getNextBeginTime(courseWare.getCwId(), video.getVideoID());
                setSeekPosition((int) beginTime);
            }
        }
    }

    @Override
    protected void playPrevious() {
        // Finds the current video by ID and plays the entry before it. With list [A, B, C] and
        // current B, index 1 gives A, and current A reports error 203 instead. If the current ID
        // is not in the list, video stays null and playVideo does nothing.
        if (currentVideo == null || playList == null) {
            return;
        }
        CourseVideo video = null;
        for (int i = 0; i < playList.size(); i++) {
            CourseVideo item = playList.get(i);
            if (currentVideo.getVideoID().equals(item.getVideoID())) {
                int new_index = i - 1;
                if (new_index < 0) {
                    playerCallback.onShowError(203, "已经是第一讲了");
                    return;
                }
                video = playList.get(i - 1);
                break;
            }
        }
        playVideo(video, courseWare.getCwareId());
    }

    @Override
    protected void playNext() {
        // Mirror of playPrevious. With list [A, B, C] and current C, the new index 3 reaches the
        // size 3, so error 204 is reported and nothing plays.
        if (currentVideo == null || playList == null) {
            return;
        }
        CourseVideo video = null;
        for (int i = 0; i < playList.size(); i++) {
            CourseVideo item = playList.get(i);
            if (currentVideo.getVideoID().equals(item.getVideoID())) {
                int new_index = i + 1;
                if (new_index >= playList.size()) {
                    playerCallback.onShowError(204, "已经是最后一讲了");
                    return;
                }
                video = playList.get(i + 1);
                break;
            }
        }
        playVideo(video, courseWare.getCwareId());
    }

    @Override
    protected void pauseOnScreenOff() {
        // The lock screen gets the teacher name and current video. FLAG_ACTIVITY_NEW_TASK is
        // required to start an activity from a service context.
        Intent intent = new Intent(MusicService.this, MusicLockActivity.class);
        intent.putExtra("teacherName", courseWare.getTeacherName());
        intent.putExtra("video", currentVideo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void notifyPlaying() {
        // While audio plays, the floating view is hidden.
        FloatViewManager.hide();
    }

    @Override
    protected void notifyPaused() {
        // Opens the player screen for the paused video. videoID is added only when a current video
        // exists, and isdownload is always false.
        Intent intent = new Intent(MusicService.this, MusicPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (currentVideo != null) {
            intent.putExtra("videoID", currentVideo.getVideoID());
        }
        AppPreferences.setDebugMode(AppPreferences.isDebugMode());
        intent.putExtra("cware", courseWare);
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("isdownload", false);
        startActivity(intent);
    }

    @Override
    protected void onPlayProgressChanged(PlayRecord record) {
        if(AppPreferences.isLogin()) {
            // Progress is recorded only while a user is signed in. Positions past the video's length
            // are dropped.
            if (currentVideo == null || record.getPosition() > currentVideo.getLength()) {
                return;
            }
            // updateHistory repeats the login check and also posts the "updata_his" event.
            updateHistory(record);
        }
    }

    @Override
    protected void onPlayerStatus(PlayHistory history) {
        // Play status history is uploaded only in debug mode, and only when both a current video
        // and a history object exist.
        if (currentVideo == null) {
            return;
        }
        if (AppPreferences.isDebugMode() && history != null) {
            PlayRecordUploader.uploadRecords(courseWare.getCwareId(), currentVideo.getVideoID(), history);
        }
    }

    /**
     * 点击关闭音频
     *
     * @param i
     */
    @Subscriber(tag = "main_cancel")
    public void cancelMain(int i) {
        // Only pauses. The player, notification and floating view are left as they are.
        pausePlayback();
    }

    /**
     * 显示或隐藏floatView
     */
    @Subscriber(tag = "notify_float_view")
    public void floatViewController(boolean status) {
        // While a download is running, the flag is forced to false whatever status arrives, so
        // receiver callbacks keep the view hidden until a later true event comes in with no
        // download. A true status shows the view only if audio is playing.
        if (PlayerSession.isDownloading()) {
            floatViewVisible = false;
            FloatViewManager.hide();
        } else {
            floatViewVisible = status;
            if (!status) {
                FloatViewManager.hide();
            } else {
                if (isPlaying()) {
                    FloatViewManager.show(true);
                } else {
                    FloatViewManager.hide();
                }
            }
        }
    }

    /**
     * 视频切换监听
     */
    private PlayCallback playerListener2 = new PlayCallback() {

        // Every source reports here. The teacher name is stored for the session when a video is
        // current, and then the base class starts the prepared item.
        @Override
        public void onReady(PlayItem item) {
            if (currentVideo != null) {
                PlayerSession.setTeacherName(courseWare.getTeacherName());
            }
            startPlay(item);
        }

        @Override
        public void onFailure(int errorCode, String errormsg, boolean isShowerror) {
            // Error 205 retries through the proxy with the current video's audio URL, and an empty
            // URL becomes error 404. With no current video nothing happens. Every other code is
            // passed to the UI unchanged.
            if (errorCode == 205) {
                if (currentVideo != null) {
                    String domainUrl = currentVideo.getAudioUrl();
                    if (!TextUtils.isEmpty(domainUrl)) {
                        startProxyPlayback(domainUrl, currentVideo.getVideoName());
                    } else {
                        playerCallback.onShowError(404, "播放地址为空");
                    }
                }
            } else {
                playerCallback.onShowError(errorCode, errormsg);
            }
        }

        @Override
        public void onDecoded(PlayItem item) {

        }
    };

    /**
     * 桌面操作监听
     */
    private PlayerView receiverListener = new PlayerView() {
        // Receives the actions DLMusicReciver decodes. Only the float view handlers and the
        // completion callback do any work. The position, status, window refresh and error
        // callbacks are empty.
        @Override
        public void onPositionChanged(int position) {

        }

        @Override
        public void showPaused() {
            // In showPaused, the float view is shown with false unless no user is signed in, in
            // debug mode, in which case it is hidden.
            if (floatViewVisible) {
                if (!AppPreferences.isLogin()) {
                    if (!AppPreferences.isDebugMode()) {
                        FloatViewManager.show(false);
                    } else {
                        FloatViewManager.hide();
                    }
                } else {
                    FloatViewManager.show(false);
                }
            }
        }

        @Override
        public void showPlaying() {
            // Shown in its playing style only while floatViewVisible allows it.
            if (floatViewVisible) {
                FloatViewManager.show(true);
            }
        }

        @Override
        public void onPlayInfoChanged(PlaybackInfo playbackInfo) {
            // A change of play info is treated like playing and shows the playing-style view.
            if (floatViewVisible) {
                FloatViewManager.show(true);
            }
        }

        @Override
        public void onPlayCompleted() {
            // A completion from the receiver advances to the next video.
            MusicService.this.playNext();
        }

        @Override
        public void showLoading() {
            // Loading shows the view in its non-playing style and then refreshes its content.
            if (floatViewVisible) {
                FloatViewManager.show(false);
                FloatViewManager.refresh();
            }
        }

        @Override
        public void onStatusChanged(PlayStatus status) {

        }

        @Override
        public void onRefreshWindow(Intent intent) {

        }

        @Override
        public void showError(int errorCode, String errorMsg) {

        }
    };


    /**
     * 开始更新本地进度条
     *
     * @param record
     */
    public void updateHistory(PlayRecord record) {
        // History is saved and synced only while a user is signed in. The updata_his event is posted
        // in every case.
        if(AppPreferences.isLogin()) {
            // The record is saved against the courseware, current video and course ID, and then a
            // sync is started with a null argument.
            CourseHistorySync.saveHistory(record, courseWare, currentVideo, courseWare.getCourseId());
            CourseHistorySync.syncHistory(null);
        }
        // Posts the debug flag as the "updata_his" payload, even when no user is signed in.
        EventBus.getDefault().post(AppPreferences.isDebugMode(), "updata_his");
    }


    @Subscriber(tag = "tag_login_and_logout")
    public void onEventMainThread(LoginEvent event) {
        // A login event is ignored. On logout, playback is paused, the base player is stopped and
        // released, and only the base initialisation is re-run, so registrations are not
        // duplicated. All notifications are then cleared and the floating view is hidden.
        if (!event.isLogin()) {
            pausePlayback();
            if (player != null) {
                player.stop();
                player.release();
            }
            super.onCreate();
            if (MusicNotificationHelper.getInstance().notificationManager != null) {
                MusicNotificationHelper.getInstance().notificationManager.cancelAll();
            }
            FloatViewManager.hide();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the playback notification and then all others, and unregisters the receiver.
        // Both loaders are released and nulled, and the event bus registration and floating view
        // are torn down last.
        super.onDestroy();

        if (MusicNotificationHelper.getInstance().notificationManager != null) {
            MusicNotificationHelper.getInstance().notificationManager.cancel(MusicNotificationHelper.NOTIFICATION_ID);
            MusicNotificationHelper.getInstance().notificationManager.cancelAll();
        }
        if (receiver2 != null) {
            MusicService.this.unregisterReceiver(receiver2);
        }

        if (proxyPlayer != null) {
            proxyPlayer.release();
            proxyPlayer = null;
        }

        if (localPlayer != null) {
            localPlayer.release();
            localPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        FloatViewManager.destroy();
    }

    /**
     * Carries no members, so bound clients receive only the connection.
     */
    public class MusicBinder extends Binder {
    }
}
