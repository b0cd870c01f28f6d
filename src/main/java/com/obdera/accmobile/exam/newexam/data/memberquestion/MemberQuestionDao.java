/*
 * Reads and writes a user's wrong-answer and favourite question records, which sit in two
 * exam-database tables with the same column layout, and joins them with the question and option
 * tables to build ExamQuestion and CourseQuestion objects. Writes go through updateOrInsert, which
 * first tries an update keyed on user, question and the optional subject and point, and inserts
 * only when no row matched. Most reads and deletes keep to rows whose paperViewID is null;
 * markStudied, getErrorRecord and deleteErrorQuestion do not filter on it. Every method except
 * deleteErrorBatch is static, so getInstance is needed only for the batch delete.
 */
package com.obdera.accmobile.exam.newexam.data.memberquestion;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.accmobile.exam.newexam.data.entities.CourseQuestion;
import com.obdera.accmobile.exam.newexam.util.ExamModeUtil;
import com.obdera.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户错题,收藏题数据库操作
 */
public class MemberQuestionDao {

	/**
	 * Created lazily and holds no state of its own; every query reaches the database through
	 * ExamDatabaseManager.getInstance().
	 */
	private static MemberQuestionDao instance;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private MemberQuestionDao() {
		super();
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static MemberQuestionDao getInstance() {
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null) {
			instance = new MemberQuestionDao();
		}
		return instance;
	}
	
	/**
	 * 更新记录,无匹配记录时插入
	 */

	public static void updateOrInsert(ContentValues v, String whereClause, String[] whereArgs, String table) {
		// update returns the number of rows it changed, and zero means nothing matched the where
		// clause, so the same values are inserted as a new row. Example: the first time a question
		// is marked wrong, update changes 0 rows and insert adds the row; the second time, update
		// changes 1 row and no insert happens.
		int updateTag = ExamDatabaseManager.getInstance().update(table, v, whereClause, whereArgs);
		if (updateTag <= 0) {
			ExamDatabaseManager.getInstance().insert(table, null, v);
		}
	}

