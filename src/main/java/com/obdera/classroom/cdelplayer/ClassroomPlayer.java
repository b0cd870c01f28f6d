/*
 * Plays course media either from the network or from a downloaded package folder, and reports
 * outcomes to playerListener as integer event codes. prepare is the entry point: it stores the
 * package and the path, then either builds an online address in loadMedia and hands it to
 * startPlayback, or checks the folder with hasLocalVideo and plays it through playDownloaded. The
 * online address is built either directly or from the reply of an IP lookup request. Local
 * playback depends on PlayerSettings.getProxyPlay: with it on, a file that passes isValidMediaFile
 * is played as is and any other file is decrypted first; with it off, the file always goes through
 * decryptVideo. Each start removes message 1 on playHandler and posts it again with a delay just
 * before calling play.
 */
package com.obdera.classroom.cdelplayer;

import android.media.AudioManager;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.obdera.baseplayer.BasePlayer;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.ResourceIds;
import com.obdera.classroom.cdelplayer.request.IpRequest;
import com.obdera.classroom.cdelplayer.util.PlayUrlUtil;
import com.obdera.classroom.cdelplayer.util.ReadCallback;
import com.obdera.classroom.cdelplayer.util.UrlChecker;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.classroom.cwarepackage.util.CwareUrlUtil;
import com.obdera.encode.Encode;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.crypto.BadPaddingException;

/**
 * Subclasses must supply retryPlayback, which the online path calls when the URL check fails.
 */
public abstract class ClassroomPlayer extends BasePlayer {
    /**
     * Started on a new thread when a downloaded file throws BadPaddingException while the network
     * is up, after playUrl has been switched to the package's online media address.
     */
    protected Runnable retryTask;
    /**
     * Set by prepare. resetEncodedFile reads its download path, so prepare has to run before any
     * reset.
     */
    protected DownloadItem cwarePackage;
    /**
     * Message 1 is removed and posted again before every play call: 25 s for online play, 2 s for
     * a directly playable local file and 3 s after decryption.
     */
    protected Handler playHandler;
    /**
     * Starts as the path passed to prepare. It is then replaced by the built or host-swapped
     * online URL, or by the online media URL when local decryption fails.
     */
    protected String playUrl;
    /**
     * Address of the IP lookup request that loadMedia sends when the domain setting is off.
     */
    protected String requestUrl;
    protected boolean ready;// 判断是否准备好
    /**
     * Used as the log tag and as the tag of the Volley request queued in loadMedia.
     */
    private String logTag;

    protected ClassroomPlayer() {
        super(null, 0);
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean isReady) {
        this.ready = isReady;
    }

    /**
     * Index into the '#'-separated ipList. onFailure stops with event 4100 once the index reaches
     * the entry count; for example, index 2 with "a#b" stops. At 0 the list is not consulted.
     */
    protected int ipIndex = 0;
    private String ipList;
    /**
     * Holds the online URL as PlayUrlUtil built it, before any host swap. The lookup error path
     * leaves it unchanged.
     */
    public String currentUrl;
    /**
     * First '#' token of the lookup reply. It is cleared right after it has been used for the host
     * swap.
     */
    private String serverIp;

