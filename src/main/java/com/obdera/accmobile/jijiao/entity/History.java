/*
 * Holds a course's study-time record, with total and local times as ints and the last study date
 * and course id as strings, and no logic beyond accessors.
 */
package com.obdera.accmobile.jijiao.entity;

/**
 * 课程对应的学习记录
 * 
 */
public class History {

	private int totalStudyTime; // 总的学习时间
	/**
	 * Kept separate from the total; no method here adds one into the other.
	 */
	private int localStudyTime; // 本地学习时间
	private String lastStudyDate;// 上次学习日期
	private String courseId;// 课程ID
	
	public int getTotalStudyTime() {
		return totalStudyTime;
	}

	public void setTotalStudyTime(int totalStudyTime) {
		this.totalStudyTime = totalStudyTime;
	}

	public int getLocalStudyTime() {
		return localStudyTime;
	}

	public void setLocalStudyTime(int localStudyTime) {
		this.localStudyTime = localStudyTime;
	}

	public String getLastStudyDate() {
		return lastStudyDate;
	}

	public void setLastStudyDate(String lastStudyDate) {
		this.lastStudyDate = lastStudyDate;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

}
