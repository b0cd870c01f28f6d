/*
 * Describes one exam paper as a Serializable bean: its identity (paperID, _id, paperViewID),
 * catalogue data such as year, course and chapter, and per-user progress such as done times and
 * question, undone, error and favorite counts. Every accessor is plain except getTotalScore, which
 * fills in a default score. No code links the fields to one another, so paperScoreId (int) and
 * realPaperScoreID (String), or allScore and totalScore, are set and read independently.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import com.obdera.framework.util.StringUtil;

import java.io.Serializable;

public class Paper implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized papers readable after compatible field
	 * changes; change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	// 业务数据
	private String _id;
	private int paperID;
	private String paperViewID;
	private int paperYear;
	private String paperViewName;
	private String paperName;
	private int allScore;
	private String createTime;
	private String status;
	private String creator;
	private String paperOpenStatus;
	/**
	 * doneTimes and contestTimes are independent counters that stay 0 until set.
	 */
	private int doneTimes;
	private String paperCatID;
	private int courseID;
	private String chapter;
	private String suitNum;
	private String totalScore;
	private int chapterID;
	private int sequence;
	private int paperScoreId;
	private int quesNum; // 试题数量
	/**
	 * undoNum and errorNum are stored, not computed from quesNum, so nothing keeps them within
	 * 0..quesNum.
	 */
	private int undoNum; // 未完成试题数量
	private int errorNum; // 错题数
	private String realPaperScoreID;
	
	private int contestTimes;
	private int favoriteNum;// 收藏数
	//下载试卷
	private String isDownload;
	private String centerName;
	private String siteCourseID;
	private boolean isNotFinished;// 是否未完成
	private String isFree;
	
	
	/**
	 * Because isDownload is a String, compare it with this value using equals rather than ==.
	 */
	public static final String DOWNLOAD_ALREADY="1";
	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public String getRealPaperScoreID() {
		return realPaperScoreID;
	}

	public void setRealPaperScoreID(String realPaperScoreID) {
		this.realPaperScoreID = realPaperScoreID;
	}

	public int getDoneTimes() {
		return doneTimes;
	}

	public void setDoneTimes(int doneTimes) {
		this.doneTimes = doneTimes;
	}

	public int getContestTimes() {
		return contestTimes;
	}

	public void setContestTimes(int contestTimes) {
		this.contestTimes = contestTimes;
	}

	public int getPaperID() {
		return paperID;
	}

	public void setPaperID(int paperID) {
		this.paperID = paperID;
	}

	public int getPaperYear() {
		return paperYear;
	}

	public void setPaperYear(int paperYear) {
		this.paperYear = paperYear;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public int getAllScore() {
		return allScore;
	}

	public void setAllScore(int allScore) {
		this.allScore = allScore;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getPaperScoreId() {
		return paperScoreId;
	}

	public void setPaperScoreId(int paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	public String getPaperCatID() {
		return paperCatID;
	}

	public void setPaperCatID(String paperCatID) {
		this.paperCatID = paperCatID;
	}

	public int getCourseID() {
		return courseID;
	}

	public void setCourseID(int courseID) {
		this.courseID = courseID;
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getSuitNum() {
		return suitNum;
	}

	public void setSuitNum(String suitNum) {
		this.suitNum = suitNum;
	}

	/**
	 * Reading the score writes to the field: when StringUtil.isEmpty reports totalScore empty, it
	 * is replaced by "100" and keeps that value, so later reads, serialization and any comparison
	 * with the earlier value all see "100". allScore is neither consulted nor changed.
	 */
	public String getTotalScore() {
		// 没有分数时默认为100分
		if (StringUtil.isEmpty(totalScore)) {
			totalScore = "100";
		}
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getChapterID() {
		return chapterID;
	}

	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getPaperViewID() {
		return paperViewID;
	}

	public void setPaperViewID(String paperViewID) {
		this.paperViewID = paperViewID;
	}

	public String getPaperViewName() {
		return paperViewName;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public String getPaperOpenStatus() {
		return paperOpenStatus;
	}

	public void setPaperOpenStatus(String paperOpenStatus) {
		this.paperOpenStatus = paperOpenStatus;
	}

	public int getQuesNum() {
		return quesNum;
	}

	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}

	public int getUndoNum() {
		return undoNum;
	}

	public void setUndoNum(int undoNum) {
		this.undoNum = undoNum;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	/**
	 * The is/set pair follows the JavaBeans boolean pattern, so bean-based tools see the property
	 * as notFinished rather than isNotFinished.
	 */
	public boolean isNotFinished() {
		return isNotFinished;
	}

	public void setNotFinished(boolean isNotFinished) {
		this.isNotFinished = isNotFinished;
	}

	/**
	 * _id is a separate text key with no link to the int paperID; either can be set without the
	 * other.
	 */
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