    /**
     * Without network it stops playback and raises event 4097, and sends no request. With the
     * domain setting on, the URL is built at once with an empty IP; otherwise the lookup reply
     * decides the IP and the host.
     */
    protected void loadMedia(final String videoId, final String dataFrom) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            stopPlay();
            if (playerListener != null) {
                playerListener.onPlayEvent(4097);
            }
            return;
        }

        // The timestamp is taken once, before the asynchronous request, so a URL built in either
        // callback carries the time of this call rather than the time of the reply.
        final String timestamp = DateUtil.format(new Date());
        if (PlayerSettings.getInstance().getPlayVideoDomain()) {
            playUrl = PlayUrlUtil.getPlayUrl(videoId, dataFrom, "", timestamp);
            currentUrl = playUrl;
            startPlayback(playUrl);
        } else {
            //优先请求指定IP  
            IpRequest stringRequest = new IpRequest(requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // For example, the reply "h#i" gives serverIp "h" and passes "i" as
                            // the IP to PlayUrlUtil, while "h" alone passes an empty IP. Because
                            // split drops trailing empty strings, the reply "#" yields no tokens
                            // and nothing is played.
                            String[] ips = response.split("#");
                            if (ips.length > 0) {
                                serverIp = ips[0];
                                String ip = "";
                                if (ips.length > 1) {
                                    ip = ips[1];
                                }
                                playUrl = PlayUrlUtil.getPlayUrl(
                                        videoId, dataFrom, ip, timestamp);
                                currentUrl = playUrl;
                                // When a server IP is present, the host of the built URL is
                                // replaced with it before play, while currentUrl keeps the
                                // unreplaced URL.
                                if (StringUtil.isNotEmpty(serverIp)) {
                                    String url = StringUtil.replaceHost(playUrl,
                                            serverIp);
                                    Logger.info(logTag, "优先请求指定ip，地址" + url);
                                    startPlayback(url);
                                    serverIp = "";
                                } else {
                                    startPlayback(playUrl);
                                    Logger.info(logTag, "优先请求指定ip，地址" + playUrl);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any lookup failure the URL is built with an empty IP and played anyway,
                    // so a failed lookup only loses the host choice.
                    String errorInfo = VolleyErrorHelper
                            .getMessage(error, activity);
                    Logger.error(logTag, errorInfo + "获取单个IP失败");
                    String ip = "";
                    String url = PlayUrlUtil.getPlayUrl(videoId,
                            dataFrom, ip, timestamp);
                    startPlayback(url);
                }
            });

            // Volley's DefaultRetryPolicy with a 3000 ms timeout, 0 retries and multiplier 1.0: a
            // slow lookup reaches the error listener after about 3 s.
            stringRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            3000,
                            0,
                            1.0f));
            BaseApplication.getInstance()
                    .addToRequestQueue(stringRequest,
                            logTag);
        }
    }

    /**
     * Marks the session as online and stores the URL. Only while the activity exists and is not
     * finishing does it go further: an empty URL raises event -1, and any other URL goes to a
     * UrlChecker whose callbacks either start play or fall back to a retry.
     */
    private void startPlayback(String url) {
        onlinePlay = true;
        resetEncodedFile();
        playUrl = url;
        if (activity != null && !activity.isFinishing()) {
            if (StringUtil.isEmpty(url)) {
                playerListener.onPlayEvent(-1);
                Logger.error(logTag, "播放地址是空的" + url);
            } else {
                new UrlChecker(
                        url) {
                    @Override
                    protected void onSuccess() {
                        try {
                            // Removing any pending message 1 before posting keeps a single timer
                            // for each start.
                            playHandler.removeMessages(1);
                            // 这里给了25s
                            playHandler.sendEmptyMessageDelayed(1, 25 * 1000);
                            // Exceptions from play are only logged, and no event reaches
                            // playerListener.
                            play(url);
                        } catch (Exception ex) {
                            Logger.error(logTag, ex.toString());
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure() {
                        // Once the player is released, a failure triggers nothing further.
                        if (isReleased())
                            return;
                        // The IP list is consulted only when ipIndex is above 0. Otherwise, or
                        // while the index is still inside the list, control passes to
                        // retryPlayback.
                        if (ipIndex > 0 && StringUtil.isNotEmpty(ipList)) {
                            String[] arr = ipList.split("#");
                            if (ipIndex >= arr.length) {
                                stopPlay();
                                if (playerListener != null) {
                                    playerListener.onPlayEvent(4100);
                                }
                                return;
                            }

                        }

                        retryPlayback();

                    }
                };
                // This runs once the UrlChecker has been constructed, whatever its outcome, so the
                // hardware volume keys adjust the music stream.
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        }
    }

    /**
     * Reads the first 100 bytes and treats the file as directly playable when fewer than a fifth
     * of them are zero: 19 zero bytes gives true and 20 gives false. In a file shorter than 100
     * bytes the unread part of the buffer stays zero and counts as well, so a 50-byte file with no
     * zeros scores 50 and fails. An IOException returns true.
     */
    protected boolean isValidMediaFile(String fileName) {
        int count = 100;
        int zeroCount = 0;
        try {
            RandomAccessFile file = new RandomAccessFile(new File(fileName), "r");
            byte[] b = new byte[100];
            file.read(b, 0, count);
            for (int i = 0; i < count; i++) {
                if (b[i] == 0) {
                    zeroCount += 1;
                }
            }
            file.close();
            return zeroCount < count / 5;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 播放已下载好的音视频文件
     */
    private void playDownloaded(final DownloadItem cp, String downloadPath) {
        // Marks the session as local, which resetEncodedFile checks.
        onlinePlay = false;
        if (hasLocalVideo(downloadPath)) {
            if (activity != null && !activity.isFinishing()) {
                // The device id is passed to both Encode and decryptVideo. Without it, or without
                // a path, a toast is shown and nothing plays.
                String deviceId = DeviceIdUtil.getDeviceId(activity);
                if (StringUtil.isEmpty(downloadPath)
                        || StringUtil.isEmpty(deviceId)) {
                    ToastUtil.showToast(activity.getApplicationContext(),
                            "读取下载课件失败！");
                    return;
                }
                String destFileName = downloadPath + File.separator + "videofile.mp4";

                try {
                    // When Encode.isEncode returns 0, Encodefile4self is run on the file with the
                    // device id. Any exception here is only printed, and playback goes on.
                    if (Encode.isEncode(destFileName) == 0) {
                        int ret = Encode.Encodefile4self(destFileName, DeviceIdUtil.getDeviceId(activity));
                        Logger.info(logTag, "encodefile4self ret is:" + ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (PlayerSettings.getInstance().getProxyPlay()) {
                    // When videofile.mp4 is missing, the other card is tried by swapping sdcard0
                    // and sdcard1; for example, "/mnt/sdcard0/c1" becomes "/mnt/sdcard1/c1". A
                    // path that contains neither name stays as it is.
                    if (!new File(destFileName).exists()) {
                        if (downloadPath.contains("sdcard0")) {
                            downloadPath = downloadPath.replace("sdcard0", "sdcard1");
                        } else if (downloadPath.contains("sdcard1")) {
                            downloadPath = downloadPath.replace("sdcard1", "sdcard0");
                        }
                        destFileName = downloadPath + File.separator + "videofile.mp4";
                    }
                    //新版本直接播放
                    if (isValidMediaFile(destFileName)) {
                        Logger.info(logTag, "video is new proxyFile");
                        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        try {
                            playHandler.removeMessages(1);
                            // A directly playable file gets a 2 s timer, shorter than the 3 s used
                            // after decryption.
                            playHandler.sendEmptyMessageDelayed(1, 2000);
                            play(destFileName);
                        } catch (Exception ex) {
                            Logger.error(logTag, ex.toString());
                            ex.printStackTrace();
                        }
                    } else {//老版本先解密再推送
                        Logger.info(logTag, "video is old File");
                        try {
                            resetEncodedFile();
                            // If decryptVideo returns false, the attempt ends with no toast and no
                            // event; only true leads to play.
                            if (ReadCallback.decryptVideo(activity, downloadPath, deviceId)) {
                                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                                try {
                                    playHandler.removeMessages(1);
                                    playHandler.sendEmptyMessageDelayed(1, 3000);
                                    play(downloadPath + File.separator
                                            + "videofile.mp4");
                                } catch (Exception ex) {
                                    Logger.error(logTag, ex.toString());
                                    ex.printStackTrace();
                                }
                            }
                        } catch (BadPaddingException e) {
                            // The download could not be decrypted. With network, playUrl becomes
                            // the package's online media address and retryTask runs on a new
                            // thread; without network, the decrypt-file error toast is shown.
                            e.printStackTrace();
                            Logger.error(logTag, "读取下载课件失败！" + e.toString());
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                playUrl = CwareUrlUtil.getMediaUrl(
                                        cp, cp.getMediaType(), "");
                                Logger.info(logTag, playUrl);
                                new Thread(retryTask).start();
                            } else {
                                ToastUtil.showToast(activity,
                                        ResourceIds.StringIds.player_error_not_found_decrypt_file);
                            }
                        } catch (IOException e) {
                            // An IOException from decryption shows the file-not-found toast and
                            // ends the attempt.
                            Logger.error(logTag, e.toString());
                            ToastUtil.showToast(activity,
                                    ResourceIds.StringIds.player_error_not_found_file);
                        } catch (Exception e) {
                            // Any other exception is only printed.
                            e.printStackTrace();
                        }
                    }
                } else {//直接老版到直接本地解密播放
                    // Proxy play is off and onlinePlay is false here, so the package's own
                    // videofile.mp4 path is reset through FileUtil.resetFile, before any card
                    // swap.
                    resetEncodedFile();
                    try {
                        String path = downloadPath + File.separator + "videofile.mp4";
                        // Unlike the proxy branch, the swapped path is not checked again here;
                        // decryptVideo receives it as it is.
                        if (!new File(path).exists()) {
                            if (downloadPath.contains("sdcard0")) {
                                downloadPath = downloadPath.replace("sdcard0", "sdcard1");
                            } else if (downloadPath.contains("sdcard1")) {
                                downloadPath = downloadPath.replace("sdcard1", "sdcard0");
                            }
                        }
                        if (ReadCallback.decryptVideo(activity, downloadPath, deviceId)) {
                            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                            try {
                                playHandler.removeMessages(1);
                                playHandler.sendEmptyMessageDelayed(1, 3000);
                                play(downloadPath + File.separator
                                        + "videofile.mp4");
                            } catch (Exception ex) {
                                Logger.error(logTag, ex.toString());
                                ex.printStackTrace();
                            }
                        }
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                        Logger.error(logTag, "读取下载课件失败！" + e.toString());
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            playUrl = CwareUrlUtil.getMediaUrl(
                                    cp, cp.getMediaType(), "");
                            Logger.info(logTag, playUrl);
                            new Thread(retryTask).start();
                        } else {
                            ToastUtil.showToast(activity,
                                    ResourceIds.StringIds.player_error_not_found_decrypt_file);
                        }
                    } catch (IOException e) {
                        Logger.error(logTag, e.toString());
                        ToastUtil.showToast(activity,
                                ResourceIds.StringIds.player_error_not_found_file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Called when the online URL check fails, the player is not released and the IP list is not
     * exhausted.
     */
    protected abstract void retryPlayback();


    /**
     * Stores the package, its download path and the given path before checking exited, so these
     * fields change even when playback is skipped. cp must not be null, because its path is read
     * at once. When online, path is sent as the video id with packageId as the source, and an
     * empty path raises event -6.
     */
    public void prepare(DownloadItem cp, boolean isOnline, String path, String packageId) {
        cwarePackage = cp;
        localPath = cp.getDownloadPath();
        playUrl = path;
        if (exited) {
            return;
        }
        initPlayer();
        completed = false;
        if (isOnline) {
            // 播放
            if (StringUtil.isNotEmpty(playUrl)) {
                loadMedia(playUrl, packageId);
            } else {
                if (playerListener != null) {
                    playerListener.onPlayEvent(-6);
                }
            }
        } else {
            // The offline branch plays only when hasLocalVideo passes; that method raises its own
            // events on failure.
            if (hasLocalVideo(localPath)) {
                Logger.info(logTag,
                        "从本地加载音视频");
                playDownloaded(cp, localPath);
            }
        }
    }

    /**
     * Returns true when downloadPath is an existing directory and videofile.mp4 exists as a file,
     * either there or under the sdcard0/sdcard1-swapped path. An empty path raises event -1, and a
     * missing directory or file raises event -6. An exception is logged and returns false with no
     * event. The swap stays local to this method, so callers repeat it.
     */
    public boolean hasLocalVideo(String downloadPath) {
        try {
            if (!StringUtil.isNotEmpty(downloadPath)) {
                if (playerListener != null) {
                    playerListener.onPlayEvent(-1);
                }
                return false;
            }
            File downloadFile = new File(downloadPath);
            if (downloadFile.exists() && downloadFile.isDirectory()) {
                String destFileName = downloadPath + File.separator + "videofile.mp4";
                File file = new File(destFileName);
                if (!(file.exists() && file.isFile())) {
                    if (downloadPath.contains("sdcard0")) {
                        downloadPath = downloadPath.replace("sdcard0", "sdcard1");
                    } else if (downloadPath.contains("sdcard1")) {
                        downloadPath = downloadPath.replace("sdcard1", "sdcard0");
                    }
                    String path = downloadPath + File.separator + "videofile.mp4";
                    File DownloadFile = new File(path);
                    if (!(DownloadFile.exists() && DownloadFile.isFile())) {
                        if (playerListener != null) {
                            playerListener.onPlayEvent(-6);
                        }
                        return false;
                    }
                }
            } else {
                if (playerListener != null) {
                    playerListener.onPlayEvent(-6);
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }

        return false;

    }

    // 处理加密文件
    public void resetEncodedFile() {
        // 读下载目录
        if (!PlayerSettings.getInstance().getProxyPlay() && !onlinePlay) {
            // Only local playback with proxy play off resets the file; online or proxy modes leave
            // it alone. cwarePackage must already be set.
            Logger.info(logTag, "reset file to encode");
            FileUtil.resetFile(cwarePackage.getDownloadPath() + File.separator + "videofile.mp4");
        }
    }
}
