package com.obdera.zikao.phone.course.entity;

/** A courseware with downloaded videos, as the download screens list it. */
public class CourseInfo extends Cware {

	public CourseInfo(String classNum, String classTitle, String cwareId, String cwareUrl, String cwid) {
		super(classNum, classTitle, cwareId, cwareUrl, cwid);
	}
}
