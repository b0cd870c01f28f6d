/*
 * Holds the id and name of a course; UserCourseDao writes both into a user_course row, with the
 * user's id added.
 */
package com.obdera.chinaacc.phone.shopping.dao;

/** A course the user has opened. */
public class UserCourse {

	private String courseId;
	private String name;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
