/*
 * Drives local playback of a downloaded video, choosing a path by the isLocalProxy preference and
 * by isFileCorrupt on videofile.mp4. play() confirms the directory holds the file and runs
 * Encode.Encodefile4self on it when isEncode reports 0. It then calls checkAndDecode, which passes
 * the file to decodeForPlay, after first decrypting the directory with VideoDecryptUtil if
 * isFileCorrupt is false. With the proxy on, decodeForPlay starts the Encryptor and the handler
 * polls Encode.isRun every 50 ms until it returns 1, then calls onReady. A message 2, queued 3000
 * ms ahead, reports timeout 104 unless proxyReady was set first. release() cancels both messages
 * and stops the Encryptor.
 */
package com.obdera.classplayer.player.decode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.encode.Encode;
import com.obdera.encode.Encryptor;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.bean.PlayItem;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

/**
 * 描述：视频本地播放解析工具类 
 *  
 */
public class LocalEncoder {
	private PlayCallback callback;
	private Encryptor encoder;
	private String baseDir;
	/**
	 * Taken from the PlayItem's localPath in play() and copied into every item decodeForPlay
	 * builds.
	 */
	private String playKey;
	private Context context;
	private static String tag = "EncodeUtil";
	/**
	 * Reset by each play(), set only when polling sees the proxy running, and read by the message
	 * 2 timeout.
	 */
	private boolean proxyReady = false;
	/**
	 * Message 0 is the proxy poll carrying the PlayItem to report; message 2 is the load timeout.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Polling goes on until isRun returns 1 or release() removes message 0.
				if (Encode.isRun() == 1) {
					Logger.info(tag, "proxy is run");
					PlayItem playInfo = (PlayItem) msg.obj;
					if (callback != null) {
						proxyReady = true;
						callback.onReady(playInfo);
					}
					handler.removeMessages(0);
					handler.removeMessages(104);
				} else {
					if (msg != null) {
						int sendWhat = msg.what;
						Object sendObj = msg.obj;
						// A fresh Message is obtained because the one being dispatched is recycled
						// once handleMessage returns and cannot be queued again.
						Message obtain = Message.obtain();
						obtain.obj = sendObj;
						obtain.what = sendWhat;
						handler.sendMessageDelayed(obtain, 50);
					}
				}
				break;
			case 2:
				if (!proxyReady) {
					// Needs a callback set by play(); the timeout here passes needUnlock as false.
					callback.onFailure(104, "加载视频资源超时", false);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * baseDir is read only by resetFile.
	 */
	public LocalEncoder(String token, String baseDir, Context context) {
		this.baseDir = baseDir;
		this.context = context;
		encoder = new Encryptor();
	}

	/**
	 * Runs Encodefile4self only for a non-empty name that isEncode reports as 0, so a file
	 * reported as 1 is left as it is.
	 */
	public static void encodeFile(String fileName, String baseDir) {
		if (!TextUtils.isEmpty(fileName)) {
			if (Encode.isEncode(fileName) == 0) {
				int ret = Encode.Encodefile4self(fileName, baseDir);
				Logger.info(tag, "encodefile4self ret is:" + ret);
			}
		}
	}

