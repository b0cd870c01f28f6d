/*
 * Abstract Android service that owns the real player, turns control broadcasts and headset button
 * presses into player calls, and reports player state back as MediaBroadcasts status broadcasts. A
 * subclass supplies the item through startPlay and implements the next, previous, screen-off,
 * notification and history hooks. startPlay gates playback by item index and network type; player
 * callbacks then flow through playerCallback, whose onShowError can rewrite the current item and
 * call startPlay again. The fields playItem, seekPosition, playProgress and use4gOnce are shared
 * by these paths, and seekPosition is consumed once when the player reports it is prepared.
 */
package com.obdera.musicplayer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;
import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.musicplayer.callback.IntentHandler;
import com.obdera.musicplayer.player.BaseMusicPlayer;
import com.obdera.musicplayer.player.SystemMusicPlayer;
import com.obdera.musicplayer.player.VitamioMusicPlayer;
import com.obdera.musicplayer.reciver.MediaButtonReceiver;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.bean.PlayHistory;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.bean.PlayStatus;
import com.obdera.player.listener.PlayerUiListener;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.e.UrlUtils;

import org.simple.eventbus.EventBus;

/**
 * 播放器实现服务抽象基类，负责进行播放器初始化的相关工作
 */
public abstract class DLMusicPlayerService extends Service {
    /**
     * context对象
     */
    private Context context;
    /**
     * 真实的播放器实现
     */
    protected BaseMusicPlayer player;
    /**
     * 音乐播放接收广播
     */
    private MusicControllerReciver receiver;

    /**
     * 待播放视频 跳转播放位置
     */
    private int seekPosition;

    /**
     * 当前播放项
     */
    private PlayItem playItem;
    /**
     * 当前播放项播放进度
     */
    private PlayRecord playProgress;
    /**
     * 只使用4G 播放一次
     */
    private boolean use4gOnce = false;

    /**
     * Returns the item last given to startPlay, null before the first call; onShowError may have
     * changed its title and index since then.
     */
    public PlayItem getPlayItem() {
        return playItem;
    }

    /**
     * 设置待播放视频 跳转播放进度位置
     *
     * @param position 待跳转位置
     */
    public void setSeekPosition(int position) {
        // Consumed and reset to zero in onPlayPrepared; zero or a negative value means no seek.
        seekPosition = position;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The preference is read only here, so the chosen implementation stays fixed until the
        // service is created again.
        if (PlayerPreferences.getInstance().isSpeedPlayer()) {
            player = new VitamioMusicPlayer(context);
        } else {
            player = new SystemMusicPlayer(context);
        }
        EventBus.getDefault().register(this);
        // Both listeners are attached before any play call, so the first callbacks of the first
        // item are not lost.
        player.setPlayerListener(playerCallback);
        player.setHistoryListener(playerListener);
        // 注册所有需要处理的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(MediaBroadcasts.ACTION_PLAY);
        filter.addAction(MediaBroadcasts.ACTION_NEXT);
        filter.addAction(MediaBroadcasts.ACTION_PREVIOUS);
        filter.addAction(MediaBroadcasts.ACTION_SEEK_TO);
        filter.addAction(MediaBroadcasts.ACTION_SEEK_INCREASE);
        filter.addAction(MediaBroadcasts.ACTION_SEEK_LESS);
        filter.addAction(MediaBroadcasts.ACTION_REALISE);
        filter.addAction(MediaBroadcasts.ACTION_NOTIFY_OPEN);
        filter.addAction(MediaBroadcasts.ACTION_4G_PLAY_ALWAYS);
        filter.addAction(MediaBroadcasts.ACTION_4G_PLAY_ONCE);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 注册一个广播接收器
        receiver = new MusicControllerReciver();
        // From API 33 on, a dynamically registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from these command actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        registerMediaButton(this);
    }