	/**
	 * 插入错题或新增收藏题
	 * 
	 * @param userId
	 * @param examQuestion
	 */
	public static void insertQuestion(String userId, ExamQuestion examQuestion, String pointId, int mode,String subjectId) {
		// Stays null unless mode is the error or the favourite mode; the table is chosen only
		// after the values and the where clause are built.
		String table = null;
		StringBuilder querySb = new StringBuilder();
		List<String> queryArgs = new ArrayList<String>();
		try {
			ContentValues values = new ContentValues();
			values.put("siteCourseID", examQuestion.getSiteCourseId());
			values.put("questionID", examQuestion.getQuestionId());
			values.put("userID", userId);
			// createTime is set to now on both the update and the insert path, so updating an
			// existing record also resets its createTime.
			String createTheTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());// 创建时间为当前时间
			values.put("createTime", createTheTime);
			values.put("lastTime", examQuestion.getLastTime());
			values.put("rowNum", examQuestion.getRowNum());
			// Empty content and the literal text "null" are left out of the values, so an update
			// keeps the stored parentContent and an insert leaves the column unset.
			if (StringUtil.isNotEmpty(examQuestion.getParentContent()) && !"null".equals(examQuestion.getParentContent())) {
				values.put("parentContent", examQuestion.getParentContent());
			}
			// The where clause and its argument list grow in step: each optional filter appends
			// one "?" and one argument, so their positions match. Example: with subjectId "s1" and
			// no pointId, the clause ends in "and subjectId = ?" and the args are userId,
			// questionId, "s1".
			querySb.append(" paperViewID is null and userid = ? and questionID = ?");
			queryArgs.add(userId);
			queryArgs.add(String.valueOf(examQuestion.getQuestionId()));
			// Subject and point are stored in the row and also used in the match, so the same
			// question saved under two different points becomes two rows.
			if (StringUtil.isNotEmpty(subjectId)) {
				values.put("subjectId", subjectId);
				querySb.append(" and subjectId = ?");
				queryArgs.add(subjectId);
			}
			if (StringUtil.isNotEmpty(pointId)) {
				values.put("pointid", pointId);
				querySb.append(" and pointId = ?");
				queryArgs.add(pointId);
			}
			if (ExamModeUtil.isErrorMode(mode)) {
				table =  "QZ_MEMBER_QUESTION_ERROR";
			} else if (ExamModeUtil.isFavoriteMode(mode)) {
				table =  "QZ_MEMBER_FAV_QUES";
			}
			MemberQuestionDao.updateOrInsert(values,querySb.toString(), queryArgs.toArray(new String[queryArgs.size()]), table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取单个错题
	 * 
	 * @param questionID
	 * @param userId
	 * @return
	 */
	public static ExamQuestion getErrorQuestion(String questionID, String userId) {
		// This object is returned even when no row matches; then only the options are filled and
		// the question id stays unset.
		ExamQuestion examQuestion = new ExamQuestion();
		Cursor cursor = null;
		try {
			String sql = "select a._id, a.content, a.answer, a.analysis, a.quesTypeID, a.quesviewtype, a.splitScore, a.score, b.sitecourseid, b.parentContent from qz_question as a inner join "
					+ "QZ_MEMBER_QUESTION_ERROR as b on a._id = b.questionID where a._id = ?"
					+ " AND userid = ?"
					+ " AND paperViewID is NULL";
			cursor = ExamDatabaseManager.getInstance().rawQuery(sql, new String[] {questionID, userId});
			// Only the first matching row is read. Columns are read by position, so the select
			// list order must match these indexes.
			if (cursor.moveToNext()) {
				examQuestion.setQuestionId(questionID);
				examQuestion.setContent(cursor.getString(1));//content
				examQuestion.setAnswer(cursor.getString(2));//answer
				examQuestion.setAnalysis(cursor.getString(3));//analysis
				examQuestion.setQuesTypeId(cursor.getInt(4));//questype
				examQuestion.setQuesViewType(cursor.getString(5));//quesviewtype
				examQuestion.setSplitScore(cursor.getFloat(6));//fractional
				examQuestion.setScore(cursor.getFloat(7));//totalScore
				examQuestion.setSiteCourseId(cursor.getString(8));// sitecourseid
				examQuestion.setParentContent(cursor.getString(9));//materialDesc
			}
			//选项信息
			List<QuestionOption> questionOption = getQuestionOptions(questionID);
			// Options are loaded by question id alone, whether or not the error row was found.
			examQuestion.setOptions(questionOption);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return examQuestion;
	}
	/**
	 * 获取单个收藏题
	 * 
	 * @param questionID
	 * @param userId
	 * @return
	 */
	public static ExamQuestion getFavQuestion(String questionID, String userId) {
		// Works like getErrorQuestion but joins the favourites table; when no row matches, the
		// ExamQuestion has only its options set.
		ExamQuestion examQuestion = new ExamQuestion();
		Cursor cursor = null;
		try {
			String sql = "select a._id, a.content, a.answer, a.analysis, a.quesTypeID, a.quesviewtype, a.splitScore, a.score, b.sitecourseid, b.parentContent from qz_question as a inner join "
					+ "QZ_MEMBER_FAV_QUES as b on a._id = b.questionID where a._id = ?"
					+ " AND userid = ?"
					+ " AND paperViewID is NULL";
			cursor = ExamDatabaseManager.getInstance().rawQuery(sql, new String[] {questionID, userId});
			if (cursor.moveToNext()) {
				examQuestion.setQuestionId(questionID);
				examQuestion.setContent(cursor.getString(1));//content
				examQuestion.setAnswer(cursor.getString(2));//answer
				examQuestion.setAnalysis(cursor.getString(3));//analysis
				examQuestion.setQuesTypeId(cursor.getInt(4));//questype
				examQuestion.setQuesViewType(cursor.getString(5));//quesviewtype
				examQuestion.setSplitScore(cursor.getFloat(6));//fractional
				examQuestion.setScore(cursor.getFloat(7));//totalScore
				examQuestion.setSiteCourseId(cursor.getString(8));// sitecourseid
				examQuestion.setParentContent(cursor.getString(9));//materialDesc
			}
			//选项信息
			List<QuestionOption> questionOption = getQuestionOptions(questionID);
			examQuestion.setOptions(questionOption);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return examQuestion;
	}
	/**
	 * 获取单个题目的选项
	 * @param questionID
	 * @return
	 */
	public static ArrayList<QuestionOption> getQuestionOptions(String questionID){
		// Returns an empty list when the question has no options or the query fails.
		ArrayList<QuestionOption> questionOptions = new ArrayList<QuestionOption>();
		try {
			// Options are sorted by ascending sequence, which fixes the order of the returned
			// list.
			String sql = "select _id, quesOption, quesValue from qz_question_option where questionId = ? ORDER BY sequence ASC";
			Cursor optionCursor = ExamDatabaseManager.getInstance().rawQuery(sql, new String[] {questionID});
			while (optionCursor.moveToNext()) {
					QuestionOption option = new QuestionOption();
					option.setOptionId(optionCursor.getInt(0));//optionId
					option.setQuesOption(optionCursor.getString(1));//option
					option.setQuesValue(optionCursor.getString(2));//optionValue
					questionOptions.add(option);
			}
			optionCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionOptions;
	}
	
	
	/**
	 * 获取多个错题
	 * 
	 * @param userId
	 * @return
	 */
	public static ArrayList<CourseQuestion> getErrorQuestions(String subjectId, String userId, String pointId, String order){
		return queryErrorQuestions(subjectId, userId, pointId, order);
	}
	/**
	 * Builds the query with one "?" per supplied filter, so a null or empty subjectId or pointId
	 * widens the result to all of the user's wrong questions.
	 */
	private static ArrayList<CourseQuestion> queryErrorQuestions(String subjectId, String userId, String pointId, String order) {
		ArrayList<CourseQuestion> courseQuestions = new ArrayList<CourseQuestion>();
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		try {
			List<String> args = new ArrayList<String>();
			// DISTINCT applies to the whole selected row, so one question recorded under two
			// course ids yields two entries.
			sb.append("select distinct(b.questionid), a.quesTypeID, a.score,b.siteCourseID from qz_question as a inner join QZ_MEMBER_QUESTION_ERROR as b on a._id = b.questionID where b.paperViewID is null and b.userid = ?");
			args.add(userId);
			if (StringUtil.isNotEmpty(subjectId)) {
				sb.append(" and b.subjectId = ?");
				args.add(subjectId);
			}
			if (StringUtil.isNotEmpty(pointId)) {
				sb.append(" and b.pointid = ?");
				args.add(pointId);
			}
			// A non-empty order is appended as given, with no separator, so it must start with a
			// space and hold a complete clause, e.g. " order by a.score desc".
			if (StringUtil.isEmpty(order)) {
				sb.append(" order by a.quesTypeID");
			} else {
				sb.append(order);
			}
			cursor = ExamDatabaseManager.getInstance().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
			while (cursor.moveToNext()) {
				CourseQuestion courseQuestion = new CourseQuestion();
				courseQuestion.setQuestionId(cursor.getString(0));
				courseQuestion.setQuesTypeId(cursor.getString(1));
				courseQuestion.setScore(cursor.getFloat(2));
				courseQuestion.setSiteCourseId(cursor.getString(3));
				courseQuestions.add(courseQuestion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return courseQuestions;
	}

		/**
	 * 获取错题所属课程信息
	 * @param questionID
	 * @return
	 */
	public static CourseQuestion getErrorRecord(String questionID){
		// Returns null when no error row exists for the question. The lookup ignores user and
		// paperViewID and takes the first row found.
		CourseQuestion courseQuestion = null;
		StringBuilder sb = new StringBuilder();
		sb.append("select siteCourseID from QZ_MEMBER_QUESTION_ERROR where questionID = ?");
		try {
			Cursor cursor=ExamDatabaseManager.getInstance().rawQuery(sb.toString(), new String[] {questionID});
			if(cursor.moveToNext()){
				courseQuestion = new CourseQuestion();
				courseQuestion.setSiteCourseId(cursor.getString(0));
				courseQuestion.setQuestionId(questionID);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseQuestion;
	}
	/**
	 * 获取多个收藏题
	 * 
	 * @param subjectId
	 * @param userId
	 * @param pointId
	 * @param order
	 * @return
	 */
	public static ArrayList<CourseQuestion> getFavQuestions(String subjectId, String userId, String pointId, String order){
		return queryFavQuestions(subjectId, userId, pointId, order);
	}
	/**
	 * Filters the favourites table the same way queryErrorQuestions filters the error table, but
	 * siteCourseID is not selected, so each returned CourseQuestion has no course id set.
	 */
	private static ArrayList<CourseQuestion> queryFavQuestions(String subjectId, String userId, String pointId, String order) {
		ArrayList<CourseQuestion> courseQuestions = new ArrayList<CourseQuestion>();
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		try {
			List<String> args = new ArrayList<String>();
			sb.append("select distinct(b.questionid), a.quesTypeID, a.score from qz_question as a inner join QZ_MEMBER_FAV_QUES as b on a._id = b.questionID where b.paperViewID is null and b.userid = ?");
			args.add(userId);
			if (StringUtil.isNotEmpty(subjectId)) {
				sb.append(" and b.subjectId = ?");
				args.add(subjectId);
			}
			if (StringUtil.isNotEmpty(pointId)) {
				sb.append(" and b.pointid = ?");
				args.add(pointId);
			}
			if (StringUtil.isEmpty(order)) {
				sb.append(" order by a.quesTypeID");
			} else {
				sb.append(order);
			}
			cursor = ExamDatabaseManager.getInstance().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
			while (cursor.moveToNext()) {
				CourseQuestion courseQuestion = new CourseQuestion();
				courseQuestion.setQuestionId(cursor.getString(0));
				courseQuestion.setQuesTypeId(cursor.getString(1));
				courseQuestion.setScore(cursor.getFloat(2));
				courseQuestions.add(courseQuestion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return courseQuestions;
	}

	/** Marks the user's wrong questions of the subject (and point, when given) as studied now. */
	public static void saveErrorStudyRecord(String subjectId, String userId, String pointId) {
		markStudied("QZ_MEMBER_QUESTION_ERROR", subjectId, userId, pointId);
	}

	/** Marks the user's favourite questions of the subject (and point, when given) as studied now. */
	public static void saveFavoriteStudyRecord(String subjectId, String userId, String pointId) {
		markStudied("QZ_MEMBER_FAV_QUES", subjectId, userId, pointId);
	}

	/**
	 * table is one of the two fixed names passed by the public wrappers, so it is concatenated
	 * into the statement while the values go in as bound arguments. lastTime gets the current time
	 * in the same yyyy-MM-dd HH:mm:ss form that insertQuestion writes.
	 */
	private static void markStudied(String table, String subjectId, String userId, String pointId) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// With a point, only that point's rows change; without one, every row of the subject for
		// the user gets the new lastTime. Neither branch checks paperViewID.
		if (StringUtil.isNotEmpty(pointId)) {
			ExamDatabaseManager.getInstance().execSQL("update " + table + " set lastTime = ? where subjectId = ? and userID = ? and pointid = ?",
					new Object[] { now, subjectId, userId, pointId });
		} else {
			ExamDatabaseManager.getInstance().execSQL("update " + table + " set lastTime = ? where subjectId = ? and userID = ?",
					new Object[] { now, subjectId, userId });
		}
	}

	/**
	 * 删除单个错题
	 * @param questionID
	 * @param userId
	 */
	public static void deleteErrorQuestion(String questionID, String userId) {
		try {
			// Removes every row for the question and user, whatever its subject, point or
			// paperViewID.
			String sql = "delete from QZ_MEMBER_QUESTION_ERROR where questionID  = ? and userid = ?";
			Object[] objects = {questionID,userId};
			ExamDatabaseManager.getInstance().execSQL(sql, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除章节内多条错题
	 * 
	 * @param pointId
	 */
	public static void deleteErrorQuestions(String courseEduId, String userId, String pointId) {
		try {
			String sql;
			Object[] objects;
			// Only null selects the whole-subject delete; an empty-string pointId still takes the
			// second branch and matches rows whose pointId equals it.
			if (pointId == null) {
				sql = "delete from QZ_MEMBER_QUESTION_ERROR where userid = ? AND subjectId = ? AND paperViewID is null";
				objects = new Object[] {userId, courseEduId};
			} else {
				sql = "delete from QZ_MEMBER_QUESTION_ERROR where userid = ? AND subjectId = ? AND pointId = ? AND paperViewID is null";
				objects = new Object[] {userId, courseEduId, pointId};
			}
			ExamDatabaseManager.getInstance().execSQL( sql, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除章节内多条收藏题
	 * 
	 * @param sitecourseId
	 * @param userId
	 * @param pointId
	 */
	public static void deleteFavQuestions(String sitecourseId, String userId, String pointId) {
		try {
			String sql;
			Object[] objects;
			// Unlike deleteErrorQuestions, the course filter here is on sitecourseid rather than
			// subjectId.
			if (pointId == null) {
				sql = "delete from QZ_MEMBER_FAV_QUES where userid = ? AND sitecourseid = ? AND paperViewID is null";
				objects = new Object[] {userId, sitecourseId};
			} else {
				sql = "delete from QZ_MEMBER_FAV_QUES where userid = ? AND sitecourseid = ? AND pointId = ? AND paperViewID is null";
				objects = new Object[] {userId, sitecourseId, pointId};
			}
			ExamDatabaseManager.getInstance().execSQL( sql, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空当前用户的错题或收藏题
	 * 
	 * @param isError
	 */
	public static void clearUserRecords(boolean isError) {
		try {
			// Only rows outside a paper view are cleared; rows that carry a paperViewID stay.
			String tableName = isError ? "QZ_MEMBER_QUESTION_ERROR" : "QZ_MEMBER_FAV_QUES";
			String sql ="DELETE FROM "+tableName+" WHERE userid = ?" +  " AND paperViewID is null";
			// The userid column is compared with the uid, so this clears records of the
			// current session's user.
			Object[] parmas = {AppPreferences.getUid()};
			ExamDatabaseManager.getInstance().execSQL(sql,parmas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分页获取题目
	 */
	public static List<ExamQuestion> getQuestionPage(String edutypeId, int pageSize, int page, boolean isError) {
		Cursor cursor = null;
		Cursor optionCursor = null;
		List<ExamQuestion> questionList = new ArrayList<ExamQuestion>();

		// The error and favourite pages share one join and ordering; only the joined table
		// differs.
		String tableName = isError ? "QZ_MEMBER_QUESTION_ERROR" : "QZ_MEMBER_FAV_QUES";
		try {
			// DISTINCT covers question id, type, lastTime and content together, so it collapses
			// only rows that agree on all four.
			String sql = "select distinct(b.questionid), a.quesTypeID,b.lastTime,a.content from qz_question as a inner join "
					+ tableName
					+ " as b on a._id = b.questionID where b.paperViewID is null and b.userid = ? ";
			// 传了课程id,这里需要按课程id查询
			String[] parmas;
			// The course filter is added only for a non-empty edutypeId, and the parameter array
			// is built to match the number of "?" placeholders.
			if (!TextUtils.isEmpty(edutypeId)) {
				sql += " and b.subjectId = ?";
				parmas = new String[] {AppPreferences.getUid(), edutypeId};
			} else {
				parmas = new String[] {AppPreferences.getUid()};
			}
			// Sorting by the date and then the time of lastTime, both descending, puts the most
			// recently studied or saved questions first.
			sql+=" order by/* b.rowNum asc,*/date(b.lastTime) desc,  time(b.lastTime) desc"+" limit " + (page - pageSize + 1)+ " offset " + (pageSize - 1);
			cursor = ExamDatabaseManager.getInstance().rawQuery(sql, parmas);
			while (cursor.moveToNext()) {
				ExamQuestion question = new ExamQuestion();
				question.setQuestionId(cursor.getString(0));// questionid
				question.setQuesTypeId(cursor.getInt(1));// quesTypeID
				question.setLastTime(cursor.getString(2));//lastTime
				question.setContent(cursor.getString(3));//content
				
				// Options are loaded per question row with a separate query, so a page of N
				// questions runs N+1 queries.
				String optionSql = "select _id, quesOption, quesValue from qz_question_option where questionId = ? order by sequence Asc";
				optionCursor = ExamDatabaseManager.getInstance().rawQuery(optionSql, new String[] {String.valueOf(question.getQuestionId())});
				List<QuestionOption> questionOptionList = new ArrayList<QuestionOption>();
				while (optionCursor.moveToNext()) {
					QuestionOption option = new QuestionOption();
					// Columns are looked up by name here, while getQuestionOptions reads them by
					// position.
					option.setOptionId(optionCursor.getInt(optionCursor.getColumnIndex("_id")));
					option.setQuesOption(optionCursor.getString(optionCursor.getColumnIndex("quesOption")));
					option.setQuesValue(optionCursor.getString(optionCursor.getColumnIndex("quesValue")));
					questionOptionList.add(option);
				}
				optionCursor.close();
				question.setOptions(questionOptionList);
				
				questionList.add(question);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (optionCursor != null) {
				optionCursor.close();
			}
		}
		return questionList;
	}

	/**
	 * 批量删除错题
	 * 
	 * 
	 * @param questionIds
	 * @param userId
	 */
	public void deleteErrorBatch(ArrayList<String> questionIds, String userId) {
			// All single deletes run in one transaction so they commit together.
			// deleteErrorQuestion catches its own exceptions, so a failed delete neither stops the
			// loop nor skips setTransactionSuccessful.
			ExamDatabaseManager.getInstance().beginTransaction();
			for (String questionId : questionIds) {
				deleteErrorQuestion(questionId, userId);
			}
			ExamDatabaseManager.getInstance().setTransactionSuccessful();
			ExamDatabaseManager.getInstance().endTransaction();
	}
}
