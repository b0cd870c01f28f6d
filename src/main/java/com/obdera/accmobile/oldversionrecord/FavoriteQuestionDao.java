/*
 * Reads up to one page of the current user's favorite questions by sync status, and resets the
 * sync status of every favorite row. Both methods go through the OldVersionDatabase singleton.
 */
package com.obdera.accmobile.oldversionrecord;

import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;

import java.util.ArrayList;
import java.util.List;

public class FavoriteQuestionDao {


	/***
	 * 查询收藏数据的方法
	 */
	public static List<FavoriteQuestion> getFavoriteQuestions(String synStatus) {
		Cursor cursor;
		List<FavoriteQuestion> questions = new ArrayList<>();

		try {
			// At most 100 rows per call ("limit 0,100"), only for the current uid. Callers
			// needing more must call again after the status changes.
			String selection = "select siteCourseID, chapterID, questionID from qz_member_fav_ques where synStatus = ? and userID = ? limit 0,100";
			String[] selArgs = { synStatus, AppPreferences.getUid() };
			// On a database failure the cursor is an empty placeholder, so the loop does not run
			// and an empty list is returned.
			cursor = OldVersionDatabase.getInstance().query(selection, selArgs);
			while (cursor.moveToNext()) {
				FavoriteQuestion question = new FavoriteQuestion();
				question.setSiteCourseId(cursor.getString(0));
				question.setChapterId(cursor.getString(1));
				question.setQuestionId(cursor.getString(2));
				// The user id comes from the current preferences, not from the row, which matches
				// the uid filter in the query.
				question.setUserId((AppPreferences.getUid()));
				questions.add(question);

			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return questions;

	}

	/**
	 * No user filter: every favorite row, for all users, is set back to status "0".
	 */
	public static void resetSyncStatus() {
		Object[] args = { "0" };
		OldVersionDatabase.getInstance().execWithArgs(
				"update qz_member_fav_ques set synStatus = ?",
				args);
	}
}
