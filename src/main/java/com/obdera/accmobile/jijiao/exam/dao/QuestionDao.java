/*
 * Reads and writes exam data in the local SQLite database returned by
 * DatabaseManager.getInstance(). Questions live in qz_question, favorites are looked up in
 * qz_member_fav_ques, attempt results go to qz_question_record and paper metadata goes to
 * QZ_EXAM_PAPER. Every method is static, binds its arguments as SQL parameters and closes its
 * cursor before returning. The pairings of columns with bean fields are fixed here by position or
 * by explicit key rather than by matching names, so a reader and its writer must be changed
 * together. saveQuestion and saveExamPaper both upsert: they update by key and insert only when no
 * row changed.
 */
package com.obdera.accmobile.jijiao.exam.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.exam.bean.ExamAttachment;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestion;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.service.DatabaseManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionDao {
	/**
	 * Used by saveRecord for create_time. Its pattern matches the one formateTimeAgo parses, so
	 * stored times can be read back.
	 */
	private static SimpleDateFormat timeFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Always returns a new ExamQuestion; when no row matches the ID, its fields simply stay at
	 * their defaults. Columns are read by their index in the select list, e.g. index 3 (analysis)
	 * goes to setTitle and index 6 (quesviewtype) goes to setRightAnswer.
	 */
	public static ExamQuestion getQuestion(String questionId) {
		String sql = "select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score,optNum "
				+ "from qz_question where questionID = ?";
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql,
				new String[] { String.valueOf(questionId) });
		ExamQuestion question = new ExamQuestion();
		if (cursor.moveToNext()) {
			question.setQuestionKey(cursor.getString(0));
			question.setContent(cursor.getString(1));
			question.setAnswer(cursor.getString(2));
			question.setTitle(cursor.getString(3));
			question.setType(cursor.getInt(4));
			question.setMaterialId(cursor.getString(5));
			question.setRightAnswer(cursor.getString(6));
			question.setDifficulty(cursor.getString(7));
			question.setScore(cursor.getFloat(8));
			question.setSequence(cursor.getString(9));
		}
		cursor.close();
		return question;
	}

	/**
	 * Starts at true and flips to false only when the query returns no rows. Any exception from
	 * the query returns false directly and skips the close step.
	 */
	public static boolean isFavorite(String questionID, String uid) {
		boolean isFavorite = true;
		String querysql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
		String[] selectionArgs = new String[] { questionID, uid };
		Cursor cursor;
		try {
			cursor = DatabaseManager.getInstance().rawQuery(querysql, selectionArgs);
			if (cursor.getCount() <= 0) {
				isFavorite = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Close failures are printed and ignored, so they cannot change the result.
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFavorite;
	}

	/**
	 * Upsert keyed on questionid: update first, and insert the same values as a new row only when
	 * zero rows were changed. Several columns take values from getters with other names
	 * (createTime from getExplanation, paperid from getUpdateTime, analysis from getTitle),
	 * matching how getQuestion and getQuestionIds read them back.
	 */
	public static void saveQuestion(ExamQuestion question) {
		ContentValues cv;
		String whereClause = "questionid= ?";
		// Concatenating with "" turns a null key into the string "null".
		String[] whereArgs = { question.getQuestionKey() + "" };

		cv = new ContentValues();
		cv.put("quesTypeID", question.getType());
		cv.put("createTime", question.getExplanation());
		cv.put("limitMinute", question.getDifficulty());
		cv.put("lecture", question.getQuestionId());
		cv.put("status", question.getHint());
		cv.put("questionid", question.getQuestionKey());
		cv.put("answer", question.getAnswer());
		cv.put("score", question.getScore());
		cv.put("splitScore", question.getAnalysis());

		cv.put("creator", question.getNote());
		cv.put("content", question.getContent());
		cv.put("modifyStatus", question.getSource());
		cv.put("parentID", question.getMaterialId());
		cv.put("quesViewType", question.getRightAnswer());
		cv.put("optNum", question.getSequence());
		cv.put("paperid", question.getUpdateTime());
		cv.put("analysis", question.getTitle());

		if (DatabaseManager.getInstance().update("qz_question", cv, whereClause,
				whereArgs) <= 0) {
			DatabaseManager.getInstance().insert("qz_question", null, cv);
		}
	}

	/**
	 * Returns the IDs for one paper sorted by quesTypeID, so questions of the same type stay
	 * together. The list is empty when the paper has no rows.
	 */
	public static ArrayList<String> getQuestionIds(String paperId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		String querySql = "select questionid from qz_question where paperid = ? order by quesTypeID";
		String queryArgs[] = new String[] { paperId };
		Cursor cursor = DatabaseManager.getInstance().rawQuery(querySql, queryArgs);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getString(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into a relative label. Under 30 days counts in days; 30
	 * to 364 days counts in 30-day months; 365 days or more counts in 365-day years. Example: 45
	 * days ago gives 45/30 = 1, so "1月前".
	 */
	private static String formateTimeAgo(String timeStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		try {
			d1 = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date d2 = new Date();
		// 毫秒ms
		long diff = d2.getTime() - d1.getTime();
		// Integer division truncates: 170,000,000 ms is about 1.97 days, so day is 1 and the label
		// is "1天前".
		int day = (int) (diff / 1000 / 60 / 60 / 24);
		// A time a day or more in the future makes day negative, no branch matches, and this empty
		// string is returned.
		String dateString = "";
		// Under one full day the label counts hours: 18,000,000 ms gives hour 5 and "5小时前". Under
		// one hour it gives "刚刚".
		if (day == 0) {
			int hour = (int) (diff / 1000 / 60 / 60);
			if (hour == 0) {
				dateString = "刚刚";
			} else {
				dateString = hour + "小时前";
			}

		} else if (day < 30 && day > 0) {
			dateString = day + "天前";
		} else if (day >= 30 && day < 365) {
			int month = (int) (diff / 1000 / 60 / 60 / 24 / 30);
			dateString = month + "月前";
		} else if (day >= 365) {
			int year = (int) (diff / 1000 / 60 / 60 / 24 / 365);
			dateString = year + "年前";
		}
		return dateString;
	}

	/**
	 * Lists one user's records for sid, newest first. The ordering works because create_time is
	 * stored as yyyy-MM-dd HH:mm:ss text, which sorts in time order. Columns are copied into
	 * ExamAttachment setters by index, and create_time is turned into a relative label stored as
	 * the title.
	 */
	public static List<ExamAttachment> getRecords(String uid, String sid) {
		List<ExamAttachment> list = new ArrayList<ExamAttachment>();
		Cursor cursor = DatabaseManager
				.getInstance()
				.rawQuery("select score,correct_rate,cost_time,type,create_time,exam_name from qz_question_record where uid=? and sid=? order by create_time desc ",
						new String[] { uid, sid });
		while (cursor.moveToNext()) {
			ExamAttachment examAttachment = new ExamAttachment();
			examAttachment.setContent(cursor.getString(0));
			examAttachment.setImageUrl(cursor.getString(1));
			examAttachment.setAudioUrl(cursor.getString(2));
			examAttachment.setSort(cursor.getInt(3));
			examAttachment.setTitle(formateTimeAgo(cursor.getString(4)));
			examAttachment.setVideoUrl(cursor.getString(5));
			list.add(examAttachment);
		}
		cursor.close();
		return list;
	}

	/**
	 * Inserts one record stamped with the current time, with getTimeUsed stored as text in the
	 * type column. The result is true once insert returns without throwing; its returned row id is
	 * not checked.
	 */
	public static boolean saveRecord(ExamRecord record, String uid, String sid) {
		boolean save = false;
		try {
			ContentValues cv;
			cv = new ContentValues();
			cv.put("score", record.getScore());
			cv.put("correct_rate", record.getPaperName());
			cv.put("cost_time", record.getUserId());
			cv.put("type", record.getTimeUsed() + "");
			cv.put("create_time", timeFormatter.format(new Date()));
			cv.put("exam_name", record.getScoreText());
			cv.put("uid", uid);
			cv.put("sid", sid);

			DatabaseManager.getInstance().insert("qz_question_record", null, cv);
			save = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return save;
	}

	/**
	 * Upsert keyed on examID into QZ_EXAM_PAPER, using the same update-then-insert pattern as
	 * saveQuestion. AnswerCardActivity sets subject to "1" before calling this, and that value
	 * lands in the isContinue column.
	 */
	public static void saveExamPaper(ExamInfo examPaper) {
		ContentValues cv;
		String whereClause = "examID= ?";
		String[] whereArgs = { examPaper.getExamId() + "" };
		cv = new ContentValues();
		cv.put("examID", examPaper.getExamId());
		cv.put("title", examPaper.getPaperId());
		cv.put("isCanExam", examPaper.getStartTime());
		cv.put("examTotalTime", examPaper.getTitle());
		cv.put("moreInfo", examPaper.getUrl());
		cv.put("ExamType", examPaper.getSummary());
		cv.put("ExamMaxNum", examPaper.getCreateTime());
		cv.put("UserExamNum", examPaper.getTeacher());
		cv.put("isContinue", examPaper.getSubject());
		cv.put("ExamShuoming", examPaper.getAgentId());

		if (DatabaseManager.getInstance().update("QZ_EXAM_PAPER", cv, whereClause,
				whereArgs) <= 0) {
			DatabaseManager.getInstance().insert("QZ_EXAM_PAPER", null, cv);
		}
	}
}
