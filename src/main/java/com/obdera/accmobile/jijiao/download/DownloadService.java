/*
 * Answers whether a courseware video has finished downloading and, if so, as which media type,
 * using the record DownloadDao returns.
 */
package com.obdera.accmobile.jijiao.download;

import java.util.Map;

/**
 * 课件视频的本地下载状态（见 COURSE_DOWNLOAD 表）
 */
public class DownloadService {

	/** 已下载完成的视频返回下载时的媒体类型（0 视频，1 音频），否则 -1 */
	public static int getDownloadState(String cwId, String videoId) {
		Map<String, Object> info = DownloadDao.getDownloadInfo(cwId, videoId);
		// Comparing with Integer.valueOf(1) also covers a null value without unboxing. For
		// example, isDownload 1 with mediatype 0 returns 0, while isDownload 0 returns -1.
		if (info != null && Integer.valueOf(1).equals(info.get("isDownload"))) {
			return (Integer) info.get("mediatype");
		}
		return -1;
	}
}
