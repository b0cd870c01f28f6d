/*
 * Carries the figures of one finished exam record as a Serializable bean: answered, right, wrong
 * and total question counts, the score, the time used and the user. No method derives one count
 * from another, so callers must keep right plus wrong consistent with answered themselves. With no
 * declared serialVersionUID, Java computes one from the class shape, so adding or removing a field
 * can make earlier serialized records unreadable.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import java.io.Serializable;

/**
 * 考试记录需要用到的实体类
 */
public class ExamRecordEntity implements Serializable {

	/**
	 * 成绩id
	 */
	private String paperScoreID;
	/**
	 * 所做过的题的数量
	 */
	private int quesAnswerNum;
	/**
	 * 正确的题的数量
	 */
	private int quesRightNum;
	/**
	 * 错误的题的数量
	 */
	private int quesErrorNum;
	/**
	 * 题的总数量
	 */
	private int quesTotalNum;
	/**
	 * 试题分数
	 */
	private String  totalScore;
	/**
	 * 做这些题用的总时间
	 */
	private int totalTime;
	/**
	 * 用户id
	 */
	private String userID;

	
	
	public int getQuesErrorNum() {
		return quesErrorNum;
	}
	public void setQuesErrorNum(int quesErrorNum) {
		this.quesErrorNum = quesErrorNum;
	}
	public String getPaperScoreID() {
		return paperScoreID;
	}
	public void setPaperScoreID(String paperScoreID) {
		this.paperScoreID = paperScoreID;
	}
	public int getQuesAnswerNum() {
		return quesAnswerNum;
	}
	public void setQuesAnswerNum(int quesAnswerNum) {
		this.quesAnswerNum = quesAnswerNum;
	}
	public int getQuesRightNum() {
		return quesRightNum;
	}
	public void setQuesRightNum(int quesRightNum) {
		this.quesRightNum = quesRightNum;
	}
	public int getQuesTotalNum() {
		return quesTotalNum;
	}
	public void setQuesTotalNum(int quesTotalNum) {
		this.quesTotalNum = quesTotalNum;
	}
	public String getTotalScore() {
		return totalScore;
	}
	/**
	 * totalScore is kept as text while the counts are ints; nothing here parses or checks it.
	 */
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	
	
	
}
