/*
 * Describes one score record of a taken paper for display and lookup, with text fields for names,
 * scores, times and ids. getCenterID filters centerID through isNumeric, and equals and hashCode
 * both key on paperScoreID first and _id second, so records can be deduplicated in hash-based
 * collections.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import android.text.TextUtils;

import java.io.Serializable;

public class ScoreInfo implements Serializable {

	private String _id;
	private String paperName; // 试题名称
	private String centerName; // 考点
	private boolean isExpandable;// 是否可以展开
	private String totalScore; // 总分
	private String createTime;// 考试时间
	private String paperViewID;
	private String paperScore; // 考试成绩
	private String spendtime;// 作答用时
	private String siteCourseID;// 课程id
	private String paperScoreID;// 成绩id
	private String userID; // 用户id
	private String paperID;// 试卷id
	private String centerID;

	/**
	 * Walks the string from its last character to its first and returns false at the first
	 * non-digit. Character.isDigit accepts any Unicode digit; a minus sign or a decimal point
	 * fails; an empty string returns true; and a null string throws from length().
	 */
	public static boolean isNumeric(String str) {
		int l = str.length();
		for (int i = --l; i >= 0; i--) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public String getPaperID() {
		return paperID;
	}

	public void setPaperID(String paperID) {
		this.paperID = paperID;
	}

	public boolean isExpandable() {
		return isExpandable;
	}

	public void setExpandable(boolean isExpandable) {
		this.isExpandable = isExpandable;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getPaperViewID() {
		return paperViewID;
	}

	public void setPaperViewID(String paperViewID) {
		this.paperViewID = paperViewID;
	}

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getPaperScore() {
		return paperScore;
	}

	public void setPaperScore(String paperScore) {
		this.paperScore = paperScore;
	}

	public String getSpendtime() {
		return spendtime;
	}

	public void setSpendtime(String spendtime) {
		this.spendtime = spendtime;
	}

	public String getPaperScoreID() {
		return paperScoreID;
	}

	public void setPaperScoreID(String paperScoreID) {
		this.paperScoreID = paperScoreID;
	}

	public String getCenterID() {
		// Returns centerID only when it is non-empty and all digits: "12" comes back as "12",
		// while null, "", "-3" or "12a" give "0".
		if (!TextUtils.isEmpty(centerID) && isNumeric(centerID)) {
			return centerID;
		}
		return "0";
	}

	public void setCenterID(String centerID) {
		this.centerID = centerID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The getClass comparison means a subclass instance is never equal to a plain ScoreInfo.
		if (o == null || getClass() != o.getClass())
			return false;

		ScoreInfo scoreInfo = (ScoreInfo) o;

		// Equality uses paperScoreID when either object has one, and _id otherwise. Two
		// distinct objects with both IDs null are never equal.
		if (paperScoreID != null || scoreInfo.paperScoreID != null)
			return paperScoreID != null && paperScoreID.equals(scoreInfo.paperScoreID);
		return _id != null && _id.equals(scoreInfo._id);

	}

	@Override
	public int hashCode() {
		// Mirrors equals: the hash comes from paperScoreID when it is set, otherwise from _id,
		// otherwise 0, so objects that are equal by either key share a hash.
		int result = 0;
		if (paperScoreID != null) {
			result = paperScoreID.hashCode();
		} else {
			// Objects with both ids null all hash to 0 but are equal only to themselves, so each
			// stays a separate entry in a HashSet.
			result = _id != null ? _id.hashCode() : 0;

		}
		return result;
	}
}