	public void play(PlayItem playInfo, PlayCallback callback) {
		proxyReady = false;// 开始播放重置该状态为加载代理中
		this.callback = callback;

		// The title is treated as a directory that should hold videofile.mp4.
		String fileName = playInfo.getTitle();
		playKey = playInfo.getLocalPath();

		Logger.log(tag, fileName);

		// isVideoReady also accepts the other sdcard name, but fileName is not changed here;
		// checkAndDecode repeats the swap.
		boolean fileReady = isVideoReady(fileName);
		if (fileReady) {
			if (context != null) {
				String useid = DeviceIdUtil.getAndroidId(context);
				// Without an Android ID only a toast is shown and no callback fires.
				if (StringUtil.isEmpty(useid)) {
					ToastUtil.showToast(context, "获取androidID失败");
				} else {
					String encodeFileName = fileName + File.separator + "videofile.mp4";
					try {
						// Failures here are only logged, so checkAndDecode still runs.
						if (Encode.isEncode(encodeFileName) == 0) {
							int ret = Encode.Encodefile4self(encodeFileName, DeviceIdUtil.getAndroidId(context));
							Logger.info(tag, "encodefile4self ret is:" + ret);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.error(tag, "获取解密状态失败");
					}
					checkAndDecode(fileName, encodeFileName);
				}
			}
		} else {
			if (callback != null) {
				callback.onFailure(102, "读取本地文件失败", false);
			}
		}
	}

	/**
	 * fileName is the full path of videofile.mp4. With the proxy on, an existing key file from
	 * getKeyFilePath triggers Encodefile4self and is then deleted, but only when isFileCorrupt is
	 * false. Encodefile4self runs again if isEncode still reports 0. The Encryptor is then keyed
	 * with the Android ID and started, and Decodefile runs when isEncode reports 1.
	 */
	public void decodeForPlay(String fileName) {
		if (PlayerPreferences.getInstance().isLocalProxy()) {
			encoder.setRemote(false);
			try {
				File file = new File(StringUtil.getKeyFilePath(fileName));
				if (file.exists() && !VideoFileUtil.isFileCorrupt(fileName)) {
					Encode.Encodefile4self(fileName, DeviceIdUtil.getAndroidId(context));

					boolean deleteResult = file.delete();
					if (!deleteResult) {
						Logger.error(tag, "delete key file error");
					}
				}
				if (Encode.isEncode(fileName) == 0) {
					int ret = Encode.Encodefile4self(fileName, DeviceIdUtil.getAndroidId(context));
					Logger.info(tag, "encodefile4self ret is:" + ret);
				}
				encoder.setKey(DeviceIdUtil.getAndroidId(context));

				encoder.start();

				int decodeFile = Encode.isEncode(fileName);
				if (decodeFile == 1) {
					int res = Encode.Decodefile(fileName, DeviceIdUtil.getAndroidId(context));
					Logger.info(tag, "decodefile ret is:" + res);
				} else {
					Logger.info(tag, "decodefile ret is" + decodeFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(tag, e.toString());
			}
			// Built outside the try, so polling is scheduled even when a step above threw.
			PlayItem playInfo = new PlayItem();
			playInfo.setTitle(fileName);
			playInfo.setIndex(1);
			playInfo.setLocalPath(playKey);
			playInfo.setCurrent(true);
			Message msg = new Message();
			msg.obj = playInfo;
			msg.what = 0;
			handler.sendMessageDelayed(msg, 50);
		} else {
			PlayItem playInfo = new PlayItem();
			playInfo.setTitle(fileName);
			playInfo.setIndex(1);
			playInfo.setLocalPath(playKey);
			if (callback != null) {
				callback.onReady(playInfo);
			}
		}
	}

	/**
	 * Removing messages 0 and 2 first means no late onReady or timeout reaches the callback after
	 * release.
	 */
	public void release() {
		handler.removeMessages(0);
		handler.removeMessages(2);
		encoder.stop();
	}

	/**
	 * True when fileName is an existing directory holding a regular file videofile.mp4, or when
	 * that file exists after swapping sdcard0 and sdcard1. For example, /mnt/sdcard0/course
	 * existing without the file, plus /mnt/sdcard1/course/videofile.mp4 existing, gives true. The
	 * directory check uses the unswapped name, so the swap matters only when that directory
	 * exists.
	 */
	public boolean isVideoReady(String fileName) {
		try {
			if (StringUtil.isNotEmpty(fileName)) {
				File file = new File(fileName);
				if (file.exists() && file.isDirectory()) {
					String fileName2 = fileName + File.separator + "videofile.mp4";
					file = new File(fileName2);
					if (file.exists() && file.isFile()) {
						return true;
					} else {
						if (fileName.contains("sdcard0")) {
							fileName = fileName.replace("sdcard0", "sdcard1");
						} else if (fileName.contains("sdcard1")) {
							fileName = fileName.replace("sdcard1", "sdcard0");
						}
						fileName2 = fileName + File.separator + "videofile.mp4";
						file = new File(fileName2);
						if (file.exists() && file.isFile()) {
							return true;
						} else {
							Logger.error(tag, "读取本地文件失败");
						}
					}
				} else {
					Logger.error(tag, "读取本地文件失败");
				}
			} else {
				Logger.error(tag, "本地播放路径为空");
			}
		} catch (Exception e) {
			Logger.error(tag, e.toString());
		}
		return false;
	}

	/**
	 * Does nothing while the local proxy preference is off.
	 */
	private void checkAndDecode(String fileName, String encodeFileName) {
		String userid = DeviceIdUtil.getAndroidId(context);
		if (PlayerPreferences.getInstance().isLocalProxy()) {
			// fileName is swapped between sdcard0 and sdcard1, and encodeFileName follows the
			// swapped path.
			if (!new File(encodeFileName).exists()) {
				if (fileName.contains("sdcard0")) {
					fileName = fileName.replace("sdcard0", "sdcard1");
				} else if (fileName.contains("sdcard1")) {
					fileName = fileName.replace("sdcard1", "sdcard0");
				}
				encodeFileName = fileName + File.separator + "videofile.mp4";
			}
			// True here (fewer than 20 zeros in the first 100 bytes, or unreadable) sends the file
			// straight to decodeForPlay; false decrypts the directory first.
			if (VideoFileUtil.isFileCorrupt(encodeFileName)) {
				Logger.info(tag, "video is new proxyFile");
				try {
					// 加载超时检测
					handler.removeMessages(2);
					Message message = new Message();
					message.what = 2;
					PlayItem playInfo = new PlayItem();
					playInfo.setIndex(1);
					message.obj = playInfo;
					handler.sendMessageDelayed(message, 3000L);
					decodeForPlay(encodeFileName);
				} catch (Exception e) {
					Logger.error(tag, e.toString());
					e.printStackTrace();
				}
			} else {
				Logger.info(tag, "video is old File");
				try {
					resetFile();
					// Uses the possibly swapped directory; only a true result continues to
					// playLocal.
					boolean decryptVideo = VideoDecryptUtil.decryptVideo(fileName, userid);
					if (decryptVideo) {
						playLocal(fileName);
					}
				} catch (BadPaddingException e) {
					e.printStackTrace();
					Logger.error(tag, "获取本地秘钥失败！" + e.toString());
					notifyKeyFailure();
				} catch (IOException e) {
					Logger.error(tag, e.toString());
					ToastUtil.showToast(context, "读取本地秘钥失败");
					notifyKeyFailure();
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						// Exceptions other than key errors report a file read failure, code 102.
						callback.onFailure(102, "读取本地文件失败", false);
					}
				}
			}
		}
	}

	/**
	 * Same timeout setup as the branch above; fileName arrives as a directory, so videofile.mp4 is
	 * appended before decodeForPlay.
	 */
	private void playLocal(String fileName) {
		try {
			// 加载超时检测
			handler.removeMessages(2);
			Message message = new Message();
			message.what = 2;
			PlayItem playInfo = new PlayItem();
			playInfo.setIndex(1);
			message.obj = playInfo;
			handler.sendMessageDelayed(message, 3000L);
			fileName = fileName + File.separator + "videofile.mp4";
			decodeForPlay(fileName);
		} catch (Exception e) {
			Logger.error(tag, e.toString());
			e.printStackTrace();
		}
	}

	private void notifyKeyFailure() {
		// Online gives code 102, offline gives 404; both pass needUnlock as false.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onFailure(102, "获取本地秘钥失败，重新下载", false);
			}
		} else {
			callback.onFailure(404, "获取本地密钥失败，联网重新播放将自动获取密钥", false);
		}
	}

	/**
	 * Acts only when the local proxy preference is off, on videofile.mp4 under the constructor's
	 * baseDir.
	 */
	public void resetFile() {
		if (!PlayerPreferences.getInstance().isLocalProxy()) {
			Logger.info(tag, "reset file to encode");
			String videoPath = baseDir + File.separator + "videofile.mp4";
			FileUtil.resetFile(videoPath);
		}
	}
}
