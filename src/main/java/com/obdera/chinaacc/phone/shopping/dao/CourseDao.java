package com.obdera.chinaacc.phone.shopping.dao;

/** Keeps courses on the device. */
public interface CourseDao {

	void save(UserCourse course);
}
