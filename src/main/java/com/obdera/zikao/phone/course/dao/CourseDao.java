package com.obdera.zikao.phone.course.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.frame.cwarepackage.download.DownloadFiles;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.zikao.phone.course.bean.CourseVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The video lists of coursewares kept on the device, per courseware and user: chapter titles
 * (String) followed by their videos (CourseVideo). A video read back carries its download state:
 * fetched (its file is there), paused (a part of it is there) or not fetched.
 */
public class CourseDao {

	private static SharedPreferences preferences() {
		return BaseVolleyApplication.appContext.getSharedPreferences("zikao_videos", Context.MODE_PRIVATE);
	}

	/** The courseware's list, or null when it was never fetched; the user name is not used. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static ArrayList getVideos(String cwareId, String userName, String userId) {
		String stored = preferences().getString(cwareId + "_" + userId, null);
		if (stored == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		try {
			JSONArray array = new JSONArray(stored);
			for (int i = 0; i < array.length(); i++) {
				Object item = array.get(i);
				if (item instanceof JSONObject) {
					CourseVideo video = CourseVideo.fromJson((JSONObject) item);
					String path = getVideoPath(cwareId, video.getVideoId());
					if (DownloadFiles.exists(BaseVolleyApplication.appContext, path)) {
						video.setDownloadStatus(DownloadQueue.DONE);
						video.setPath(path);
					} else if (DownloadFiles.partExists(path)) {
						video.setDownloadStatus(DownloadQueue.PAUSED);
					}
					list.add(video);
				} else {
					list.add(String.valueOf(item));
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}

	@SuppressWarnings("rawtypes")
	public static void saveVideos(String cwareId, String userId, ArrayList list) {
		JSONArray array = new JSONArray();
		try {
			for (Object item : list) {
				array.put(item instanceof CourseVideo ? ((CourseVideo) item).toJson() : String.valueOf(item));
			}
		} catch (JSONException e) {
			return;
		}
		preferences().edit().putString(cwareId + "_" + userId, array.toString()).apply();
	}

	/** Where the video is stored once fetched. */
	public static String getVideoPath(String cwareId, String videoId) {
		return DownloadFiles.path(BaseVolleyApplication.appContext, cwareId, videoId);
	}

	/** Whether any video of the courseware is fetched. */
	public static boolean hasDownloads(String cwareId, String userId) {
		ArrayList<?> videos = getVideos(cwareId, "", userId);
		if (videos != null) {
			for (Object item : videos) {
				if (item instanceof CourseVideo && ((CourseVideo) item).getDownloadStatus() == DownloadQueue.DONE) {
					return true;
				}
			}
		}
		return false;
	}
}
