/*
 * Runs the Encryptor as a remote proxy for a stream and reports the proxied address once the
 * Encode layer says the proxy is running. start() builds a ConnectivityChecker for the title. When
 * the title is reachable, any running proxy is stopped and the Encryptor is pointed at
 * getProxyPath(title) and started. A PlayItem titled with the SecureUrl of baseDir and title is
 * then queued. The handler polls Encode.isRun every 50 ms and calls onReady with that item once it
 * returns 1.
 */
package com.obdera.classplayer.player.decode;

import android.os.Handler;
import android.os.Message;

import com.obdera.encode.Encode;
import com.obdera.encode.Encryptor;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.e.ConnectivityChecker;

/**
 * 描述：开启本地代理服务器
 *  
 */
public class ProxyLoader {
	private String tag = "EncodeUtil";
	private Encryptor encoder;
	/**
	 * Replaced by each start(); polling and onTimeout report to the one set last.
	 */
	private PlayCallback listener;
	private String baseDir;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // No retry limit applies; polling ends only on success or when release()
                    // removes message 0.
                    if (Encode.isRun() == 1) {
                        Logger.info(tag, "proxy is run");
                        PlayItem playInfo = (PlayItem) msg.obj;
                        if (listener != null) {
                            listener.onReady(playInfo);
                        }
                        handler.removeMessages(0);
                    } else {
                        // 正在分发的消息不能再次发送，复制一份重新投递
                        Message retry = Message.obtain();
                        retry.what = msg.what;
                        retry.obj = msg.obj;
                        handler.sendMessageDelayed(retry, 50);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 构造器
     * @param baseDir 视频缓存目录
     */
    public ProxyLoader(String baseDir) {
        this.baseDir = baseDir;
        encoder = new Encryptor();
    }

    /**
     * 开始解析
     */
    public void start(final PlayItem info, final PlayCallback listener) {
        final String title = info.getTitle();
        Logger.log(tag, title);
        this.listener = listener;
        // The checker's onReachable() starts the proxy and its onUnreachable() is turned into the
        // timeout failure 104.
        new ConnectivityChecker(title) {
            @Override
            protected void onReachable() {
                // A proxy already reported running is stopped before it is reconfigured for the
                // new path.
                if (Encode.isRun() == 1) {
                    encoder.stop();
                }
                encoder.setRemote(true);
                encoder.setPath(StringUtil.getProxyPath(title));
                encoder.start();
                PlayItem playInfo = new PlayItem();
                playInfo.setLocalPath(info.getLocalPath());
                playInfo.setTitle(SecureUrl.buildSecureUrl(baseDir, title));
                // Index and local path come from the input item; only the title is rebuilt.
                playInfo.setIndex(info.getIndex());
                Message msg = new Message();
                msg.what = 0;
                msg.obj = playInfo;
                handler.sendMessageDelayed(msg, 50);
            }

            @Override
            protected void onUnreachable() {
                onTimeout();
            }
        };
    }

    /**
     * 释放资源
     */
    public void release() {
        // Removing message 0 before stopping means no queued poll can call onReady after release.
        handler.removeMessages(0);
        encoder.stop();
    }

    /**
     * 解析超时
     */
    public void onTimeout() {
        // Public, so callers may trigger it too; it passes needUnlock as true.
        if (listener != null) {
            listener.onFailure(104, "视频加载超时，请点击重试", true);
        }
    }
}
