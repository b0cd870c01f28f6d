/*
 * Serializable holder for one knowledge point of a course, keeping its name, answered state and
 * score as plain strings with no parsing or checks.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 课程对应的知识点信息
 */
public class CoursePoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PointName;// 知识点名词
	private String isAnswer; // 是否做过题
	private String score; // 知识点对应的分数

	public String getPointName() {
		return PointName;
	}

	public void setPointName(String pointName) {
		PointName = pointName;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
