package com.obdera.zikao.phone.course.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.cwarepackage.download.DownloadQueue;

/**
 * Per course and user, whether its videos may be downloaded yet (state 1; the server answers it
 * with the download address), and where each courseware's videos are stored.
 */
public class CourseStore implements DownloadQueue.Store {
	private final SharedPreferences preferences;

	public CourseStore(Context context) {
		preferences = context.getSharedPreferences("zikao_course_store", Context.MODE_PRIVATE);
	}

	public int getDownloadState(String courseId, String userId) {
		return preferences.getInt(courseId + "_" + userId, 0);
	}

	public void saveDownloadState(String courseId, String userId, int state) {
		preferences.edit().putInt(courseId + "_" + userId, state).apply();
	}

	@Override
	public String getPath(String cwareId, String videoId) {
		return CourseDao.getVideoPath(cwareId, videoId);
	}
}
