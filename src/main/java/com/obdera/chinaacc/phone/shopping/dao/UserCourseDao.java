/*
 * Writes courses for one user into the local user_course table. The uid given at construction goes
 * into every row, beside the course's id and name.
 */
package com.obdera.chinaacc.phone.shopping.dao;

import android.content.ContentValues;
import android.content.Context;

import com.obdera.chinaacc.phone.shopping.db.ShoppingDbHelper;

/** The courses of one user, in the user_course table. */
public class UserCourseDao implements CourseDao {

	private final ShoppingDbHelper helper;
	private final String uid;

	public UserCourseDao(Context context, String uid) {
		this.helper = new ShoppingDbHelper(context);
		this.uid = uid;
	}

	@Override
	public void save(UserCourse course) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("course_id", course.getCourseId());
		values.put("name", course.getName());
		// Each call inserts a new row, and the table has no key, so saving the same course twice
		// leaves two rows.
		helper.getWritableDatabase().insert("user_course", null, values);
	}
}
