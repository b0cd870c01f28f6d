/*
 * Keeps the local records of downloaded and cached course videos in the download_cware,
 * download_chapter and download_video tables, and reads course metadata from the course_cware,
 * chapter and video tables, all through the DatabaseManager singleton. Saving a video first
 * upserts its courseware row, then its chapter row, then the video row, so the three-level
 * hierarchy is always built top-down. The read paths rebuild CourseWare, CourseChapter and
 * CourseVideo objects from those rows. They split a user's coursewares into expired and unexpired
 * by end date, and they flatten coursewares with their pending videos into mixed lists for
 * download pages. The isproxy column is filled lazily the first time a finished video row is read.
 * A separate migration path reads an older schema through OldVersionDatabase, decrypts its URLs
 * with a key from the caller, inserts the rows here and then deletes each migrated record from the
 * old store.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.oldversionrecord.OldVersionDatabase;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds no fields and keeps no state of its own. Each method is static and works through
 * DatabaseManager.getInstance() or OldVersionDatabase.getInstance(), so all callers share whatever
 * connection those singletons hold.
 */
public class DownloadDbUtils {

    /**
     * 保存已下载的课件
     *
     * @param downloadType     下载，缓存
     * @param userId           用户id
     * @param isDownloadFinish 是否下载完成
     */
    public static void saveDownloadVideo(CourseWare courseWare,
                                         CourseChapter courseChapter,
                                         CourseVideo courseVideo, int downloadType, String userId,
                                         String isDownloadFinish) {
        // 保存已下载课件
        saveDownloadCware(courseWare, userId);
        // 保存已下载章节
        saveDownloadChapter(courseWare, courseChapter, userId);

        // The match key is cwID, videoID and type, with no uid. A row saved earlier for those
        // three values is therefore overwritten, its uid column included, rather than a second row
        // being added for another user.
        String whereClause = "cwID = ? and videoID = ? and type = ?";
        String[] whereArgs = new String[]{courseWare.getCwId(),
                courseVideo.getVideoID(), downloadType + ""};
        // One ContentValues serves both as the update set and as the inserted row, so every column
        // put here is written on either path.
        ContentValues cv = new ContentValues();
        cv.put("cwID", courseWare.getCwId());
        cv.put("cwareID", courseWare.getCwareId());
        cv.put("chapterID", courseChapter.getChapterId());
        cv.put("videoID", courseVideo.getVideoID());
        cv.put("videoName", courseVideo.getVideoName());
        cv.put("uid", userId);
        cv.put("type", downloadType);
        cv.put("path", courseVideo.getDownloadPath());
        cv.put("videoOrder", courseVideo.getVideoOrder());
        // The current time, formatted by DateUtil.format, is stamped on every save, whether the
        // row ends up updated or inserted.
        cv.put("updateTime", DateUtil.format(new Date()));
        // The value is stored as given. The readers below treat isDownload=1 as finished
        // (getDownloadedVideos, fillDownloadInfo) and isDownload=0 as still pending
        // (getNotDownloadedVideos).
        cv.put("isDownload", isDownloadFinish);
        cv.put("videozipurl", courseVideo.getZipVideoUrl());
        cv.put("videoHDzipurl", courseVideo.getZipVideoHDUrl());
        cv.put("audiourl", courseVideo.getAudioUrl());
        cv.put("videourl", courseVideo.getVideoUrl());
        cv.put("audiozipurl", courseVideo.getZipAudioUrl());
        cv.put("videoHDurl", courseVideo.getVideoHDUrl());
        cv.put("length", courseVideo.getLength());
        cv.put("videotype", courseVideo.getVideoType());
        // update returns the number of rows changed, and zero means no row matched the key, which
        // is the cue to insert. Example: the first save of video V in cw C with type 1 updates 0
        // rows and inserts one. A second save with the same three values updates 1 row and skips
        // the insert.
        int count = DatabaseManager.getInstance().update("download_video", cv, whereClause, whereArgs);

        if (count <= 0) {

            DatabaseManager.getInstance().insert("download_video", null, cv);
        }

    }

    /**
     * 保存已保存章节
     *
     * @param userId 用户id
     */
    public static void saveDownloadChapter(CourseWare courseWare,
                                           CourseChapter courseChapter, String userId) {
        // Unlike the video key, the chapter key includes uid, so each user gets a separate chapter
        // row for the same cwID and chapterID.
        String whereClause = "cwID = ? and chapterID = ? and uid = ?";
        String[] whereArgs = new String[]{courseWare.getCwId(),
                courseChapter.getChapterId(), userId};
        ContentValues cv = new ContentValues();
        cv.put("cwID", courseWare.getCwId());
        cv.put("cwareID", courseWare.getCwareId());
        cv.put("uid", userId);
        cv.put("chapterID", courseChapter.getChapterId());
        cv.put("chaptertName", courseChapter.getChapterName());
        cv.put("chapterOrder", courseChapter.getChapterOrder());
        // Same update-then-insert pattern as the video row: a zero count from update means no row
        // matched, so the row is inserted instead.
        int count = DatabaseManager.getInstance().update("download_chapter", cv, whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("download_chapter", null, cv);
        }
    }

    /**
     * 保存已下载课件
     *
     * @param userId 用户id
     */
    public static void saveDownloadCware(CourseWare courseWare, String userId) {
        // 保存已下载课件
        String whereClause = "cwID = ? and uid = ?";
        // The courseware row is keyed by cwID plus uid, giving each user at most one row per
        // courseware through this method.
        String[] whereArgs = new String[]{courseWare.getCwId(), userId};
        ContentValues cv = new ContentValues();
        cv.put("cwID", courseWare.getCwId());
        cv.put("cwareID", courseWare.getCwareId());

        // 优先使用课件标题，没有标题时使用课件名称
        if (courseWare.getCwareTitle() != null
                && !"".equals(courseWare.getCwareTitle())) {
            // A title counts as missing when it is null or the empty string. In that case the
            // courseware name is stored in the same cwareTittle column instead.
            cv.put("cwareTittle", courseWare.getCwareTitle());
        } else {
            cv.put("cwareTittle", courseWare.getCwareName());
        }
        cv.put("uid", userId);
        cv.put("subjectID", courseWare.getCourseId());
        if (courseWare.getCwareSubject() != null
                && !"".equals(courseWare.getCwareSubject())) {
            cv.put("subjectName", courseWare.getCwareSubject());
        } else {
            // With no subject on the courseware, the city name from AppPreferences is stored as
            // subjectName, so that column gets a value from one source or the other.
            cv.put("subjectName", AppPreferences.getCityName());
        }

        cv.put("imgUrl", courseWare.getCwareImg());
        cv.put("cwareUrl", courseWare.getCwareLink());
        cv.put("endDate", courseWare.getEndDate());
        cv.put("updateTime", DateUtil.format(new Date()));
        // Because updateTime is refreshed on every save, the listing queries that sort
        // download_cware by updatetime ascending put the most recently saved courseware last.
        int count = DatabaseManager.getInstance()
                .update("download_cware", cv, whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("download_cware", null, cv);
        }
    }

