/*
 * Stores course chapters and videos in the local "chapter" and "video" tables through
 * DatabaseManager, and reads them back as CourseChapter and CourseVideo objects. Writes update a
 * row by course id plus chapter or video id, and insert it when nothing matched. Every video read
 * is ordered by videoOrder and then by the insertion _id, and that order drives chapter listings
 * as well as first and next navigation. Each video that is read goes through DownloadDbUtils to
 * gain download details for the given showState. queryChapters calls queryVideosByChapter for each
 * chapter, and it lists only chapter rows whose chapterType is "0".
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChapterVideoStore {
	// Updates the stored video row, inserting it when no row matches.
	public static void saveVideo(CourseVideo videoModel) {
		if (videoModel == null) {
			return;
		}
		// The order of the arguments follows the placeholders in the where clause below: videoID
		// first, then cwID. If the update matches several rows with the same pair, all of them are
		// overwritten.
		String[] where = { videoModel.getVideoID(), videoModel.getCwID() };
		ContentValues values = new ContentValues();
		values.put("cwID", videoModel.getCwID());
		values.put("videoname", videoModel.getVideoName());
		values.put("pointname", videoModel.getPointName());
		values.put("demotype", videoModel.getDemoType());
		values.put("pointid", videoModel.getPointID());
		values.put("videoOrder", videoModel.getVideoOrder());
		values.put("videozipurl", videoModel.getZipVideoUrl());
		values.put("videoHDzipurl", videoModel.getZipVideoHDUrl());
		values.put("chapterid", videoModel.getChapterID());
		values.put("audiourl", videoModel.getAudioUrl());
		values.put("videourl", videoModel.getVideoUrl());
		values.put("modTime", videoModel.getModTime());
		values.put("title", videoModel.getTitle());
		values.put("audiozipurl", videoModel.getZipAudioUrl());
		values.put("videoID", videoModel.getVideoID());
		values.put("videoHDurl", videoModel.getVideoHDUrl());
		values.put("length", Integer.valueOf(videoModel.getLength()));
		values.put("videotype", videoModel.getVideoType());
		// If the update matches no row, the same values are inserted, so calling this again for
		// the same video rewrites its row rather than adding a second one.
		int updateCount = DatabaseManager.getInstance().update("video", values, "videoID = ? and cwID = ?", where);
		if (updateCount <= 0)
			DatabaseManager.getInstance().insert("video", null, values);
	}

	// Updates the stored chapter row, inserting it when no row matches.
	public static void saveChapter(CourseChapter chapterModel, String  chapterType) {
		if (chapterModel == null) {
			return;
		}
		// The order here (cwId, then chapterId) follows the "cwID = ? and chapterid = ?"
		// placeholders, which is the reverse of the order used in saveVideo.
		String[] where = { chapterModel.getCwId(), chapterModel.getChapterId() };
		ContentValues values = new ContentValues();
		values.put("cwID", chapterModel.getCwId());
		values.put("chapterorder", chapterModel.getChapterOrder());
		values.put("chapterid", chapterModel.getChapterId());
		values.put("chaptertname", chapterModel.getChapterName());
		values.put("outchapterID", chapterModel.getOutChapterID());
		// The type is supplied by the caller and not by the model. queryChapters lists only rows
		// stored with "0".
		values.put("chapterType", chapterType);

		int updateCount = DatabaseManager.getInstance().update("chapter", values, "cwID = ? and chapterid = ?", where);
		if (updateCount <= 0)
			DatabaseManager.getInstance().insert("chapter", null, values);
	}

	/**
	 * cwareID plays no part in the query and is only copied onto each result. ccOnly chooses which
	 * DownloadDbUtils lookup is used, and any video for which that lookup returns null is left out
	 * of the list.
	 */
	public static ArrayList<CourseVideo> queryVideosByChapter(String cwID, String cwareID, String chapterId, int showState, boolean ccOnly) {
		ArrayList<CourseVideo> chapterVideos = new ArrayList<>();
		String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime FROM video WHERE cwID = ? AND chapterid = ? ORDER BY videoOrder, _id ASC";
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, new String[] { cwID, (chapterId)});
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				CourseVideo video = new CourseVideo();
				String vId = c.getString(c.getColumnIndex("videoID"));
				// Only the stored id is normalized. The raw vId is still what gets passed to
				// LastPositionDao below.
				video.setVideoID(StringUtil.normalize(vId));
				video.setCwID(cwID);
				video.setCwareID(cwareID);
				video.setVideoName(c.getString(c.getColumnIndex("videoname")));
				video.setLength(c.getInt(c.getColumnIndex("length")));
				video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
				video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
				video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
				// In this method videoOrder is mapped from null to "", while getVideoByID copies
				// it unchanged.
				video.setVideoOrder(emptyIfNull(c.getString(c.getColumnIndex("videoOrder"))));
				video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
				video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
				video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
				video.setDemoType(c.getString(c.getColumnIndex("demotype")));
				video.setVideoType(c.getString(c.getColumnIndex("videotype")));

				CourseVideo cv = null;

				if (ccOnly) {
					cv = DownloadDbUtils.findDownloadedVideo(video, showState);
				} else {
					cv = DownloadDbUtils.fillDownloadInfo(video, showState);
				}
				if (cv != null) {
					cv.setModTime(c.getString(c.getColumnIndex("modTime")));
					// The resume position comes from LastPositionDao and is looked up by course id
					// and the raw video id.
					cv.setNextBeginTime(LastPositionDao.getNextBeginTime(cwID, vId));
					// The chapter id comes from the argument, not from the row, although the query
					// already limits rows to that chapter.
					cv.setChapterID(chapterId);
					chapterVideos.add(cv);
				}
			}
		}
		c.close();
		return chapterVideos;
	}

	/**
	 * If cwId is null, trim() throws inside the try. The exception is printed and null is
	 * returned, which is the same result as having no matching row.
	 */
	public static String getVideoName(String videoId, String cwId) {
		String videoName = null;
		try {
			String sql = "select distinct videoname from video where videoID = ? and cwID = ?";
			String[] selectionArgs = { videoId, cwId.trim() };
			Cursor c = DatabaseManager.getInstance().rawQuery(sql, selectionArgs);
			videoName = (c.getCount() > 0) && (c.moveToFirst()) ? c.getString(c.getColumnIndex("videoname")) : null;
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoName;
	}

	public static CourseVideo getVideoByID(String cwID, String cwareID, String videoID, int showState) {
		CourseVideo video = null;

		String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime FROM video WHERE cwID = ? AND videoID = ? ORDER BY videoOrder, _id ASC";
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, new String[] { cwID, videoID });
		if (c.getCount() > 0) {
			// Each row replaces the previous result, so if several rows share the id, the last one
			// in videoOrder, _id order is returned.
			while (c.moveToNext()) {
				video = new CourseVideo();
				video.setVideoID(StringUtil.normalize(videoID));
				video.setCwID(cwID);
				video.setCwareID(cwareID);
				video.setVideoName(c.getString(c.getColumnIndex("videoname")));
				video.setLength(c.getInt(c.getColumnIndex("length")));
				video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
				video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
				video.setVideoOrder(c.getString(c.getColumnIndex("videoOrder")));
				video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
				video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
				video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
				video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
				video.setDemoType(c.getString(c.getColumnIndex("demotype")));
				video.setVideoType(c.getString(c.getColumnIndex("videotype")));
				video.setChapterID(c.getString(c.getColumnIndex("chapterid")));

				video.setModTime(c.getString(c.getColumnIndex("modTime")));

				// Whatever fillDownloadInfo returns becomes the result, including null.
				video = DownloadDbUtils.fillDownloadInfo(video, showState);
			}
		}
		c.close();

		return video;
	}


	/**
	 * The result is null, not an empty list, when the course has no chapter rows of type "0".
	 * hasDownloaded is passed on as ccOnly, so it also decides which download lookup fills each
	 * chapter's videos.
	 */
	public static ArrayList<CourseChapter> queryChapters(String cwID, String cwareID, boolean hasDownloaded, int showState) {
		ArrayList<CourseChapter> chapters = null;

		String sql = "SELECT DISTINCT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter WHERE cwID = ? and chapterType = ?";
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, new String[] { cwID ,"0"});

		if ((c.getCount() > 0) && (c.moveToFirst())) {
			chapters = new ArrayList<>();

			do {
				CourseChapter chapter = new CourseChapter();

				chapter.setCwID(c.getString(c.getColumnIndex("cwID")));
				chapter.setChapterOrder(c.getString(c.getColumnIndex("chapterorder")));
				chapter.setChapterID(c.getString(c.getColumnIndex("chapterid")));
				chapter.setChapterName(c.getString(c.getColumnIndex("chaptertname")));
				chapter.setOutChapterID(c.getString(c.getColumnIndex("outchapterID")));

				// One video query runs per chapter row. A course with N chapters therefore costs
				// N+1 queries.
				List<CourseVideo> videos = queryVideosByChapter(cwID, cwareID, chapter.getChapterId(), showState, hasDownloaded);
				chapter.setVideos(videos);

				// When only downloaded content is wanted, chapters without videos are skipped
				if (hasDownloaded) {
					if ((videos != null) && (videos.size() > 0))
						chapters.add(chapter);
				} else {
					chapters.add(chapter);
				}
			} while (c.moveToNext());
		}
		c.close();

		return chapters;
	}

	// True when any chapter row has a non-empty chapterType.
	public static boolean hasChapterType(){
		// The scan covers chapter rows of every course, not just one. It stops at the first value
		// that is neither null nor "".
		boolean hasType = false;

		String sql = "select chapterType from chapter";
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, null);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				String type = c.getString(c.getColumnIndex("chapterType"));
				if (!TextUtils.isEmpty(type)) {
					hasType = true;
					break;
				}
			}
		}
		c.close();
		return hasType;
	}

	public static void resetChapterType(){
		// This rewrites chapterType on every row of every course, with no cwID filter.
		String sql = "update chapter set chapterType = 0";
		DatabaseManager.getInstance().execSQL(sql);
	}

	public static void deleteCourse(String cWareId) {
		// The argument is matched against the cwID column of both tables. Chapters are removed
		// first and then videos, as two separate statements.
		String[] args = { cWareId };
		// 删除当前课程的章节
		String deleteChapter = "delete from chapter where cwID = ?";
		DatabaseManager.getInstance().execSQL(deleteChapter, (Object[]) args);

		// 删除当前课程的视频
		String deleteVideo = "delete from video where cwID = ?";
		DatabaseManager.getInstance().execSQL(deleteVideo, (Object[]) args);
	}

	public static CourseVideo getNextVideo(String cwID, String cwareID,
                                           String orignVideoOrder, String videoID, int showState) {
		CourseVideo video = null;
		// Searches the whole course, not just the current chapter, so the next video may be in a
		// later chapter. The next one follows the current video (videoID) in videoOrder, _id order,
		// so a video of the same videoOrder stored after it comes first. LIMIT 0,1 yields at most
		// one row, and null comes back when nothing follows.
		String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime FROM video WHERE cwID = ? AND (videoOrder > ? OR (videoOrder = ? AND _id > (SELECT _id FROM video WHERE cwID = ? AND videoID = ?))) ORDER BY videoOrder, _id ASC  LIMIT 0,1";
		// The current video's videoID is used only in the subquery. If that id is not stored for
		// the course, the subquery yields NULL, "_id > NULL" matches nothing, and only videos with
		// a strictly greater videoOrder can be returned.
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, new String[] { cwID, orignVideoOrder, orignVideoOrder, cwID, videoID });

		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				video = new CourseVideo();
				// Unlike getVideoByID, the id is copied without normalizing it.
				video.setVideoID(c.getString(c.getColumnIndex("videoID")));
				video.setCwID(cwID);
				video.setCwareID(cwareID);
				video.setVideoName(c.getString(c.getColumnIndex("videoname")));
				video.setLength(c.getInt(c.getColumnIndex("length")));
				video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
				video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
				video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
				video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
				video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
				video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
				video.setVideoOrder(emptyIfNull(c.getString(c.getColumnIndex("videoOrder"))));
				video.setDemoType(c.getString(c.getColumnIndex("demotype")));
				video.setVideoType(c.getString(c.getColumnIndex("videotype")));
				video.setModTime(c.getString(c.getColumnIndex("modTime")));
				video.setChapterID(c.getString(c.getColumnIndex("chapterid")));
				// If fillDownloadInfo returns null for the single candidate, null comes back, just
				// as when no video follows.
				video = DownloadDbUtils.fillDownloadInfo(video, showState);
			}
		}
		c.close();

		return video;
	}

	public static CourseVideo getFirstVideo(String cwId, String cwareID, int showState) {
		// Because of LIMIT 0,1 the loop below runs at most once. The course's earliest video in
		// videoOrder, _id order is chosen.
		String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime FROM video WHERE cwID = ? ORDER BY videoOrder, _id ASC  LIMIT 0,1";
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, new String[] { cwId });
		CourseVideo video = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				video = new CourseVideo();
				video.setVideoID(c.getString(c.getColumnIndex("videoID")));
				video.setCwID(cwId);
				video.setCwareID(cwareID);
				video.setVideoName(c.getString(c.getColumnIndex("videoname")));
				video.setLength(c.getInt(c.getColumnIndex("length")));
				video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
				video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
				video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
				video.setVideoOrder(emptyIfNull(c.getString(c.getColumnIndex("videoOrder"))));
				video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
				video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
				video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
				video.setDemoType(c.getString(c.getColumnIndex("demotype")));
				video.setVideoType(c.getString(c.getColumnIndex("videotype")));
				video.setModTime(c.getString(c.getColumnIndex("modTime")));
				video.setChapterID(c.getString(c.getColumnIndex("chapterid")));
				video = DownloadDbUtils.fillDownloadInfo(video, showState);
			}
		}
		c.close();

		return video;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so the result is never null. For
	 * example, a null URL column becomes "".
	 */
	public static String emptyIfNull(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	public static void setChapterType(String chapterType) {
		// Like resetChapterType, this update has no where clause, so every chapter row of every
		// course gets the given type.
		String sql = "update chapter set chapterType = ?";
		DatabaseManager.getInstance().execSQL(sql, new Object[]{ chapterType });
	}
}
