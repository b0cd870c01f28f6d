/*
 * Serializable summary of one course under a subject, holding id, name, progress and study
 * figures, display order, training type and end date, all as strings. Plain accessors set and
 * return each value, and the static getSerialversionuid exposes the fixed serial version.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 科目对应课程信息
 * 
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String studyId; // 课程ID
	private String userProgress; // 学习累
	private String userStudy; // 学习进度
	private String studyName; // 课程名称
	/**
	 * A string, so sorting by it without parsing compares text: "10" sorts before "9".
	 */
	private String showOder; // PC 端顺序
	private String studyNeed; // 培训类型0好像自由（平时学习），1，集训
	/**
	 * End date is raw text with no format check.
	 */
	private String enddate; //截止日期

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getShowOder() {
		return showOder;
	}

	public void setShowOder(String showOder) {
		this.showOder = showOder;
	}

	public String getStudyId() {
		return studyId;
	}

	public void setStudyId(String studyId) {
		this.studyId = studyId;
	}

	public String getStudyName() {
		return studyName;
	}

	public void setStudyName(String studyName) {
		this.studyName = studyName;
	}

	public String getStudyNeed() {
		return studyNeed;
	}

	public void setStudyNeed(String studyNeed) {
		this.studyNeed = studyNeed;
	}

	public String getUserProgress() {
		return userProgress;
	}

	public void setUserProgress(String userProgress) {
		this.userProgress = userProgress;
	}

	public String getUserStudy() {
		return userStudy;
	}

	public void setUserStudy(String userStudy) {
		this.userStudy = userStudy;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
