/*
 * Prepares an encrypted video under a base directory for local playback. It samples the first
 * bytes of videofile.mp4, resets the file through FileUtil, then decrypts the directory with the
 * device's Android ID. On success it hands the PlayItem to onReady. Key and file errors post a
 * PlayerEvent on the EventBus and send an onFailure 102 whose text depends on connectivity. A
 * handler message 104, queued after onReady, serves as the load timeout and is guarded by the
 * ready flag.
 */
package com.obdera.classplayer.player.decode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.player.config.PlayerEvent;
import com.obdera.player.bean.PlayItem;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

import org.simple.eventbus.EventBus;

/**
 * 描述：视频本地播放解析工具类 
 */
public class LocalDecoder {

	private PlayCallback callback;
	private String androidId;
	private static String tag = "PlayerLocalDecodeUtil";
	private String videoPath;
	private PlayItem playInfo;
	private Context context;
	/**
	 * Set only in scheduleTimeout just before onReady; the 104 handler reports a timeout only
	 * while it is false.
	 */
	private boolean ready = false;

	public LocalDecoder(Context context, PlayCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public static void resetFile(String baseDir) {
		if (!TextUtils.isEmpty(baseDir)) {
			Logger.info(tag, "reset file to encode");
			FileUtil.resetFile(baseDir);
		}
	}

	/**
	 * Returns with no callback at all when isFileCorrupt is true for videoPath, that is, when its
	 * first 100 bytes hold fewer than 20 zeros or cannot be read.
	 */
	public void decode(String baseDir, PlayItem playInfo) {
		this.playInfo = playInfo;
		// videoPath is built from the baseDir as passed in, before any sdcard swap below.
		videoPath = baseDir + File.separator + "videofile.mp4";
		// 首先检查文件是否可用
		boolean isCorruptFile = VideoFileUtil.isFileCorrupt(videoPath);
		if (isCorruptFile) {
			return;
		}
		androidId = DeviceIdUtil.getAndroidId(context);
		try {
			// The caller's PlayItem is changed here, before decryption, so it keeps the new title
			// and current flag even if decryption fails.
			this.playInfo.setTitle(videoPath);
			this.playInfo.setCurrent(true);
			// The static helper gets the file path here, not the directory, and forwards it to
			// FileUtil only when non-empty.
			resetFile(videoPath);
			// When the file is missing, baseDir switches storage name, sdcard0 to sdcard1 or the
			// reverse, for decryption only; videoPath and the title keep the old name.
			if (!new File(videoPath).exists()) {
				if (baseDir.contains("sdcard0")) {
					baseDir = baseDir.replace("sdcard0", "sdcard1");
				} else if (baseDir.contains("sdcard1")) {
					baseDir = baseDir.replace("sdcard1", "sdcard0");
				}
			}
			// Only a true result leads to onReady; false ends the call silently.
			boolean play = VideoDecryptUtil.decryptVideo(baseDir, androidId);
			if (play) {
				scheduleTimeout();
			}
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Logger.error(tag, "获取本地秘钥失败！" + e.toString());
			onKeyError();
		} catch (IOException e) {
			Logger.error(tag, e.toString());
			onKeyError();
			ToastUtil.showToast(context, "获取加密文件失败");
		} catch (Exception e) {
			onKeyError();
			e.printStackTrace();
		}

	}

	/**
	 * The PlayerEvent with code 102 is posted whether or not a callback is set, and before the
	 * callback runs.
	 */
	private void onKeyError() {
		EventBus.getDefault().post(
				new PlayerEvent("密钥错误，是否尝试修复？", false,
						102));
		// 根据网络状态给出不同提示
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onFailure(102, "密钥错误，正在重新获取", false);
			}
		} else {
			if (callback != null) {
				callback.onFailure(102, "获取本地密钥失败，联网重新播放将自动获取密钥", false);
			}
		}
	}

	/**
	 * A pending 104 is removed first, so repeated calls keep a single timer. onReady is called
	 * before the timer is posted; once it has been, the timer, 3000 ms later, reports nothing.
	 */
	private void scheduleTimeout() {
		try {
			handler.removeMessages(104);
			Message message = new Message();
			message.what = 104;
			playInfo.setIndex(2);
			if (callback != null) {
				ready = true;
				callback.onReady(playInfo);
			}
			handler.sendMessageDelayed(message, 3000L);
		} catch (Exception e) {
			Logger.error(tag, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread that constructs
	 * LocalDecoder, and that thread must have one.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 104:
				if (callback != null && !ready) {
					callback.onFailure(104, "加载视频资源超时，点击重试", true);
				}
				break;
			}
		}
	};
}