    /**
     * 真正开始播放的函数，子类应该在需要开始播放的时候调用这个方法
     *
     * @param playItem
     */
    protected void startPlay(PlayItem playItem) {
        // Stored before the network checks, so the retry logic in onShowError and
        // startPlayWithNetworkCheck see the item even when playback is blocked here.
        this.playItem = playItem;
        // Index 1 or 2 skips every network check; startPlayWithNetworkCheck logs the same indices
        // as offline playback.
        if (1 == playItem.getIndex() || 2 == playItem.getIndex()) {
            playUrl(playItem);
        } else {
            if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
                //网络可用
                if (NetworkUtil.isWifi(BaseVolleyApplication.appContext)) {
                    //wifi
                    playUrl(playItem);
                } else {
                    //非wifi
                    if (!PlayerPreferences.getInstance().isDetect4G()) {
                        // With detection on and no one-time consent, code 105 is broadcast with a
                        // pause and nothing plays. use4gOnce is only ever set to true in this
                        // class, so after ACTION_4G_PLAY_ONCE every later non-Wi-Fi start of this
                        // instance plays with a 202 notice instead.
                        if (!use4gOnce) {//非wifi条件下 总是检测
                            sendError(105, "正在使用非wifi网络播放，播放将产生流量", true);
                        } else {//用户允许本次使用4G播放
                            sendError(202, "正在使用非wifi网络播放，播放将产生流量", false);
                            playUrl(playItem);
                        }
                    } else {//非wifi 条件下 不检测
                        sendError(202, "正在使用非wifi网络播放，播放将产生流量", false);
                        playUrl(playItem);
                    }
                }
            } else {
                // No network at all: code 404 with a pause broadcast, and the player is not
                // touched.
                sendError(404, "请连接网络", true);
            }
        }
    }

    /**
     * 解析item 播放地址
     *
     * @param playItem
     */
    private void playUrl(PlayItem playItem) {
        // The title is what the player receives as its address, together with the index. An empty
        // or null title goes to onShowError with 404, which falls to its last branch and
        // broadcasts ACTION_ERROR after a pause broadcast.
        if (!TextUtils.isEmpty(playItem.getTitle())) {
            player.play(this, playItem.getIndex(), playItem.getTitle());
        } else {
            playerCallback.onShowError(404, "播放地址为空，播放失败");
        }
    }

    /**
     * Runs when the player reports code 105. Only network availability is checked here, not Wi-Fi,
     * and it does nothing when there is no item or no network.
     */
    private void startPlayWithNetworkCheck() {
        if (playItem != null) {
            if (1 == playItem.getIndex() || 2 == playItem.getIndex()) {
                Logger.info("music", "离线播放");
            } else {
                if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
                    //网络可用
                    if (!PlayerPreferences.getInstance().isDetect4G()) {
                        if (!use4gOnce) {//非wifi条件下 总是检测
                            // Pauses the player and broadcasts the paused state if it is playing;
                            // sendError with needPause then sends ACTION_ISPAUSE as well.
                            pausePlayback();
                            sendError(105, "正在使用非wifi网络播放，播放将产生流量", true);
                        }else{
                            sendError(202, "正在使用非wifi网络播放，播放将产生流量",false);
                        }
                    }else{
                        sendError(202, "正在使用非wifi网络播放，播放将产生流量",false);
                    }
                }
            }
        }
    }
    /**
     * When needPause is set, the pause broadcast goes out before the error broadcast, so receivers
     * see ACTION_ISPAUSE first. Only broadcasts are sent; the player itself is not paused here.
     * Extras are "code" and "msg".
     */
    private void sendError(int code, String msg, boolean needPause) {
        Intent intent = new Intent();
        if (needPause) {
            sendPausedBroadcast();
        }
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.setAction(MediaBroadcasts.ACTION_ERROR);
        sendBroadcast(intent);
    }

    /**
     * 播放器UI状态监听回调
     */
    protected PlayerUiListener playerCallback = new PlayerUiListener() {
        @Override
        public void showTip(String err) {

        }

        @Override
        public void onPlayStarted() {
            sendPlayingBroadcast();
        }

        @Override
        public void onPlayPause() {
            sendPausedBroadcast();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onLoadStart() {
            Intent intent = new Intent();
            intent.setAction(MediaBroadcasts.ACTION_LOADING);
            sendBroadcast(intent);
        }

        @Override
        public void onPlayPrepared() {
            // 如果待播放视频有跳转播放位置 先跳转 再播放
            if (seekPosition > 0) {
                // Seeks before ACTION_PAPER goes out, then clears the value so the next prepared
                // item does not reuse it; for example, setSeekPosition(30000) causes one seek to
                // 30000 on the next prepare only.
                player.seek(seekPosition);
                seekPosition = 0;
            }
            // The duration is carried in the progress field of PlaybackInfo, with an empty title
            // and the current item as source, under the "data" extra.
            int duration = player.getDuration();
            PlaybackInfo playbackInfo = new PlaybackInfo();
            playbackInfo.setProgress(duration);
            playbackInfo.setTitle("");
            playbackInfo.setSource(playItem);
            Intent intent = new Intent();
            intent.setAction(MediaBroadcasts.ACTION_PAPER);
            intent.putExtra("data", playbackInfo);
            sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(PlayStatus playStatus) {
            // Updates at position 0 are dropped, so listeners get no progress broadcast before
            // playback has moved.
            if (playStatus.position != 0) {
                Intent intent = new Intent();
                intent.putExtra("data", playStatus);
                intent.setAction(MediaBroadcasts.ACTION_UPDATA);
                sendBroadcast(intent);
            }
        }

        @Override
        public void onPlayCompletion() {
            // With continuation on, the subclass picks the next item; otherwise only the paused
            // broadcast is sent, because onPlayPause does not touch the player.
            if (PlayerPreferences.getInstance().getPlayContinuation()) {
                playNext();
            } else {
                onPlayPause();
            }
        }

        @Override
        public void onShowError(int code, String res) {
            // Code 107 is a retry chain keyed on the index. An item at index 6 has its title
            // joined with the server host and is replayed as index 4. A 107 at index 4 rebuilds
            // the title from getUrl through toSecUrl and replays as index 10. A 107 at any other
            // index, 10 included, ends the chain with an error broadcast and a pause.
            if (code == 107) {
                if (playItem.getIndex() == 6) {
                    String title = playItem.getTitle();
                    playItem.setTitle(UrlUtils.joinUrl(title, UrlUtils.getServerHost()));
                    playItem.setIndex(4);
                    // Resumes the retry at the last saved record position; the value is applied in
                    // onPlayPrepared.
                    if (playProgress != null && playProgress.getPosition() > 0) {
                        setSeekPosition(playProgress.getPosition());
                    }
                    // startPlay runs the network checks again, since indices 4 and 10 are not in
                    // the offline pair.
                    startPlay(playItem);
                } else if (playItem.getIndex() == 4) {
                    String newurl = UrlUtils.toSecUrl(playItem.getUrl());
                    playItem.setTitle(newurl);
                    playItem.setIndex(10);
                    if (playProgress != null && playProgress.getPosition() > 0) {
                        setSeekPosition(playProgress.getPosition());
                    }
                    startPlay(playItem);
                }else{
                    sendError(code, res, true);
                }

            } else if (105 == code) {
                // The player reported 105, so the non-Wi-Fi consent check is repeated against the
                // current item.
                startPlayWithNetworkCheck();
            } else if (106 == code) {

            } else if (203 == code || 204 == code) {//第一讲或者最后一讲
                // Codes 203 and 204 are reported without a pause broadcast; code 106 above is
                // ignored completely.
                sendError(code, res, false);
                Logger.info("music", "第一讲或者最后一讲");
            }else{
                sendError(code, res, true);
            }
        }

    };

    /**
     * Forwards player history and progress to the subclass hooks; saveRecord also caches the
     * record that the 107 retries resume from.
     */
    private RecordListener playerListener = new RecordListener() {
        @Override
        public void saveHistory(PlayHistory playHistory) {
            onPlayerStatus(playHistory);
        }

        @Override
        public void saveRecord(PlayRecord record) {
            playProgress = record;
            onPlayProgressChanged(record);
        }

    };

    /**
     * 播放进度记录更新时回调
     *
     * @param record
     */
    protected abstract void onPlayProgressChanged(PlayRecord record);

    /**
     * 播放下一个的方法
     */
    protected abstract void playNext();

    /**
     * 播放上一个的方法
     */
    protected abstract void playPrevious();

    /**
     * 屏幕灭屏且正在播放时调用的方法
     */
    protected abstract void pauseOnScreenOff();

    /**
     * 播放历史记录更新时回调
     *
     * @param history
     */
    protected abstract void onPlayerStatus(PlayHistory history);

    /**
     * 收到释放播放器广播时，在暂停播放之前调用
     */
    protected abstract void notifyPlaying();

    /**
     * 收到打开通知广播时调用
     */
    protected abstract void notifyPaused();

    /**
     * 真实暂停播放
     */
    protected void pausePlayback() {
        // Nothing is broadcast when the player is absent or already stopped, so a pause command
        // while paused sends no state change.
        if (player != null && player.isPlayingNow()) {
            player.pause();
            sendPausedBroadcast();
        }
    }

    private void sendPausedBroadcast() {
        Intent intent = new Intent();
        intent.setAction(MediaBroadcasts.ACTION_ISPAUSE);
        sendBroadcast(intent);
    }

    /**
     * 继续播放
     */
    private void resumePlayback() {
        // ACTION_ISPLAY is sent right after start, without waiting for a player callback, and only
        // when a player exists.
        if (player != null) {
            player.start();
            sendPlayingBroadcast();
        }
    }

    private void sendPlayingBroadcast() {
        Intent intent = new Intent();
        intent.setAction(MediaBroadcasts.ACTION_ISPLAY);
        sendBroadcast(intent);
    }

    /**
     * 返回音频播放器当前的状态
     *
     * @return
     */
    protected boolean isPlaying() {
        // player is null after onDestroy, so these getters return false or 0 from then on.
        if (player != null) {
            return player.isPlayingNow();
        }
        return false;
    }

    /**
     * 返回音频播放器当前的进度
     *
     * @return
     */
    private int getCurrentPosition() {
        if (player != null) {
            return player.getPosition();
        }
        return 0;
    }

    /**
     * 返回音频播放器总时间
     *
     * @return
     */
    protected int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * 播放位置后退15，同时要发送一次让进度条移动的广播
     */
    private void seekBackward() {
        // Moves back 15 in the player's position units. For example, a position of 40 gives 25,
        // which is broadcast and then sought; a position of 10 gives -5, and the method returns
        // without moving instead of clamping to 0.
        int updatePosition = getCurrentPosition() - 15;
        if (updatePosition < 0) {
            return;
        }
        if (player != null) {
            // The new position is broadcast before the seek, so the progress bar moves without
            // waiting for the next status update.
            sendPositionBroadcast(updatePosition);
            player.seek(updatePosition);
        }
    }

    private void sendPositionBroadcast(int updatePosition) {
        Intent intent = new Intent(MediaBroadcasts.ACTION_NEW_POSITION);
        intent.putExtra("data", updatePosition);
        sendBroadcast(intent);
    }

    /**
     * 播放位置前进15
     */
    private void seekForward() {
        // A target equal to the duration is allowed and anything past it is ignored: with a
        // duration of 100, position 85 seeks to 100, while position 90 (target 105) does nothing.
        int updatePosition = getCurrentPosition() + 15;
        if (updatePosition > getDuration()) {
            return;
        }
        if (player != null) {
            sendPositionBroadcast(updatePosition);
            player.seek(updatePosition);
        }
    }

    /**
     * 播放控制广播接收者
     */
    public class MusicControllerReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before the switch, which needs a non-null
            // string.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case MediaBroadcasts.ACTION_PLAY:
                    if (isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                    break;
                case MediaBroadcasts.ACTION_REALISE:
                    // The subclass hook runs first, then the pause (broadcast only if it was
                    // playing), then reset. The player object is kept for later use.
                    if (player != null) {
                        notifyPlaying();
                        pausePlayback();
                        player.reset();
                    }
                    break;
                // 如果接收到了拖动进度条的广播，就通知播放器拖动进度
                case MediaBroadcasts.ACTION_SEEK_TO:
                    // A missing extra reads as 0 and falls under the position > 0 check, so such a
                    // broadcast is ignored.
                    int position = intent.getIntExtra("data", 0);

                    if (player != null && position > 0) {
                        player.seek(position);
                    }
                    break;
                case MediaBroadcasts.ACTION_NEXT:
                    Log.d("music", "下一讲");
                    playNext();
                    break;
                case MediaBroadcasts.ACTION_PREVIOUS:
                    playPrevious();
                    break;
                case MediaBroadcasts.ACTION_SEEK_LESS:
                    seekBackward();
                    break;
                case MediaBroadcasts.ACTION_SEEK_INCREASE:
                    seekForward();
                    break;
                case MediaBroadcasts.ACTION_NOTIFY_OPEN:
                    notifyPaused();
                    break;
                case MediaBroadcasts.ACTION_4G_PLAY_ALWAYS:
                    // Both 4G choices broadcast error -38 with a pause and do not restart
                    // playback; the item plays only when startPlay is called again.
                    PlayerPreferences.getInstance().setDetect4G(true);
                    sendError(-38, "", true);
                    break;
                case MediaBroadcasts.ACTION_4G_PLAY_ONCE:
                    use4gOnce = true;
                    sendError(-38, "", true);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Screen-off is passed to the subclass only while playing; what it does with
                    // it is left to the subclass.
                    if (isPlaying()) {
                        pauseOnScreenOff();
                    }
                    break;
            }
        }
    }

    /**
     * Registers the manifest receiver component with AudioManager and installs a static handler on
     * MediaButtonReceiver. Only a headset hook ACTION_DOWN toggles playback, so the matching
     * ACTION_UP does not toggle it back.
     */
    private void registerMediaButton(Context pContext) {
        AudioManager audioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(pContext.getPackageName(), MediaButtonReceiver.class.getName()));
        MediaButtonReceiver.setIntentHandler(new IntentHandler() {
            @Override
            public void handleIntent(Intent intent) {
                if (intent == null) {
                    return;
                }
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                }
            }
        });
    }

    /**
     * Undoes both steps of registerMediaButton, including clearing the static handler, which
     * captures this service.
     */
    private void unregisterMediaButton(Context pContext) {
        AudioManager audioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(pContext.getPackageName(), MediaButtonReceiver.class.getName()));
        MediaButtonReceiver.clearIntentHandler();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Unregisters the receiver, then releases and nulls the player so the null-checked helpers
     * fall back to their defaults, then removes the media button and EventBus registrations made
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        unregisterMediaButton(this);
        EventBus.getDefault().unregister(this);
    }

}
