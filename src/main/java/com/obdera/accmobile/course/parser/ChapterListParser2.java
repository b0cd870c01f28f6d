/*
 * Turns a chapter-list response for one course into CourseChapter objects, each carrying its
 * CourseVideo list, and writes them to local storage while parsing. parse and parseRequest take
 * the course id from the request's "cwID" parameter and hand it to parseChapters. parseChapters
 * checks the response code, decodes the "ret" payload, clears the stored data, then builds and
 * saves each chapter and its videos. AppPreferences.isDebugMode decides both the debug flag
 * written on each record and whether ChapterVideoStore or FreeCourseStore receives it.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：课程详情解析类
 */

public class ChapterListParser2<S> extends BaseParser<S> {

	@SuppressWarnings("unchecked")
	@Override
	public List<S> parse(DataResult<S> res, String jsonString) {
		// The cast only changes the static type, since parseRequest already returns an ArrayList
		// or null.
		return (List<S>) parseRequest(res, jsonString);
	}

	public ArrayList<S> parseRequest(DataResult<S> res, String jsonString) {
		// A request without a "cwID" parameter passes a null course id, which then reaches
		// deleteCourse and every saved record.
		String courseId = res.getRequestParams().getParams().get("cwID");
		return parseChapters(jsonString, courseId);
	}

	/**
	 * 解析章节及视频列表，并保存入库
	 * 
	 * @param jsonString
	 * @param courseId
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<S> parseChapters(String jsonString, String courseId) {
		// Stays null until the stores are cleared, so the early exits return null; an exception
		// after that point returns the chapters built so far.
		ArrayList<S> chapterList = null;
		try {
			if (TextUtils.isEmpty(jsonString))
				return null;
			JSONObject code = new JSONObject(jsonString);
			if (code.optInt("code") != 1) {
				return null;
			}
			jsonString = code.optString("ret");
			// The "ret" field holds the payload in encoded form, so it must be decoded before it
			// can be read as a JSON object.
			jsonString = UrlHelper.decode(jsonString);
			JSONObject obj = new JSONObject(jsonString);
			JSONArray chapterlist = obj.optJSONArray("chapterlist");
			obj.optString("updateTime");
			// A missing "chapterlist" array makes this line throw; the catch below swallows the
			// exception and the method returns null.
			int length = chapterlist.length();
			if (length <= 0) {
				return null;
			}
			// Stored data is cleared only once at least one chapter is present, so an empty list
			// leaves earlier chapters in place; both stores are cleared whatever the debug mode.
			FreeCourseStore.deleteFreeChapters("0");
			FreeCourseStore.deleteFreeVideos("0");
			ChapterVideoStore.deleteCourse(courseId);
			chapterList = new ArrayList<S>();
			JSONObject jsonObject;
			for (int i = 0; i < length; i++) {
				CourseChapter chapter = new CourseChapter();
				jsonObject = chapterlist.optJSONObject(i);
				chapter.setChapterId(jsonObject.optString("chapterid"));
				chapter.setChapterName(jsonObject.optString("chaptertname"));
				chapter.setOrder(jsonObject.optString("order"));
				chapter.setOutChapterId(jsonObject.optString("outchapterID"));
				chapter.setCwId(courseId);

				JSONArray jsonArray = jsonObject.optJSONArray("videoChapterList");
				int vLength = jsonArray == null ? 0 : jsonArray.length();
				if (vLength > 0) {
					List<CourseVideo> videoList = new ArrayList<CourseVideo>();
					for (int j = 0; j < vLength; j++) {
						CourseVideo courseVideo = new CourseVideo();
						JSONObject job = jsonArray.optJSONObject(j);
						// A video whose "videoname" is blank after trimming, such as "  ", takes
						// its "title" as its name instead.
						if (!job.optString("videoname").trim().equals("")) {
							courseVideo.setVideoName(job.optString("videoname"));
						} else {
							courseVideo.setVideoName(job.optString("title"));
						}
						courseVideo.setPointName(job.optString("pointname"));
						// The chapter's flag is set only inside this loop, so a chapter with no
						// videos keeps whatever default CourseChapter holds.
						if (!AppPreferences.isDebugMode()) {
							courseVideo.setDebugFlag("0");
							chapter.setDebugFlag("0");
						} else {
							courseVideo.setDebugFlag("1");
							chapter.setDebugFlag("1");
						}
						courseVideo.setPointId(job.optString("pointid"));
						courseVideo.setVideoOrder(job.optString("videoOrder"));
						courseVideo.setZipVideoUrl(job.optString("videozipurl"));
						courseVideo.setZipVideoHDUrl(job.optString("videoHDzipurl"));
						courseVideo.setChapterID(job.optString("chapterid"));
						courseVideo.setAudioUrl(job.optString("audiourl"));
						courseVideo.setVideoUrl(job.optString("videourl"));
						courseVideo.setModTime(job.optString("modTime"));
						courseVideo.setTitle(job.optString("title"));
						courseVideo.setZipAudioUrl(job.optString("audiozipurl"));
						courseVideo.setVideoID(job.optString("NodeID"));
						courseVideo.setVideoHDUrl(job.optString("videoHDurl"));
						String timeLong = job.optString("length");
						courseVideo.setLength(ConvertUtil.parse(timeLong));
						courseVideo.setVideoType(job.optString("videotype"));
						// This overwrites the id read from the video's own "chapterid" above, so
						// each saved video is tied to the chapter that contains it.
						courseVideo.setChapterID(chapter.getChapterId());
						courseVideo.setCwID(courseId);

						videoList.add(courseVideo);
						// Each video is saved as soon as it is built, before its chapter, so a
						// failure partway leaves the earlier videos stored.
						if (AppPreferences.isDebugMode()) {
							ChapterVideoStore.saveVideo(courseVideo);
						} else {
							// 视频入库
							FreeCourseStore.saveFreeVideo(courseVideo, "0");
						}
					}

					chapter.setVideoList(videoList);
				}
				chapterList.add((S) chapter);

				// The chapter is saved only after its video list has been attached.
				if (AppPreferences.isDebugMode()) {
					ChapterVideoStore.saveChapter(chapter, "0");
				} else {
					// 章节入库
					FreeCourseStore.saveFreeChapter(chapter, "0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterList;
	}

}
