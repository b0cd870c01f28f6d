package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadSettings;
import com.obdera.frame.cwarepackage.util.CwarePackageUtil;
import com.obdera.framework.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download queue of a courseware's videos. Videos are fetched one at a time, in the order
 * queued, on one background thread shared by the app; the queue of a courseware outlives the screen
 * that filled it. Progress goes out as broadcasts of ACTION with "cmd" 5 (progress: downloadSize,
 * size, percent), 6 (fetched), 8 (stored: the video plays from its path), 7 (fetched, not stored)
 * or -1 (failed), 0 when the queue has run empty, each with the video's "index" and the "cwareID".
 */
public class DownloadQueue {
	public static final String ACTION = "com.obdera.frame.downloadUpdate";
	/** Download status of a video: not fetched, fetched, waiting or fetching, paused part-way. */
	public static final int NONE = 0, DONE = 1, QUEUED = 2, PAUSED = 4;

	/** A video the queue can fetch. */
	public interface Video {
		String getVideoId();

		/** The address of the video (mediaType 0) or its audio (1); empty if there is none. */
		String getUrl(int mediaType);

		int getDownloadStatus();

		void setDownloadStatus(int status);
	}

	/** Where a courseware's videos are stored. */
	public interface Store {
		String getPath(String cwareId, String videoId);
	}

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	private static final Map<String, List<DownloadIndex>> QUEUES = new HashMap<String, List<DownloadIndex>>();

	private final Context context;
	private final String cwareId;
	private final Store store;
	private final List<DownloadIndex> queue;

	public DownloadQueue(Context context, String userId, String cwId, String cwareId, String cwareUrl,
			String sessionId, Store store) {
		this.context = context.getApplicationContext();
		this.cwareId = cwareId;
		this.store = store;
		synchronized (QUEUES) {
			List<DownloadIndex> q = QUEUES.get(cwareId);
			if (q == null) {
				q = Collections.synchronizedList(new ArrayList<DownloadIndex>());
				QUEUES.put(cwareId, q);
			}
			queue = q;
		}
	}

	public List<DownloadIndex> getQueue() {
		return queue;
	}

	/** A download may start: the network is up and there is room to store it. */
	public boolean canDownload() {
		if (!NetUtil.isNetworkAvailable(context)) {
			android.widget.Toast.makeText(context, "网络不可用，无法下载", android.widget.Toast.LENGTH_SHORT).show();
			return false;
		}
		return CwarePackageUtil.isReady(context, true);
	}

	/** The media the settings ask for (0 video, 1 audio), or defaultType when the video has no such file. */
	public int getMediaType(Video video, String defaultType) {
		int type = DownloadSettings.getInstance().getDownloadType();
		if (TextUtils.isEmpty(video.getUrl(type))) {
			return Integer.parseInt(defaultType);
		}
		return type;
	}

	public void start(final DownloadIndex index, final Video video, final int mediaType) {
		video.setDownloadStatus(QUEUED);
		queue.add(index);
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				fetch(index, video, mediaType);
			}
		});
	}

	/** Takes the video out of the queue; what is fetched stays as a part. */
	public void pause(DownloadIndex index, Video video) {
		queue.remove(index);
		video.setDownloadStatus(PAUSED);
	}

	private void fetch(DownloadIndex index, Video video, int mediaType) {
		if (!queue.contains(index)) {
			return;
		}
		String path = store.getPath(cwareId, video.getVideoId());
		File part = new File(path + ".part");
		HttpURLConnection connection = null;
		try {
			part.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(video.getUrl(mediaType)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int size = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int done = 0;
			boolean paused = false;
			try {
				for (int n; (n = in.read(buffer)) > 0;) {
					if (!queue.contains(index)) {
						paused = true;
						break;
					}
					out.write(buffer, 0, n);
					done += n;
					Intent progress = update(5, index);
					progress.putExtra("downloadSize", done);
					progress.putExtra("size", Math.max(size, done));
					progress.putExtra("percent", size > 0 ? (int) (done * 100L / size) : 0);
					context.sendBroadcast(progress);
				}
			} finally {
				out.close();
				in.close();
			}
			if (paused) {
				return;
			}
			context.sendBroadcast(update(6, index));
			queue.remove(index);
			if (!part.renameTo(new File(path))) {
				context.sendBroadcast(update(7, index));
			} else {
				context.sendBroadcast(update(8, index));
			}
		} catch (Exception e) {
			queue.remove(index);
			context.sendBroadcast(update(-1, index));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (queue.isEmpty()) {
			context.sendBroadcast(update(0, null));
		}
	}

	private Intent update(int cmd, DownloadIndex index) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("cmd", cmd);
		intent.putExtra("index", index);
		intent.putExtra("cwareID", cwareId);
		return intent;
	}
}
