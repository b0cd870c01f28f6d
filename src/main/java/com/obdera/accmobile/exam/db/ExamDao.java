/*
 * Reads and updates the local exam database, plus two directories of per-user files, for the exam
 * screens. Every query goes through the shared ExamDatabaseManager instance. Centres come from
 * qz_center and papers from qz_paper, and the user's counts of done, wrong and favourite questions
 * are added to each paper as it is read. Download state lives in the isDownload column of
 * qz_paper: getPapers sets it when question rows are found, and isCenterDownloaded reads it. Score
 * history comes from qz_member_paper_score, while temporary and unfinished papers are rebuilt from
 * file names split on '_', dated by the file's modification day.
 */
package com.obdera.accmobile.exam.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.entity.PaperProgress;
import com.obdera.accmobile.exam.entity.PaperScore;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.SdCardUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ExamDao {
    /**
     * getTempScores fills this list and scanTempDir appends to it. Each getTempScores call
     * replaces it with a new list before scanning, so scanTempDir only adds to the list of the
     * call in progress.
     */
    private static ArrayList<PaperScore> paperScores;

    /**
     * Only open centres (openstatus 1) with an empty provideUser for this course and user are
     * listed, in sequence order. Each row triggers isCenterDownloaded, which runs one or two more
     * queries. A read error is printed, and the centres read before it are returned.
     */
    public static ArrayList<ExamCenter> getCenters(String course_id, String userId) {
        ArrayList<ExamCenter> examCenters = new ArrayList<ExamCenter>();
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        String order = " order by sequence";
        String sql = "select centerid,centername,siteCourseId,sitecwid from qz_center  where openstatus = 1 and courseid = ?"
                + " and provideUser" + " ='' and userID = ?" + order;
        String[] args = { String.valueOf(course_id), String.valueOf(userId) };

        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                ExamCenter examCenter = new ExamCenter();
                examCenter.setCenterId(cursor.getString(0));
                examCenter.setCenterName(cursor.getString(1));
                examCenter.setSiteCourseId(cursor.getString(2));
                examCenter.setSiteCwid(cursor.getString(3));
                examCenter.setCourseId(course_id);
                boolean centerDownloaded = isCenterDownloaded(examCenter.getCenterId());
                // The downloaded flag is only ever set to "1" here; otherwise it keeps whatever
                // ExamCenter holds by default.
                if (centerDownloaded) {
                    examCenter.setDownloaded("1");
                }
                examCenters.add(examCenter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return examCenters;
    }

    /* 更新试卷得分和耗时 */
    public static void updatePaperScore(String totalScore, int totalTime, String paperViewID) {
        // The given id is compared with synstatus, the column that getScoreHistory also reads as
        // the paper score id.
        String sql = "update QZ_MEMBER_PAPER_SCORE set totalScore = ?, spendTime = ? where synstatus = ?";
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        Object[] bindArgs = { totalScore, totalTime, paperViewID };
        db.execSQL(sql, bindArgs);
    }

    public static boolean hasPaperQuestion(String paperId, String centerid) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        boolean isHaved = false;
        // True as soon as one qz_paper_question row exists for the paper in this centre; the
        // number of questions is not checked.
        String sql = "select paperID from qz_paper_question where paperID = ? and centerid = ?";
        String[] args = { paperId, centerid };
        Cursor cursor = db.rawQuery(sql, args);
        try {
            if (cursor.moveToNext()) {
                isHaved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isHaved;
    }

    // 与数据库里的内容比较，判断中心下所有试卷是否已经下载完成
    public static boolean isCenterDownloaded(String center_id) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        boolean isDownloaded = false;
        // The uid is passed as the user id, but hasParts ignores that argument. A center
        // where no paper has parts is reported as not downloaded.
        boolean hasParts = hasParts(center_id, AppPreferences.getUid());

        if (hasParts) {
            Cursor cursor = null;
            try {
                String sql = "select paperID from QZ_PAPER where centerID = ? and isDownload = 0";
                String[] args = { center_id };
                cursor = db.rawQuery(sql, args);
                // Downloaded means no paper of the centre still has isDownload = 0. For three
                // papers flagged 1, 1 and 0, the cursor finds a row and the result is false. A
                // query error also leaves the result false.
                isDownloaded = !cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isDownloaded;
    }

    /* 标记试卷为下载成功 */
    public static void markPaperDownloaded(String paperId, String center_id) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        // Sets the flag for one paper in one centre; getPapers calls this when question rows
        // exist, and isCenterDownloaded reads the flag back.
        String sql = "update QZ_PAPER set isDownload = 1 where paperID = ? and centerID = ?";
        String[] args = { paperId, center_id };
        db.execSQL(sql, args);
    }

    public static ArrayList<ExamPaper> getPapers(String Center_id, String userID) {
        ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
        // Reads the centre's papers in sequence order and fills each with the user's progress.
        // This costs three count queries per paper, plus a question lookup when the paper is not
        // yet flagged downloaded.
        String sql = "select paperid,papername,paperviewid,paperviewname,quesnum,contesttimes,isDownload,totalScore,isFree from qz_paper where centerid = ? order by sequence";
        String[] args = new String[] { Center_id };

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            ExamPaper paper = new ExamPaper();

            paper.setPaperId(cursor.getInt(0));
            paper.setPaperName(cursor.getString(1));
            String paperViewId = cursor.getString(2);
            paper.setPaperViewId(paperViewId);
            paper.setPaperViewName(cursor.getString(3));
            int quesnum = cursor.getInt(4);
            paper.setQuesNum(quesnum);
            // Undone is the question count minus the distinct questions the user has done, e.g. 50
            // questions with 12 done gives 38. The counts are keyed by paperViewId, not paperId.
            paper.setUndoneCount(quesnum - countDoneQuestions(userID, paperViewId));
            paper.setErrorCount(countErrorQuestions(userID, paperViewId));
            paper.setFavCount(countFavQuestions(userID, paperViewId));
            paper.setContestTimes(cursor.getInt(5));
            paper.setDownloaded(cursor.getString(6));
            paper.setTotalScore(cursor.getString(7));
            paper.setIsFree(cursor.getString(8));
            papers.add(paper);
            // A paper whose flag is not "1" but whose questions are already stored is repaired
            // here: the row is marked downloaded and the object updated. The object is already in
            // the list, so the returned list shows the change, and later isCenterDownloaded calls
            // agree with it.
            if (!"1".equals(paper.isDownloaded())){
                boolean isDownload = ExamDao.hasPaperQuestion(paper.getPaperId() + "", Center_id);
                if (isDownload) {
                    ExamDao.markPaperDownloaded(paper.getPaperId()+"", Center_id);
                    paper.setDownloaded("1");
                }
            }
        }

        cursor.close();
        return papers;

    }

    public static boolean hasParts(String centerID, String userID) {
        // The inner join keeps only papers with at least one qz_paper_part row, so true means at
        // least one paper of the centre has parts. Only the centre id is bound.
        String sql = "select a._id " + "from qz_paper as a " + "inner join qz_paper_part as b "
                + "on a.paperid = b.paperid " + "where a.centerid = ? order by a.sequence";
        String[] args = { String.valueOf(centerID) };

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        Cursor cursor = db.rawQuery(sql, args);
        boolean hasParts = cursor.getCount() > 0;
        cursor.close();
        return hasParts;
    }

    public static ArrayList<PaperScore> getScoreHistory(String uid, int currentPage, int pageSize, String subjectId) {
        ArrayList<PaperScore> scoreHistory = new ArrayList<PaperScore>();
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        // The limit clause is "offset, count", with currentPage as the offset and pageSize -
        // currentPage as the count. So currentPage 20 and pageSize 40 read 20 rows starting at the
        // 21st. Both values are ints, so only numbers are spliced into the SQL.
        String sql = "select distinct(_id),totalscore,createtime,papername,paperviewid,synstatus, "
                + "centername, paperid from qz_member_paper_score where userid = ? and subjectId = ? order by createtime desc "
                + "limit " + currentPage + " ," + (pageSize - currentPage);
        String[] args = { uid, subjectId };
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            PaperScore score = new PaperScore();
            score.setId(cursor.getString(0));
            score.setTotalScore(cursor.getString(1));
            // createtime is stored both as the date and as createTime; the sort below reads
            // createTime.
            score.setDate(cursor.getString(2));
            score.setCreateTime(cursor.getString(2));
            score.setPaperName(cursor.getString(3));
            score.setPaperViewId(cursor.getString(4));
            score.setSynStatus(cursor.getString(5));
            score.setPaperScoreId(cursor.getString(5)); // a record sent: synstatus holds the server's id of it
            score.setCenterName(cursor.getString(6));
            score.setPaperId(cursor.getString(7));
            scoreHistory.add(score);
        }
        cursor.close();

        // Re-sorts in memory by day only, newest first. A createTime that does not parse as
        // yyyy-MM-dd sorts last.
        Collections.sort(scoreHistory, new Comparator() {
            @SuppressLint("SimpleDateFormat")
            public int compareDate(PaperScore info1, PaperScore info2) {
                // parse reads only the leading yyyy-MM-dd, so a createTime with a time after the
                // date still parses, and times within one day compare equal. Collections.sort is
                // stable, so same-day rows keep the createtime desc order of the query.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long t1 = dayOf(sdf, info1.getCreateTime());
                long t2 = dayOf(sdf, info2.getCreateTime());
                // The later day returns -1 and so goes first.
                return t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
            }

            private long dayOf(SimpleDateFormat sdf, String createTime) {
                try {
                    return sdf.parse(createTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Long.MIN_VALUE is below any parsed day, which is what puts unparsable entries at
                // the end.
                return Long.MIN_VALUE;
            }

            @Override
            @SuppressLint("SimpleDateFormat")
            public int compare(Object o1, Object o2) {
                PaperScore info1 = (PaperScore) o1;
                PaperScore info2 = (PaperScore) o2;
                return compareDate(info1, info2);
            }
        });
        return scoreHistory;
    }

    /* 从本地临时目录读取试卷成绩，按日期倒序排列 */
    public static ArrayList<PaperScore> getTempScores(String courseCwareId) {
        paperScores = new ArrayList<PaperScore>();
        try {
            boolean isSdCardAvailable = SdCardUtil.isMounted();
            if (isSdCardAvailable) {
                String sdCardPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                String rootPath = sdCardPathName + ConfigManager.getInstance().getProperties().getProperty("downloadpath")
                        + "/exam_temp";
                // Path shape: <external storage>/<downloadpath>/exam_temp/_<uid>/<courseCwareId>.
                // With no SD card or no such directory, the list comes back
                // empty.
                String dirPath = rootPath + "/_" + AppPreferences.getUid() + "/" + courseCwareId;
                File dirFile = new File(dirPath);
                if (dirFile.exists() && dirFile.isDirectory()) {
                    // scanTempDir recurses into subdirectories, so score files at any depth under
                    // the course directory are gathered.
                    scanTempDir(dirPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Orders by day, newest first, comparing the yyyy-MM-dd strings that formatFileDate
        // produced in scanTempDir.
        Collections.sort(paperScores, new Comparator() {
            @SuppressLint("SimpleDateFormat")
            public int compareDate(PaperScore info1, PaperScore info2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                int result = 0;
                try {
                    Date date1 = sdf.parse(info1.getCreateTime());
                    Date date2 = sdf.parse(info2.getCreateTime());
                    Long t1 = date1.getTime();
                    Long t2 = date2.getTime();
                    // Negating compareTo turns ascending order into descending order.
                    result = -t1.compareTo(t2);
                } catch (ParseException e) {
                    e.printStackTrace();
                    result = 1;
                }
                return result;
            }

            @Override
            @SuppressLint("SimpleDateFormat")
            public int compare(Object o1, Object o2) {
                PaperScore info1 = (PaperScore) o1;
                PaperScore info2 = (PaperScore) o2;
                return compareDate(info1, info2);
            }
        });
        return paperScores;
    }

    /**
     * Adds one PaperScore to the shared list for each file whose name has at least six '_' fields,
     * walking subdirectories depth first; files with shorter names are skipped.
     */
    private static void scanTempDir(String pathName) {
        File dirFile = new File(pathName);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files.length != 0) {
                for (File tempFile : files) {
                    if (tempFile.isDirectory()) {
                        scanTempDir(tempFile.getAbsolutePath());
                    }
                    else {
                        String tempFileName = tempFile.getName();
                        String[] fields = tempFileName.split("_");
                        if (fields.length >= 6) {
                            // The path is rebuilt from the first six fields only, so any seventh
                            // or later field is dropped. If that shortened file does not exist,
                            // File.lastModified returns 0 and the date becomes the epoch day.
                            String realFilePath = dirFile.getPath() + "/" + fields[0] + "_" + fields[1] + "_"
                                    + fields[2] + "_" + fields[3] + "_" + fields[4] + "_" + fields[5];
                            File realFile = new File(realFilePath);
                            PaperScore paperScore = new PaperScore();
                            String fileCreateTime = formatFileDate(realFile);
                            paperScore.setCreateTime(fileCreateTime);
                            // The field order here is name, paperViewId, paperId, centerName,
                            // subjectId, userId, which differs from the order
                            // queryUncompletedPapers reads.
                            paperScore.setPaperName(fields[0]);
                            paperScore.setPaperViewId(fields[1]);
                            paperScore.setPaperId(fields[2]);
                            paperScore.setCenterName(fields[3]);
                            paperScore.setSubjectId(fields[4]);
                            paperScore.setUserId(fields[5]);
                            paperScores.add(paperScore);
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatFileDate(File file) {
        // The day is the file's last-modified time, formatted in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(file.lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Counts distinct question ids, so a question answered several times counts once. A query
     * error is printed and gives 0.
     */
    public static int countDoneQuestions(String userID, String paperViewID) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int count = 0;
        String sql = "select count(distinct(questionid)) from qz_member_done_question where paperviewid = ? and userid = ?";
        // Appending "" turns a null id into the text "null", so a string is always bound.
        String[] args = { paperViewID + "", userID };
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public static int countErrorQuestions(String userID, String paperViewID) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int count = 0;
        // Only unresolved errors (resolved = 0) are counted, each question once.
        String sql = "select count(distinct(questionid)) " + "from qz_member_question_error "
                + "where resolved = 0 and paperviewid = ? and userid = ?";
        String[] args = { paperViewID + "", userID };
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            break;
        }
        cursor.close();
        return count;
    }

    public static int countFavQuestions(String userID, String paperViewID) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int count = 0;
        // Counts each favourited question of the paper once for this user; with no rows the count
        // is 0.
        String sql = "select count(distinct(questionid)) from qz_member_fav_ques where paperviewid = ? and userid = ?";
        String[] args = { paperViewID + "", userID };
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            break;
        }
        cursor.close();
        return count;
    }

    /* 获取试卷练习次数 */
    public static int getDoneTimes(int centerId, int paperId) {
        // Returns 0 when the paper has no row in this centre; only the first row is read.
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        String sql = "select doneTimes from QZ_PAPER_DONETIMES where paperID = ? and centerID = ?";
        String[] args = { paperId + "", centerId + "" };

        int doneTimes = 0;
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            doneTimes = cursor.getInt(0);
            break;
        }
        cursor.close();
        return doneTimes;
    }

    /**
     * 检测试卷练习次数记录 是否存在
     * @param paperId 试卷id
     * @param centerId 试卷中心id
     * */
    public static boolean hasDoneTimes(int paperId, int centerId) {
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        // True when at least one row exists for the paper and centre; the row's content is not
        // read.
        String sql = "select * from QZ_PAPER_DONETIMES where paperID = ? and centerID = ?";
        String[] args = { paperId + "", centerId + "" };
        boolean isHas = false;
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            isHas = true;
            break;
        }
        cursor.close();
        return isHas;
    }

    /* 插入试卷练习次数记录，初始次数为0 */
    public static void insertDoneTimes(int paperId, int centerId) {
        // No existing row is looked for here, so hasDoneTimes is the check that keeps a second row
        // for the same paper and centre from being added.
        String sql = "insert into QZ_PAPER_DONETIMES(paperID, centerID, doneTimes) values (?,?,0)";
        String[] args = { paperId + "", centerId + "" };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.execSQL(sql, args);
    }

    public static void updateDoneTimes(int centerId, int paperId, int doneTimes) {
        // The parameter order is centre then paper, the reverse of hasDoneTimes and
        // insertDoneTimes. A row must already exist, because nothing is inserted when none
        // matches.
        String sql = "update QZ_PAPER_DONETIMES set doneTimes = ? where paperID = ? and centerID = ?";
        Object[] bindArgs = { Integer.valueOf(doneTimes), Integer.valueOf(paperId), Integer.valueOf(centerId) };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.execSQL(sql, bindArgs);
    }

    /**
     * Returns null when no exam_record row matches; otherwise it returns the first row, with the
     * two keys copied in. saveProgress writes the same columns back.
     */
    public static PaperProgress getProgress(String paper_score_id, String user_id) {
        String sql = "select quesAnswerNum,quesRightNum,quesTotalNum,totalScore,totalTime"
                + " from exam_record"
                + " where paperScoreID = ? and userID = ?";
        String[] args = { paper_score_id, user_id };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();

        PaperProgress progress = null;
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            progress = new PaperProgress();
            progress.setQuesAnswerNum(cursor.getInt(0));
            progress.setQuesRightNum(cursor.getInt(1));
            progress.setQuesTotalNum(cursor.getInt(2));
            progress.setTotalScore(cursor.getString(3));
            progress.setTotalTime(cursor.getInt(4));
            progress.setPaperScoreId(paper_score_id);
            progress.setUserId(user_id);
            break;
        }
        cursor.close();
        return progress;
    }

    public static void saveProgress(PaperProgress progress) {
        String sql = "paperScoreID = ? and userID = ?";
        String[] args = { progress.getPaperScoreId(), progress.getUserId() };
        ContentValues values = new ContentValues();
        values.put("quesAnswerNum", progress.getQuesAnswerNum());
        values.put("quesRightNum", progress.getQuesRightNum());
        values.put("quesTotalNum", progress.getQuesTotalNum());
        values.put("totalScore", progress.getTotalScore());
        values.put("totalTime", progress.getTotalTime());
        values.put("userID", progress.getUserId());
        values.put("paperScoreID", progress.getPaperScoreId());

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        // Updates first and inserts only if no row matched, so each paper score id and user pair
        // keeps one row as long as all writes go through here.
        int num = db.update("exam_record", values, sql, args);
        if (num <= 0) {
            db.insert("exam_record", null, values);
        }
    }

    public static boolean hasScore(String paperViewId) {
        // True when any score row exists for the paper view, whatever its user.
        String sql = "select paperviewID from qz_member_paper_score where paperviewID = ?";
        String[] args = { String.valueOf(paperViewId) };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        Cursor cursor = db.rawQuery(sql, args);
        boolean hasScore = false;
        if(cursor != null){
            while(cursor.moveToNext()){
                hasScore = true;
                break;
            }
            cursor.close();
        }
        return hasScore;
    }
    /**
     * The papers of a subject that were begun and not handed in, newest first: the answers kept
     * on leaving a paper (ExamUtils.saveCache), one file each, named after the paper and centre
     * (name_paperId_paperViewId_centerName_centerId_courseId).
     */
    public static ArrayList<ExamPaper2> queryUncompletedPapers(String subjectId) {
        ArrayList<ExamPaper2> records = new ArrayList<ExamPaper2>();
        // The files sit in app-internal storage under _<uid>/<subjectId>. listFiles returns null
        // when that directory is missing, and the empty list is returned then.
        File dir = new File(BaseApplication.context.getFilesDir(), "_" + AppPreferences.getUid() + "/" + subjectId);
        File[] files = dir.listFiles();
        if (files == null) {
            return records;
        }
        java.util.Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Compares b before a, so the most recently modified file comes first.
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        for (File file : files) {
            String[] fields = file.getName().split("_");
            // Names with fewer than six '_' parts are skipped. A paper or centre name containing
            // '_' shifts every later field.
            if (fields.length < 6) {
                continue;
            }
            ExamPaper2 record = new ExamPaper2();
            record.setPaperName(fields[0]);
            record.setPaperId(fields[1]);
            record.setPaperViewId(fields[2]);
            record.setCenterName(fields[3]);
            record.setCenterId(fields[4]);
            record.setCourseId(fields[5]);
            record.setSubjectId(subjectId);
            record.setDate(formatFileDate(file));
            records.add(record);
        }
        return records;
    }

    /** How many times the user handed the paper in. */
    public static int countFinished(String userID, String paperViewID) {
        // In SQL, "synstatus <> 0" alone is not true for NULL, so the explicit null test keeps
        // records that were never given a status. Only rows with synstatus 0 are left out.
        return count("select count(*) from qz_member_paper_score where userID = ? and paperViewID = ? and (synstatus is null or synstatus <> 0)",
                userID, paperViewID);
    }

    /** The distinct questions of the paper the user answered right. */
    public static int countRight(String userID, String paperViewID) {
        // Only results equal to 1 count, and each question counts once however often it was
        // answered right.
        return count("select count(distinct(questionid)) from qz_member_done_question where userid = ? and paperviewid = ? and result = 1",
                userID, paperViewID);
    }

    /** Whether every question of the paper of the centre was answered. */
    public static boolean isPaperFinished(String paperId, String centerId) {
        // Finished when the paper has at least one question and the distinct done questions of its
        // paper view reach quesNum. With quesNum 20, 20 done gives true and 19 gives false;
        // quesNum 0 never counts as finished.
        return count("select count(*) from qz_paper as p where p.paperId = ? and p.centerID = ? and p.quesNum > 0 and p.quesNum <="
                + " (select count(distinct(d.questionid)) from qz_member_done_question as d where d.paperviewid = p.paperViewId)",
                paperId, centerId) > 0;
    }

    /** Marks the paper of the centre as finished (status 1). */
    public static void setPaperFinished(String paperId, String centerId) {
        // Writes qz_paper.status for one paper in one centre. isPaperFinished does not read this
        // column; it recounts the answers instead.
        ExamDatabaseManager.getInstance().execSQL("update qz_paper set status = 1 where paperId = ? and centerID = ?",
                new Object[] { paperId, centerId });
    }

    /**
     * Returns the first column of the first row, or 0 when the query yields no row. The cursor is
     * closed even if reading throws.
     */
    private static int count(String sql, String... args) {
        Cursor cursor = ExamDatabaseManager.getInstance().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