    /**
     * 取课件的下载权限 默认没有下载权限
     */
    public static int getCwareDownloadOpen(String cwareId, String uid) {
        // Stays 0, meaning no download permission, unless a row with a value is found.
        int cwOpen = 0;
        // The cwareId argument is bound to the courseid column here, not to cwID.
        String sql = "select downloadopen from course_cware where courseid=? and uid = ?";

        String[] args = new String[]{cwareId, uid};
        try {
            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
            // Only the first matching row is read, and later rows are ignored.
            if (cursor.moveToNext()) {
                cwOpen = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            // A failed query is only printed. cwOpen stays 0 and the code falls through to the
            // purchase check below.
            e.printStackTrace();
        }
        // Only the value 1 returns immediately. Any other value, including 0 from a missing row or
        // a failed query, defers to getBuyDownloadOpen with the same two arguments. Example:
        // course_cware holds 0 and course_buy holds 1 for the pair, so the result is 1.
        if (cwOpen == 1) {
            return cwOpen;
        }
        return getBuyDownloadOpen(cwareId, uid);
    }

    /**
     * 更新课程的下载权限
     */
    public static void updateCwareDownloadOpen(String cwareId, String uid,
                                               int downloadOpen) {
        // downloadOpen is bound as its string form and matched rows are selected by courseid and
        // uid. An error is printed and swallowed, so the caller gets no signal when nothing is
        // written.
        String sql = "update course_cware set downloadopen = ? where courseid=? and uid = ?";
        String[] args = new String[]{downloadOpen + "", cwareId, uid};
        try {
            DatabaseManager.getInstance().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取购买课程下载权限
     *
     * @return int 0无权限
     */
    public static int getBuyDownloadOpen(String eduSubjectID, String uid) {
        String sql;
        sql = "select downloadOpen from course_buy where eduSubjectID=? and uid = ?";
        int downloadOpen = 0;
        String[] args = new String[]{eduSubjectID, uid};
        try {
            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
            // Returns 0 both when no purchase row matches and, through the catch below, when the
            // query throws.
            downloadOpen = cursor.moveToNext() ? cursor.getInt(0) : 0;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadOpen;
    }

    /**
     * 查找所有课程的下载章节
     */
    public static ArrayList<CourseChapter> getDownloadChaptersWithVideos(String cwId, String uid, String downloadType) {
        // Chapters come back with the highest chapterOrder first.
        String sql = "select cwareID,chapterID,chaptertName from download_chapter where cwID = ? and uid = ? order by chapterOrder desc";
        String[] args = new String[]{cwId, uid};
        ArrayList<CourseChapter> chapters = new ArrayList<CourseChapter>();
        // When ChapterVideoStore.hasChapterType() returns false, resetChapterType() runs before
        // any query. This happens whether or not any chapters are later found.
        if (!ChapterVideoStore.hasChapterType()) {
            ChapterVideoStore.resetChapterType();
        }
        try {
            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);

            // An empty result leaves the list created above, so the method never returns null.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                chapters = new ArrayList<CourseChapter>();
                do {
                    CourseChapter chapter = new CourseChapter();
                    chapter.setCwareId(cursor.getString(cursor
                            .getColumnIndex("cwareID")));
                    chapter.setChapterId(cursor.getString(cursor
                            .getColumnIndex("chapterID")));
                    chapter.setChapterName(cursor.getString(cursor
                            .getColumnIndex("chaptertName")));
                    // Runs one extra query per chapter row, restricted to finished videos of the
                    // given downloadType.
                    ArrayList<CourseVideo> videos = getDownloadedVideos(cwId,
                            chapter.getChapterId(), uid, downloadType);
                    // Chapters without finished videos of this type are dropped. Example: rows
                    // exist for chapters A and B, and A has two finished videos of the type while
                    // B has none. The list then holds only A, carrying its two videos.
                    if (videos != null && videos.size() > 0) {
                        chapter.setVideos(videos);
                        chapters.add(chapter);
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception e) {
            // If a query throws part way through, the chapters already collected are still
            // returned.
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * 查找已下载课件对应的下载视频
     */
    public static ArrayList<CourseVideo> getDownloadedVideos(String cwId,
                                                             String chapterId, String uid, String downloadType) {
        ArrayList<CourseVideo> videos = new ArrayList<CourseVideo>();
        // Columns are read by position below, so the order in this SELECT must match the getString
        // and getInt indices, with isproxy at index 16.
        String sql = "select cwareID,videoID,videoName,size,downloadSize,type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype,isproxy from download_video where cwID = ? and chapterID = ? and uid = ? and isDownload=1 and type = ? order by videoOrder asc";
        String[] args = new String[]{cwId, chapterId, uid, downloadType};
        // This read has no try/catch, so a failing query or cursor access propagates to the
        // caller.
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                CourseVideo video = new CourseVideo();
                video.setCwareID(cursor.getString(0));
                video.setVideoID(StringUtil.nullToEmpty(cursor.getString(1)));
                video.setVideoName(cursor.getString(2));
                video.setFileSize(cursor.getInt(3));
                video.setDownloadSize(cursor.getInt(4));
                video.setMediaType(cursor.getInt(5));
                // Status 1 is set unconditionally because the query only selects rows with
                // isDownload=1.
                video.setDownloadStatus(1);
                // The download path is left unset on the video when the column is NULL.
                if (!cursor.isNull(6)) {
                    video.setDownloadPath(cursor.getString(6));
                }
                video.setUpdateTime(cursor.getString(7));
                video.setZipVideoUrl(cursor.getString(8));
                video.setZipVideoHDUrl(cursor.getString(9));
                video.setAudioUrl(cursor.getString(10));
                video.setVideoUrl(cursor.getString(11));
                video.setZipAudioUrl(cursor.getString(12));
                video.setVideoHDUrl(cursor.getString(13));
                video.setLength(cursor.getInt(14));
                video.setVideoType(cursor.getString(15));
                // An empty isproxy is filled once, writing 1 or 2 through updateVideoProxy
                // according to CwareConfig's proxy flag. Only the stored row is written here,
                // while the cursor is still open. fillDownloadInfo and findDownloadedVideo also
                // set the flag on the video object.
                if (TextUtils.isEmpty(cursor.getString(16))) {
                    if (CwareConfig.getInstance().isProxyEnabled()) {
                        DownloadDbUtils.updateVideoProxy(true, cwId, video.getVideoID());
                    } else {
                        DownloadDbUtils.updateVideoProxy(false, cwId, video.getVideoID());
                    }

                }


                videos.add(video);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return videos;
    }

    /**
     * 查询已经下载的视频的数量
     *
     * @param cWareId 课件id
     * @param userId  用户id
     */
    public static int countDownloadedVideos(String cWareId, String userId,
                                            String downloadType) {
        // The size column is selected, but only the number of rows is used: one per finished video
        // of this type for the courseware and user.
        String sql = "select size from download_video where cwID = ? and uid = ? and isDownload=1 and type = ?";
        String[] args = new String[]{cWareId, userId, downloadType};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int countsize = 0;
        countsize = cursor.getCount();
        cursor.close();
        return countsize;
    }

    /**
     * 查询已经下载的视频大小(m)
     *
     * @param cWareId 课件id
     * @param userId  用户id
     */
    public static double getDownloadedVideoSizeMb(String cWareId, String userId,
                                                  String downloadType) {
        // Same row set as countDownloadedVideos, but the sizes are summed.
        String sql = "select size from download_video where cwID = ? and uid = ? and isDownload=1 and type = ?";
        String[] args = new String[]{cWareId, userId, downloadType};
        double result = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Each size is divided by 1024 twice before it is added. Example: two rows with
                // sizes 5242880 and 1048576 give 5.0 + 1.0 = 6.0.
                result += cursor.getDouble(0) / 1024 / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even when reading throws part way
            // through the rows.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 已过期且有已下载视频的课件<可删除>
     *
     * @param userId 用户id
     */
    public static ArrayList<CourseWare> getExpiredDownloadedCwares(String userId, String downloadType) {

        // Reads every download_cware row of the user, least recently saved first. The expiry
        // filter is applied per row below, in Java.
        String sql = "select cwID,cwareID,cwareTittle,subjectID,subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc";
        String[] args = new String[]{userId};

        ArrayList<CourseWare> courseWares = null;

        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        courseWares = new ArrayList<CourseWare>();
        while (cursor.moveToNext()) {
            CourseWare courseWare = new CourseWare();
            courseWare.setCwId(cursor.getString(0));
            courseWare.setCwareId(cursor.getString(1));
            courseWare.setCwareTitle(cursor.getString(2));
            courseWare.setCourseId(cursor.getString(3));
            courseWare.setCwareSubject(cursor.getString(4));
            courseWare.setCwareImg(cursor.getString(5));
            courseWare.setEndDate(cursor.getString(6));
            courseWare.setCwareUrl(cursor.getString(7));
            String endDate;

            // An empty stored end date, or the literal text "null", falls back to the enddate in
            // course_cware through getCourseEndDate.
            if (TextUtils.isEmpty(cursor.getString(6)) || "null".equals(cursor.getString(6))) {
                endDate = getCourseEndDate(courseWare.getCwId());
            } else {
                endDate = cursor.getString(6);
            }
            // This check matches on cwID and downloadType only, and does not consider the user.
            boolean hasDown = hasDownloadedVideo(courseWare.getCwId(),
                    downloadType);

            //课件已经下载视频但是已经过期
            if (hasDown && (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isExpired(endDate))) {
                courseWares.add(courseWare);
            }
        }
        cursor.close();
        return courseWares;
    }

    /**
     * 根据课件id来查询是到时间
     */
    public static String getCourseEndDate(String courseId) {
        String endDate = null;
        // The argument is bound to the cwID column of course_cware.
        String sql = "select enddate from course_cware where cwID=?";
        String[] args = new String[]{courseId};

        try {
            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);

            // Only the first row's value is taken, and null is returned when no row matches or the
            // query throws.
            endDate = cursor.moveToNext() ? cursor.getString(0) : null;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endDate;
    }


    /**
     * 未过期的已下载课件<不可删除>
     */

    public static ArrayList<CourseWare> getUnexpiredCwares(String userId) {

        // Same query and same end-date fallback as getExpiredCwares. The two methods differ only
        // in the negated condition, so for the same data each row lands in exactly one of the two
        // lists.
        String sql = "select cwID,cwareID,cwareTittle,subjectID,subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc";
        String[] args = new String[]{userId};
        ArrayList<CourseWare> courseWares = null;
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        courseWares = new ArrayList<CourseWare>();
        while (cursor.moveToNext()) {
            CourseWare courseWare = new CourseWare();
            courseWare.setCwId(cursor.getString(0));
            courseWare.setCwareId(cursor.getString(1));
            courseWare.setCwareTitle(cursor.getString(2));
            courseWare.setCourseId(cursor.getString(3));
            courseWare.setCwareSubject(cursor.getString(4));
            courseWare.setCwareImg(cursor.getString(5));
            courseWare.setEndDate(cursor.getString(6));
            courseWare.setCwareUrl(cursor.getString(7));
            String endDate;
            // Falls back to course_cware when the stored date is empty or the text "null".
            if (TextUtils.isEmpty(cursor.getString(6)) || "null".equals(cursor.getString(6))) {
                endDate = getCourseEndDate(courseWare.getCwId());
            } else {
                endDate = cursor.getString(6);
            }
            //课件时间没有过期
            if (!(TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isExpired(endDate))) {
                courseWares.add(courseWare);
            }
        }
        cursor.close();
        return courseWares;
    }


    /**
     * 已过期的课件
     *
     * @param userId 用户id
     */

    public static ArrayList<CourseWare> getExpiredCwares(String userId) {

        // Lists every courseware of the user that has passed its end date or has no end date,
        // whether or not anything was downloaded. getExpiredDownloadedCwares adds that extra
        // check.
        String sql = "select cwID,cwareID,cwareTittle,subjectID,subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc";
        String[] args = new String[]{userId};

        ArrayList<CourseWare> courseWares = null;

        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        courseWares = new ArrayList<CourseWare>();
        while (cursor.moveToNext()) {
            CourseWare courseWare = new CourseWare();
            courseWare.setCwId(cursor.getString(0));
            courseWare.setCwareId(cursor.getString(1));
            courseWare.setCwareTitle(cursor.getString(2));
            courseWare.setCourseId(cursor.getString(3));
            courseWare.setCwareSubject(cursor.getString(4));
            courseWare.setCwareImg(cursor.getString(5));
            courseWare.setEndDate(cursor.getString(6));
            courseWare.setCwareUrl(cursor.getString(7));
            String endDate;
            // Falls back to course_cware when the stored date is empty or the text "null".
            if (TextUtils.isEmpty(cursor.getString(6)) || "null".equals(cursor.getString(6))) {
                endDate = getCourseEndDate(courseWare.getCwId());
            } else {
                endDate = cursor.getString(6);
            }
            //判断课件是否已经过了有效期
            if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isExpired(endDate)) {
                courseWares.add(courseWare);
            }
        }
        cursor.close();
        return courseWares;
    }

    /**
     * 获取过期课件未下载数据
     *
     * @param userid       用户编码
     * @param downloadtype 下载，缓存
     */
    public static ArrayList getModifyCwareDownload(String userid, String downloadtype) {
        // A raw list mixing three element types in reading order. Example: courseware A, then
        // chapter 1, then its pending videos v1 and v2, then chapter 2 and its video v3, then the
        // next courseware. Consumers must check each element's type.
        ArrayList cwareDLList = new ArrayList();
        // Only expired coursewares are walked here, and each one goes through getDownloadChapters,
        // which lists every saved chapter for the cwID and user.
        ArrayList<CourseWare> expireCwareList = getExpiredCwares(userid);
        for (CourseWare cware : expireCwareList) {
            ArrayList<CourseChapter> chapterList = getDownloadChapters(cware.getCwId(), userid);
            if (chapterList != null && chapterList.size() > 0) {
                for (CourseChapter chapter : chapterList) {
                    // Pending means isDownload=0 with the given type, returned in ascending
                    // videoOrder.
                    ArrayList<CourseVideo> dl_video = getNotDownloadedVideos(cware.getCwId(),
                            chapter.getChapterId(), userid, downloadtype);
                    if (dl_video != null && dl_video.size() > 0) {
                        // The contains check adds a courseware once, before its first chapter that
                        // has pending videos. Coursewares and chapters with nothing pending add
                        // nothing to the list.
                        if (!cwareDLList.contains(cware)) {
                            cwareDLList.add(cware);
                        }
                        cwareDLList.add(chapter);
                        for (CourseVideo video : dl_video) {
                            cwareDLList.add(video);
                        }
                    }
                }
            }
        }
        return cwareDLList;
    }

    /**
     * 获取未过期课件未下载数据
     */
    public static ArrayList getModifyCwareWillDownload(String userid) {
        ArrayList cwareDLList = new ArrayList();
        // Same layout as getModifyCwareDownload but over unexpired coursewares.
        ArrayList<CourseWare> unexpiredCwareList = getUnexpiredCwares(userid);
        for (CourseWare cware : unexpiredCwareList) {
            ArrayList<CourseChapter> chapterList = getDownloadChapters(cware.getCwId(), userid);
            if (chapterList != null && chapterList.size() > 0) {
                for (CourseChapter chapter : chapterList) {
                    // getNotDownloadedChapterVideos has no type filter, so pending videos of every
                    // type appear under a chapter.
                    ArrayList<CourseVideo> dl_video = getNotDownloadedChapterVideos(cware.getCwId(),
                            chapter.getChapterId(), userid);
                    if (dl_video != null && dl_video.size() > 0) {
                        if (!cwareDLList.contains(cware)) {
                            cwareDLList.add(cware);
                        }
                        cwareDLList.add(chapter);
                        for (CourseVideo video : dl_video) {
                            cwareDLList.add(video);
                        }
                    }
                }
            }
        }
        return cwareDLList;
    }

    /**
     * 获取未过期课件未下载数据（按下载类型，结构同getModifyCwareDownload）。getModifyCwareWillDownload
     * 不分类型，而正在下载页以自己的mediaType暂停、继续、删除，故按类型取。
     */
    public static ArrayList getUnexpiredCwareDownload(String userid, String downloadtype) {
        // Same flattened layout as getModifyCwareDownload, built over unexpired coursewares.
        ArrayList cwareDLList = new ArrayList();
        for (CourseWare cware : getUnexpiredCwares(userid)) {
            for (CourseChapter chapter : getDownloadChapters(cware.getCwId(), userid)) {
                ArrayList<CourseVideo> dl_video = getNotDownloadedVideos(cware.getCwId(),
                        chapter.getChapterId(), userid, downloadtype);
                // No null checks are needed because getDownloadChapters and getNotDownloadedVideos
                // return a list on every path that returns.
                if (dl_video.size() > 0) {
                    if (!cwareDLList.contains(cware)) {
                        cwareDLList.add(cware);
                    }
                    cwareDLList.add(chapter);
                    cwareDLList.addAll(dl_video);
                }
            }
        }
        return cwareDLList;
    }

    /**
     * 获取已下载课件的章节
     *
     * @param cwareId 课件id
     * @param userId  用户id
     */
    public static ArrayList<CourseChapter> getDownloadChapters(String cwareId, String userId) {

        // Same query as getDownloadChaptersWithVideos, but the videos are not attached to the
        // chapters.
        String sql = "select cwareID,chapterID,chaptertName from download_chapter where cwID = ? and uid = ? order by chapterOrder desc";
        String[] args = new String[]{cwareId, userId};

        ArrayList<CourseChapter> chapters = new ArrayList<CourseChapter>();
        CourseChapter chapter;
        try {
            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
            // An empty result keeps the list created above, so the caller gets an empty list, not
            // null.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                chapters = new ArrayList<CourseChapter>();
                do {
                    chapter = new CourseChapter();
                    // cwId comes from the argument because the query does not select cwID.
                    chapter.setCwId(cwareId);
                    chapter.setCwareId(cursor.getString(cursor.getColumnIndex("cwareID")));
                    chapter.setChapterId(cursor.getString(cursor.getColumnIndex("chapterID")));
                    chapter.setChapterName(cursor.getString(cursor.getColumnIndex("chaptertName")));
                    // 这里不再去拿视频信息，视频信息有其他的方法去拿
                    chapters.add(chapter);
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception e) {
            // A failure part way through returns the chapters already read.
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * 获取未下载课件章节视频
     */
    public static ArrayList<CourseVideo> getNotDownloadedVideos(String cwId,
                                                                String chapterId, String uid, String downloadType) {
        ArrayList<CourseVideo> videos = new ArrayList<CourseVideo>();
        // Same column layout as getDownloadedVideos without isproxy, restricted to isDownload=0
        // rows of the given type.
        String sql = "select cwareID,videoID,videoName,size,downloadSize,type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype from download_video where cwID = ? and chapterID = ? and uid = ? and isDownload=0 and type = ? order by videoOrder asc";

        String[] args = new String[]{cwId, chapterId, uid, downloadType};

        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            videos = new ArrayList<CourseVideo>();
            do {
                CourseVideo video = new CourseVideo();
                // cwID and chapterID are filled from the arguments because the query does not
                // select them.
                video.setCwID(cwId);
                video.setChapterID(chapterId);
                video.setCwareID(cursor.getString(0));
                video.setVideoID(StringUtil.nullToEmpty(cursor.getString(1)));
                video.setVideoName(cursor.getString(2));
                video.setFileSize(cursor.getInt(3));
                video.setDownloadSize(cursor.getInt(4));
                video.setMediaType(cursor.getInt(5));
                // Pending rows get status 4. This is the same mapping fillDownloadInfo,
                // findDownloadedVideo and importOldVersionVideos apply when isDownload is 0.
                video.setDownloadStatus(4);
                if (!cursor.isNull(6)) {
                    video.setDownloadPath(cursor.getString(6));
                }
                video.setUpdateTime(cursor.getString(7));
                video.setZipVideoUrl(cursor.getString(8));
                video.setZipVideoHDUrl(cursor.getString(9));
                video.setAudioUrl(cursor.getString(10));
                video.setVideoUrl(cursor.getString(11));
                video.setZipAudioUrl(cursor.getString(12));
                video.setVideoHDUrl(cursor.getString(13));
                video.setLength(cursor.getInt(14));
                video.setVideoType(cursor.getString(15));

                videos.add(video);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return videos;
    }

    /**
     * 获取未下载课件章节视频
     */
    public static ArrayList<CourseVideo> getNotDownloadedChapterVideos(
            String cwId, String chapterId, String uid) {
        ArrayList<CourseVideo> videos = new ArrayList<CourseVideo>();
        // Identical to getNotDownloadedVideos except that type is not filtered, so pending rows of
        // every type are returned.
        String sql = "select cwareID,videoID,videoName,size,downloadSize,type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype from download_video where cwID = ? and chapterID = ? and uid = ? and isDownload=0 order by videoOrder asc";

        String[] args = new String[]{cwId, chapterId, uid};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            videos = new ArrayList<CourseVideo>();
            do {
                CourseVideo video = new CourseVideo();
                video.setCwID(cwId);
                video.setChapterID(chapterId);
                video.setCwareID(cursor.getString(0));
                video.setVideoID(StringUtil.nullToEmpty(cursor.getString(1)));
                video.setVideoName(cursor.getString(2));
                video.setFileSize(cursor.getInt(3));
                video.setDownloadSize(cursor.getInt(4));
                video.setMediaType(cursor.getInt(5));
                // Pending rows get status 4, as in getNotDownloadedVideos.
                video.setDownloadStatus(4);
                if (!cursor.isNull(6)) {
                    video.setDownloadPath(cursor.getString(6));
                }
                video.setUpdateTime(cursor.getString(7));
                video.setZipVideoUrl(cursor.getString(8));
                video.setZipVideoHDUrl(cursor.getString(9));
                video.setAudioUrl(cursor.getString(10));
                video.setVideoUrl(cursor.getString(11));
                video.setZipAudioUrl(cursor.getString(12));
                video.setVideoHDUrl(cursor.getString(13));
                video.setLength(cursor.getInt(14));
                video.setVideoType(cursor.getString(15));

                videos.add(video);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return videos;
    }

    /**
     * 填充下载的信息到视频实体类
     */
    public static CourseVideo fillDownloadInfo(CourseVideo video,
                                               int type) {

        // Matches one finished row by user, type, videoID and cwID, and copies its download state
        // onto the caller's video object.
        String sql = "select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video "
                + "where uid = ? and isDownload = 1 and type = ? and videoID = ? and cwID = ?";

        // The uid bound here is AppPreferences.getUid(), not a caller argument. A row only
        // matches when its uid column holds that same value.
        String[] args = new String[]{AppPreferences.getUid(),
                type + "", video.getVideoID(), video.getCwID()};

        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);

        // When no row matches, the video is returned unchanged, with none of the fields below
        // touched.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            video.setDownloadPath(cursor.getString(cursor
                    .getColumnIndex("path")));
            int isDownload = cursor.getInt(cursor.getColumnIndex("isDownload"));

            // A stored 0 is reported as status 4. Any other value is copied as the status.
            if (isDownload == 0) {
                video.setDownloadStatus(4);
            } else {
                video.setDownloadStatus(isDownload);
            }

            video.setDownloadSize(cursor.getInt(cursor
                    .getColumnIndex("downloadSize")));
            video.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
            String isproxy = cursor.getString(cursor.getColumnIndex("isproxy"));
            // An empty isproxy is resolved once from CwareConfig: the row is written as 1 or 2,
            // and the same choice is set on the video.
            if (TextUtils.isEmpty(isproxy)) {
                if (CwareConfig.getInstance().isProxyEnabled()) {
                    updateVideoProxy(true, video.getCwID(), video.getVideoID());
                    video.setProxy(true);
                } else {
                    updateVideoProxy(false, video.getCwID(), video.getVideoID());
                    video.setProxy(false);
                }

            } else {
                // Only the stored text "1" means proxy. Any other value, such as the 2 that
                // updateVideoProxy writes for false, leaves the proxy flag false.
                if ("1".equals(isproxy)) {
                    video.setProxy(true);
                } else {
                    video.setProxy(false);
                }
            }

        }

        cursor.close();
        // Returns the same instance that was passed in, modified in place.
        return video;
    }

    /**
     * 查找已下载的课件
     */
    public static CourseVideo findDownloadedVideo(CourseVideo video, int type) {

        // Same query and field copying as fillDownloadInfo. The difference is that a missing row
        // makes the result null.
        String sql = "select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video "
                + "where uid = ? and isDownload = 1 and type = ? and videoID = ? and cwID = ?";

        String[] args = new String[]{AppPreferences.getUid(),
                type + "", video.getVideoID(), video.getCwID()};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);

        boolean hasDownloaded = false;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            video.setDownloadPath(cursor.getString(cursor
                    .getColumnIndex("path")));
            int isDownload = cursor.getInt(cursor.getColumnIndex("isDownload"));
            if (isDownload == 0) {
                video.setDownloadStatus(4);
            } else {
                video.setDownloadStatus(isDownload);
            }
            video.setDownloadSize(cursor.getInt(cursor
                    .getColumnIndex("downloadSize")));
            video.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
            String isproxy = cursor.getString(cursor.getColumnIndex("isproxy"));
            if (TextUtils.isEmpty(isproxy)) {
                if (CwareConfig.getInstance().isProxyEnabled()) {
                    updateVideoProxy(true, video.getCwID(), video.getVideoID());
                    video.setProxy(true);
                } else {
                    updateVideoProxy(false, video.getCwID(), video.getVideoID());
                    video.setProxy(false);
                }
            } else {
                if ("1".equals(isproxy)) {
                    video.setProxy(true);
                } else {
                    video.setProxy(false);
                }
            }
            // Because the query already requires isDownload = 1, any row read here marks the video
            // as downloaded.
            if (isDownload == 1) {
                hasDownloaded = true;
            }
        }

        // Without a matching row the caller gets null, not the video object it passed in.
        if (!hasDownloaded) {
            video = null;
        }
        cursor.close();
        return video;
    }

    /**
     * 查找未下载视频数量
     *
     * @param userId
     *            用户id
     * @param downloadType
     *            下载，缓存
     */
    public static int countNotDownloadedVideos(String userId, int downloadType) {
        // Counts pending rows (isDownload=0) of one type for the user across all coursewares.
        String sql = "select videoID from download_video where uid = ? and isDownload=0 and type = ? order by videoOrder asc";
        String[] args = new String[] { userId, downloadType + "" };
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 查找是否存在已下载视频
     */
    public static boolean hasDownloadedVideo(String cwareID, String downloadType) {

        // Matches on cwID and type with no uid, so a finished row saved by any user makes this
        // true.
        String sql = "select * from download_video where cwID = ? and isDownload=1 and type = ?";
        String[] args = new String[]{cwareID, downloadType};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        boolean result = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * 更新保存的视频路径
     *
     * @param videoId      视频id
     * @param cWareId      课件id
     * @param userId       用户id
     * @param downloadPath 下载路劲
     */
    public static void updateVideoPath(String cWareId, String videoId,
                                       String userId, String downloadPath, String downloadType) {
        // All five values must match for the path to change. An error is printed and ignored, so a
        // missing row or a failed statement both leave the caller uninformed.
        String sql = "update download_video set path = ? where cwID=? and videoID = ? and uid = ? and type = ?";
        String[] args = new String[]{downloadPath, cWareId, videoId, userId,
                downloadType};
        try {
            DatabaseManager.getInstance().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存视频路径
     */
    public static String getVideoPath(String cWareId, String videoID,
                                      String downloadType) {

        // There is no uid condition, so the first row of any user for the cwID, videoID and type
        // supplies the path.
        String sql = "select path from download_video where cwID=? and videoID = ? and type = ?";
        String path = "";
        String[] args = new String[]{cWareId, videoID, downloadType};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        // The result stays "" when no row matches. A NULL path column gives null instead.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            path = cursor.getString(0);

        }
        cursor.close();
        return path;
    }

    /**
     * 删除已下载的视频<可删除>
     *
     * @param videoId 视频id
     * @param cwId    课件id
     */
    public static void deleteDownloadVideo(String cwId, String videoId,
                                           String version) {
        // The version argument is bound to the type column. Rows of every user with this cwID and
        // videoID are removed.
        String sql = "delete from download_video where cwID =? and videoID = ? and type = ?";
        String[] args = new String[]{cwId, videoId, version + ""};
        try {
            DatabaseManager.getInstance().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取课件链接
     *
     * @param cwareID 课件id
     */
    public static String getCwareUrl(String cwareID) {
        // The loop keeps the last matching row's value, and the result is null when there is none.
        String sql = "select cwareUrl from course_cware where cwID = ?";
        String[] args = new String[]{cwareID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取课件ID
     *
     * @param cwID 课件id
     */
    public static String getCwareId(String cwID) {
        // Like getCwareUrl, the last matching row wins, and the result is null when there is none.
        String sql = "select cwareId from course_cware where cwID = ?";
        String[] args = new String[]{cwID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 导入课件
     */
    public static void importCourseWare(String cwareID, String videoID,
                                        int type, String userID, int isDownload, String path,
                                        long downloadSize, long fileSize) {
        // 根据cwareID和videoID和download_type去查download_video，是否有了，没有就插进去，有就不插
        boolean isExists = isVideoDownloaded(cwareID, videoID, type + "");
        // Any existing row for this cwID, videoID and type, for any user and in any download
        // state, makes the import a no-op. Calling it twice therefore inserts at most once.
        if (isExists) {
            return;
        }
        try {
            // 校验课件，判断课件信息是否已经存在
            CourseWare cware = getCourseCwareById(cwareID);
            if (cware != null) {
                // Plain inserts are used rather than the update-then-insert pattern, guarded by
                // this existence check on cwID and uid.
                boolean isCwareExists = isCwareDownloaded(cwareID, userID);
                if (!isCwareExists) {
                    String sql = "insert into download_cware (cwID,cwareID,cwareTittle,uid,subjectID,subjectName,imgUrl,cwareUrl,endDate,updateTime) values (?,?,?,?,?,?,?,?,?,?)";
                    Object[] parms = new Object[]{cware.getCwId(),
                            cware.getCwareId(), cware.getCwareTitle(), userID,
                            cware.getCourseId(), cware.getCwareSubject(),
                            cware.getCwareImg(), cware.getCwareLink(),
                            cware.getEndDate(),
                            DateUtil.format(new Date())};

                    DatabaseManager.getInstance().execSQL(sql, parms);
                }
            }

            // 校验章节，判断章节数据是否已经存在数据库中
            CourseVideo video = getVideoById(cwareID, videoID);
            String chapterID = "";
            if (video != null) {
                chapterID = video.getChapterID();
                // A chapter row is only considered when the video carries a non-empty chapter id.
                if (chapterID != null && !"".equals(chapterID)) {
                    // isChapterDownloaded checks cwID and chapterID only, so an existing chapter
                    // row from another user also suppresses this insert.
                    boolean isChapterExists = isChapterDownloaded(cwareID,
                            chapterID);
                    if (!isChapterExists) {
                        CourseChapter chapter = getChapterById(cwareID,
                                chapterID);
                        String sql = "insert into download_chapter (cwID,cwareID,uid,chapterID,chaptertName,chapterOrder) values (?,?,?,?,?,?)";
                        Object[] parms = new Object[]{chapter.getCwId(),
                                chapter.getCwareId(), userID,
                                chapter.getChapterId(),
                                chapter.getChapterName(),
                                chapter.getChapterOrder()};
                        DatabaseManager.getInstance().execSQL(sql, parms);

                    }
                }
            }

            // The video row needs both lookups to have succeeded. Otherwise only a log line
            // records the skipped import.
            if (cware != null && video != null) {
                String sql = "insert into download_video (cwID,cwareID,chapterID,videoID,videoName,uid,type,isDownload,path,videoOrder,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype,downloadSize,size,updateTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // isDownload, path, downloadSize and fileSize come from the caller, while names,
                // URLs, order, length and videotype come from the video table row.
                Object[] parms = new Object[]{cwareID,
                        cware.getCwareId(), chapterID, videoID,
                        video.getVideoName(), userID, type, isDownload, path,
                        video.getVideoOrder(), video.getZipVideoUrl(),
                        video.getZipVideoHDUrl(), video.getAudioUrl(),
                        video.getVideoUrl(), video.getZipAudioUrl(),
                        video.getVideoHDUrl(), video.getLength(),
                        video.getVideoType(), downloadSize, fileSize,
                        DateUtil.format(new Date())};
                DatabaseManager.getInstance().execSQL(sql, parms);

            } else {
                Logger.info("VideoDownloadService", "c或v为null——导入课件：" + cwareID + "-"
                        + videoID);
            }
            // This line is logged in both branches, including when the insert was skipped.
            Logger.info("VideoDownloadService", "导入课件：" + cwareID + "-" + videoID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one download_cware row exists for the cwID and user.
     */
    public static boolean isCwareDownloaded(String cwareID, String uid) {

        String sql = "select * from download_cware where cwID = ? and uid = ?";
        String[] args = new String[]{cwareID, uid};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        boolean isCcareExists = false;
        if (count > 0) {
            isCcareExists = true;
        }
        return isCcareExists;
    }

    /**
     * True when any download_chapter row has the cwID and chapterID, regardless of user.
     */
    public static boolean isChapterDownloaded(String cwareID, String chapterID) {

        String sql = "select * from download_chapter where cwID = ? and chapterID = ?";
        String[] args = new String[]{cwareID, chapterID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        boolean isChapterExists = false;
        if (count > 0) {
            isChapterExists = true;
        }
        return isChapterExists;
    }

    /**
     * True when any download_video row has the cwID, videoID and type, for any user and any
     * isDownload value.
     */
    public static boolean isVideoDownloaded(String cwareID, String videoID,
                                            String type) {
        String sql = "select * from download_video where cwID = ? and videoID = ? and type = ?";
        String[] args = new String[]{cwareID, videoID, type};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        boolean isExists = false;
        if (count > 0) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * True when course_cware has at least one row with the given cwID.
     */
    public static boolean isCourseCwareExists(String cwareID) {
        String sql = "select _id from course_cware where cwID = ?";
        String[] args = new String[]{cwareID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        boolean isExists = false;
        if (count > 0) {
            isExists = true;
        }
        return isExists;
    }

    public static boolean isVideoExists(String videoID) {
        String sql = "select _id from video where cwID = ?";
        String[] args = new String[]{videoID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        boolean isExists = false;
        if (count > 0) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * Reads the video table by cwID and videoID. With several rows the last one wins, and null is
     * returned when none match.
     */
    private static CourseVideo getVideoById(String cWareId, String videoID) {
        CourseVideo video = null;
        String sql = "select cwID,videoname,pointname,demotype,pointid,videoOrder,videozipurl,videoHDzipurl,chapterid,audiourl,videourl,modTime,title,audiozipurl,videoID,videoHDurl,length,videotype from video where cwID = ? and videoID = ?";
        String[] args = new String[]{cWareId, videoID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                video = new CourseVideo();
                video.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                video.setVideoName(cursor.getString(cursor
                        .getColumnIndex("videoname")));
                video.setPointName(cursor.getString(cursor
                        .getColumnIndex("pointname")));
                video.setDemoType(cursor.getString(cursor
                        .getColumnIndex("demotype")));
                video.setPointId(cursor.getString(cursor
                        .getColumnIndex("pointid")));
                video.setVideoOrder(cursor.getString(cursor
                        .getColumnIndex("videoOrder")));
                video.setZipVideoUrl(cursor.getString(cursor
                        .getColumnIndex("videozipurl")));
                video.setZipVideoHDUrl(cursor.getString(cursor
                        .getColumnIndex("videoHDzipurl")));
                video.setChapterID(cursor.getString(cursor
                        .getColumnIndex("chapterid")));
                video.setAudioUrl(cursor.getString(cursor
                        .getColumnIndex("audiourl")));
                video.setVideoUrl(cursor.getString(cursor
                        .getColumnIndex("videourl")));
                video.setModTime(cursor.getString(cursor
                        .getColumnIndex("modTime")));
                video.setVideoName(cursor.getString(cursor
                        .getColumnIndex("title")));
                video.setZipAudioUrl(cursor.getString(cursor
                        .getColumnIndex("audiozipurl")));
                video.setVideoID(cursor.getString(cursor
                        .getColumnIndex("videoID")));
                video.setVideoHDUrl(cursor.getString(cursor
                        .getColumnIndex("videoHDurl")));
                video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                video.setVideoType(cursor.getString(cursor
                        .getColumnIndex("videotype")));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return video;
    }

    /**
     * Columns are read by position, so the SELECT list order and the indices below must be kept in
     * step. With several rows the last one wins, and null is returned when there is none.
     */
    public static CourseWare getCourseCwareById(String cWareId) {
        CourseWare cware = null;
        String sql = "select distinct cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid,siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle from course_cware where cwId =?";
        String[] args = new String[]{cWareId};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        while (cursor.moveToNext()) {

            cware = new CourseWare();
            cware.setCwId(cursor.getString(0));
            cware.setCourseId(cursor.getString(1));
            cware.setCwareId(cursor.getString(2));
            cware.setCwareUrl(cursor.getString(3));
            cware.setCwareName(cursor.getString(4));
            cware.setCwareLink(cursor.getString(11));
            cware.setCwYear(cursor.getString(5));
            cware.setCwClassName(cursor.getString(6));
            cware.setTeacherName(cursor.getString(7));
            cware.setBoardId(cursor.getString(8));
            cware.setSiteCourseId(cursor.getString(9));
            cware.setCwareImg(cursor.getString(10));
            cware.setEndDate(cursor.getString(12));
            cware.setDownloadOpen(cursor.getInt(13));
            // A failure reading progress is printed and skipped, so the remaining fields are still
            // filled.
            try {
                cware.setProgress(cursor.getDouble(14));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // specialflag is read here and set further down, after the open-state fields.
            int speciTag = cursor.getInt(15);
            cware.setIsMobileClass(cursor.getInt(16));
            cware.setClassOrder(cursor.getInt(17));
            cware.setCourseOpenExplain(cursor.getString(18));
            cware.setCourseOpenState(cursor.getString(19));
            cware.setSpecialFlag(speciTag);
            cware.setMobileTitle(cursor.getString(20));
            cware.setOpenTime(cursor.getString(21));
            cware.setHomeShowYear(cursor.getString(22));
            cware.setCwareTitle(cursor.getString(23));
        }
        cursor.close();
        return cware;
    }

    /**
     * 根据章节id取得章节对象
     */
    public static CourseChapter getChapterById(String cwareID, String chapterID) {
        // Reads the chapter table by cwID and chapterid. The last matching row wins, and null is
        // returned when none match.
        CourseChapter chapter = null;
        String sql = "select cwID,chapterorder,chapterid,chaptertname,outchapterID from chapter where cwID = ? and chapterid= ?";
        String[] args = new String[]{cwareID, chapterID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                chapter = new CourseChapter();
                chapter.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
                chapter.setChapterOrder(cursor.getString(cursor
                        .getColumnIndex("chapterorder")));
                chapter.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
                chapter.setChapterName(cursor.getString(cursor
                        .getColumnIndex("chaptertname")));
                chapter.setOutChapterId(cursor.getString(cursor
                        .getColumnIndex("outchapterID")));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return chapter;
    }

    /**
     * 更新代理
     */
    public static void updateVideoProxy(boolean isproxy, String cwareID,
                                        String videoID) {
        // The stored value is one of two literals chosen by the boolean, 1 for true and 2 for
        // false, while the ids are bound as arguments. Rows of every user with this cwID and
        // videoID are updated.
        String sql = "update download_video set isproxy = "
                + (isproxy ? "1" : "2") + " where cwID = ? and videoID = ?";
        String[] args = new String[]{cwareID, videoID};
        // There is no try/catch here, so a failing statement propagates to the caller. For
        // getDownloadedVideos and the fill methods, that caller is a read in progress.
        DatabaseManager.getInstance().execSQL(sql, args);
    }

    /**
     * 查找旧版本的缓存记录
     */
    public static boolean hasOldVersionDownloads(String uid) {
        // Starts as true. It becomes false when the old-schema join returns no rows or when the
        // query throws.
        boolean hasDown = true;
        // This is the same join importOldVersionCwares runs, so both agree on which old
        // coursewares count: ones the user holds that have at least one download marked finished.
        String sql = "select distinct c.courseId,c.subjectname,a._id,a.CwID,d.cwaretitle,d.cwareImg,a.CwareUrl,b.enddate from cware as a "
                + "inner join course_user_cware as b on a.cwid=b.cwid and b.uid = ? "
                + "inner join course_user_course as c on b.courseid=c.courseId "
                + "inner join cware_detail as d on a.cwid=d.cwid "
                + "inner join download as e on a._id =e.cwareid and e.isdownload=1 "
                + "order by e.updatetime asc";
        String[] args = new String[]{uid};
        Cursor cursor;
        try {
            cursor = OldVersionDatabase.getInstance().query(sql, args);
            int count = cursor.getCount();
            if (count <= 0) {
                hasDown = false;
            }
        } catch (Exception e) {
            hasDown = false;
            e.printStackTrace();
            // Returns early because cursor was never assigned when the query throws.
            return hasDown;
        }
        try {
            // Closing is wrapped separately so a failure there does not change the result already
            // decided.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasDown;
    }

    public static ArrayList<CourseWare> importOldVersionCwares(String userId,
                                                               String secretKey) {
        // One row per distinct old courseware that the user holds and that has a finished
        // download, ordered by the old download time.
        String sql = "select distinct c.courseId,c.subjectname,a._id,a.CwID,d.cwaretitle,d.cwareImg,a.CwareUrl,b.enddate from cware as a "
                + "inner join course_user_cware as b on a.cwid=b.cwid and b.uid = ? "
                + "inner join course_user_course as c on b.courseid=c.courseId "
                + "inner join cware_detail as d on a.cwid=d.cwid "
                + "inner join download as e on a._id =e.cwareid and e.isdownload=1 "
                + "order by e.updatetime asc";
        String[] args = new String[]{userId};

        ArrayList<CourseWare> cwares = new ArrayList<CourseWare>();
        try {
            Cursor cursor = OldVersionDatabase.getInstance().query(sql, args);
            while (cursor.moveToNext()) {
                CourseWare cware = new CourseWare();
                cware.setCourseId(cursor.getString(0));
                cware.setCwareSubject(cursor.getString(1));
                // cwareId takes the old a._id and cwId takes a.CwID. importOldVersionVideos later
                // uses cwareId to find the old download rows.
                cware.setCwareId(cursor.getString(2));
                cware.setCwId(cursor.getString(3));
                cware.setCwareTitle(cursor.getString(4));
                cware.setCwareImg(cursor.getString(5));
                cware.setCwareUrl(cursor.getString(6));
                cware.setEndDate(cursor.getString(7));
                // The courseware is added to the result before the existence check, so the
                // returned list also holds coursewares already present here.
                cwares.add(cware);

                if (cware != null) {
                    // The new download_cware row is inserted only if the user has none for this
                    // cwID. It goes in before the videos so the hierarchy is built top-down.
                    boolean isCwareExists = isCwareDownloaded(cware.getCwId(),
                            userId);
                    if (!isCwareExists) {
                        String sql2 = "insert into download_cware (cwID,cwareID,cwareTittle,uid,subjectID,subjectName,imgUrl,cwareUrl,endDate,updateTime) values (?,?,?,?,?,?,?,?,?,?)";
                        Object[] parms = new Object[]{cware.getCwId(),
                                cware.getCwareId(), cware.getCwareTitle(),
                                userId, cware.getCourseId(),
                                cware.getCwareSubject(), cware.getCwareImg(),
                                cware.getCwareLink(), cware.getEndDate(),
                                DateUtil.format(new Date())};

                        DatabaseManager.getInstance().execSQL(sql2, parms);
                    }
                }
                // Migrates this courseware's finished videos and deletes them from the old store.
                importOldVersionVideos(cware, userId, secretKey);
            }
            cursor.close();
        } catch (Exception e1) {
            // An error stops the migration at the current row and returns the coursewares
            // collected so far.
            e1.printStackTrace();
        }

        return cwares;
    }

    public static void importOldVersionVideos(CourseWare cware, String userId,
                                              String secretKey) {
        // Selects only finished downloads of one old courseware, joined with their part for the
        // chapter name and order, in video order.
        String sql = "select distinct b.videoname,b._id,b.audiourl,b.videourl,b.videoHDurl,b.zipaudiourl,b.zipvideourl,b.zipvideohdurl,a.IsDownload,a.Path,a.downloadsize,a.size,a.Type,a.CwareID,b.partid,c.PartName,c.partOrder from download as a "
                + "inner join cware_innerlistvideo as b on a.cwareid = b.innercwareid and a.cwareid = ? and a._id=b._id and a.isdownload=1 "
                + "inner join video_part as c on c.cwareid = b.innercwareid and b.partid=c.partid "
                + "order by b.videoOrder asc";
        // Binds cware.getCwareId(), which holds the old a._id set by importOldVersionCwares.
        String[] args = new String[]{cware.getCwareId()};
        try {
            Cursor cursor = OldVersionDatabase.getInstance().query(sql, args);
            while (cursor.moveToNext()) {
                CourseVideo video = new CourseVideo();
                video.setVideoName(cursor.getString(0));
                video.setVideoID(StringUtil
                        .nullToEmpty(cursor.getString(1)));
                // Each URL is decrypted with secretKey, and empty ones are stored as "". All six
                // share one try, so if one decrypt throws, the fields after it stay unset.
                // Example: the audio URL decrypts and the video URL throws, so audioUrl is set and
                // the other five fields are left untouched.
                try {
                    if (StringUtil
                            .isNotEmpty(cursor.getString(2))) {
                        video.setAudioUrl(CryptoUtil.decrypt(secretKey, cursor
                                .getString(2)));
                    } else {
                        video.setAudioUrl("");
                    }
                    if (StringUtil
                            .isNotEmpty(cursor.getString(3))) {
                        video.setVideoUrl(CryptoUtil.decrypt(secretKey, cursor
                                .getString(3)));
                    } else {
                        video.setVideoUrl("");
                    }
                    if (StringUtil
                            .isNotEmpty(cursor.getString(4))) {
                        video.setVideoHDUrl(CryptoUtil.decrypt(
                                secretKey, cursor.getString(4)));
                    } else {
                        video.setVideoHDUrl("");
                    }

                    if (StringUtil
                            .isNotEmpty(cursor.getString(5))) {
                        video.setZipAudioUrl(CryptoUtil.decrypt(
                                secretKey, cursor.getString(5)));
                    } else {
                        video.setZipAudioUrl("");
                    }
                    if (StringUtil
                            .isNotEmpty(cursor.getString(6))) {
                        video.setZipVideoUrl(CryptoUtil.decrypt(
                                secretKey, cursor.getString(6)));
                    } else {
                        video.setZipVideoUrl("");
                    }
                    if (StringUtil
                            .isNotEmpty(cursor.getString(7))) {
                        video.setZipVideoHDUrl(CryptoUtil.decrypt(
                                secretKey, cursor.getString(7)));
                    } else {
                        video.setZipVideoHDUrl("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An old IsDownload of 0 becomes status 4, the same mapping used for new rows.
                // Other values are copied.
                if (cursor.getInt(8) == 0) {
                    video.setDownloadStatus(4);
                } else {
                    video.setDownloadStatus(cursor.getInt(8));
                }
                video.setDownloadPath(cursor.getString(9));
                video.setDownloadSize(cursor.getInt(10));
                video.setFileSize(cursor.getInt(11));
                // The old Type column becomes the media type, which is then written as the type of
                // the new download_video row.
                video.setMediaType(cursor.getInt(12));
                video.setCwareID(cursor.getString(13));
                video.setChapterID(cursor.getString(14));
                // The chapter name and order come from the joined video_part row, and the old
                // partid serves as chapterID.
                String chapterName = cursor.getString(15);
                String chapterOrder = cursor.getString(16);

                if (video != null) {
                    String chapertId = video.getChapterID();
                    if (chapertId != null && !"".equals(chapertId)) {
                        // The chapter row is inserted only when no download_chapter row has this
                        // cwID and chapterID, for any user.
                        boolean isChapterExists = isChapterDownloaded(
                                cware.getCwId(), chapertId);
                        if (!isChapterExists) {
                            String sql2 = "insert into download_chapter (cwID,cwareID,uid,chapterID,chaptertName,chapterOrder) values (?,?,?,?,?,?)";
                            Object[] parms = new Object[]{cware.getCwId(),
                                    cware.getCwareId(), userId, chapertId,
                                    chapterName, chapterOrder};
                            DatabaseManager.getInstance().execSQL(sql2,
                                    parms);
                        }
                    }
                }
                if (cware != null && video != null) {
                    // A row already present for cwID, videoID and media type is not inserted
                    // again.
                    boolean isVideoExists = isVideoDownloaded(cware.getCwId(),
                            video.getVideoID(), video.getMediaType() + "");
                    if (!isVideoExists) {
                        String sql2 = "insert into download_video (cwID,cwareID,chapterID,videoID,videoName,uid,type,isDownload,path,videoOrder,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype,downloadSize,size,updateTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // isDownload is written as "1" regardless of the old value, matching the
                        // query's isdownload=1 filter.
                        Object[] parms = new Object[]{cware.getCwId(),
                                cware.getCwareId(), video.getChapterID(),
                                video.getVideoID(), video.getVideoName(),
                                userId, video.getMediaType(), "1",
                                video.getDownloadPath(), video.getVideoOrder(),
                                video.getZipVideoUrl(),
                                video.getZipVideoHDUrl(), video.getAudioUrl(),
                                video.getVideoUrl(), video.getZipAudioUrl(),
                                video.getVideoHDUrl(), video.getLength(),
                                video.getVideoType(), video.getDownloadSize(),
                                video.getFileSize(),
                                DateUtil.format(new Date())};
                        DatabaseManager.getInstance().execSQL(sql2, parms);

                    }
                }
                // 删除已经同步的数据
                deleteOldVersionDownload(cware.getCwareId(), video.getVideoID());
            }
            cursor.close();
        } catch (Exception e1) {
            // An error stops this courseware's migration. Videos already migrated and deleted stay
            // that way.
            e1.printStackTrace();
        }
    }

    /**
     * Deletes the old download record whose cwareID and _id match, where videoId is the old b._id
     * that the join tied to a._id. Errors are printed and ignored.
     */
    public static void deleteOldVersionDownload(String cwareId, String videoId) {
        String sql = "delete from download where cwareID =? and _id = ?";
        String[] args = new String[]{cwareId, videoId};
        try {
            OldVersionDatabase.getInstance().execWithArgs(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
