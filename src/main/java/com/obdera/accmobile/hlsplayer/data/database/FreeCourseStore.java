/*
 * Keeps local copies of course videos and chapters in the video_free and chapter_free tables of
 * CourseDatabase, each row tagged with a free-type flag where "1" marks the free or trial copy and
 * "0" the normal one. Saving is an upsert: an update keyed on course id, item id and flag, then an
 * insert when no row changed. Readers rebuild CourseVideo and CourseChapter objects from cursors,
 * and the chapter readers call getFreeVideos once per chapter to fill each chapter's video list.
 * The single-video getters and getVideoDemoType read only rows flagged "1", and the delete methods
 * clear one flag's rows across all courses.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.database.CourseDatabase;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费课程表的存取
 */
public class FreeCourseStore {

    /**
     * 将免费、试听数据保存到本地数据库
     *
     * @param courseVideo 视频
     * @param freeType    是否是免费
     */
    public static void saveFreeVideo(CourseVideo courseVideo, String freeType) {
        // A null video is ignored, so nothing is written.
        if (courseVideo == null) {
            return;
        }
        String cwareid = courseVideo.getCwID();
        String videoid = courseVideo.getVideoID();
        // These three values fill the placeholders of the update's where clause below, in the same
        // order: course id, video id, flag.
        String[] whereArgs = new String[]{cwareid, videoid, freeType};
        // Only the columns put below are written; the zip URL columns read by the getters are left
        // unset by this method, and the getters turn a null there into an empty string.
        ContentValues values = new ContentValues();
        // 存储视频所属的课程id
        values.put("cwID", courseVideo.getCwID());
        // 视频名字
        values.put("videoname", courseVideo.getVideoName());
        // 是否免费
        values.put("demotype", courseVideo.getDemoType());
        // 视频在课程中的顺序
        values.put("videoOrder", courseVideo.getVideoOrder());
        // 视频所属的章节id
        values.put("chapterid", courseVideo.getChapterID());
        // 视频的更新时间
        values.put("modTime", courseVideo.getModTime());
        // 音频的网络地址
        values.put("audiourl", courseVideo.getAudioUrl());
        // 视频的网络地址
        values.put("videourl", courseVideo.getVideoUrl());
        // 高清视频的网络地址
        values.put("videoHDurl", courseVideo.getVideoHDUrl());
        // 视频id(用于查询数据库)
        values.put("videoID", courseVideo.getVideoID());
        // 课程的类型(免费还是普通，用于查询数据库)
        values.put("freeType", freeType);
        // 视频的类型
        values.put("videotype", courseVideo.getVideoType());
        // 视频时长
        values.put("length", courseVideo.getLength());
        // 若存在改记录就更新，不存在时就插入
        int result = CourseDatabase.getInstance().update(
                "video_free", values,
                "cwID = ? and videoID = ? and freeType = ?", whereArgs);
        // update returns the number of rows it changed, and zero means no row with this key exists
        // yet, so one is inserted. Because freeType is part of the key, saving the same video once
        // with "1" and once with "0" keeps two separate rows.
        if (result <= 0) {
            CourseDatabase.getInstance().insert(
                    "video_free", null, values);
        }

    }

    /**
     * 根据课程id和视频id获取视频
     *
     * @param cwareId 课程id
     * @param videoId 视频id
     * @return 课程视频
     */
    public static CourseVideo getFreeVideo(String cwareId, String videoId) {
        // Stays null when no free row matches, and null is then what the caller receives.
        CourseVideo courseVideo = null;
        String sql = "SELECT videoID, videoname, length, audiourl,"
                + " videourl, videoHDurl, audiozipurl, videozipurl,"
                + " videoHDzipurl, demotype, chapterid, videotype, "
                + "videoOrder, modTime FROM video_free WHERE cwID = ?"
                + " AND videoID = ? " + "AND freeType = 1 "
                + "ORDER BY videoOrder, _id ASC";
        // Only rows flagged "1" match, ordered by videoOrder and then by _id.
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, videoId});
        if (cursor.getCount() > 0) {
            // Each row overwrites courseVideo, so if several rows match, the last one in
            // videoOrder/_id order is returned.
            while (cursor.moveToNext()) {
                courseVideo = new CourseVideo();
                // The video id comes from the argument, not from the cursor, and goes through
                // StringUtil.normalize as the stored id does in the other readers.
                String oldVideoID = videoId;
                courseVideo.setVideoID(StringUtil.normalize(oldVideoID));
                courseVideo.setCwID(cwareId);
                // 课程章节id
                courseVideo.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                // 视频名
                courseVideo.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                // 视频时长
                courseVideo.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                // 音频网络地址
                courseVideo.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                // 视频的网络地址（普清）
                courseVideo.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                // 视频的网络地址（高清）
                courseVideo.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                // nullToEmpty makes a missing zip URL "", so these fields are never null on the
                // returned object.
                courseVideo.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                courseVideo.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                courseVideo.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                // 是否免费
                courseVideo.setDemoType(cursor.getString(cursor.getColumnIndex("demotype")));
                courseVideo.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                courseVideo.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));

            }
        }
        cursor.close();
        return courseVideo;

    }

    /**
     * 获取下一个免费试听的视频
     *
     * @param cwareId 课程id
     * @param videoId 视频id
     * @return CourseVideo 视频对象
     */
    public static CourseVideo getNextFreeVideo(String cwareId, String videoId) {
        // Stays null when there is no later free video in the course.
        CourseVideo courseVideo = null;
        String sql = "SELECT videoID, videoname, length, audiourl,"
                + " videourl, videoHDurl, audiozipurl, videozipurl,"
                + " videoHDzipurl, demotype, chapterid, videotype, "
                + "videoOrder, modTime FROM video_free WHERE cwID = ?"
                + " AND videoID > ? " + "AND freeType = 1 "
                + "ORDER BY videoOrder, _id ASC limit 0,1";
        // Only free rows whose videoID compares greater than the given one qualify; among those
        // the lowest videoOrder, then the lowest _id, wins, and limit 0,1 returns at most one row.
        // Example: current id 5, free rows with ids 3, 6, 8 and orders 3, 2, 1: only 6 and 8 pass,
        // and 8 is returned because its order 1 is the lowest.
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, videoId});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                courseVideo = new CourseVideo();
                // Here the id is the stored one of the row found, normalized before it is set.
                String oldVideoID = cursor.getString(cursor.getColumnIndex("videoID"));
                courseVideo.setVideoID(StringUtil.normalize(oldVideoID));
                courseVideo.setCwID(cwareId);

                // 课程章节id
                courseVideo.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                // 视频名
                courseVideo.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                // 视频时长
                courseVideo.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                // 音频网络地址
                courseVideo.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                // 视频的网络地址（普清）
                courseVideo.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                // 视频的网络地址（高清）
                courseVideo.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                courseVideo.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                courseVideo.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                courseVideo.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                // 是否免费
                courseVideo.setDemoType(cursor.getString(cursor.getColumnIndex("demotype")));
                courseVideo.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                courseVideo.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));

            }
        }
        cursor.close();
        return courseVideo;

    }

    /**
     * 获取第一个免费试听的视频
     *
     * @param cwareId 课程id
     * @return CourseVideo 视频对象
     */
    public static CourseVideo getFirstFreeVideo(String cwareId) {
        // Stays null when the course has no free rows.
        CourseVideo courseVideo = null;
        String sql = "SELECT videoID, videoname, length, audiourl,"
                + " videourl, videoHDurl, audiozipurl, videozipurl,"
                + " videoHDzipurl, demotype, chapterid, videotype, "
                + "videoOrder, modTime FROM video_free WHERE cwID = ?"
                + " AND freeType = 1 "
                + "ORDER BY videoOrder, _id ASC limit 0,1";
        // The first free video is the row with the lowest videoOrder, ties broken by the lowest
        // _id.
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Unlike the other readers, the stored video id is set as read, without
                // StringUtil.normalize.
                courseVideo = new CourseVideo();
                // 课程章节id
                courseVideo.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                // 视频id
                courseVideo.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                // 视频的courseid
                courseVideo.setCwID(cwareId);
                // 视频名
                courseVideo.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                // 视频时长
                courseVideo.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                // 音频网络地址
                courseVideo.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                // 视频的网络地址（普清）
                courseVideo.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                // 视频的网络地址（高清）
                courseVideo.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                courseVideo.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                courseVideo.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                courseVideo.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                // 是否免费
                courseVideo.setDemoType(cursor.getString(cursor.getColumnIndex("demotype")));
                courseVideo.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                courseVideo.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));

            }
        }
        cursor.close();
        return courseVideo;
    }

    /**
     * 将课程的章节信息写入数据库
     *
     * @param chapter 章节
     * @param freeType 是否免费
     */
    public static void saveFreeChapter(CourseChapter chapter, String freeType) {
        // A null chapter is ignored.
        if (chapter == null) {
            return;
        }
        String cwareId = chapter.getCwId();
        String chapterId = chapter.getChapterId();
        // These values fill the where clause in order: course id, chapter id, flag.
        String[] whereArgs = new String[]{cwareId, chapterId, freeType};
        ContentValues values = new ContentValues();
        // 存储章节所属的课程id
        values.put("cwID", chapter.getCwId());
        // 章节顺序
        values.put("chapterorder", chapter.getChapterOrder());
        // 章节id
        values.put("chapterid", chapter.getChapterId());
        // 章节名
        values.put("chaptertname", chapter.getChapterName());
        // 包含的外键
        values.put("outchapterID", chapter.getOutChapterID());
        // 是否免费
        values.put("chapterType", freeType);
        // 若存在某章节则更新，否则插入
        int result = CourseDatabase.getInstance().update(
                "chapter_free", values,
                "cwID = ? and chapterid = ? and chapterType = ?", whereArgs);
        // Zero changed rows means no chapter with this course id, chapter id and chapterType
        // exists, so one is inserted. The same chapter can hold one row per chapterType.
        if (result <= 0) {
            CourseDatabase.getInstance().insert(
                    "chapter_free", null, values);
        }

    }

    /**
     * 获取免费视频的demotype
     *
     * @param cwareId 课程id
     * @param videoId 视频id
     * @return demotype，查不到时为"0"
     */
    public static String getVideoDemoType(String cwareId, String videoId) {
        String sql = "SELECT  demotype FROM video_free WHERE cwID = ? AND videoID = ? AND freeType = 1";
        // "0" is returned when no free row matches.
        String demoType = "0";
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, videoId});
        if (cursor.getCount() > 0) {
            // If several rows match, the last one read wins. The query has no ORDER BY, so which
            // row that is depends on the database.
            while (cursor.moveToNext()) {
                demoType = cursor.getString(0);
            }
        }
        cursor.close();
        return demoType;

    }

    /**
     * 获取免费视频列表
     *
     * @param cwareId 课程id
     * @param chapterid 章节id
     * @param freeType 是否免费
     * @param useDistinct 是否需要去重
     * @return 视频列表
     */
    public static ArrayList<CourseVideo> getFreeVideos(String cwareId,
                                                 String chapterid, String freeType, boolean useDistinct) {
        // Always returns a list, empty when nothing matches, never null.
        ArrayList<CourseVideo> vs = new ArrayList<>();
        String sql;
        // With useDistinct the freeType argument is not used. All rows of the chapter, of any
        // flag, are grouped by videoID, so a video stored both as free and as normal comes back
        // once. SQLite fills the other columns of a group from one of its rows, so the query does
        // not fix which copy's demotype is seen.
        if (useDistinct) {
            sql = "SELECT videoID, videoname, length, audiourl,"
                    + " videourl, videoHDurl, audiozipurl, videozipurl,"
                    + " videoHDzipurl, demotype, chapterid, videotype, "
                    + "videoOrder, modTime FROM video_free WHERE cwID = ?"
                    + " AND chapterid = ? " + "GROUP BY videoID "
                    + "ORDER BY videoOrder, _id ASC";
        } else {
            // Without useDistinct only rows whose freeType equals the argument are returned, each
            // stored copy on its own.
            sql = "SELECT videoID, videoname, length, audiourl,"
                    + " videourl, videoHDurl, audiozipurl, videozipurl,"
                    + " videoHDzipurl, demotype, chapterid, videotype, "
                    + "videoOrder, modTime FROM video_free WHERE cwID = ?"
                    + " AND chapterid = ? " + "AND freeType = ? "
                    + "ORDER BY videoOrder, _id ASC";
        }
        Cursor cursor;
        if (useDistinct) {
            // Each argument array matches its query's placeholder count: two for the grouped
            // query, three for the filtered one.
            cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, chapterid});// 过滤掉重复的视频
        } else {
            cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, chapterid, freeType});// 将视频中的免费和非免费分开
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CourseVideo courseVideo = new CourseVideo();
                String oldVideoID = cursor.getString(cursor.getColumnIndex("videoID"));
                courseVideo.setVideoID(StringUtil.normalize(oldVideoID));
                // The chapter id is set from the argument, which every returned row matches
                // through the where clause.
                courseVideo.setCwID(cwareId);
                // 课程章节id
                courseVideo.setChapterID(chapterid);
                // 视频名
                courseVideo.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                // 视频时长
                courseVideo.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                // 视频的音频地址
                courseVideo.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));

                // 普清网络地址
                courseVideo.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));

                // 高清网络地址
                courseVideo.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                // 音频
                courseVideo.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                // 普清
                courseVideo.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                // 高清
                courseVideo.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                // 是否免费
                courseVideo.setDemoType(cursor.getString(cursor.getColumnIndex("demotype")));
                courseVideo.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                courseVideo.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                // Videos are appended in the query's videoOrder, _id order.
                vs.add(courseVideo);
            }
        }
        cursor.close();
        return vs;

    }


    /**
     * 获取免费章节
     *
     * @param cwareId 课程id
     * @return 免费章节
     */
    public static ArrayList<CourseChapter> getFreeChapters(String cwareId) {
        // Stays null, not an empty list, when the course has no free chapters, so callers must
        // check for null.
        ArrayList<CourseChapter> cs = null;
        String sql = "SELECT cwID, chapterorder, chapterid, chaptertname,"
                + " outchapterID FROM chapter_free "
                + "WHERE cwID = ? and chapterType = ?";
        // Only chapters stored with chapterType "1" are read. There is no ORDER BY, so the list
        // follows the order the database returns.
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, "1"});
        // moveToFirst, then do/while, handles the first row before advancing, so each row is
        // visited once.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            cs = new ArrayList<>();
            do {
                CourseChapter cc = new CourseChapter();
                cc.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
                cc.setChapterOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                cc.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
                cc.setChapterName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                cc.setOutChapterId(cursor.getString(cursor.getColumnIndex("outchapterID")));
                // chapterType is set to "1" to match the filter; it is not read from the row.
                cc.setChapterType("1");
                // Each chapter costs one more query: its videos flagged "1", not grouped.
                List<CourseVideo> vs = getFreeVideos(cwareId, cc.getChapterId(), "1", false);
                cc.setVideos(vs);// 章节中的视频列表
                cs.add(cc);// 章节列表
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cs;

    }

    /**
     * 获取所有章节
     *
     * @param cwareId 课程id
     * @param useDistinct 是否需要去重
     * @return 章节列表
     */
    public static ArrayList<CourseChapter> getChapters(String cwareId, boolean useDistinct) {
        // Stays null when the course has no chapters of type "0".
        ArrayList<CourseChapter> cs = null;
        String sql = "SELECT cwID, chapterorder, chapterid, chaptertname,"
                + " outchapterID FROM chapter_free "
                + "WHERE cwID = ? and chapterType = ?";
        // Reads the normal chapters, those stored with chapterType "0".
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwareId, "0"});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            cs = new ArrayList<>();
            do {
                CourseChapter cc = new CourseChapter();
                cc.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
                cc.setChapterOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                cc.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
                cc.setChapterName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                cc.setOutChapterId(cursor.getString(cursor.getColumnIndex("outchapterID")));

                // Gets the chapter's videos flagged "0", or, with useDistinct, every copy grouped
                // by videoID.
                List<CourseVideo> vs = getFreeVideos(cwareId, cc.getChapterId(), "0", useDistinct);
                // 章节中有免费视频时，把章节标记为免费
                if (useDistinct && vs != null && vs.size() > 0) {
                    for (CourseVideo cv : vs) {
                        if ("1".equals(cv.getDemoType())) {
                            cc.setChapterType("1");
                            break;
                        }
                    }
                }
                cc.setVideos(vs);// 每个章节和其中的视频列表
                cs.add(cc);// 课程中的章节列表
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cs;

    }

    /**
     * 删除免费课程章节
     *
     * @param freeType 是否免费
     */
    public static void deleteFreeChapters(String freeType) {
        // Deletes every chapter row with this flag, for all courses.
        String sql = "delete from chapter_free where chapterType = ?";
        CourseDatabase.getInstance().execSQL(sql, (Object[]) new String[]{freeType});

    }

    /**
     * 删除免费课程的视频
     *
     * @param freeType 是否免费
     */
    public static void deleteFreeVideos(String freeType) {
        // Deletes every video row with this flag, for all courses.
        String sql = "delete from video_free where freeType = ?";
        CourseDatabase.getInstance().execSQL(sql, (Object[]) new String[]{freeType});

    }

    /**
     * 字符串为null或空时返回空字符串
     *
     * @param str 目标字符串
     * @return str
     */
    public static String nullToEmpty(String str) {
        // TextUtils.isEmpty is true for null and for "", so null becomes "" and any other string
        // comes back unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
